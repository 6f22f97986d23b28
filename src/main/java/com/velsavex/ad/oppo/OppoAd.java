/*
 * Connects a game's ad requests to the mobile ad SDK and the game-center SDK on Android. init must
 * run first: it stores the Activity, adds a full-screen overlay holding a bottom-aligned banner
 * container, and counts launches. initNativeBanner and initNativeInterstitial then build ad lists
 * from local JSON config. Each show or hide call goes through the config-driven dispatcher lists
 * while showAdByConfigs is true, or through the older per-id lists, and falls back to
 * controller-based default ads. Shared mutable fields tie the flows together: the request and
 * click counters decide multi-storey native interstitials, full_first_ad records which full-screen
 * path may fall through, and doRestart re-shows splash ads after a configured interval.
 */
package com.velsavex.ad.oppo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sdk.module.AdCallback;
import app.sdk.module.AdContext;
import app.sdk.module.AdEventListener;
import app.sdk.module.AdPlatform;
import app.sdk.module.AdRouter;
import ads.kind.AdFormat;
import ads.manager.SdkManager;
import ads.oppo.AdDispatcher;
import ads.oppo.AdDispatcher2;
import ads.oppo.BannerAd2;
import ads.oppo.BannerAdHandler;
import ads.oppo.BannerController;
import ads.oppo.BannerHelper;
import ads.oppo.InterstitialAdHandler;
import ads.oppo.InterstitialController;
import ads.oppo.InterstitialVideoAdHandler;
import ads.oppo.InterstitialVideoHelper;
import ads.oppo.LayoutIds;
import ads.oppo.MultiNativeInterstitialAd;
import ads.oppo.NativeBannerAd;
import ads.oppo.NativeInterstitialAd;
import ads.oppo.NativeTemplateAdController;
import ads.oppo.RewardVideoAdHandler;
import ads.oppo.RewardVideoHelper;
import ads.oppo.SplashAdHandler;
import ads.oppo.ViewIds;
import app.util.store.SharedPrefs;
import app.ui.Logger;
import app.ui.ScreenUtil;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdPlatform. init stores this instance in both _OppoAd and the static _instance, and
 * nearly every method casts _app to Activity and posts work to its UI thread.
 */
public class OppoAd implements AdPlatform {
	
	/**
	 * Log tag used by gameExit and gameCenterExit, which log under this name rather than the SDK
	 * config's adName.
	 */
	public String name = "OppoAd";
	/**
	 * The Context given to init; every cast to Activity in this class assumes it is one, or a
	 * ClassCastException is thrown.
	 */
	public Context _app = null;
	/**
	 * Bottom-aligned, wrap-content child of rootContainer; banner helpers created in
	 * initBannerConfig draw into it, and hideBanner clears it on the old path.
	 */
	public RelativeLayout bannerContainer = null;
	public RelativeLayout rootContainer = null;

	public RewardVideoAd mRewardVideoAd = null;
	public BannerAd mBannerAd = null;
	public AdEventListener _iAdListeners = null;
	/**
	 * Old-path native banners, created only by initNativeBanner when showAdByConfigs is false;
	 * null otherwise, which makes showNativeBannerAd fall back to showAdBanner.
	 */
	public List<BannerAd2> bannerList = null;
	/**
	 * Old-path native interstitials in the order of native_intersititial_pos_id; the list index is
	 * the index that showNativeInterstitialAd walks through.
	 */
	public List<NativeInterstitialAd> nativeInterstitialList = null;
	/**
	 * Native interstitials built from native_noble_intersititial_pos_id with the last constructor
	 * flag set to true; walked by showNobleInterstitialAd.
	 */
	public List<NativeInterstitialAd> noblelist = null;
	public InterstitialVideoAd mInterstitialVideoAd = null;
	/**
	 * Millisecond timestamps read by checkAdIsOverdu; a value below 1 counts as never ready, so
	 * the ad is never treated as expired.
	 */
	public long defaultVideoIsReadyTime = 0;
	public long interstitialVideoAdReadyTime = 0;
	/**
	 * Expiry limit in seconds: 600 means an ad whose ready time is more than ten minutes old is
	 * reported as overdue.
	 */
	public long adOverdueTime = 600;
	public int interstitialcount = 0;
	/**
	 * Seconds that must pass since the last recorded splash before doRestart shows another;
	 * reloaded from local config on each restart.
	 */
	public int splash_interval_time = 60;
	/**
	 * When true, show calls display ready ads and fall through the list; when false, they only
	 * start loads. Also decides whether initBannerConfig preloads banners.
	 */
	public boolean preLoadAd = true;
	public boolean videostate=true;
	public boolean rewardVideoLoadShow = false;
	public boolean isBannerClose = false;
	public boolean bool = false;
	public boolean interstitialVideoAdIsReady = false;
	public boolean insertVideoLoadShow = false;
	public boolean isExitGameFullScreen = false;

	public boolean insertVideoIsPlayIng = false;

	/**
	 * Read by showBanner and its refresh timer: while true and isInterstitalhideBanner is set,
	 * banners are hidden instead of shown.
	 */
	public boolean isShowInterstitial = false;
	public static boolean isShowClickNative = true;

	public boolean isShowBanner = false;
	public boolean isHideBanner = false;
	public static int nativeInterstitialConunt = 1;
	/**
	 * Static handle to the most recently initialised instance, assigned in init.
	 */
	public static OppoAd _instance;
	public OppoAd _OppoAd = null;
	public static int default_layout = 0;
	public static int nativeStyleLevel = 3;
	/**
	 * Set by showChapin just before it shows an ad: "native" makes an exhausted
	 * native-interstitial walk report intersititial_error_all, and any other value makes it fall
	 * back to showInterstitialAd.
	 */
	public String adSpare = "default";
	/**
	 * Launch count persisted under game_open; init reads it, adds one and writes it back, and
	 * initNativeInterstitial compares it with the local game_open value.
	 */
	public int game_open_index = 0;
	public static int native_multi_storey = 0; // 多层原生开启的次数

	public static int native_multi_storey_interval = 1; // 多层原生开启的间隔次数
	public static int native_multi_storey_max = 5; // 多层原生最大层数
	public static int native_multi_storey_mode =0; // 多层原生模式 0:计请求次数 1:计点击次数

	/**
	 * Multi-storey start value read in init; when it is 0 or -1, init clears a pending
	 * multi-storey run and resets requestInterstitialCount.
	 */
	public int native_multi_storey_start = 0;
	public boolean is_multi_storey_start = false; // 多层插屏是否展示
	public BannerAd2 curShowNativeBannerAdNew = null;	// 当前已经展示的原生banner
	public NativeBannerAd curShowNativeBannerAdV3 = null;	// 当前已经展示的原生banner
	/**
	 * Banner dispatchers appended by initBannerConfig, one per banner_configs item, in config
	 * order; showBannerByConfigs indexes into it.
	 */
	public List<AdDispatcher> bannerAdEntityList = new ArrayList<AdDispatcher>();// 优化后新的bannerlist
	/**
	 * One dispatcher per intersitial_configs item, whatever its type; showIntersitialAdByConfigs
	 * and preLoadIntersitialAdByConfigs index into it.
	 */
	public List<AdDispatcher2> intersitialAdEntityList = new ArrayList<AdDispatcher2>();// 插屏广告实体
	/**
	 * Holds only the native-type items of intersitial_configs, so its indexes can differ from
	 * those of intersitialAdEntityList.
	 */
	public List<MultiNativeInterstitialAd> multiIntersitialAdEntityList = new ArrayList<MultiNativeInterstitialAd>();// 多层原生插屏实体
	/**
	 * Chooses between the config-driven dispatcher lists (true) and the older per-id lists
	 * (false); it starts true.
	 */
	public boolean showAdByConfigs = true;
	public int nativeBannerShowCount = 0;// 原生banner请求次数
	public int nativeIntersititialShowCount = 0;// 原生插屏请求次数

	/**
	 * Banner refresh timer for the old path; non-null while the periodic showBan loop is
	 * scheduled, and cleared by hideBanner(String).
	 */
	public Handler _handler = null;
	/**
	 * Delayed game-center init handler; once set, gameinit will not schedule a second delayed
	 * init.
	 */
	public Handler _gamehandler = null;

	public String _location = null; // banner展位判断
	public int location_banner_height=180; // 原生banner高度
	public int location_st_banner_width=180; // 原生banner宽度
	/**
	 * Per-location banner size objects keyed by their location field, filled by
	 * initBannerLocationConfigs from native_banner_configs.
	 */
	public Map<String, JSONObject> bannerLocationConfigs = new HashMap<String, JSONObject>();
	/**
	 * Incremented on every showInterstitial call; with mode 0 it decides when a multi-storey
	 * interstitial is shown.
	 */
	public int requestInterstitialCount = 0; // 请求插屏次数，用于优化策略

	// 开屏对象
	public SplashAd portraitSplash = null;
	public LandSplashAd landscapeSplash = null;
	/**
	 * Incremented by countNativeIntersitialClick; with mode 1 it decides when a multi-storey
	 * interstitial is shown.
	 */
	public int clickInterstitialCount = 0; // 插屏点击次数
	public long nativeIntersititialAdClickTime = 0; // 插屏点击时间
	public NativeTemplateAdController nativeTemplateInterstitialAd = null; // 原生模板广告

	/**
	 * Created lazily by showAdBanner and then reused for every later default banner.
	 */
	public BannerController _autoBannerAd = null;
	/**
	 * Created lazily by showInterstitialAd and then reused for every later default interstitial.
	 */
	public InterstitialController _autoInterstitalAd = null;

	public OppoAd() {

	}

	/**
	 * Must be called with an Activity before any other method, because the UI setup and every
	 * later runOnUiThread call cast _app to Activity.
	 */
	@Override
	public void init(Context context, AdContext sdkConfig,
			AdEventListener iAdListener, AdCallback iAdCallback,
			AdRouter adRouter) {// 初始化加入
		Logger.log(SdkManager.getSdkConfig().adName,
				">>>init:初始化oppoad");
		// _app is assigned before initAdSdk because initAdSdk passes _app to MobAdManager.init.
		_app = context;
		initAdSdk();
		_OppoAd = this;
		_instance = this;
		interstitialcount = 0;
		_iAdListeners = iAdListener;
		// Read, increment, persist: a stored launch count of 4 becomes 5 here and is saved
		// straight back under game_open.
		game_open_index = SharedPrefs.getInt("game_open");
		game_open_index++;
		SharedPrefs.putInt("game_open", game_open_index);
		// Records now as the last splash time, so doRestart measures its interval from launch.
		SharedPrefs.putLong("splash_time", System.currentTimeMillis());
		// rootContainer fills the content area through addContentView, and bannerContainer is
		// nested inside it aligned to the parent bottom, so banners render above the game's own
		// views.
		rootContainer = new RelativeLayout((Activity) _app);
		bannerContainer = new RelativeLayout((Activity) _app);
		RelativeLayout.LayoutParams rootContainerParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		((Activity) _app).addContentView(rootContainer, rootContainerParams);
		RelativeLayout.LayoutParams bannerContainerParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

		bannerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerContainer.setLayoutParams(bannerContainerParams);
		rootContainer.addView(bannerContainer);

		try {
			// Reports a home event with index 1; any failure is only printed and does not stop
			// init.
			Map<String, Object> map = new HashMap<>();
			map.put("index", 1);
			SdkManager.notifyEventObject(
				"home", map);
		} catch (
				Exception e) {
			e.printStackTrace();
		}


		/**
		 * 多层开始时间获取
		 */
		try {
			// Any failure while reading the stored multi-storey start value resets it to 0.
			if (SdkManager.hasLocalKey("nmss")) {
				native_multi_storey_start = SdkManager.getLocalInt("nmss");

			}
		} catch (Exception e) {
			native_multi_storey_start = 0;
			e.printStackTrace();
		}

		// 0 and -1 both mean no multi-storey start is set; in that case a pending multi-storey run
		// is cleared and request counting restarts from 0.
		if (native_multi_storey_start == -1 || native_multi_storey_start == 0) {
			if (is_multi_storey_start) {
				requestInterstitialCount = 0;
				is_multi_storey_start = false;
			}

		}

	}

	/**
	 * Opens the fixed app-market URI with ACTION_VIEW; no exception handling surrounds
	 * startActivity here.
	 */
	@Override
	public void gotoYSIntent() {//去应用市场
		Uri uri = Uri.parse("market://details?id=com.example.game");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		_app.startActivity(intent);
	}

	@Override
	public void gotoMiniGameIntent(){
		Uri uri = Uri.parse("hap://game/com.example.minigame");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		_app.startActivity(intent);
	}

	/**
	 * Reports game_exit_show, optionally starts game-center init when game_center_out is true, and
	 * runs the exit flow. It then lets exit_ad pick one more ad, and finally sleeps the calling
	 * thread for one second.
	 */
	@Override
	public void gameExit() {
		Logger.log(SdkManager.getSdkConfig().adName,
			">>>>:点击游戏退出");
		_iAdListeners.notifyEvent(
			AdEventConfig.key.game_exit_show,
			AdEventConfig.game_exit_show);
		try {
			if (SdkManager.hasLocalKey("game_center_out")) {

				if (SdkManager
					.getLocalBoolean("game_center_out")) {
					gameinit();
				}
			}
			// The exit flow runs before the exit ad below; when the game center is not ready it
			// ends the process at once.
			gameCenterExit();

			// The exit ad is chosen only when exit_ad has a value; splash_time is reset so
			// doRestart does not show a second splash right after this one.
			if (!SdkManager
				.isLocalValueNull("exit_ad")) {
				// 重置开屏广告显示时间
				SharedPrefs.putLong("splash_time",
					System.currentTimeMillis());
				int exit_ad = SdkManager
					.getLocalInt("exit_ad");
				// 1 plays an interstitial video, 2 runs the full showInterstitial routing, and 3
				// shows a splash for the current orientation. Both 1 and 3 set full_first_ad to
				// out, so running out of ids falls through: video goes to native interstitial, and
				// splash goes to interstitial video.
				switch (exit_ad) {
					case 1: // 视频
						Logger.log(name,
							">>>>:退出游戏强弹视频");
						full_first_ad = "out";
						showInterstitialVideo(0);
						break;
					case 2:// 退出游戏强弹插屏
						Logger.log(name,
							">>>>:退出游戏强弹插屏");
						showInterstitial();
						break;
					case 3:// 退出游戏强弹开屏
						Logger.log(name,
							">>>>:退出游戏强弹开屏");
						full_first_ad = "out";
						if (SdkManager
							.getOrientation(_app) == Configuration.ORIENTATION_PORTRAIT) {
							// 竖屏
							portraitSplashAd(0);
						} else {
							// 横屏
							landscapeSplashAd(0);
						}

						break;

					default:
						break;
				}
			}
			// Blocks the calling thread for one second; if this or any earlier step throws, the
			// catch runs the exit flow again.
			Thread.sleep(1000);
		} catch (Exception e) {
			gameCenterExit();
		}
	}

	public void login() {
	}

	public void loginOut() {
	}

	public void share() {

	}

	/**
	 * Calls setVisible with false on every old-path banner using the given size; it does nothing
	 * when bannerList was never built.
	 */
	public void visibleBanner(int st_banner_height, int st_banner_width) {

		try {
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (bannerList != null) {
						for (int i = 0; i < bannerList.size(); i++) {
							bannerList.get(i).setVisible(st_banner_height, st_banner_width,false);

						}
					}

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * On the config path it asks every dispatcher to hide, but only when the list is non-empty.
	 * Otherwise it hides old banners and empties the container, and the container is set INVISIBLE
	 * only if it still had children.
	 */
	public void hideBanner() {
		try {
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showAdByConfigs && !bannerAdEntityList.isEmpty()){
						for (int i = 0; i < bannerAdEntityList.size(); i++) {
							bannerAdEntityList.get(i).hideAd();
						}
					}else {
						if (bannerList != null) {
							for (int i = 0; i < bannerList.size(); i++) {
								bannerList.get(i).hide();
							}
						}

						if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
							bannerContainer.removeAllViews();
							bannerContainer.setVisibility(View.INVISIBLE);
						}
					}

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Shows the old-path banner at bannerid with the given size. A null list, or an index at or
	 * beyond its size, falls back to showAdBanner; for example, bannerid 0 on an empty list goes
	 * to showAdBanner.
	 */
	public void showNativeBannerAd(int st_banner_height, int st_banner_width, int bannerid) {
		try {

			if (bannerList != null) {
				Logger.log(SdkManager.getSdkConfig().adName, bannerList.size()
					+ "showNativeBannerAd >>>>>>>>>>" + bannerid);
				((Activity) _app).runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// The size is checked again on the UI thread because bannerList may be
						// replaced between posting and running.
						if (bannerList != null && bannerList.size() > bannerid) {
							bannerList.get(bannerid).show(
								st_banner_height,
								st_banner_width);
						} else {
							showAdBanner();
						}

					}
				});
			} else {
				showAdBanner();

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Hides existing banners first so old views are cleared, then reuses one BannerController with
	 * index 0; any exception is only printed.
	 */
	public void showAdBanner() {
		try {
			hideBanner();
			if (_autoBannerAd == null) {
				_autoBannerAd = new BannerController((Activity) _app, this, 0);
			}
			_autoBannerAd.retryBanner(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike hideBanner, the config path calls hideBannerAd on the calling thread, and the old
	 * path only makes the container INVISIBLE without removing its views.
	 */
	public void hideDefaultBanner() {
		try {
			if (showAdByConfigs) {
				for (int i = 0; i < bannerAdEntityList.size(); i++) {
					bannerAdEntityList.get(i).hideBannerAd();
				}

			} else {
				((Activity) _app).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bannerContainer != null) {
							bannerContainer.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks every config banner dispatcher to hide its native banner; on an empty list it does
	 * nothing.
	 */
	public void hideNativeBanner() {
		try {
			for (int i = 0; i < bannerAdEntityList.size(); i++) {
				bannerAdEntityList.get(i).hideNativeBannerAd();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds banners for the active path, then location sizes, reward videos and interstitial
	 * videos in that order; an exception thrown by the old-path loop skips all the later steps.
	 */
	@Override
	public void initNativeBanner() {
		try {
			if (!showAdByConfigs) {// 初始化老banner
				bannerList = new ArrayList<BannerAd2>();
				JSONArray bannerIds = SdkManager
					.getLocalJsonArray("native_banner_pos_id");
				if (bannerIds != null) {
					for (int i = 0; i < bannerIds.length(); i++) {
						Logger.log(SdkManager.getSdkConfig().adName,
							"原生banner" + "ID :"
								+ (String) bannerIds.get(i));
						// Each old banner gets its id, a fixed height of 180 and its position in
						// native_banner_pos_id, which showNativeBannerAd later uses as bannerid.
						BannerAd2 bannerAd = new BannerAd2(this,
							(Activity) _app, (String) bannerIds.get(i), 180, i);
						bannerList.add(bannerAd);
					}
				}
			} else {
				// 初始化新banner
				initBannerConfig();
			}
			initBannerLocationConfigs();
			initRewardVideo();
			initInterstitialVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the request's location and applies that location's size when it is configured. The
	 * config path shows dispatcher 0 and returns; the old path applies refresh rules and may start
	 * a periodic refresh timer.
	 */
	@Override
	public void showBanner(final String jsonData) {

		Logger.log(SdkManager.getSdkConfig().adName, ">>>showBanner jsonData=" + jsonData);
		isHideBanner = false;

		try {
			JSONObject data = new JSONObject(jsonData);
			// A missing location key throws, and the catch still calls showBan, using the location
			// left over from the previous call.
			_location = data.getString("location");

			// 根据展位重新赋值banner属性
			if (bannerLocationConfigs != null && !bannerLocationConfigs.isEmpty()) {
				if (bannerLocationConfigs.containsKey(_location)) {
					JSONObject jsonObject = bannerLocationConfigs.get(_location);
					location_banner_height = jsonObject.getInt("st_banner_height");
					location_st_banner_width = jsonObject.getInt("st_banner_width");
				}
			}

			// When isInterstitalhideBanner is set, a visible interstitial turns this show request
			// into a hide.
			if (showAdByConfigs) {// 新的banner展示
				if (!SdkManager.getLocalBoolean("isInterstitalhideBanner")) {
					showBannerByConfigs(0);
				} else {
					if (!isShowInterstitial) {
						showBannerByConfigs(0);
					} else {
						hideBanner();
					} // 原生插屏广告显示时,banner隐藏
				}
				return;
			}

			boolean isTimeRefresh = data.getBoolean("isTimeRefresh");// 是否定时刷新
			boolean isSceneRefresh = SdkManager
				.getLocalBoolean("isSceneRefresh");// 场景刷新

			int refresh_banner_ad_time = SdkManager
				.getLocalInt("refresh_banner_ad_time");

			Logger.log(SdkManager.getSdkConfig().adName, "isTimeRefresh=" + isTimeRefresh
				+ "!isSceneRefresh=" + !isSceneRefresh // 非场景刷新
				+ " #location=" + _location);

			// A timed-refresh request is ignored unless scene refresh is on, so only one of the
			// two refresh modes drives the old banner.
			if (isTimeRefresh && !isSceneRefresh)
				return; // 开启定时刷新，需要关闭场景刷新
			if (SdkManager.getLocalBoolean("isInterstitalhideBanner") && isShowInterstitial) {
				hideBanner(); // 原生插屏广告显示时,banner隐藏
				return;
			}
			int st_banner_height = 180;
			int st_banner_width = 180;
			// With native_banner_configs present, an unknown location makes get return null, so
			// the getInt call throws and the catch below still calls showBan.
			if (SdkManager.hasLocalKey("native_banner_configs")) {
				JSONObject jsonObject = bannerLocationConfigs.get(_location);
				st_banner_height = jsonObject.getInt("st_banner_height");
				st_banner_width = jsonObject.getInt("st_banner_width");
			}

			visibleBanner(st_banner_height, st_banner_width);

			// 是场景刷新
			if (isSceneRefresh) {// 场景刷新直接调用展示
				showBan(_location);
			} else {// 不是场景刷新
				Logger.log(SdkManager.getSdkConfig().adName, "isShowBanner=" + isShowBanner);
				if (!isShowBanner) {// 是否已经显示banner
					showBan(_location);
				}
				Logger.log(SdkManager.getSdkConfig().adName, "_handler=" + _handler);
				// The timer is created only once: the first message fires after
				// refresh_banner_ad_time seconds and each handled message schedules the next, so a
				// value of 30 calls showBan every 30000 ms until hideBanner(String) stops it.
				if (_handler == null) {// 是否开启了定时刷新
					_handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Logger.log(SdkManager.getSdkConfig().adName, refresh_banner_ad_time
								+ "内部定时器调用:::" + _location);
							// While an interstitial is showing and isInterstitalhideBanner is set,
							// a tick skips the refresh but still schedules the next one, so the
							// loop keeps running.
							if (!SdkManager.getLocalBoolean("isInterstitalhideBanner") || !isShowInterstitial) {// 插屏显示时不刷新banner
								showBan(_location);
							}

							_handler.sendEmptyMessageDelayed(0,
								refresh_banner_ad_time * 1000);
						}
					};
					_handler.sendEmptyMessageDelayed(0, refresh_banner_ad_time * 1000);
				}
			}
		} catch (Exception e) {
			showBan(_location);
			Logger.log(SdkManager.getSdkConfig().adName, "Native: showBan >>>> ==========::::" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dispatcher at index; an empty list or an index at or beyond its size only reports
	 * AD_ID_REQUEST_FAIL.
	 */
	public void showBannerByConfigs(int index) {
		Logger.log(SdkManager.getSdkConfig().adName, "showBannerByConfigs index= " + index
			+ " #index < bannerAdEntityList.size()=" + (index < bannerAdEntityList.size())
			+ " #height=" + location_banner_height + " #width" + location_st_banner_width);
		if (!bannerAdEntityList.isEmpty() && index < bannerAdEntityList.size()) {
			bannerAdEntityList.get(index).showAd();
		} else {
			SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
		}
	}

	/**
	 * Reports a banner request, takes the location's size (default 180 by 180), and then uses
	 * banner_first_ad. "native" shows old banner 0 at that size, and every other value, including
	 * null, goes to showAdBanner.
	 */
	private void showBan(String location) {
		isHideBanner = false;
		SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST);
		String st_banner_height="180";
		String st_banner_width = "180";
		try {
			if (SdkManager.hasLocalKey("native_banner_configs")) {
				JSONObject jsonObject = bannerLocationConfigs.get(location);
				// Sizes are kept as strings and parsed back with Integer.parseInt; the catch uses
				// whatever they hold at that point, which is still 180 if the config read failed.
				st_banner_height = jsonObject.getInt("st_banner_height") + "";
				st_banner_width = jsonObject.getInt("st_banner_width") + "";
			}
			Logger.log(SdkManager.getSdkConfig().adName, "st_banner_height >>>> ==========::::" + st_banner_height
				+ ";st_banner_width >>>> ==========::::" + st_banner_width);
			String banner_first_ad = SdkManager
				.getLocalString("banner_first_ad");
			if (banner_first_ad != null
				&& banner_first_ad.equals("native")) {
				showNativeBannerAd(Integer.parseInt(st_banner_height),
					Integer.parseInt(st_banner_width), 0);
			} else if (banner_first_ad != null
				&& banner_first_ad.equals("default")) {
				showAdBanner();
			} else {
				showAdBanner();
			}
		} catch (Exception e) {
			showNativeBannerAd(Integer.parseInt(st_banner_height),
				Integer.parseInt(st_banner_width), 0);
			e.printStackTrace();
		}
	}

	/**
	 * Works only while preLoadAd is true. It marks the entry at index as a preload and starts
	 * loading it; an index outside the list is ignored silently.
	 */
	public void preLoadNativeIntersitialAd(int index) {
		if (!preLoadAd) {
			Logger.log(SdkManager.getSdkConfig().adName,
				"===============" + "服务器未开启预加载" + "===============");
			return;
		}

		Logger.log(SdkManager.getSdkConfig().adName, "===============" + "preLoadNativeIntersitialAd"
			+ "===============" + "IDIndex=" + index);
		if (nativeInterstitialList != null) {
			if (nativeInterstitialList.size() > index) {
				nativeInterstitialList.get(index).preLoad = true;
				nativeInterstitialList.get(index).loadAd();
			}

		}

	}

	/**
	 * Same as preLoadNativeIntersitialAd, but for noblelist entries.
	 */
	public void preLoadNobleNativeIntersitialAd(int index) {
		if (!preLoadAd) {
			Logger.log(SdkManager.getSdkConfig().adName,
				"===============" + "服务器未开启预加载" + "===============");
			return;
		}

		Logger.log(SdkManager.getSdkConfig().adName, "===============" + "preLoadNativeIntersitialAd"
			+ "===============" + "IDIndex=" + index);
		if (noblelist != null) {
			if (noblelist.size() > index) {
				noblelist.get(index).preLoad = true;
				noblelist.get(index).loadAd();
			}

		}

	}

	/**
	 * Reloads the multi-storey settings on every call, where -1 means the default interval 1 and
	 * maximum 5, and a read failure resets all three values. It then builds nativeInterstitialList if
	 * needed and walks it on the UI thread. On the config path nativeInterstitialList stays null, so
	 * the call ends in showInterstitialAd.
	 */
	public void showNativeInterstitialAd(int index) {

		try {
			if (SdkManager.hasLocalKey("native_style_level")) {
				nativeStyleLevel = SdkManager.getLocalInt("native_style_level");
			}
			if (SdkManager.hasLocalKey("nmsm")) {
				native_multi_storey_mode = SdkManager.getLocalInt("nmsm");
			}

			if (SdkManager.hasLocalKey("nms")) {
				native_multi_storey = SdkManager.getLocalInt("nms");
			}
			if (SdkManager.hasLocalKey("nmsi")) {
				native_multi_storey_interval = SdkManager.getLocalInt("nmsi");
			}
			if (native_multi_storey_interval == -1) {
				native_multi_storey_interval = 1;
			}
			if (SdkManager.hasLocalKey("nmsa")) {
				native_multi_storey_max = SdkManager.getLocalInt("nmsa");
			}
			if (native_multi_storey_max == -1) {
				native_multi_storey_max = 5;

			}

		} catch (Exception e) {
			native_multi_storey = 0; // （原生插屏参数）单次插屏展示次数 默认（0）
			native_multi_storey_interval = 1; // （原生插屏参数）第n次合并插屏 默认（1）
			native_multi_storey_max = 5; // （原生插屏参数）单次最多叠加层数 默认（5）
			e.printStackTrace();
		}
		if (nativeInterstitialList == null) {
			initNativeInterstitial();
		}
		if (nativeInterstitialList != null) {
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logger.log(SdkManager.getSdkConfig().adName,
						index + "preLoadAd=" + preLoadAd + ":Native: 插屏 >>>> showNativeInterstitialAd " + nativeInterstitialList.size());
					if (preLoadAd) {
						Logger.log(SdkManager.getSdkConfig().adName,
							"Native: 插屏  1");
						if (nativeInterstitialList != null) {
							if (nativeInterstitialList.size() > index) {
								// 多层判断
								boolean isMultiStorey = false;
								try {
									// Mode 1 counts clicks and mode 0 counts requests. The count
									// must reach native_multi_storey and divide evenly by the
									// interval; for example, nms 3 and nmsi 2 qualify counts 4, 6
									// and 8, but not 3 or 5.
									if (native_multi_storey_mode == 1) {// 按点击次数
										if (SdkManager.hasLocalKey("nms")
											&& native_multi_storey_interval != 0
											&& clickInterstitialCount >= native_multi_storey
											&& clickInterstitialCount % native_multi_storey_interval == 0) {
											isMultiStorey = true;
										}
									} else if (native_multi_storey_mode == 0) {// 按请求次数
										if (SdkManager.hasLocalKey("nms") && native_multi_storey_interval != 0
											&& requestInterstitialCount >= native_multi_storey
											&& requestInterstitialCount % native_multi_storey_interval == 0) {
											isMultiStorey = true;
										}
									}
								} catch (Exception e) {
									isMultiStorey = false;
								}
								// A multi-storey run starts only from index 0; when isMultiStorey holds
								// on a recursive call with a higher index, the call returns
								// without showing anything.
								if (isMultiStorey) {
									if (index == 0) {
										is_multi_storey_start = true;
										// 展示多层原生插屏
										int shownCount = 0;
										for (int i = 0; i < nativeInterstitialList.size(); i++) {
											NativeInterstitialAd nativeInterstitialAd = nativeInterstitialList.get(i);
											// At most native_multi_storey_max ready ads show;
											// entries past the limit are not loaded either.
											if (shownCount < native_multi_storey_max) {
												// 超出最大叠加层数，不允许继续叠加
												if (nativeInterstitialAd.adReady) {
													shownCount++;
													nativeInterstitialAd.showAd();
												} else {
													nativeInterstitialAd.loadAd();
												}
											}
										}

										// When no entry was ready, the default interstitial is
										// shown so the request is not silently dropped.
										if (shownCount == 0) {// 一个也没展示成功，展示老的
											showInterstitialAd();
										}
									}
									return;
								}
								// 单条
								Logger.log(SdkManager.getSdkConfig().adName,
									"Native: 插屏  2");
								// Single mode shows the entry if it is ready; otherwise it starts
								// a load and recurses to the next index. The chain ends in the
								// fallback branch once the index passes the list size.
								NativeInterstitialAd nativeInterstitialAd = nativeInterstitialList.get(index);
								if (nativeInterstitialAd.adReady) {
									nativeInterstitialAd.showAd();
								} else {
									nativeInterstitialAd.loadAd();// 加载下一个展示
									showNativeInterstitialAd(index + 1);// 下一个展示
								}
								return;
							} else {
								// The list is used up: with checkPermissions set to no_ad, missing
								// permissions are requested before the fallback is chosen.
								if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
									checkAndRequestPermissions();// 检测是否满足条件并且请求权限
								}


								// adSpare was set by showChapin: native reports
								// intersititial_error_all, and any other value falls back to the
								// default interstitial.
								if (adSpare.equals("native")) {
									_iAdListeners.notifyEvent(
										AdEventConfig.key.intersititial_error_all,
										AdEventConfig.intersititial_error_all);
								} else {
									showInterstitialAd();
								}
							}

						} else {
							if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
								checkAndRequestPermissions();// 检测是否满足条件并且请求权限
							}

							if (adSpare.equals("native")) {
								_iAdListeners.notifyEvent(
									AdEventConfig.key.intersititial_error_all,
									AdEventConfig.intersititial_error_all);
							} else {
								showInterstitialAd();
							}

						}
					} else {
						// Without preloading, a show request only starts loads; at index 0 a
						// qualifying multi-storey run loads every entry. This check leaves out the
						// zero-interval guard that the preload branch has.
						if (nativeInterstitialList != null) {
							if (nativeInterstitialList.size() > index) {
								// 多层判断
								if (SdkManager.hasLocalKey("nms")) {
									if (requestInterstitialCount >= native_multi_storey
										&& requestInterstitialCount % native_multi_storey_interval == 0) {
										if (index == 0) {
											is_multi_storey_start = true;
											for (int i = 0; i < nativeInterstitialList.size(); i++) {
												nativeInterstitialList.get(i).loadAd();// 加载多层显示
											}

										}
										return;
									}
								}
								Logger.log(SdkManager.getSdkConfig().adName,
									"Native: 插屏  2");
								nativeInterstitialList.get(index).loadAd();    // 加载1条展示
								return;
							} else {
								if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
									checkAndRequestPermissions();// 检测是否满足条件并且请求权限
								}

								if (adSpare.equals("native")) {
									SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
									_iAdListeners.notifyEvent(
										AdEventConfig.key.intersititial_error_all,
										AdEventConfig.intersititial_error_all);
								} else {
									showInterstitialAd();
								}

							}
						} else {
							if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
								checkAndRequestPermissions();// 检测是否满足条件并且请求权限
							}

							if (adSpare.equals("native")) {
								SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
								_iAdListeners.notifyEvent(
									AdEventConfig.key.intersititial_error_all,
									AdEventConfig.intersititial_error_all);
							} else {
								showInterstitialAd();
							}

						}

					}

					// Reached only by the fallback branches, because every branch that shows or
					// loads an entry returns first.
					_iAdListeners
						.notifyEvent(
							AdEventConfig.key.native_intersititial_no_data,
							AdEventConfig.native_intersititial_no_data);

				}
			});

		} else {
			showInterstitialAd();
		}

	}

	/**
	 * Jumps to the game-center leisure page only after gameinit has set isMoreGame; before that it
	 * only logs.
	 */
	@Override
	public void showNativeMoreGame() {
		Logger.log(SdkManager.getSdkConfig().adName, "isMoreGame 》》》》"
			+ isMoreGame);
		if (isMoreGame) {

			GameCenterSDK.getInstance().jumpLeisureSubject();

			Logger.log(SdkManager.getSdkConfig().adName,
				"Native: showMoreGame >>>> " + "调用原生更多游戏");
		}

	}

	/**
	 * Starts game-center init when there is no local game_open key or when it matches this
	 * launch's count. It then builds either the config dispatchers or the old native and noble
	 * lists.
	 */
	@Override
	public void initNativeInterstitial() {
		try {

			if (!SdkManager.hasLocalKey("game_open")
				|| SdkManager.getLocalInt("game_open") == game_open_index) {
				gameinit();
			}
			if (showAdByConfigs) {// 初始化新配置插屏
				initIntersitialAdConfig();
			} else {// 初始化老插屏

				nativeInterstitialList = new ArrayList<NativeInterstitialAd>();
				JSONArray ids = SdkManager
					.getLocalJsonArray("native_intersititial_pos_id");
				if (ids != null) {
					for (int i = 0; i < ids.length(); i++) {
						Logger.log(SdkManager.getSdkConfig().adName,
							i + "原生插屏ID===" + ids.get(i));

						Logger.log(SdkManager.getSdkConfig().adName,
							"原生插屏ID :"
								+ (String) ids.get(i));
						// The last argument false separates these entries from the noble ones,
						// which are built with true.
						NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(
							this, (Activity) _app, (String) ids.get(i), i, false);
						nativeInterstitialList.add(nativeInterstitialAd);

					}
				}
				initNobleNativeInterstitial();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces noblelist on every call, one entry per id with its position as index; an exception
	 * part-way through leaves a partial list.
	 */
	public void initNobleNativeInterstitial() {
		try {
			noblelist = new ArrayList<NativeInterstitialAd>();
			JSONArray ids = SdkManager.getLocalJsonArray("native_noble_intersititial_pos_id");
			if (ids != null) {
				for (int i = 0; i < ids.length(); i++) {
					Logger.log(SdkManager.getSdkConfig().adName,
						i + "noble原生插屏ID===" + ids.get(i));

					Logger.log(SdkManager.getSdkConfig().adName,
						"noble原生插屏ID :"
							+ ids.getString(i));
					NativeInterstitialAd nativeInterstitialAd = new NativeInterstitialAd(
						this, (Activity) _app, (String) ids.get(i), i, true);
					noblelist.add(nativeInterstitialAd);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initialises MobAdManager with debug off, but only while gameCenterReady is false. Once
	 * gameinit sets that flag, calls such as the one in showInterstitial skip it. A failure is
	 * reported as an init_ad_sdk_erro event carrying the message.
	 */
	private void initAdSdk() {// 初始化广告sdk
		if (!SdkManager.gameCenterReady) {
			final InitParams initParams = new InitParams.Builder()
				.setDebug(false)
				.build();
			MobAdManager.getInstance().init(
				_app,
				SdkManager.getLocalString("ad_app_id"),
				initParams,
				new IInitListener() {

					@Override
					public void onSuccess() {
						Logger.log(
							SdkManager.getSdkConfig().adName,
							">>>>"
								+ "广告SDK重新初始化成功 ");

					}

					@Override
					public void onFailed(String msg) {

						Map<String, Object> map = new HashMap<>();
						map.put("erro_msg",
							msg);
						SdkManager.notifyEventObject(
							"init_ad_sdk_erro", map);
						Logger.log(
							SdkManager.getSdkConfig().adName,
							">>>>"
								+ "广告SDK初始化失败 ："
								+ msg);
					}
				});
		}
	}

	private void getVerifiedInfo() {
	}

	/**
	 * Replaces interstitialVideoList with one helper per id in unified_intersititial_video_pos_id,
	 * passing each id's position as its index.
	 */
	public void initInterstitialVideo() {
		try {

			interstitialVideoList = new ArrayList<InterstitialVideoHelper>();

			JSONArray interstitialVideoIds = SdkManager
				.getLocalJsonArray("unified_intersititial_video_pos_id");
			if (interstitialVideoIds != null) {
				for (int i = 0; i < interstitialVideoIds.length(); i++) {
					Logger.log(SdkManager.getSdkConfig().adName,
						"全屏视频" + " :"
							+ (String) interstitialVideoIds
							.get(i));
					interstitialVideoList.add(new InterstitialVideoHelper(
						(Activity) _app, this, (String) interstitialVideoIds
						.get(i), i));

				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Appends one dispatcher per banner_configs item without clearing the list, so a second call
	 * adds a second set. native items get a NativeBannerAd and default items a BannerHelper; any
	 * other type is added with neither.
	 */
	public void initBannerConfig() {
		try {
			JSONArray bannerConfigs = SdkManager
				.getLocalJsonArray("banner_configs");
			Logger.log(SdkManager.getSdkConfig().adName,
				"initBannerConfig " );
			if (bannerConfigs != null) {
				Logger.log(SdkManager.getSdkConfig().adName, "banner_configs >>>"
					+ bannerConfigs.toString());
				for (int i = 0; i < bannerConfigs.length(); i++) {
					AdDispatcher bannerDispatcher = new AdDispatcher(this);
					JSONObject config = bannerConfigs.getJSONObject(i);
					String type = config.getString("type");
					if (type.equals("native")) {
						bannerDispatcher.nativeBannerAd = new NativeBannerAd(this, (Activity) _app, bannerContainer, config.getString("id"),i);
					}
					else if (type.equals("default")) {
						bannerDispatcher.bannerHelper = new BannerHelper((Activity) _app, this, bannerContainer, config.getString("id"),i);
					}
					// Preloading here lets showBannerByConfigs display an ad without waiting for a
					// load.
					if (preLoadAd) {// 预加载banner
						bannerDispatcher.preloadAd();
					}

					bannerAdEntityList.add(bannerDispatcher);
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Maps each native_banner_configs object by its location; a later entry with the same location
	 * replaces the earlier one, and a non-object element throws and stops the loop.
	 */
	public void initBannerLocationConfigs() {
		try {
			JSONArray nativeBannerConfigs = SdkManager
				.getLocalJsonArray("native_banner_configs");
			if (nativeBannerConfigs != null) {
				for (int i = 0; i < nativeBannerConfigs.length(); i++) {
					JSONObject config = (JSONObject) nativeBannerConfigs.get(i);
					bannerLocationConfigs.put(config.getString("location"), config);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a dispatcher for every intersitial_configs item, and native items also get a
	 * MultiNativeInterstitialAd. For example, [default, native] gives two dispatchers but one
	 * multi entry, with the native item at dispatcher 1 and multi 0. Finally dispatcher 0 is
	 * preloaded.
	 */
	public void initIntersitialAdConfig() {
		try {
			JSONArray interstitialConfigs = SdkManager
				.getLocalJsonArray("intersitial_configs");
			Logger.log(SdkManager.getSdkConfig().adName,
				"initIntersitialAdConfig " );
			if (interstitialConfigs != null) {
				Logger.log(SdkManager.getSdkConfig().adName, "intersitial_configs >>>"
					+ interstitialConfigs.toString());
				for (int i = 0; i < interstitialConfigs.length(); i++) {
					AdDispatcher2 interstitialDispatcher = new AdDispatcher2(this);
					JSONObject config = interstitialConfigs.getJSONObject(i);
					String type = config.getString("type");
					if (type.equals("native")) {
						interstitialDispatcher.bannerHandler = new BannerAdHandler(this, (Activity) _app, config.getString("id"),i);
						MultiNativeInterstitialAd multiNativeAd = new MultiNativeInterstitialAd(this, (Activity) _app, config.getString("id"), i);
						multiIntersitialAdEntityList.add(multiNativeAd);
					} else if (type.equals("default")) {
						interstitialDispatcher.interstitialHandler = new InterstitialAdHandler((Activity) _app, this, config.getString("id"),i);
					} else if (type.equals("intersitial_video")) {
						interstitialDispatcher.interstitialVideoHandler = new InterstitialVideoAdHandler((Activity) _app, this, config.getString("id"),i);
					} else if (type.equals("reward_video")) {
						interstitialDispatcher.rewardVideoHandler = new RewardVideoAdHandler((Activity) _app, this, config.getString("id"),i);
					} else if (type.equals("splash")) {
						interstitialDispatcher.splashHandler = new SplashAdHandler((Activity) _app, this, config.getString("id"),i);
					}
					intersitialAdEntityList.add(interstitialDispatcher);
				}
				// 预加载插屏广告
				preLoadIntersitialAdByConfigs(0);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Request code passed to ActivityCompat.requestPermissions.
	 */
	public final int REQUEST_PERMISSIONS_CODE = 100;
	/**
	 * 授权申请
	 */
	public List<String> mNeedRequestPMSList = new ArrayList<String>();
	/**
	 * Checks four permissions and asks only when at least one is missing; the request goes to the
	 * Activity through ActivityCompat.
	 */
	private void checkAndRequestPermissions() {
		mNeedRequestPMSList.clear();
		if (ContextCompat.checkSelfPermission(
			(Activity) _app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ContextCompat.checkSelfPermission(
			(Activity) _app, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(
			(Activity) _app, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.INTERNET);
		}
		if (ContextCompat.checkSelfPermission(
			(Activity) _app, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
		}
		if (mNeedRequestPMSList.size() != 0) {
			String[] permissions = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(permissions);
			ActivityCompat.requestPermissions(
				(Activity) _app, permissions, REQUEST_PERMISSIONS_CODE);
		}
	}

	/**
	 * Marks the banner hidden, stops the refresh timer and drops it, so the next old-path
	 * showBanner builds a new one, then hides the views. The location is only logged.
	 */
	@Override
	public void hideBanner(String location) {

		try {
			isHideBanner = true;
			isShowBanner = false;
			Logger.log(SdkManager.getSdkConfig().adName, "hideBanner >>>> "
				+ "location11111=" + location);
			// 不管开始结束暂停，只要隐藏，handler都停
			if (_handler != null) {
				_handler.removeCallbacks(null);
				_handler.removeCallbacksAndMessages(null);// destroy
				_handler = null;
			}
			hideBanner();

		} catch (Exception e) {

			e.printStackTrace();
		}
		Logger.log(SdkManager.getSdkConfig().adName,
			"JS: 隐藏Banner广告 >>>> " + "location222222="
				+ location);

	}

	/**
	 * Hides every old-path native interstitial on the UI thread; a null list does nothing.
	 */
	public void hideNativeInterstitial() {
		try {
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (nativeInterstitialList != null) {
						for (int i = 0; i < nativeInterstitialList.size(); i++) {
							nativeInterstitialList.get(i).hide();
						}

					}

				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Hides every multi-storey native interstitial on the UI thread.
	 */
	public void hideConfigNativeInterstitial() {
		try {
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (multiIntersitialAdEntityList != null) {
						for (int i = 0; i < multiIntersitialAdEntityList.size(); i++) {
							multiIntersitialAdEntityList.get(i).hide();
						}

					}
				}

			});

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 统计原生插屏点击次数
	 */
	public void countNativeIntersitialClick() {
		// Whole seconds since the last counted click: 1999 ms gives 1 and is ignored, while 2000
		// ms gives 2 and is counted. The first click always counts because the stored time starts
		// at 0.
		long elapsedSeconds = (System.currentTimeMillis() - nativeIntersititialAdClickTime) / 1000;
		if (elapsedSeconds < 2) {
			Logger.log(SdkManager.getSdkConfig().adName, "点击时间小于2秒，不计入次数");
			return;// 点击时间间隔2s

		}
		nativeIntersititialAdClickTime = System.currentTimeMillis();
		clickInterstitialCount++;
		// Both counters advance together; clickInterstitialCount is the one the mode-1
		// multi-storey check reads.
		interstitialcount++;

	}

	/**
	 * 原生插屏点击接口
	 */
	public void clickNativeInterstitial() {
		try {
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (nativeInterstitialList != null) {
						for (int i = 0; i < nativeInterstitialList.size(); i++) {
							nativeInterstitialList.get(i).click();
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clicks only the multi-storey entries whose showSuccess is true, on the UI thread.
	 */
	public void clickConfigNativeInterstitial() {
		try {
			Logger.log(SdkManager.getSdkConfig().adName, "clickConfigNativeInterstitial ");
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (multiIntersitialAdEntityList != null) {
						for (int i = 0; i < multiIntersitialAdEntityList.size(); i++) {
							Logger.log(SdkManager.getSdkConfig().adName, "clickConfigNativeInterstitial #index=" + i + " #showSuccess=" + multiIntersitialAdEntityList.get(i).showSuccess);
							if (multiIntersitialAdEntityList.get(i).showSuccess) {
								multiIntersitialAdEntityList.get(i).click();
							}
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Preloads the dispatcher at index; an index out of range only logs.
	 */
	public void preLoadIntersitialAdByConfigs(int index){
		Logger.log(SdkManager.getSdkConfig().adName, "preLoadIntersitialAdByConfigs #index= " + index + " #index < intersitialAdEntityList.size()=" + (index < intersitialAdEntityList.size()));
		if (!intersitialAdEntityList.isEmpty() && index < intersitialAdEntityList.size()) {// 如果本地配置过广告，则使用本地
			intersitialAdEntityList.get(index).preLoad();
		} else {
			Logger.log(SdkManager.getSdkConfig().adName, "preLoadIntersitialAdByConfigs erro #index=" + index);
		}
	}

	/**
	 * The index is only logged; every multi-storey entry that is not ready starts loading.
	 */
	public void preLoadMultiIntersitialAdByConfigs(int index) {
		Logger.log(SdkManager.getSdkConfig().adName, "preLoadMultiIntersitialAdByConfigs #index= " + index + " #index < intersitialAdEntityList.size()=" + (index < intersitialAdEntityList.size()));
		for (MultiNativeInterstitialAd multiNativeAd : multiIntersitialAdEntityList) {
			if (!multiNativeAd.adReady)
				multiNativeAd.loadAd();
		}
	}

	/**
	 * Shows the dispatcher at index. When out of range, it preloads dispatcher 0 for a later
	 * attempt and reports AD_ID_REQUEST_FAIL.
	 */
	public void showIntersitialAdByConfigs(int index) {
		Logger.log(SdkManager.getSdkConfig().adName, "showintersitialAdByConfigs #index= " + index + " #index < intersitialAdEntityList.size()=" + (index < intersitialAdEntityList.size()));
		if (!intersitialAdEntityList.isEmpty() && index < intersitialAdEntityList.size()) {// 如果本地配置过广告，则使用本地
			intersitialAdEntityList.get(index).show();
		} else {
			preLoadIntersitialAdByConfigs(0);
			SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
		}

	}

	// 多层插屏播放
	public void showMultiIntersitialAdByConfigs(int index) {
		try {
			if (SdkManager.hasLocalKey("native_style_level")) {
				nativeStyleLevel = SdkManager.getLocalInt("native_style_level");
			}
			if (SdkManager.hasLocalKey("nmsm")) {
				native_multi_storey_mode = SdkManager.getLocalInt("nmsm");
			}
			
			if (SdkManager.hasLocalKey("nms")) {
				native_multi_storey = SdkManager.getLocalInt("nms");
			}
			if (SdkManager.hasLocalKey("nmsi")) {
				native_multi_storey_interval = SdkManager.getLocalInt("nmsi");
			}
			if (native_multi_storey_interval == -1) {
				native_multi_storey_interval = 1;
			}
			if (SdkManager.hasLocalKey("nmsa")) {
				native_multi_storey_max = SdkManager.getLocalInt("nmsa");
			}
			if (native_multi_storey_max == -1) {
				native_multi_storey_max = 5;

			}

		} catch (Exception e) {
			native_multi_storey = 0; // （原生插屏参数）单次插屏展示次数 默认（0）
			native_multi_storey_interval = 1; // （原生插屏参数）第n次合并插屏 默认（1）
			native_multi_storey_max = 5; // （原生插屏参数）单次最多叠加层数 默认（5）
			e.printStackTrace();
		}
		boolean isMultiStorey = false;
		try {
			if (native_multi_storey_mode == 1) {// 按点击次数
				if (SdkManager.hasLocalKey("nms")
					&& native_multi_storey_interval != 0
					&& clickInterstitialCount >= native_multi_storey
					&& clickInterstitialCount % native_multi_storey_interval == 0) {
					isMultiStorey =true;
				}
			} else if (native_multi_storey_mode == 0) {// 按请求次数
				if (SdkManager.hasLocalKey("nms") && native_multi_storey_interval != 0
					&& requestInterstitialCount >= native_multi_storey
					&& requestInterstitialCount % native_multi_storey_interval == 0) {
					isMultiStorey =true;
				}
			}
		} catch (Exception e) {
			isMultiStorey = false;
		}
		Logger.log(SdkManager.getSdkConfig().adName, "Mult #native_multi_storey_mode=" + native_multi_storey_mode + " #nms=" + SdkManager.hasLocalKey("nms")
			+ " #native_multi_storey_interval= " + native_multi_storey_interval
			+ " #requestInterstitialCount=" + requestInterstitialCount + " #native_multi_storey=" + native_multi_storey
			);
		Logger.log(SdkManager.getSdkConfig().adName, "showMultiIntersitialAdByConfigs #isMulit=" + isMultiStorey + " #index= " + index + " #index < intersitialAdEntityList.size()=" + (index < multiIntersitialAdEntityList.size()));
		if (isMultiStorey && index == 0) {
			is_multi_storey_start = true;
			Logger.log(SdkManager.getSdkConfig().adName,
				"展示多层原生插屏！");
			for (MultiNativeInterstitialAd multiNativeAd : multiIntersitialAdEntityList) {
				multiNativeAd.showAd();
			}
		} else {
			if (!multiIntersitialAdEntityList.isEmpty() && index < multiIntersitialAdEntityList.size()) {// 如果本地配置过广告，则使用本地
				multiIntersitialAdEntityList.get(index).showAd();
			} else {
				Logger.log(SdkManager.getSdkConfig().adName,
					"轮训展示原生插屏失败！");
			}
		}


	}

	/**
	 * Reports a request and shows the helper at index. When the list was never built, it shows a
	 * native interstitial and builds the list for next time. An out-of-range index falls back to a
	 * native interstitial only when full_first_ad is video or out.
	 */
	public void showInterstitialVideo(final int index) {
		try {
			SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.AD_ID_REQUEST);
			if (interstitialVideoList != null) {
				((Activity) _app).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitialVideoList != null
							&& interstitialVideoList.size() > index) {
							interstitialVideoList.get(index).showAd();
						} else {
							if("video".equals(full_first_ad)||"out".equals(full_first_ad)){
								// full_first_ad is cleared before the fallback so the same request
								// cannot fall back twice.
								full_first_ad = "";
								showNativeInterstitialAd(0);
							}

							_iAdListeners.notifyEvent(
								AdEventConfig.key.intersititial_video_no_data,
								AdEventConfig.intersititial_video_no_data);// 插屏视频通知
						}

					}
				});
			} else {
				showNativeInterstitialAd(0);
				initInterstitialVideo();// 开始初始化
			}
		} catch (Exception e) {
			showNativeInterstitialAd(0);
			e.printStackTrace();
		}

	}

	/**
	 * Reports the request, re-runs initAdSdk and counts it. Routing: nms above 0 goes to
	 * multi-storey, then config dispatcher 0, then the native template when native_template_id
	 * exists, and otherwise the noble list.
	 */
	@Override
	public void showInterstitial() {
		Logger.log(SdkManager.getSdkConfig().adName,
			"===============" + "showInterstitial"
				+ "===============");
		SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST);
		initAdSdk();// 插屏再次检查，及时更新
		requestInterstitialCount++;// 请求次数+1，用于优化逻辑
		if (SdkManager.hasLocalKey("nms") && SdkManager.getLocalInt("nms") > 0) {// 多层原生显示
			showMultiIntersitialAdByConfigs(0);
		} else {
			if (showAdByConfigs) {
				showIntersitialAdByConfigs(0);
			} else {
				if (SdkManager.hasLocalKey("native_template_id")) {
					showNativeTemplateAd();
				} else {
					showNobleInterstitialAd(0);
				}
			}
		}
	}

	/**
	 * Banners are hidden before the default interstitial, which uses one controller with index 0
	 * that is reused.
	 */
	public void showInterstitialAd() {
		hideBanner();
		if (_autoInterstitalAd == null) {
			_autoInterstitalAd = new InterstitialController((Activity) _app, this, 0);
		}
		_autoInterstitalAd.retryInterstitial(0);
	}

	/**
	 * 原生模板广告
	 */
	public void showNativeTemplateAd() {
		Logger.log(SdkManager.getSdkConfig().adName,
			"showNativeTemplateAd >>>>>>>>>>>>>>>>"
		);
		if (nativeTemplateInterstitialAd == null) {
			nativeTemplateInterstitialAd = new NativeTemplateAdController(this, (Activity) _app, SdkManager.getLocalString("native_template_id"), 0);
		}
		nativeTemplateInterstitialAd.showNativeAd();
	}

	/**
	 * Reloads nativeStyleLevel (3 on error) and walks noblelist like showNativeInterstitialAd,
	 * without multi-storey. An exhausted or missing list goes to showChapin, and any exception
	 * also ends in showChapin.
	 */
	public void showNobleInterstitialAd(int index) {
		Logger.log(SdkManager.getSdkConfig().adName,
			"showNobleInterstitialAd >>>>>>>>nativeStyleLevel=" + nativeStyleLevel
		);
		try {
			if (SdkManager.hasLocalKey("native_style_level")) {
				nativeStyleLevel = SdkManager.getLocalInt("native_style_level");
			}
		} catch (Exception e) {
			nativeStyleLevel = 3;
			e.printStackTrace();
		}
		try {
			if (noblelist == null) {
				initNobleNativeInterstitial();
			}
			if (noblelist != null) {
				((Activity) _app).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (preLoadAd) {
							if (noblelist != null) {
								if (noblelist.size() > index) {
									NativeInterstitialAd nativeInterstitialAd = noblelist
										.get(index);
									// A ready entry is shown; otherwise it starts loading and the
									// next index is tried, until the index passes the list size.
									if (nativeInterstitialAd.adReady) {
										nativeInterstitialAd.showAd();
									} else {
										nativeInterstitialAd.loadAd();// 加载下一个展示
										showNobleInterstitialAd(index + 1);// 下一个展示
									}
								} else {
									if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
										checkAndRequestPermissions();// 检测是否满足条件并且请求权限
									}
									showChapin();
									_iAdListeners
										.notifyEvent(
											AdEventConfig.key.native_noble_intersititial_no_data,
											AdEventConfig.native_noble_intersititial_no_data);
								}
							} else {
								if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
									checkAndRequestPermissions();// 检测是否满足条件并且请求权限
								}
								showChapin();
								_iAdListeners
									.notifyEvent(
										AdEventConfig.key.native_noble_intersititial_no_data,
										AdEventConfig.native_noble_intersititial_no_data);
							}
						} else {
							// Without preloading, an in-range entry only starts a load; an
							// out-of-range index falls through to showChapin and the no-data
							// notice.
							if (noblelist != null) {
								if (noblelist.size() > index) {
									noblelist.get(index).loadAd();
									return;
								} else {
									if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
										checkAndRequestPermissions();// 检测是否满足条件并且请求权限
									}
								}
							} else {
								if (SdkManager.hasLocalKey("checkPermissions") && "no_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
									checkAndRequestPermissions();// 检测是否满足条件并且请求权限
								}
							}

							showChapin();
							_iAdListeners
								.notifyEvent(
									AdEventConfig.key.native_noble_intersititial_no_data,
									AdEventConfig.native_noble_intersititial_no_data);
						}

					}
				});

			} else {
				showChapin();
			}
		} catch (Exception e) {
			showChapin();
		}

	}

	/**
	 * May open wireless settings when isCheckWifi is set and there is no network, and requests
	 * permissions when checkPermissions is start_ad. intersititial_first_ad native tries native
	 * interstitials; any other value shows the default interstitial.
	 */
	private void showChapin() {
		Logger.log(SdkManager.getSdkConfig().adName,
			"showChapin >>>>>>>>>>>>>>>>"
		);
		if (SdkManager.hasLocalKey("isCheckWifi")
			&& SdkManager.getLocalBoolean("isCheckWifi")) {

			if (!SdkManager.isNetworkConnected()) {
				SdkManager
					.openWirelessSettings();
			}
		}
		if (SdkManager.hasLocalKey("checkPermissions") && "start_ad".equals(SdkManager.getLocalString("checkPermissions"))) {
			checkAndRequestPermissions();// 检测是否满足条件并且请求权限
		}
		String intersititial_first_ad = SdkManager
			.getLocalString("intersititial_first_ad");
		if (intersititial_first_ad != null
			&& intersititial_first_ad.equals("native")) {
			// adSpare must be set before the show call, because the native walk reads it when
			// every entry fails.
			adSpare = "default";
			showNativeInterstitialAd(0);
		} else if (intersititial_first_ad != null
			&& intersititial_first_ad.equals("default")) {
			adSpare = "native";
			showInterstitialAd();
		} else {
			adSpare = "native";
			showInterstitialAd();
		}
		Logger.log(SdkManager.getSdkConfig().adName,
			"Native: ShowInterstitial >>>> " + "调用插屏广告"
				+ SdkManager.isNetworkConnected());
	}

	@Override
	public void showVideo() {
		// Reports a reward-video request, then tries the first helper.
		SdkManager.notifyAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST);
		showRewardVideoAd(0);
	}

	/**
	 * Reward-prompt texts kept as public fields; mRewardTips starts empty.
	 */
	public String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取一次免费复活机会";
	public String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取一次免费复活机会";
	public String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取一次免费复活机会";
	public String mRewardTips = "";//奖励触达提示语
	public List<RewardVideoHelper> rewardVideoList = null;

	/**
	 * The list is created empty at once, and each helper is added later: every add is posted with
	 * the same polling_interval_time delay on the calling thread's Looper. Until they run,
	 * showRewardVideoAd finds the list too short and reports no video.
	 */
	public void initRewardVideo() {
		try {

			rewardVideoList = new ArrayList<RewardVideoHelper>();

			JSONArray rewardVideoIds = SdkManager
				.getLocalJsonArray("video_pos_id");
			if (rewardVideoIds != null) {
				for (int i = 0; i < rewardVideoIds.length(); i++) {
					final int index = i;
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Logger.log(SdkManager.getSdkConfig().adName,
									"激励视频" + " :"
										+ (String) rewardVideoIds
										.get(index));
								rewardVideoList.add(new RewardVideoHelper(
									(Activity) _app, _OppoAd, (String) rewardVideoIds
									.get(index), index));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
					handler.postDelayed(runnable, SdkManager
						.getLocalInt("polling_interval_time"));

				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds the list on first use, then shows the helper at index on the UI thread. Any gap
	 * reports a no-video message and AD_ID_REQUEST_FAIL.
	 */
	public void showRewardVideoAd(final int index) {

		if (rewardVideoList == null) {
			initRewardVideo();// 开始初始化
		}
		if (rewardVideoList != null) {

			((Activity) _app).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Logger.log(SdkManager.getSdkConfig().adName,
						index + ":Native: 激励视频 >>>> showRewardVideoAd ");
					if (rewardVideoList != null
						&& rewardVideoList.size() > index) {
						Logger.log(SdkManager.getSdkConfig().adName,
							index + "Native: 激励视频 ");
						rewardVideoList.get(index).showRewardVideo();
					} else {
						_iAdListeners.notifyMessage("Video", "暂无视频广告");
						SdkManager.notifyAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
					}

				}
			});
		} else {
			_iAdListeners.notifyMessage("Video", "暂无视频广告");
			SdkManager.notifyAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
		}

	}

	/**
	 * 判断广告是否过期
	 *
	 * @return
	 */
	public boolean checkAdIsOverdu(AdFormat adFormat) {
		long adReadyTime = 0;
		switch (adFormat) {
			case REWARDVIDEO:// 激励视频
				adReadyTime = defaultVideoIsReadyTime;
				break;
			case INSERTVIDEO:// 插屏视频
				adReadyTime = interstitialVideoAdReadyTime;
				break;

			default:
				break;
		}
		if (adReadyTime < 1) {
			return false;
		}
		Logger.log(SdkManager.getSdkConfig().adName, "间隔时间>>>>>>>>>>"
			+ getNowTimeInterval(adReadyTime));
		if (getNowTimeInterval(adReadyTime) > adOverdueTime) {// 默认是10分钟
			return true;
		}
		return false;
	}

	/**
	 * 获取系统当前时间距离某个时间戳的秒数
	 *
	 * @param timeInMillis
	 * @return
	 */
	private long getNowTimeInterval(long timeInMillis) {
		return (SdkManager.currentTime() - timeInMillis) / 1000;
	}

	@Override
	public void showFloatIcon(int x, int y) {

	}

	/**
	 * Logs the key only; no icon is shown.
	 */
	@Override
	public void showNativeIcon(String key) {
		Logger.log(SdkManager.getSdkConfig().adName,
			"showNativeIcon>>>>>>>>>>" + key);
	}

	@Override
	public void hideFloatIcon() {
	}

	/**
	 * 隐私协议弹框
	 */
	private void showPrivacyDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(_app);
		LayoutInflater inflater = ((Activity) _app).getLayoutInflater();
		View dialogView = inflater.inflate(LayoutIds.ysxy_layout, null);
		TextView privacyText = dialogView.findViewById(ViewIds.text5);
		privacyText.setClickable(true);
		privacyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setClass((Activity) _app, WebActivity.class);
				((Activity) _app).startActivity(intent);
				Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 查看隐私政策 ");
			}
		});
		TextView userText = dialogView.findViewById(ViewIds.userText);
		userText.setClickable(true);
		userText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setClass((Activity) _app, WebActivity.class);
				intent.putExtra("jumpType", "userText");
				((Activity) _app).startActivity(intent);
				Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 查看用户协议 ");
			}
		});

		TextView no = dialogView.findViewById(ViewIds.dialog_no);
		no.setClickable(true);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					Map<String, Object> map = new HashMap<>();
					map.put("index", 1);
					SdkManager.notifyEventObject(
						"ysxy_no", map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 不同意隐私政策 退出游戏 ");
				Toast toast = Toast.makeText(_app, "您需要阅读并同意才可以使用本应用", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		TextView yes = dialogView.findViewById(ViewIds.dialog_yes);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPrefs.putString("ysxy", "true");
				if (privacyDialog != null) {
					privacyDialog.dismiss();
				}

				Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 同意隐私政策继续游戏 ");
			}
		});
		builder.setView(dialogView);
		privacyDialog = builder.show();
		// In landscape the dialog height is fixed at 270 dp when engineType is unity and at 350 dp
		// otherwise; portrait keeps the builder's default size.
		if (SdkManager
			.getOrientation(_app) != Configuration.ORIENTATION_PORTRAIT) {
			if (SdkManager.hasLocalKey("engineType")
				&& SdkManager.getLocalString("engineType").equals("unity")) {
				privacyDialog.getWindow()
					.setLayout(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ScreenUtil.dpToPx(_app, 270.0F));
			} else {
				privacyDialog.getWindow()
					.setLayout(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ScreenUtil.dpToPx(_app, 350.0F));
			}
		}

	}
	/**
	 * Dialog shown by showPrivacyDialog; the yes listener reads this field, so it must be assigned from
	 * builder.show() before that button can be tapped.
	 */
	public AlertDialog privacyDialog = null;
	@Override
	public void showPrivacyAgreement() {

		// Shows the privacy agreement dialog.
		showPrivacyDialog();

	}

	/**
	 * On the UI thread: with game_center_init present and at least 1, game-center init runs once
	 * after that many seconds, for example 3 gives 3000 ms. With the key absent it runs at once.
	 * Both paths set isMoreGame and gameCenterReady.
	 */
	private void gameinit() {
		((Activity) _app).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.log(SdkManager.getSdkConfig().adName,
					"GameCenterSDK gameinit >>>>");
				if (SdkManager
					.hasLocalKey("game_center_init")) {
					int game_center_init = SdkManager
						.getLocalInt("game_center_init");
					// A game_center_init of 0 or less schedules nothing, so the game center stays
					// uninitialised on that path.
					if (game_center_init >= 1
						&& _gamehandler == null) {
						Logger.log(SdkManager.getSdkConfig().adName,
							"GameCenterSDK init " + "_gamehandler");
						_gamehandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								Logger.log(
									SdkManager.getSdkConfig().adName,
									"GameCenterSDK init");
								isMoreGame = true;
								GameCenterSDK.init(
									SdkManager
										.getLocalString("ad_app_secret"),
									_app);
								SdkManager.gameCenterReady = true;
							}
						};
						_gamehandler.sendEmptyMessageDelayed(
							0,
							game_center_init * 1000);
					}
				} else {
					isMoreGame = true;
					GameCenterSDK.init(
						SdkManager
							.getLocalString("ad_app_secret"),
						_app);
					SdkManager.gameCenterReady = true;
				}
			}
		});
	}
	/**
	 * Becomes true only after game-center init; showNativeMoreGame checks it.
	 */
	public boolean isMoreGame = false;
	/**
	 * Full-screen routing flag: "video" or "out" lets a missing interstitial video fall back to a
	 * native interstitial, "splash" or "out" lets used-up splash ids fall back, and a shown splash
	 * resets it to empty.
	 */
	public String full_first_ad = "";
	public List<InterstitialVideoHelper> interstitialVideoList = null;

	/**
	 * Reads full_first_ad, or uses "video" if the read throws. Only "splash" shows a splash; every
	 * other value, including null, plays interstitial video 0.
	 */
	@Override
	public void showFullScreenVideo() {
		Logger.log(SdkManager.getSdkConfig().adName,
			">>>>showFullScreenVideo");
		try {
			full_first_ad = SdkManager
				.getLocalString("full_first_ad");

		} catch (Exception e) {
			full_first_ad = "video";
			e.printStackTrace();
		}
		try {

			if (full_first_ad == null
				|| full_first_ad.equals("video")
				|| !full_first_ad.equals("splash")) {// 非开屏配置时显示插屏视频
				showInterstitialVideo(0);
			} else {
				((Activity) _app).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								if (SdkManager
									.getOrientation(_app) == Configuration.ORIENTATION_PORTRAIT) {
									// 竖屏
									portraitSplashAd(0);
								} else {
									// 横屏
									landscapeSplashAd(0);
								}
							}
						};
						// The splash starts 10 ms after a handler post on the UI thread rather
						// than directly inside runOnUiThread.
						Handler handler = new Handler();
						handler.postDelayed(runnable, 10);
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
			showInterstitialVideo(0);
		}
	}

	/**
	 * When the game center is ready, its exit flow calls exitGame, which reports game_exit_click
	 * and ends the process. Otherwise the process ends immediately.
	 */
	private void gameCenterExit() {
		if (SdkManager.gameCenterReady) {
			GameCenterSDK.getInstance().onExit((Activity) _app,
				new GameExitCallback() {

					@Override
					public void exitGame() {
						Logger.log(name,
							">>>>:杀死进程退出游戏");
						_iAdListeners.notifyEvent(
							AdEventConfig.key.game_exit_click,
							AdEventConfig.game_exit_click);
						AppUtil.exitGameProcess(_app);
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		} else {
			AppUtil.exitGameProcess(_app);
		}

	}

	/**
	 * Returns the label string of the application; a null context or any Throwable, such as a
	 * missing label resource, gives an empty string.
	 */
	public String getAppName(Context context) {
		if (context == null)
			return "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context
				.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Throwable e) {
		}
		return "";
	}

	// 横屏开屏
	private void landscapeSplashAd(final int index) {
		try {
			JSONArray splash_pos_id = SdkManager
				.getLocalJsonArray("splash_pos_id");
			Logger.log(SdkManager.getSdkConfig().adName,
				index + ":Native: 开屏广告 >>>> showNativeInterstitialAd " + (splash_pos_id != null ? splash_pos_id.length() : 0));
			if (splash_pos_id != null && splash_pos_id.length() > index) {
				String posId = (String) splash_pos_id.get(index);
				Log.d("doRestart", "doRestart:" + ">>>>解锁开屏 adConfig.splash_pos_id：" + posId);
				SplashAdParams splashAdParams = new SplashAdParams.Builder()
					.setFetchTimeout(3000) // 超时时间设置
					.setShowPreLoadPage(false)
					.setTitle(getAppName((Activity) _app))
					.setDesc("最好玩的超休闲游戏")
					.build();
				landscapeSplash = new LandSplashAd((Activity) _app, posId, new ISplashAdListener() {

					@Override
					public void onAdClick() {
						_iAdListeners
							.notifyEvent(
								AdEventConfig.key.jiesuo_splash_click_success,
								AdEventConfig.jiesuo_splash_click_success);
					}

					@Override
					public void onAdDismissed() {
						// Destroying and clearing the reference on dismissal leaves
						// landscapeSplash null, ready for the next request.
						if (landscapeSplash != null) {
							landscapeSplash.destroyAd();
							landscapeSplash = null;
						}
					}

					@Override
					public void onAdFailed(String errMsg) {
						if (landscapeSplash != null) {
							landscapeSplash.destroyAd();
							landscapeSplash = null;
						}
						landscapeSplashAd(index + 1);// 获取下一个开屏

					}

					@Override
					public void onAdFailed(int code, String msg) {
						_iAdListeners
							.notifyEvent(
								AdEventConfig.key.jiesuo_splash_show_error,
								AdEventConfig.jiesuo_splash_show_error + "开屏ID"
									+ posId + "code="
									+ code + "msg="
									+ msg);


					}

					@Override
					public void onAdShow() {
						// Clearing full_first_ad on show stops a later exhausted request from
						// triggering a fallback meant for this one.
						full_first_ad = ""; // 开屏展示成功后重置配置信息
					}

					@Override
					public void onAdShow(String info) {
						_iAdListeners
							.notifyEvent(
								AdEventConfig.key.jiesuo_splash_show_success,
								AdEventConfig.jiesuo_splash_show_success);
					}

				}, splashAdParams);

			} else {
				// splash falls back to a native interstitial and out (from gameExit) to
				// interstitial video; in both cases the flag is cleared first. The no-data notice
				// is sent either way.
				if (full_first_ad.equals("splash")) {
					full_first_ad = "";
					showNativeInterstitialAd(0);
				} else if (full_first_ad.equals("out")) {
					full_first_ad = "";
					showInterstitialVideo(0);
				}
				_iAdListeners.notifyEvent(
					AdEventConfig.key.jiesuo_splash_no_data,
					AdEventConfig.jiesuo_splash_no_data);

			}
		} catch (Exception e) {
			showNativeInterstitialAd(0);
		}

	}

	// 竖屏开屏
	private void portraitSplashAd(final int index) {
		try {
			JSONArray splash_pos_id = SdkManager
				.getLocalJsonArray("splash_pos_id");
			Logger.log(SdkManager.getSdkConfig().adName,
				index + ":Native: 开屏广告 >>>> showNativeInterstitialAd " + (splash_pos_id != null ? splash_pos_id.length() : 0));
			if (splash_pos_id != null && splash_pos_id.length() > index) {
				String posId = (String) splash_pos_id.get(index);
				Log.d("doRestart", "doRestart:" + ">>>>解锁开屏 splash_pos_id：" + posId);
				SplashAdParams splashAdParams = new SplashAdParams.Builder()
					.setFetchTimeout(3000) // 超时时间设置
					.setShowPreLoadPage(false)
					.setTitle(getAppName((Activity) _app))
					.setDesc("超好玩的游戏")
					.build();
				portraitSplash = new SplashAd((Activity) _app, posId, new ISplashAdListener() {

					@Override
					public void onAdClick() {
						_iAdListeners
							.notifyEvent(
								AdEventConfig.key.jiesuo_splash_click_success,
								AdEventConfig.jiesuo_splash_click_success);

					}

					@Override
					public void onAdDismissed() {
						if (portraitSplash != null) {
							portraitSplash.destroyAd();
							portraitSplash = null;
						}
					}

					@Override
					public void onAdFailed(String errMsg) {
						if (portraitSplash != null) {
							portraitSplash.destroyAd();
							portraitSplash = null;
						}
						// Each failure moves one id along; for example, with three ids, failures
						// at 0, 1 and 2 reach the fallback branch at index 3.
						portraitSplashAd(index + 1);// 获取下一个开屏

					}

					@Override
					public void onAdFailed(int code, String msg) {
						_iAdListeners
							.notifyEvent(
								AdEventConfig.key.jiesuo_splash_show_error,
								AdEventConfig.jiesuo_splash_show_error + "开屏ID"
									+ posId + "code="
									+ code + "msg="
									+ msg);

					}

					@Override
					public void onAdShow() {
						full_first_ad = ""; // 开屏展示成功后重置配置信息
					}

					@Override
					public void onAdShow(String info) {
						_iAdListeners
							.notifyEvent(
								AdEventConfig.key.jiesuo_splash_show_success,
								AdEventConfig.jiesuo_splash_show_success);
					}

				}, splashAdParams);

			} else {
				if (full_first_ad.equals("splash")) {
					full_first_ad = "";
					showNativeInterstitialAd(0);
				} else if (full_first_ad.equals("out")) {
					full_first_ad = "";
					showInterstitialVideo(0);
				}
				_iAdListeners.notifyEvent(
					AdEventConfig.key.jiesuo_splash_no_data,
					AdEventConfig.jiesuo_splash_no_data);

			}
		} catch (Exception e) {
			showNativeInterstitialAd(0);
		}

	}

	/**
	 * These lifecycle hooks of AdPlatform do nothing in this class, apart from doRestart.
	 */
	@Override
	public void doPause() {

	}

	@Override
	public void doResume() {

	}

	@Override
	public void doStart() {

	}

	@Override
	public void doDestroy() {

	}

	@Override
	public void doStop() {

	}

	/**
	 * Shows a splash when the interval is positive, at least splash_interval_time seconds have
	 * passed and isSplash is set, or whenever SdkManager.isOpeningMarket is true. With an interval
	 * of 60, a last splash 75 s ago qualifies and one 45 s ago does not.
	 */
	@Override
	public void doRestart() {
		long splashTime = SharedPrefs.getLong("splash_time");
		try {
			splash_interval_time = SdkManager
				.getLocalInt("splash_interval_time");
		} catch (Exception e) {
			splash_interval_time = 60;
			e.printStackTrace();
		}
		Log.i("doRestart", (System.currentTimeMillis() - splashTime) + "doRestart: " + SdkManager.getLocalBoolean("isSplash"));
		if ((splash_interval_time > 0 && (System.currentTimeMillis() - splashTime) / 1000 >= splash_interval_time && SdkManager.getLocalBoolean("isSplash")) || SdkManager.isOpeningMarket) {
			// The time and the market flag are reset before the splash is posted, so a quick
			// second restart does not queue another splash.
			SharedPrefs.putLong("splash_time", System.currentTimeMillis());
			SdkManager.isOpeningMarket = false;
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if (SdkManager
								.getOrientation(_app) == Configuration.ORIENTATION_PORTRAIT) {
								// 竖屏
								portraitSplashAd(0);
							} else {
								// 横屏
								landscapeSplashAd(0);
							}
						}
					};
					Handler handler = new Handler();
					handler.postDelayed(runnable, 10);

				}
			});

		}

	}

	@Override
	public void doAttachBaseContext(Context base) {

	}

	@Override
	public void doNewIntent(Intent intent) {

	}

	@Override
	public void doApplication(Context context) {

	}

	@Override
	public void doOnConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void doOnLowMemory() {

	}

	@Override
	public void doOnTerminate() {

	}

	@Override
	public void doOnTrimMemory() {

	}

}
