/*
 * A static hub that loads the app's JSON configuration, builds pay, statistics, ad and share
 * modules by reflection, and forwards every call to them. loadConfigs reads the asset config
 * through loadSdkConfig, keeps the configured modules and attaches them to the base context. init
 * then stores the Activity in appContext and initializes each module. After that,
 * onServerConfigReceived merges server values into localConfig and starts the native ad loads
 * once. Lifecycle dispatch methods forward Activity events to the module maps, and show and hide
 * methods post to the UI thread and call every ad platform. Interstitial gating, the praise prompt
 * and the real-name flow share the static counters, dialogs and flags declared here, and all of
 * them cast appContext to Activity.
 */
package ads.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.res.LayoutRes;
import app.res.ResIds;
import app.res.StyleRes;
import app.sdk.module.AdCallback;
import app.sdk.module.AdContext;
import app.sdk.module.AdEventListener;
import app.sdk.module.AdPlatform;
import app.sdk.module.AdRouter;
import app.sdk.module.GameBoxListener;
import app.sdk.module.PayModule;
import app.sdk.module.ShareModule;
import app.sdk.module.StatisticsModule;
import app.util.store.SharedPrefs;
import app.sdk.ui.AppUtils;
import app.ui.CenterEditDialog;
import app.ui.FloatingBoxView;
import app.ui.KeyValuePair;
import app.ui.Logger;
import app.ui.TopEditDialog;
import app.ui.TransparentDialog;

import com.google.gson.Gson;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.LevelStatus;
import com.velsavex.configs.PayConfig;
import com.velsavex.configs.SdkConfig;
import com.velsavex.configs.ShareConfig;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   SdkManager 类 SDK 管理类
 *
 */
public class SdkManager {

    /**
     * Module instances keyed by the name field of their config entry, filled by loadConfigs. Every
     * dispatch and show method iterates these maps, so a module only receives calls after
     * loadConfigs has put it here.
     */
    public static HashMap<String, PayModule> payModules = new HashMap<>();
    /**
     * Statistics modules receive every notify* event and most lifecycle callbacks. Their key comes
     * from StatisticsConfig.name, so two entries with the same name leave only the later instance.
     */
    public static HashMap<String, StatisticsModule> statisticsModules = new HashMap<>();
    /**
     * Ad platforms are keyed by the localConfig value "adName". loadConfigs only fills this map
     * while it is empty, so repeated loadConfigs calls never add a second platform.
     */
    public static HashMap<String, AdPlatform> adModules = new HashMap<>();
    /**
     * Share modules only take part in init, doApplication and doAttachBaseContext; no other
     * dispatch method in this class reaches them.
     */
    public static HashMap<String, ShareModule> shareModules = new HashMap<>();

    /**
     * Config entries kept after filtering by the manifest ids in loadConfigs. Each add is guarded
     * by contains, so calling loadConfigs again does not duplicate entries.
     */
    public static List<StatisticsConfig> statisticsConfigs = new ArrayList<>();
    public static List<PayConfig> payConfigs = new ArrayList<>();
    public static List<ShareConfig> shareConfigs = new ArrayList<>();

    /**
     * Set by init and read by nearly every method. Most methods cast it to Activity, so it must be
     * the running Activity, not an Application context.
     */
    public static Context appContext = null;

    /**
     * Holds the app version name in key and the "app_name" string resource in value, both filled
     * by loadConfigs.
     */
    public static KeyValuePair appInfo = null;

    public static DisplayMetrics displayMetrics = null;

    /**
     * Starts as the parsed Configs.json asset with initLocalDefaults applied. mergeJson then
     * overwrites it in place with server values. The hasLocalKey, getLocal* and isLocalValueNull
     * helpers all read from this object.
     */
    public static JSONObject localConfig = null; // 存储返回的json字符串信息  本地配置文件
    /**
     * Built from localConfig by loadSdkConfig. Many log calls read getSdkConfig().adName, so
     * methods that log need loadConfigs to have run first.
     */
    public static SdkConfig sdkConfig = null;
    /**
     * Compared with closeLimit in showInterstitial and reset to 0 when the close gate lets an
     * interstitial through.
     */
    public static int closeCount = 0;   //插屏关闭次数

    /**
     * Compared with clickLimit in showInterstitial and reset to 0 when the click gate lets an
     * interstitial through.
     */
    public static int clickCount = 0;   //插屏点击次数
    /**
     * Zero means "not read yet". showInterstitial loads it from "native_insert_ad_click_count" on
     * first use, and it must be above 0 for the click gate to apply.
     */
    public static int clickLimit = 0;

    /**
     * Loaded lazily from "native_insert_ad_close_count" through getLocalInt. A missing key turns
     * it into -1, which disables the close gate and stops further reloads.
     */
    public static int closeLimit = 0;
    /**
     * Every how many counted calls an interstitial may show once a click or close limit is
     * reached. Zero or less skips both gates entirely.
     */
    public static int showInterval = 0;
    public static String oaid = "";
    public static String gaid = "";
    public static String phoneCountry = "";
    public static String displayCountry = "";
    public static String country = "";
    /**
     * Timestamp of the last click seen by isClickAllowed, updated even when that click is
     * rejected.
     */
    public static long lastClickTime;
    public static boolean isSdkInitialized = false;  ///  Sdk是否初始化

    /**
     * Created lazily by showGameBox and reused afterwards. hideGameBox only acts once it exists.
     */
    public static FloatingBoxView gameBoxView = null;  ///  浮动盒子控件

    public static GameBoxListener adClickHelper = null;

    /**
     * Ensures the first config arrival, from init or onServerConfigReceived, triggers the native
     * interstitial and banner loads exactly once.
     */
    public static boolean isFirstConfigLoad = true;

    /**
     * Set by onServerConfigReceived when the server JSON string matches localConfig. init reads it
     * to decide whether it can load native ads right away.
     */
    public static boolean isLocalConfigSame = false;


    /**
     * Full-screen overlay holding the praise layout. Click handlers set it back to null so the
     * next showPraiseDialog rebuilds it.
     */
    public static RelativeLayout praiseOverlay = null;
    public static RelativeLayout goodLayout = null;
    /**
     * Set by openMarket before it starts the market Intent.
     */
    public static boolean isOpeningMarket = false;
    /** Set by OppoAd once the game-center SDK has been initialised; its exit flow needs it. */
    public static boolean gameCenterReady = false;
    /**
     * Number of counted showInterstitial calls that must pass before any interstitial shows,
     * refreshed from "delay_level_interstitial" on each call.
     */
    public static int delayLevelInterstitial = 0;
    /**
     * Incremented by the gating logic in showInterstitial and tested with modulo showInterval.
     */
    public static int interstitialCount = 0;
    /**
     * Value of levelCount on which the praise dialog appears. It is refreshed from "show_praise"
     * on every interstitial request.
     */
    public static int showPraiseValue = 0;
    /**
     * Refreshed from "delay_level_cache". When true, the first interstitial that passes the level
     * delay persists "isdelayLevel", so later launches skip the delay.
     */
    public static boolean canShowInterstitial = true;
    /**
     * Counts showInterstitial calls, incremented before any gating decision.
     */
    public static int levelCount = 0;

    /**
     * Channels for which showRealNameAuth opens the dialog; any other sdkConfig.channel makes it
     * return without doing anything.
     */
    public static String[] realNameChannels = new String[]{"toutiao", "xiaomi_mig", "douyin", "taptap", "m4399", "toutiao1", "mtg"};

    /**
     * Top dialog used when the screen orientation is landscape.
     */
    public static TopEditDialog quickRealNameDialog = null;  /// 快捷认证 顶部对话框
    public static CenterEditDialog realNameDialog = null;  /// 实名认证 中心对话框
    /**
     * Guard against opening two real-name dialogs at once. It is cleared by the cancel buttons and
     * by handleRealNameResult.
     */
    public static boolean isRealNameShowing = false;
    /**
     * Transparent overlay shown while the real-name request runs, dismissed first thing in
     * handleRealNameResult.
     */
    public static TransparentDialog progressDialog = null;

    // 延迟到信息回调
    public static Handler delayHandler = new Handler() {
        // Runs the real-name request that sendDelayedMessage scheduled 500 ms earlier. It reads
        // the id and name from the center dialog if one exists, otherwise from the top dialog, and
        // sends empty strings when neither exists. Both callbacks route into handleRealNameResult;
        // onFail passes an empty string, which fails JSON parsing there and ends in the generic
        // failure toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String userId = "";
            String userName;
            if (realNameDialog != null) {
                userId = realNameDialog.getUserId();
                userName = realNameDialog.getUserName();
            } else if (quickRealNameDialog != null) {
                userId = quickRealNameDialog.getUserId();
                userName = quickRealNameDialog.getUserName();
            } else
                userName = "";
            // Both result paths go through handleRealNameResult, which dismisses the overlay and
            // clears isRealNameShowing, so the dialog can be reopened after either outcome.
            RealNameApi.authenticate(getContext(), userId, userName, new RealNameApi.Callback() {
                public void onFail(int code) {
                    handleRealNameResult("");
                    Logger.log(SdkManager.getSdkConfig().adName, "realNameAuthRequest  onFail >>>> " + code);
                }

                public void onSuccess(String body) {
                    Logger.log(SdkManager.getSdkConfig().adName, "realNameAuthRequest  onSuccess >>>> " + body);
                    handleRealNameResult(body);
                }
            });
        }
    };

    /**
     * Counts every "level" event passed to reportAllianceEvent, whatever its game_states value.
     */
    public static int levelStartCount = 0;
    /**
     * Counts level events with game_states 1. It is compared with "pass_level_count_active" to
     * report a one-time activation.
     */
    public static int passLevelCount = 0;
    /**
     * Counts level events whose game_states is not 0. It is compared with
     * "play_level_count_active".
     */
    public static int playLevelCount = 0;
    /**
     * Cached by isRealNameAuthed and saveRealNameState, which both reopen the "real_name_config"
     * preferences before use.
     */
    public static SharedPreferences realNamePrefs = null;
    public static SharedPreferences.Editor realNameEditor = null;

    /** 分发新的意图
     * @param intent
     */

    public static void dispatchNewIntent(Intent intent) {
        // Only ad and statistics modules receive new intents; pay and share modules are not
        // called.
        for (AdPlatform adModule : adModules.values())
            adModule.doNewIntent(intent);

        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doNewIntent(intent);
        }
    }

    /**  Sdk中接收服务器的数据
     * @param data 服务器返回来的配置文件
     *             把网络的数据进行合并到本地的配置
     */
    public static void onServerConfigReceived(String data) {

        // The log call reads localConfig and sdkConfig, so both must exist before a server
        // response arrives.
        Logger.log(getSdkConfig().adName + "：接收到Native客户端数据>>>>" + data, " localConfig.toString().equals(data)==", localConfig.toString().equals(data));
        try {
            // Exact string comparison, so the same values in a different key order or spacing
            // count as different and go through the merge path.
            if (localConfig.toString().equals(data)) {   // 对比 本地的json和网络请求返回的json
                //返回相同的 数据
                isLocalConfigSame = true;        //  相同
                //缓存一下数据
                RealNameApi.cacheConfig(appContext);
                Map params = new HashMap();
                params.put("index", 1);
                // The "request_error" event with index 1 is sent whenever the server copy matches
                // the local one.
                notifyEventObject("request_error", params);  // 上报给Sdk本地的数据  返回的1
                // Only the first arrival loads ads. Later calls still update isLocalConfigSame or
                // merge the new values, then return before any ad load.
                if (isFirstConfigLoad) {
                    isFirstConfigLoad = false;
                    loadNativeInterstitial();       //  加载原生的插屏
                } else {
                    return;
                }
            } else {
                isLocalConfigSame = false;
                JSONObject remoteJson = new JSONObject(data);  // json对象  网络请求到的json字符串
                // mergeJson changes localConfig in place and returns it. Only keys whose values
                // TextUtils.isEmpty rejects are copied over.
                localConfig = mergeJson(localConfig, remoteJson);   //将两个参数  更新了本地的配置文件

                if (isFirstConfigLoad) {
                    isFirstConfigLoad = false;
                    loadNativeInterstitial();
                } else {
                    return;
                }
            }
            // Reached only on the first config arrival, so the banner load always follows the
            // interstitial load.
            loadNativeBanner(); // 加载原生的banner
        } catch (Exception e) {
            // Any failure, such as unparsable server data, leaves localConfig as it was. The
            // returned string is not used here; the call only logs the current config.
            getLocalConfigString();
            e.printStackTrace();
        }
    }

    /** ---------配置发生变化的时候----
     * @param newConfig
     */
    public static void dispatchConfigurationChanged(Configuration newConfig) {
        // Share modules do not receive configuration changes; the order is pay, statistics, then
        // ad.
        for (PayModule payModule : payModules.values()) {
            payModule.doOnConfigurationChanged(newConfig);
        }

        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doOnConfigurationChanged(newConfig);
        }

        for (AdPlatform adModule : adModules.values()) {
            adModule.doOnConfigurationChanged(newConfig);
        }
    }

    public static void openWirelessSettings()
    {
        Intent intent = null;
        // Above API 10 the generic wireless-settings action is used; older releases target the
        // settings component by explicit class name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction(Intent.ACTION_VIEW);
        }
        // Started from appContext, which the rest of this class treats as an Activity.
        appContext.startActivity(intent);
    }



    //=====================================================SDK常用事件=========================================================
    /** --------发送事件给上游
     * @param eventAttrName  事件名称
     * @param data  数据
     */
    public static void notifyEventObject(String eventAttrName, Map data) {

        // Forwards unchanged to every statistics module's doOnEventObject; notifyEventMap does
        // exactly the same.
        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doOnEventObject(eventAttrName, data);
        }
    }


    /** ==========显示 原生的banner
     * @param pos   显示banner
     */
    public static void showBanner(String pos)
    {
        // The platform calls are posted to the UI thread, so showBanner may be called from any
        // thread once appContext is set.
        Logger.log(getSdkConfig().adName, ">>>>:调用banner");
        ((Activity)appContext).runOnUiThread(new Runnable() {
            public void run() {
                Logger.log(getSdkConfig().adName, ">>>>:调用banner:" + adModules.size());

                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.showBanner(pos);
                }
            }
        });
    }

    //==========================================


    public static void dispatchLowMemory() {
        // Low-memory callbacks go to pay, then statistics, then ad modules; share modules are
        // skipped.
        Iterator iterator = payModules.values().iterator();

        while (iterator.hasNext()) {
            PayModule payModule = (PayModule) iterator.next();
            payModule.doOnLowMemory();
        }
        iterator = statisticsModules.values().iterator();

        while (iterator.hasNext()) {
            StatisticsModule statisticsModule = (StatisticsModule) iterator.next();
            statisticsModule.doOnLowMemory();
        }

        iterator = adModules.values().iterator();

        while (iterator.hasNext()) {
            AdPlatform adPlatform = (AdPlatform) iterator.next();
            adPlatform.doOnLowMemory();
        }
    }

    /***
     *
     * @param x x 坐标
     * @param y y 坐标
     */
    public static void showFloatIcon(final double x, final double y) {

        ((Activity) appContext).runOnUiThread(new Runnable() {
            // The doubles are truncated toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
            public void run() {

                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.showFloatIcon((int) x, (int) y);
                }
            }
        });
    }

    /**
     * Same behaviour as notifyEventObject; reportAllianceEvent uses this one for its generic event
     * path.
     */
    public static void notifyEventMap(String eventId, Map data) {
        Iterator iterator = statisticsModules.values().iterator();

        while (iterator.hasNext()) {
            StatisticsModule statisticsModule = (StatisticsModule) iterator.next();
            statisticsModule.doOnEventObject(eventId, data);
        }


    }

    /**
     * Float overload with the same truncation as the double version, for callers that pass floats.
     */
    public static void showFloatIcon(final float x, final float y) {

        ((Activity) appContext).runOnUiThread(new Runnable() {
            public void run() {

                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();

                    adPlatform.showFloatIcon((int) x, (int) y);
                }

            }
        });
    }

    /**--------
     *  马上终止的时候
     */
    public static void dispatchTerminate() {
        // Termination is forwarded to pay, statistics and ad modules in that order; share modules
        // are not notified.
        Iterator iterator = payModules.values().iterator();

        while (iterator.hasNext()) {
            PayModule payModule = (PayModule) iterator.next();
            payModule.doOnTerminate();
        }


        iterator = statisticsModules.values().iterator();

        while (iterator.hasNext()) {
            StatisticsModule statisticsModule = (StatisticsModule) iterator.next();
            statisticsModule.doOnTerminate();
        }


        iterator = adModules.values().iterator();

        while (iterator.hasNext()) {
            AdPlatform adPlatform = (AdPlatform) iterator.next();
            adPlatform.doOnTerminate();
        }

    }

    /**---------  显示全屏视频
     */
    public static void showFullScreenVideo() {

        // Every ad platform gets the call, so with several platforms each may try to show a video.
        Logger.log(getSdkConfig().adName, ">>>>:显示全屏视频");

        ((Activity) appContext).runOnUiThread(new Runnable() {
            public void run() {
                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.showFullScreenVideo();
                }

            }
        });
    }

    /** 触发内存不足
     */

    public static void dispatchTrimMemory() {
        // Trim-memory callbacks go to pay, then statistics, then ad modules; share modules are
        // skipped.
        Iterator iterator = payModules.values().iterator();

        while (iterator.hasNext()) {
            PayModule payModule = (PayModule) iterator.next();
            payModule.doOnTrimMemory();
        }


        iterator = statisticsModules.values().iterator();

        while (iterator.hasNext()) {
            StatisticsModule statisticsModule = (StatisticsModule) iterator.next();
            statisticsModule.doOnTrimMemory();
        }


        iterator = adModules.values().iterator();

        while (iterator.hasNext()) {
            AdPlatform adPlatform = (AdPlatform) iterator.next();
            adPlatform.doOnTrimMemory();
        }


    }

    /** 显示游戏盒子   boxName
     */

    public static void showGameBox(String boxName) {

        // The view is built once from appContext and reused; later calls only change which box it
        // shows.
        Log.d("jswrapper", "showGameBoxBtn ========= " + boxName);

        if (gameBoxView == null) {
            gameBoxView = new FloatingBoxView((Activity) appContext);
        }

        gameBoxView.showBox(boxName);
    }

    /** 分发暂停
     */
    public static void dispatchPause() {

        // Ad platforms pause before statistics modules, the same order dispatchResume uses.
        Iterator iterator = adModules.values().iterator();

        while (iterator.hasNext()) {
            AdPlatform adPlatform = (AdPlatform) iterator.next();
            adPlatform.doPause();
        }


        iterator = statisticsModules.values().iterator();

        while (iterator.hasNext()) {
            StatisticsModule statisticsModule = (StatisticsModule) iterator.next();
            statisticsModule.doPause();
        }

    }

    /**  显示好评对话框
     * @param packageName 包名
     */
    public static void showPraiseDialog(final String packageName) {

        // Builds the overlay when either layout is missing; otherwise the existing views are
        // reused. Both click handlers set praiseOverlay to null, so a second prompt after any click
        // inflates and adds a fresh overlay.
        if (praiseOverlay == null || goodLayout == null) {
            praiseOverlay = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            praiseOverlay.setGravity(Gravity.CENTER);
            ((Activity) appContext).addContentView(praiseOverlay, overlayParams);
            // The praise layout is inflated without a parent and then added to praiseOverlay, so
            // both buttons looked up below come from this layout.
            goodLayout = ((RelativeLayout) LayoutInflater.from(appContext).inflate(LayoutRes.good_layout, null));
            goodLayout.setGravity(Gravity.CENTER);
            // 与外层共用同一个布局参数
            overlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            goodLayout.setLayoutParams(overlayParams);
            praiseOverlay.addView(goodLayout);

        }

        // Listeners are attached on every call, including calls that reuse the existing overlay.
        praiseOverlay.findViewById(ResIds.quxiao_but).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getGoodLayout() != null)
                    getGoodLayout().setVisibility(View.INVISIBLE);
                if (getPraiseOverlay() != null) {
                    getPraiseOverlay().removeAllViews();
                    setPraiseOverlay(null);
                }

                try {
                    Map params = new HashMap();
                    params.put("index", 1);
                    notifyEventObject("good_quxiao", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Storing false keeps the praise prompt eligible; showInterstitial only shows it
                // while this flag is false.
                SharedPrefs.putBoolean("show_praise_click", false);
            }
        });


        // The positive choice stores true, which blocks further praise prompts from
        // showInterstitial, and then opens the store page.
        praiseOverlay.findViewById(ResIds.haopin_but).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getGoodLayout() != null)
                    getGoodLayout().setVisibility(View.INVISIBLE);
                if (getPraiseOverlay() != null) {
                    getPraiseOverlay().removeAllViews();
                    setPraiseOverlay(null);
                }

                try {
                    Map params = new HashMap();
                    params.put("index", 1);
                    notifyEventObject("good_haopin", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPrefs.putBoolean("show_praise_click", true);
                openMarket(packageName);
            }
        });

    }

    /** 当重新开始Activity是将调用此方法-------
     */
    public static void dispatchRestart() {
        // Restart goes to ad platforms first, then statistics modules.
        Iterator iterator = adModules.values().iterator();

        while (iterator.hasNext()) {
            AdPlatform adModule = (AdPlatform) iterator.next();
            adModule.doRestart();
        }


        iterator = statisticsModules.values().iterator();

        while (iterator.hasNext()) {
            StatisticsModule statisticsModule = (StatisticsModule) iterator.next();
            statisticsModule.doRestart();
        }

    }

    /** 显示实名认证 对话框
     */
    public static void showRealNameDialog() {

        // Only one real-name dialog may be open. The flag is cleared by the dialog's cancel button
        // or by handleRealNameResult, never by the dialog closing on its own.
        if (isRealNameShowing)
        {
            Logger.log("Toponad", "当前窗口已经显示了>>>>");
            return;
        }
        isRealNameShowing = true;

        // Landscape selects the top dialog from showLandscapeRealNameDialog; every
        // other orientation uses the centered portrait dialog.
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscapeRealNameDialog();
        } else {
            showPortraitRealNameDialog();
        }
    }

    /**分发 恢复
     */
    public static void dispatchResume() {

        // Ad platforms resume before statistics modules.
        for (AdPlatform adPlatform : adModules.values()) {
            adPlatform.doResume();
        }

        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doResume();
        }

    }

    /**  显示插屏
     */
    public static void showInterstitial() {

        // Runs on the UI thread. Each call first counts a level, then for every ad platform
        // re-reads the tuning keys, applies the click/close interval gates, maybe shows the praise
        // prompt, checks the level delay and finally requests the interstitial. Any return inside
        // the loop ends the whole call, so later platforms are skipped as well.
        Logger.log(getSdkConfig().adName, ">>>>:显示插屏");

        ((Activity)appContext).runOnUiThread(new Runnable() {
            public void run()
            {
                // Post-increment, so the first call makes levelCount 1 before any comparison
                // below.
                incrementLevelCount();

                for (AdPlatform adPlatform : adModules.values())
                {
                    // These three values are re-read from localConfig on each call, so a server
                    // merge takes effect on the next interstitial request.
                    if(hasLocalKey("delay_level_interstitial")){
                        // 预读取的值
                        setDelayLevelInterstitial(getLocalInt("delay_level_interstitial"));
                    }

                    if(hasLocalKey("show_praise") )
                    {
                        setShowPraiseValue(getLocalInt("show_praise"));
                    }

                    if(hasLocalKey("delay_level_cache")){
                        setCanShowInterstitial(getLocalBoolean("delay_level_cache"));
                    }

                    try {
                        // Read only while showInterval is still 0. If the key is missing it stays
                        // 0 and both gates below are skipped.
                        if(showInterval ==0){
                            if(hasLocalKey("native_show_insert_ad_interval"))
                            {
                                showInterval =  getLocalInt("native_show_insert_ad_interval");
                            }
                        }

                        // Gates apply only with a positive interval, so a value of -1 from
                        // getLocalInt also disables them.
                        if(showInterval>0){

                            if(clickLimit == 0){
                                if(hasLocalKey("native_insert_ad_click_count")){
                                    clickLimit = getLocalInt("native_insert_ad_click_count");
                                }
                            }

                            Logger.log(getSdkConfig().adName, "服务器控制插屏点击:" + clickLimit + "次后，开启间隔：" + showInterval + "次，才能显示插屏！ 当前点击次数：" + clickCount);

                            // With clickLimit 3, showInterval 2 and clickCount 3, the first call
                            // raises interstitialCount to 1; 1 % 2 is not 0, so it returns. The
                            // next call raises it to 2, which passes, resets clickCount to 0 and
                            // continues.
                            if(clickLimit>0 && clickCount>=clickLimit){  // 如果到达点击次数的限制，就开始累计
                                incrementInterstitialCount();   // 累计显示次数+1
                                if(getInterstitialCount() % showInterval != 0  ){
                                    // 累计次数不是间隔次数的整数倍时不显示
                                    Logger.log(getSdkConfig().adName, "服务器控制插屏点击:" + clickLimit + "次后，开启间隔：" + showInterval + "次，才能显示插屏！");
                                    // This returns from run, so no platform shows an interstitial
                                    // and the praise and delay checks are skipped for this call.
                                    return;
                                }else {
                                    // 重置点击次数
                                    clickCount = 0;
                                }
                            }

                            // Unlike clickLimit, this skips the hasLocalKey check. A missing key
                            // yields -1, which is non-zero, so it is never re-read and the close
                            // gate stays off.
                            if(closeLimit == 0){
                                closeLimit =   getLocalInt("native_insert_ad_close_count");
                            }

                            Logger.log(getSdkConfig().adName, "服务器控制插屏关闭:" + closeLimit + "次后，开启间隔：" + showInterval + "次，才能显示插屏！ 当前关闭次数：" + closeCount);

                            // Same pattern as the click gate. When both gates are active, one call
                            // can raise interstitialCount twice.
                            if(closeLimit>0 && closeCount>=closeLimit){
                                incrementInterstitialCount();
                                if(getInterstitialCount() % showInterval != 0  ){
                                    Logger.log(getSdkConfig().adName, "服务器控制插屏关闭:" + closeLimit + "次后，开启间隔：" + showInterval + "次，才能显示插屏！");
                                    return;
                                }else {
                                    closeCount = 0;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Counts the call only when both limits are exactly 0; a closeLimit of -1 from
                    // a missing key means this branch never runs.
                    if(closeLimit == 0 && clickLimit == 0){
                        incrementInterstitialCount();
                    }

                    // 显示夸奖（好评），第 n 次显示
                    if (getShowPraiseValue() == getLevelCount() && !SharedPrefs.getBoolean("show_praise_click") && !SharedPrefs.getBoolean("isdelayLevel"))
                    {
                        try {
                            ((Activity)getContext()).runOnUiThread(new Runnable() {
                                public void run() {
                                    showPraiseDialog(getContext().getPackageName());

                                    try {
                                        Map params = new HashMap();
                                        params.put("index", 1);
                                        notifyEventObject("good_show", params);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //  延迟第 N 关开始展示
                    if ((getDelayLevelInterstitial() > getLevelCount()) && !SharedPrefs.getBoolean("isdelayLevel"))
                    {
                        Logger.log(getSdkConfig().adName, "服务器控制请求:" + getDelayLevelInterstitial() + "次后，才能显示插屏！");
                        return;
                    }else if (canShowInterstitial())
                    {
                        SharedPrefs.putBoolean("isdelayLevel", true);
                    }

                    // 显示插屏
                    adPlatform.showInterstitial();
                }
            }
        });
    }

    /**  分发
     */
    public static void dispatchStart() {
        // Start goes to ad platforms first, then statistics modules.
        for (AdPlatform adPlatform : adModules.values()) {
            adPlatform.doStart();
        }

        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doStart();
        }

    }

    /** 显示横屏实名认证 对话框
     */
    public static void showLandscapeRealNameDialog() {
        // Sets the fullscreen window flag first; the dialog cannot be dismissed by back or outside
        // touch, only by its buttons.
        setFullscreenFlags();
        quickRealNameDialog = new TopEditDialog(appContext);
        quickRealNameDialog.setCancelable(false);
        quickRealNameDialog.setCanceledOnTouchOutside(false);
        quickRealNameDialog.setCommitButton("快速认证", new View.OnClickListener() {
            public void onClick(View view)
            {
                // Uses the 1500 ms debounce; a rejected click still updates the last-click time.
                if(isClickAllowed())
                {
                    // Names longer than 8 characters are rejected, so a 9-character entry stops
                    // here before the empty check.
                    if ((quickRealNameDialog.getUserName().toString().length()) > 8)
                    {
                        Toast.makeText(getContext(), "真实姓名不能超过四个字", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (TextUtils.isEmpty(quickRealNameDialog.getUserName()))
                    {
                        Toast.makeText(getContext(), "真实姓名不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (TextUtils.isEmpty(quickRealNameDialog.getUserId()))
                    {
                        Toast.makeText(getContext(), "身份证号不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only lengths 15 and 18 pass; a 16-character id shows the verification-failed
                    // toast.
                    if ((quickRealNameDialog.getUserId().toString().length() != 15) && (quickRealNameDialog.getUserId().toString().length() != 18))
                    {
                        Toast.makeText(getContext(), "校验失败,请重新输入姓名和身份证", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The transparent overlay goes into progressDialog so handleRealNameResult can
                    // dismiss it. postRealNameCheck then runs the request through delayHandler 500
                    // ms later.
                    setProgressDialog(new TransparentDialog(getContext()));
                    getProgressDialog().show();
                    postRealNameCheck();
                }
            }
        });

        // Closing clears isRealNameShowing and shows a confirmation dialog. Its tv_cancel button
        // exits the game, and its tv_ok button reopens the real-name dialog through
        // openRealNameDialog.
        quickRealNameDialog.setCancelButton("退出游戏", new View.OnClickListener() {
            public void onClick(View view) {

                quickRealNameDialog.dismiss();
                setRealNameShowing(false);

                final Dialog cancelDialog = new Dialog(getContext(), StyleRes.Dialog);
                cancelDialog.setCancelable(false);
                cancelDialog.setCanceledOnTouchOutside(false);
                cancelDialog.setContentView(LayoutRes.layout_cancel_identification_dialog_ll);
                TextView btn_cancel = cancelDialog.findViewById(ResIds.tv_cancel);
                TextView btn_ok = cancelDialog.findViewById(ResIds.tv_ok);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        exitGame();
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        openRealNameDialog();
                        cancelDialog.dismiss();
                    }
                });

                cancelDialog.show();
            }
        });
        quickRealNameDialog.show();
    }

     ///  ----------    分发停止
    public static void dispatchStop() {
        // Stop goes to ad platforms first, then statistics modules.
        for (AdPlatform adPlatform : adModules.values()) {
            adPlatform.doStop();
        }

        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doStop();
        }

    }

    /** 显示互游
     */
    public static void showMutualGame() {

        Logger.log(getSdkConfig().adName, ">>>>:showMutualGame");

        try {

            // getString throws when "mutual" is missing; that exception is caught and nothing
            // opens. Values other than "native" and "mini" also do nothing.
            String mutual = localConfig.getString("mutual");

            if (mutual.equals("native"))    ///   原生
            {
                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.gotoYSIntent();
                }
            }
            else if(mutual.equals("mini"))  ///  迷你
            {
                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.gotoMiniGameIntent();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Forwards the ad type and status to each statistics module's eventAd.
     */
    public static void notifyAdEvent(YouZhiAdType adType, YouzhiAdStatus adStatus)
    {
        Iterator iter =statisticsModules.values().iterator();

        while(iter.hasNext())
        {
            StatisticsModule module = (StatisticsModule) iter.next();
            module.eventAd(adType,adStatus);
        }
    }


    /**显示原生的图标
     * @param pos
     */
    public static void showNativeIcon(final String pos) {

        ((Activity) appContext).runOnUiThread(new Runnable() {
            // Posted to the UI thread; every ad platform receives the same position string.
            public void run() {
                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.showNativeIcon(pos);
                }
            }
        });
    }

    /**
     * Like notifyAdEvent but also passes the parameter object through eventAdWithObj.
     */
    public static void notifyAdEventWithParam(YouZhiAdType adType, YouzhiAdStatus adStatus, AdEventParameter parameter) {

        Iterator iterator =statisticsModules.values().iterator();

        while(iterator.hasNext())
        {
            StatisticsModule module = (StatisticsModule) iterator.next();
            module.eventAdWithObj(adType,adStatus,parameter);
        }
    }

    /**
     * Posted to the UI thread for every ad platform; nothing here checks "is_more_game".
     */
    public static void showNativeMoreGame() {

        Logger.log(getSdkConfig().adName, ">>>>:更多游戏");

        ((Activity) appContext).runOnUiThread(new Runnable() {
            public void run() {

                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.showNativeMoreGame();
                }
            }
        });
    }

    /**-------分发关卡事件
     * @param level  关卡  等级
     * @param levelStatus   关卡状态
     */
    public static void notifyLevelEvent(int level, LevelStatus levelStatus) {

        // Used by reportAllianceEvent, reportLevel and reportLevelWithName to deliver level start,
        // success and fail to statistics modules.
        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.eventLevel(level, levelStatus);
        }
    }


    /**  显示离线对话框
     */
    public static void showOfflineDialog() {

        // handleRealNameResult uses this when it gets code 2. The dialog cannot be cancelled, and
        // tv_ok calls exitGame.
        Logger.log(getSdkConfig().adName, ">>>>:showOffLineDialog");

        ((Activity) appContext).runOnUiThread(new Runnable() {
            public void run() {

                // A new dialog is built on each call, so repeated calls stack several dialogs.
                final Dialog restDialog = new Dialog(getContext(), StyleRes.Dialog);
                restDialog.setContentView(LayoutRes.layout_rest_dialog_ll);
                TextView btn_ok = restDialog.findViewById(ResIds.tv_ok);
                restDialog.setCancelable(false);
                restDialog.setCanceledOnTouchOutside(false);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        exitGame();
                    }
                });
                restDialog.show();

            }
        });

    }

   ///  事件名称
    public static void notifyEventName(String eventName)
    {
        // Forwards a bare event name to each statistics module's eventWithName.
        Iterator iter = statisticsModules.values().iterator();
        while(iter.hasNext())
        {
            StatisticsModule statisticsModule = (StatisticsModule)iter.next();
            statisticsModule.eventWithName(eventName);
        }

    }

    //////////////////////////////////////   显示竖屏模式下的实名认证  ////////////////////

    public static void showPortraitRealNameDialog()
    {
        // Same checks and flow as the landscape dialog, but without fullscreen flags, and the
        // progress overlay is also made non-cancelable.
        realNameDialog = new CenterEditDialog(appContext);
        realNameDialog.setCancelable(false);
        realNameDialog.setCanceledOnTouchOutside(false);

        realNameDialog.setCommitButton("确认", new View.OnClickListener(){
            public void onClick(View view){

                // Same 1500 ms debounce as the landscape dialog; fast double taps do not send two
                // requests.
                if(isClickAllowed())
                {
                    if(realNameDialog.getUserName().toString().length()>8)
                    {
                        Toast.makeText(getContext(),"真实姓名不能超过四个字", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(TextUtils.isEmpty(realNameDialog.getUserName()))
                    {
                        Toast.makeText(getContext(),"真实姓名不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(TextUtils.isEmpty(realNameDialog.getUserId()))
                    {
                        Toast.makeText(getContext(),"身份证号不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if((realNameDialog.getUserId().toString().length()!=15)&&(realNameDialog.getUserId().toString().length()!=18))
                    {
                        Toast.makeText(getContext(),"校验失败,请重新输入姓名和身份证", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // progressDialog holds this overlay until handleRealNameResult dismisses it.
                    setProgressDialog(new TransparentDialog(getContext()));
                    getProgressDialog().setCancelable(false);
                    getProgressDialog().show();
                    postRealNameCheck();
                }
            }

        });
        // Mirrors the landscape cancel flow. The confirmation dialog's tv_ok reopens the real-name
        // dialog, and tv_cancel exits.
        realNameDialog.setCancelButton("退出游戏",new View.OnClickListener(){
            public void onClick(View view){
                realNameDialog.dismiss();
                setRealNameShowing(false);
                final Dialog cancelDialog=new Dialog(getContext(), StyleRes.Dialog);
                cancelDialog.setCancelable(false);
                cancelDialog.setCanceledOnTouchOutside(false);
                cancelDialog.setContentView(LayoutRes.layout_cancel_identification_dialog_ll);
                TextView btnCancel=cancelDialog.findViewById(ResIds.tv_cancel);
                TextView btnOk=cancelDialog.findViewById(ResIds.tv_ok);
                btnCancel.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view){
                        exitGame();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View view){
                        openRealNameDialog();
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.show();
            }
        });
        realNameDialog.show();
    }


    public static void setNotchFullscreen(Activity activity){
        // Below API 28 this returns without touching the window.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.P){
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams layoutParams=activity.getWindow().getAttributes();
        // Short-edges mode lets content extend into a display cutout along the short screen edges.
        layoutParams.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**  显示隐私政策对话框
     */
    public static void showPrivacyPolicy()
    {

        // Every ad platform gets showPrivacyAgreement on the UI thread.
        Logger.log(getSdkConfig().adName,">>>>:隐私政策");

        ((Activity) appContext).runOnUiThread(new Runnable() {
            public void run() {
                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform adPlatform = (AdPlatform) iterator.next();
                    adPlatform.showPrivacyAgreement();
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**当点击退出游戏-------
     */
    public static void exitGame()
    {
        // This class only forwards to the ad platforms; any actual shutdown happens inside their
        // gameExit.
        Logger.log(getSdkConfig().adName,">>>>:退出游戏");

        for (AdPlatform adPlatform : adModules.values())
        {
            adPlatform.gameExit();
        }
    }


    /**  显示实名认证------
     * @param unused
     */
    public static void showRealNameAuth(final String unused)
    {
        // Opens the dialog only when the channel is in realNameChannels and the stored
        // "isRealName" flag is false; the string argument is not used.
        Logger.log(getSdkConfig().adName, "showRealNameAuthPanel ======== isReal=" + isRealNameAuthed());

        if (!Arrays.asList(realNameChannels).contains(getSdkConfig().channel))
        {
            Logger.log(getSdkConfig().adName, " #channel=" + getSdkConfig().channel + " 不开启实名认证！");
            return;
        }
        if (!isRealNameAuthed())    ///  用户没有认证
        {
            ((Activity) appContext).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    SdkManager.openRealNameDialog();
                }
            });
        }
    }


    /**  加载Json 来自本地的
     * @param context
     * @return
     */
    public static SdkConfig loadSdkConfig(Context context)
    {
        // Runs from loadConfigs. It parses the asset file, applies initLocalDefaults and the
        // package version, then converts the whole localConfig into an SdkConfig through
        // Gson.
        Gson gsonHelper = new Gson();  /// 帮助类 初始化
        //  加载本地的Json

        String configJson = AppUtils.readAssetFile(context,"Configs.json");   /// 读取Json文件   JSON的字符串
        try
        {
            // localConfig is only replaced when the asset parses; on failure the previous object,
            // or null, is what gets converted below.
            localConfig = new JSONObject(configJson);  // json对象
            // initLocalDefaults runs after parsing, so its fixed values overwrite any keys of the
            // same name in Configs.json; only a later server merge can change them again.
            initLocalDefaults();   /// 初始化本地默认的配置文件
            String pkgName = context.getPackageName();   /// 获取包名
            String versionName = context.getPackageManager().getPackageInfo(pkgName,0).versionName; //获取版本名称
            localConfig.put("version",versionName);   ///  版本号
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // sdkConfig fields such as payConfig, statisticsConfig, shareConfig and ad_class_path come
        // from localConfig keys with matching names.
        return gsonHelper.fromJson(localConfig.toString(), SdkConfig.class);
    }
    public static void showToast(final String message)
    {
        ((Activity) appContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Runs on the UI thread so showToast may be called from the handler callback or
                // any background thread.
                Toast toast = Toast.makeText(SdkManager.getContext(), message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }



    /**
     * Builds a JSON string of device and app fields. For the two listed adName values it returns
     * after adding screen size and density, without telephony data. Otherwise telephony fields sit
     * in their own try, so a missing permission only logs and screen size is still added. Null
     * telephony values are stored as empty strings.
     */
    @SuppressLint({"HardwareIds", "MissingPermission" })
    public static String buildDeviceInfo(Context context)
    {
        JSONObject deviceInfo = new JSONObject();
        try
        {
            deviceInfo.put("PKG", context.getPackageName());
            deviceInfo.put("MODEL", Build.MODEL);
            deviceInfo.put("MANUFACTURER", Build.MANUFACTURER);
            deviceInfo.put("BRAND", Build.BRAND);
            deviceInfo.put("PRODUCT", Build.PRODUCT);
            deviceInfo.put("CPU_ABI", Build.CPU_ABI);
            deviceInfo.put("VERSION_RELEASE", Build.VERSION.RELEASE);
            // Fixed request version sent with every payload.
            deviceInfo.put("req_sdk_version", 102);

            // oaid and gaid start as empty strings; the country fields come from loadLocaleInfo,
            // which doApplication calls.
            deviceInfo.put("oaid",oaid);
            deviceInfo.put("gaid",gaid);
            deviceInfo.put("country", country);
            deviceInfo.put("phone_country", phoneCountry);
            deviceInfo.put("display_country", displayCountry);

            deviceInfo.put("Language", Locale.getDefault().getLanguage());
            // The check reads sdkConfig.adName, so loadConfigs must have run first.
            if (Arrays.asList(new String[] { "ApplovinAd", "ChuanYinAd" }).contains(getSdkConfig().adName))
            {
                WindowManager windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                // Screen size is written as width*height, for example "1080*2340", under the key
                // spelled exactly "WIDTH_HEIGH".
                deviceInfo.put("WIDTH_HEIGH", metrics.widthPixels + "*" + metrics.heightPixels);
                deviceInfo.put("DISPALY_DENSITY", metrics.density);

                return deviceInfo.toString();

            }

            try
            {
                // A SecurityException or other error here only skips the remaining telephony
                // fields; the outer code continues with screen metrics.
                TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);

                deviceInfo.put("NETWORK_OPERATOR", telephonyManager.getNetworkOperatorName());
                deviceInfo.put("NET_TYPE", telephonyManager.getNetworkType());
                String simSerial = telephonyManager.getSimSerialNumber();

                String simSerialValue = "";

                // Calls getSimSerialNumber a second time when the first result is not null, and
                // stores an empty string otherwise.
                if (simSerial != null)
                    simSerialValue = telephonyManager.getSimSerialNumber();
                deviceInfo.put("SIM_SERIAL", simSerialValue);

                String deviceId = telephonyManager.getDeviceId(); // 获得手机IMEI号

                String subscriberId = telephonyManager.getSubscriberId();
                String imei = "";

                if (deviceId != null) {
                    imei = deviceId;

                }

                deviceInfo.put("IMEI", imei);

                String imsi = "";
                if(subscriberId != null){
                    imsi = subscriberId;

                }
                deviceInfo.put("IMSI", imsi);
            } catch (Exception e) {
                Logger.log(getSdkConfig().adName, "获取手机信息异常");
            }

            WindowManager windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metrics = new DisplayMetrics();

            windowManager.getDefaultDisplay().getMetrics(metrics);

            deviceInfo.put("WIDTH_HEIGH", metrics.widthPixels + "*" + metrics.heightPixels);
            deviceInfo.put("DISPALY_DENSITY", metrics.density);
        }
        catch (Exception e)
        {
            Logger.log(getSdkConfig().adName, "获取手机信息异常:" + e.getMessage());
        }
        return deviceInfo.toString();
    }
    public static void showVideo() {

        // Logs appContext before casting it; every ad platform's showVideo runs on the UI thread.
        Logger.log(getSdkConfig().adName, ">>>>:11视频广告" + appContext);

        ((Activity) appContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                Iterator iterator = adModules.values().iterator();
                while (iterator.hasNext())
                {
                    AdPlatform adPlatform = (AdPlatform)iterator.next();
                    Log.i("ceshi", "run: " + adPlatform);
                    adPlatform.showVideo();
                }
            }
        });
    }

    /**
     * Returns the full current localConfig as a string; onServerConfigReceived also calls it after
     * a failure just to log the config.
     */
    public static String getLocalConfigString()
    {
        try
        {
            Logger.log(getSdkConfig().adName + ":返回给到客户端数据>>>>" + localConfig);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return localConfig.toString();
    }



    /**
     * For eventType "level" it reads game_states and game_level from the JSON parameters to send
     * level events and activation reports. Then every event, level or not, is also sent through
     * notifyEventMap. Empty parameters become a map of eventId to "1", so event "buy" with ""
     * sends {"buy":"1"}.
     */
    public static void reportAllianceEvent(String eventType, String eventId, String params)
    {
        try
        {
            Logger.log(getSdkConfig().adName, ">>>>:友盟事件上报: #eventType=" + eventType + " #eventId=" + eventId + " #parmes" + params);
            // Case-sensitive match; "Level" takes only the generic path.
            if (eventType.equals("level"))
            {
                levelStartCount = (1 + levelStartCount);
                try
                {
                    JSONObject paramsJson = new JSONObject(params);
                    // game_states 0 means start and 1 means success; any other number is reported
                    // as a fail.
                    if (paramsJson.getInt("game_states") == 0)
                    {
                        notifyLevelEvent(paramsJson.getInt("game_level"), LevelStatus.START);
                    }
                    else
                    {
                        LevelStatus levelStatus =LevelStatus.SUCCESS;

                        if (paramsJson.getInt("game_states") == 1)
                        {
                            notifyLevelEvent(paramsJson.getInt("game_level"), levelStatus);
                        }
                        else
                        {
                            levelStatus = LevelStatus.FAIL;
                            notifyLevelEvent(paramsJson.getInt("game_level"),levelStatus);
                        }
                    }

                    // Starts and other zero-state events do not count as played levels.
                    if (paramsJson.getInt("game_states") != 0)
                    {
                        playLevelCount = (1 + playLevelCount);

                        // Exact equality, so with "play_level_count_active" 3 the activation fires
                        // on the third finished or failed level and never again in this process.
                        if ((!hasLocalKey("play_level_count_active")) || (playLevelCount != getLocalInt("play_level_count_active")))
                        {

                            ;
                        }
                        else
                        {
                            // 玩到指定关卡数时上报用户激活
                            Map activeParams = new HashMap();
                            activeParams.put("event_type", "play_level");
                            notifyEventObject("user_active", activeParams);
                        }
                    }

                    // Only successes raise passLevelCount; with "pass_level_count_active" 2 the
                    // second success reports "pass_level" activation once.
                    if ((paramsJson.getInt("game_states") == 1))
                    {
                        passLevelCount = (1 + passLevelCount);
                        // 完成了指定的关卡数时上报用户激活
                        if ((!hasLocalKey("pass_level_count_active")) || (paramsJson.getInt("game_states") != 1) || (passLevelCount != getLocalInt("pass_level_count_active")))
                        {
                            ;
                        }
                        else
                        {
                            Map activeParams = new HashMap();
                            activeParams.put("event_type", "pass_level");
                            notifyEventObject("user_active", activeParams);
                        }
                    }


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // 关卡事件之后也按普通事件上报
            if (params != null && !params.equals(""))
            {

                // Every top-level key is copied as is, so nested objects stay as JSONObject values
                // in the map.
                JSONObject paramsJson = new JSONObject(params);
                Map paramsMap = new HashMap();
                Iterator keys = paramsJson.keys();
                while (keys.hasNext())
                {
                    String key = (String)keys.next();
                    paramsMap.put(key, paramsJson.get(key));
                }
                notifyEventMap(eventId, paramsMap);
            }
            else
            {
                Map paramsMap = new HashMap();
                paramsMap.put(eventId, "1");
                notifyEventMap(eventId, paramsMap);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Missing or non-boolean keys give false, which callers treat as off.
     */
    public static boolean getLocalBoolean(String key) {

        try {
            return localConfig.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 清理本地缓存
    public static void cleanCacheLarge() {
        // Passes a larger value to AppUtils.cleanCache than cleanCacheSmall does.
        AppUtils.cleanCache(appContext, 400);
    }

    /**
     * Returns -1 when the key is missing or not a number; callers that require a positive value
     * treat this as disabled.
     */
    public static int getLocalInt(String key)
    {
        try
        {
            return localConfig.getInt(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }



    // 清理本地缓存
    public static void cleanCacheSmall()
    {
        // Same cleanup as cleanCacheLarge with a smaller value.
        AppUtils.cleanCache(appContext, 50);
    }

    /**
     * A JSON array is returned as is. A plain string value such as "mod" becomes the one-element
     * array ["mod"]. A missing key makes getString throw, which is swallowed and gives null.
     */
    public static JSONArray getLocalJsonArray(String key)
    {
        try
        {
            JSONArray array = localConfig.optJSONArray(key);

            if (array == null)
            {
                String value = localConfig.getString(key);

                if (value != null)
                {
                    array = new JSONArray().put(value);
                }
            }

            return array;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Returns null for a missing key; callers such as init check hasLocalKey first.
     */
    public static String getLocalString(String key)
    {
        try
        {
            return localConfig.getString(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wall-clock milliseconds, the same clock isClickAllowed uses.
     */
    public static long currentTime()
    {
        return System.currentTimeMillis();
    }

    public static void setOrientation(String orientation) {
        Log.d("jswrapper", "oratation " + orientation);

        // Only the exact string "portrait" locks portrait; any other value locks landscape.
        if (orientation.equals("portrait"))
            ((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            ((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    public static boolean isRealNameAuthed()
    {
        // Without a context the user counts as not verified.
        if (appContext == null)
            return false;
        // Reads the flag that saveRealNameState writes in the private "real_name_config" file, so
        // the verified state survives restarts.
        realNamePrefs = appContext.getSharedPreferences("real_name_config", Context.MODE_PRIVATE);
        return realNamePrefs.getBoolean("isRealName", false);
    }

    public static RelativeLayout getGoodLayout()
    {
        return goodLayout;
    }

    /**
     * Returns 0 when the configuration orientation is landscape and 1 for anything else.
     */
    public static int getOrientation(Context context)
    {
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return 0;
        }
        return 1;
    }

    public static RelativeLayout getPraiseOverlay()
    {
        return praiseOverlay;
    }

    public static SdkConfig getSdkConfig()
    {
        return sdkConfig;
    }

    /**
     * Returns the transparent progress overlay shown while the real-name request runs.
     */
    public static TransparentDialog getProgressDialog()
    {
        return progressDialog;
    }

    // 打开应用市场的详情页
    public static void openMarket(String packageName)
    {
        isOpeningMarket = true;
        String marketUrl = "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        // NEW_TASK lets the store open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static TransparentDialog setProgressDialog(TransparentDialog dialog)
    {
        // Setters here return their argument so callers can chain, as in
        // getProgressDialog().show().
        progressDialog = dialog;
        return dialog;
    }


    public static boolean hasRequiredPermissions(Activity activity)
    {
        // All three permissions must be granted; one denied permission makes the result false.
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public   static    RelativeLayout     setPraiseOverlay(RelativeLayout     overlay)
    {
        praiseOverlay = overlay;
        return overlay;
    }

    public static void hideBanner(final String pos)
    {
        // Same per-platform dispatch as showBanner, but calls hideBanner with the same position
        // string.
        Logger.log(getSdkConfig().adName,">>>>:隐藏banner");

        ((Activity)appContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                Iterator iterator = adModules.values().iterator();
                while (iterator.hasNext())
                {
                    AdPlatform adPlatform = (AdPlatform)iterator.next();
                    adPlatform.hideBanner(pos);
                }
            }
        });
    }

    public static void postRealNameCheck()
    {
        // Only schedules the request. The actual call happens in delayHandler 500 ms later, using
        // whatever the dialogs hold then.
        sendDelayedMessage();
    }

    public static void hideFloatIcon()
    {
        ((Activity)appContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                Iterator iterator = adModules.values().iterator();
                while (iterator.hasNext())
                {
                    AdPlatform adPlatform = (AdPlatform)iterator.next();
                    // Hides the float icon on every ad platform; hideAllFloatIcons does the same.
                    adPlatform.hideFloatIcon();
                }
            }
        });
    }

    public static boolean setRealNameShowing(boolean showing)
    {
        // The cancel buttons call this with false so showRealNameDialog can open a new dialog
        // later.
        isRealNameShowing = showing;
        return showing;
    }

    public static void hideGameBox()
    {
        Log.d("jswrapper", "hideGameBoxBtn ========= ");
        // Does nothing until showGameBox has created the view.
        if (gameBoxView != null)
        {
            gameBoxView.hideBox();
        }
    }

    public static Context getContext()
    {
        return appContext;
    }

    public static void hideAllFloatIcons()
    {
        ((Activity)appContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                Iterator iterator = adModules.values().iterator();
                while (iterator.hasNext())
                {
                    AdPlatform adPlatform = (AdPlatform)iterator.next();
                    // Identical to hideFloatIcon.
                    adPlatform.hideFloatIcon();
                }
            }
        });
    }

    public static HashMap getAdModules()
    {
        // Returns the live map, so changes made by a caller affect every later dispatch.
        return adModules;
    }

    public static void setImmersiveWindow(Activity activity)
    {
        // Applies fixed immersive system UI visibility flags and the translucent navigation flag;
        // init calls it on the Activity.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public static int getLevelCount()
    {
        return levelCount;
    }


    /**
     * Call order matters. appContext must be set first because everything else casts it.
     * SharedPrefs.init must run before showInterstitial or the praise handlers read flags.
     * sdkConfig must already exist from loadConfigs, since a null one makes the version assignment
     * throw, which is only printed. Modules are then initialized in the order pay, statistics, ad,
     * share.
     */
    public static void init(Context context, AdEventListener listener, AdContext adContext, AdRouter router, AdCallback callback)
    {
        appContext = context;

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        // displayMetrics is captured once here and not refreshed on rotation.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        SharedPrefs.init(context);

        setImmersiveWindow((Activity)context);

        try
        {
            String pkgName = context.getPackageName();
            sdkConfig.version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (PayModule payModule : payModules.values()) {
            payModule.init(context, adContext, router, callback);

        }

        for (StatisticsModule statisticsModule : statisticsModules.values()) {   //  数据统计
            statisticsModule.init(context, router);
        }

        /// 广告平台

        Iterator iterator = adModules.values().iterator();

        while(iterator.hasNext())
        {
            AdPlatform adPlatform = (AdPlatform)iterator.next(); //此时已经获取到了适配器
            adPlatform.init(context,adContext,listener,callback,router);

            // If the server copy already matched, ads load now and isFirstConfigLoad is cleared so
            // a later onServerConfigReceived does not load them again.
            if(isLocalConfigSame)  // 已经是最新的配置文件
            {
                isFirstConfigLoad = false;
                loadNativeInterstitial();          //  请求原生插屏
                loadNativeBanner();               //   请求原生Banner
            }
            else
            {
                //  合并配置后加载广告
                if((hasLocalKey("engineType") && getLocalString("engineType").equals("unity"))
                        || context.getPackageName().equals("com.hoko.twerk.race.games")
                        || context.getPackageName().equals("com.hoko.draw.rest.games")
                        || context.getPackageName().equals("com.qhxx.draw.weapon.beat"))
                {
                    try
                    {
                        // Blocks the calling thread for one second before reading the cached
                        // config.
                        Thread.sleep(1000);
                        JSONObject json = RealNameApi.fetchConfig(appContext);
                        localConfig = mergeJson(localConfig,json);
                        isFirstConfigLoad = false;
                        loadNativeInterstitial();
                        loadNativeBanner();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

        }

        for (ShareModule shareModule : shareModules.values()) {
            shareModule.init(context, router, callback);

        }

    }


    /**
     * Post-increment: returns the old value, so the first call returns 0 and leaves levelCount at
     * 1.
     */
    public static int incrementLevelCount()
    {
        return levelCount++;
    }

    //初始化本地默认的配置文件
    public static void initLocalDefaults() {
        // Writes fixed defaults, then picks main_activity_class_path from engineType and
        // adName/ad_class_path from channel. A missing "channel" key makes the first getString
        // throw, so no defaults are written at all.
        try {
            Logger  .log(  localConfig.getString("channel"), "初始化本地默认字段！");

            // These values replace any same-named keys from Configs.json, because this runs right
            // after parsing.
            localConfig.put("device_info", "abcdefg");
            localConfig.put("app_list", "");
            localConfig.put("is_privacy", "true");  // 有关隐私
            localConfig.put("is_show_log_view", false);

            localConfig.put("default_banner_refresh_time", 18);
            localConfig.put("refresh_ad_time", 18);
            localConfig.put("intersititia_delay_time", 0);
            localConfig.put("show_game_exit_dialog", 0);

            localConfig.put("float_x", 20);
            localConfig.put("float_y", 50);

            localConfig.put("refresh_banner_ad_time", 50);
            localConfig.put("payConfig", new JSONArray());
            localConfig.put("shareConfig", new JSONArray());

            localConfig.put("over_ban_time", 0);
            localConfig.put("polling_interval_time", 0);
            localConfig.put("intersititia_delay_show_time", 1);

            localConfig.put("is_more_game", false); // 更多游戏
            localConfig.put("is_Over_Ban", 0);

            localConfig.put("isSceneRefresh", false);
            localConfig.put("isInterstitalhideBanner", false);
            localConfig.put("isSplash", false);   ///  是否开启开屏广告
            localConfig.put("isLogin", false);

            localConfig.put("more_game_type", 1);

            localConfig.put("is_native_refresh", false);
            localConfig.put("hidden_banner", false);
            localConfig.put("float_ad", false);

            // Substring match checked in order, so an engineType containing both words gets the
            // "laya" path. Other engines keep whatever the asset set.
            if ((localConfig.has("engineType")) && (localConfig.getString("engineType").contains("laya")))
            {
                localConfig.put("main_activity_class_path", "demo.MainActivity");
            }
            else if ((localConfig.has("engineType")) && (localConfig.getString("engineType").contains("unity")))
            {
                localConfig.put("main_activity_class_path", "com.unity3d.player.UnityGameActivity");
            }
            // Each branch returns after setting its keys. Unknown channels leave adName and
            // ad_class_path as given by the asset, and loadConfigs needs ad_class_path to build
            // the ad platform.
            switch (localConfig.getString("channel"))
            {
                // Only this channel also gets the interstitial tuning keys, including
                // "delay_level_interstitial" 0, "show_praise" 0 and "delay_level_cache" true read
                // by showInterstitial.
                case "oppo":
                    Logger.log(localConfig.getString("channel"), "初始化本地默认字段！ oppo");
                    localConfig.put("adName", "OppoAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.oppo.OppoAd");

                    localConfig.put("interstitial_ad_sort", new JSONArray(new String[] { "mod", "diy" }));
                    localConfig.put("banner_ad_sort", new JSONArray(new String[] { "mod", "diy" }));
                    localConfig.put("delay_level_interstitial", 0);
                    localConfig.put("native_style_level", 3);
                    localConfig.put("show_praise", 0);
                    localConfig.put("delay_level_cache", true);
                    localConfig.put("native_style_mod", new JSONArray(new int[] { 2, 0, 1 }));
                    localConfig.put("regLevel", 5);
                    localConfig.put("show_default_interval", 0);
                    localConfig.put("show_insert_interval", 0);
                    localConfig.put("request_interstitial_count", 0);
                    localConfig.put("native_style_mod2", new JSONArray(new int[] { 3, 4 }));
                    localConfig.put("wai_interval_time", 5555);
                    localConfig.put("isInterval_receive", false);

                    return;
                case "vivo":
                    localConfig.put("adName", "VivoAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.vivo.VivoAd");
                    return;

                case "xiaomi_mig":
                    localConfig.put("adName", "XiaomiAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.xm.XiaomiAd");
                    return;

                case "xiaomi":
                    localConfig.put("adName", "XiaomiAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.xm.XiaomiAd");
                    return;
                case "huaweihy":
                    localConfig.put("adName", "ToPonAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.topon.ToPonAd");
                    return;

                case "googleplay":
                    localConfig.put("adName", "ApplovinAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.applovin.ApplovinAd");
                    return;
                case "huawei":
                    localConfig.put("adName", "HuaweiAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.huawei.HuaweiAd");   ///华为应用市场
                    return;

                // Two channel strings share one branch through fall-through.
                case "m233":
                case "m233ly":
                    localConfig.put("adName", "LeYuanAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.leyuan.LeYuanAd");
                    return;

                default:
                    return;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getDelayLevelInterstitial()
    {
        return delayLevelInterstitial;
    }

    public static void loadNativeBanner(){

        // Posted to the UI thread; every ad platform's initNativeBanner runs, and
        // onServerConfigReceived and init decide when.
        Logger.log(getSdkConfig().adName, ">>>>:加载原生banner");

        ((Activity)appContext).runOnUiThread(new Runnable() {
            public void run() {

                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform ad = (AdPlatform) iterator.next();
                    ad.initNativeBanner();
                }
            }
        });
    }

    public static int setDelayLevelInterstitial(int delayLevel) {
        delayLevelInterstitial = delayLevel;
        return delayLevel;
    }

    public static void loadNativeInterstitial(){

        // Posted to the UI thread; onServerConfigReceived and init always call it before
        // loadNativeBanner.
        Logger.log(getSdkConfig().adName, ">>>>:加载原生插屏");

        ((Activity)appContext).runOnUiThread(new Runnable() {
            public void run() {

                Iterator iterator = adModules.values().iterator();

                while (iterator.hasNext()) {
                    AdPlatform ad = (AdPlatform) iterator.next();
                    ad.initNativeInterstitial();
                }
            }
        });
    }

    public static int getShowPraiseValue()
    {
        return showPraiseValue;
    }

    // 两次点击间隔不少于1500毫秒
    public static boolean isClickAllowed()
    {
        // Clicks at 1000, 2000 and 2600 ms after an earlier click at 0: the one at 1000 is
        // rejected, and so is 2000, because 1000 became the reference. 2600 is accepted.
        long now = System.currentTimeMillis();
        boolean allowed = false;
        if (now - lastClickTime >= 1500)
        {
            allowed = true;
        }
        // Updated on every call, so steady taps under 1500 ms apart are all rejected.
        lastClickTime = now;
        return allowed;
    }

    public static int setShowPraiseValue(int praiseLevel)
    {
        showPraiseValue = praiseLevel;
        return praiseLevel;
    }

    public static boolean hasLocalKey(String key){

        // Null-safe, unlike the getLocal* helpers; showInterstitial and init use it as a guard.
        if (localConfig == null)
        {
            return false;
        }

        return localConfig.has(key);
    }

    public static boolean canShowInterstitial()
    {
        return canShowInterstitial;
    }

    /**  判断网络是否连接
     * @return   与否
     */
    public static boolean isNetworkConnected()
    {
        // Returns true as soon as any listed network reports CONNECTED; a null manager or list
        // counts as offline.
        ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

            if (networkInfo != null)
            {
                for (int i = 0; i < networkInfo.length; i++) {
                    NetworkInfo.State state = networkInfo[i].getState();
                    if (state == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean setCanShowInterstitial(boolean canShow)
    {
        canShowInterstitial = canShow;
        return canShow;
    }

    public static boolean isLocalValueNull(String key)
    {
        // True for a key that is missing or holds JSON null.
        return localConfig.isNull(key);
    }

    public static int getInterstitialCount() {
        return interstitialCount;
    }

    public static void sendDelayedMessage()
    {
        // Each call queues another message, so two submits within the debounce window would still
        // send two requests; isClickAllowed in the dialogs prevents that.
        delayHandler.sendEmptyMessageDelayed(0, 500L);
    }

    public static int  incrementInterstitialCount()
    {
        // Post-increment: returns the old value; showInterstitial reads the new value through
        // getInterstitialCount.
        return interstitialCount++;
    }

    // 把远端配置中非空的值合并到本地配置
    public static JSONObject mergeJson(JSONObject localJson, JSONObject remoteJson)
            throws JSONException
    {
        // Changes and returns localJson itself. A null remote leaves it unchanged. A key is copied
        // only when TextUtils.isEmpty returns false for its string form, so such values never replace
        // local ones.
        if (remoteJson != null)
        {
            Iterator<String> keys = remoteJson.keys();

            while (keys.hasNext())
            {
                String key = keys.next();
                if (!TextUtils.isEmpty(remoteJson.getString(key)))
                {
                    localJson.put(key, remoteJson.get(key));
                }
            }
        }
        return localJson;
    }

    ///  打开实名认证的对话框
    public static void openRealNameDialog()
    {
        // Goes through showRealNameDialog, so the isRealNameShowing guard and the orientation
        // choice still apply.
        showRealNameDialog();
    }

    public static void handleRealNameResult(String result)
    {
        Logger.log("Toponad","realNameAuthResult>>>>" + result);

        try
        {
            // The overlay is dismissed and the guard cleared before parsing, so even a parse
            // failure leaves the dialog free to reopen.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            isRealNameShowing = false;
            JSONObject json = new JSONObject(result);

            String msg;
            if (json.has("code"))
            {
                int code = json.getInt("code");
                msg = json.optString("msg");
                // Code 2 closes the input dialogs, shows the non-cancelable offline dialog and
                // stores the user as not verified.
                if (code == 2){
                    Logger.log("Toponad","未成年直接下线");
                    dismissDialogs();
                    showOfflineDialog();
                    saveRealNameState(false);
                }
                else if (code == 0)
                {
                    // The "user_active" event is sent only when "user_real_name_active" is present
                    // and true.
                    if ((hasLocalKey("user_real_name_active")) && (getLocalBoolean("user_real_name_active"))){

                        Map params = new HashMap();
                        params.put("event_type", "real_name_auth");
                        notifyEventObject("user_active", params);
                    }
                    dismissDialogs();
                    // An empty message, as judged by TextUtils.isEmpty, is replaced by the default
                    // success text before the toast.
                    if (TextUtils.isEmpty(msg)){
                        msg = "认证成功！";
                    }
                    showToast(msg);
                    saveRealNameState(true);
                }
                else if (json.has("msg"))
                {
                    msg = json.getString("msg");
                    showToast(msg);
                }
                else
                {
                    msg = "认证失败，请重试！";
                    showToast(msg);
                }
            }
            else if (json.has("msg"))
            {
                msg = json.getString("msg");
                showToast(msg);
            }
            else
            {
                msg = "认证失败，请重试！";
                showToast(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Reached for an empty or malformed response, including the empty string that onFail
            // passes.
            showToast("认证失败，请重试！");
        }
    }

    public static void dismissDialogs()
    {
        ((Activity)appContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Both dialogs are dismissed if they were ever created; the fields keep their
                // references afterwards.
                if (realNameDialog != null) {
                    Logger.log("Toponad", "认证成功，关闭弹窗");
                    realNameDialog.dismiss();
                }
                if (quickRealNameDialog != null)
                {
                    Logger.log("Toponad", "认证成功，关闭弹窗");
                    quickRealNameDialog.dismiss();
                }
            }
        });
    }



    public static void reportLevelWithName(int level, String levelStatus, String levelName)
    {
        // The level name is only logged. Statuses other than "start", "complete" and "fail" are
        // ignored.
        Logger.log(getSdkConfig().adName,"reportLevel #levelStatus=" + levelStatus + " #level=" + level + " #levelName=" + levelName);
        switch (levelStatus)
        {
            case "start":
                notifyLevelEvent(level,LevelStatus.START);
                break;
            case "complete":
                notifyLevelEvent(level,LevelStatus.SUCCESS);
                break;
            case "fail":
                notifyLevelEvent(level,LevelStatus.FAIL);
                break;
        }
    }

    public static void startActivityByName(Activity context, String className) {

        Class cls = null;
        try {

            // The class is resolved by name at runtime. If it is missing, the error is printed and
            // the current Activity stays open.
            cls = Class.forName(className);  // 获取到了此类
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
            // The caller is finished right after the start, so back navigation does not return to
            // it.
            context.finish();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void reportLevel(String levelStatus, int  level) {
        // Same mapping as reportLevelWithName; unknown status strings send nothing.
        Logger.log(getSdkConfig().adName, "reportLevel #levelStatus=" + levelStatus + " #level=" + level);
        switch (levelStatus)
        {
            case "start":
                notifyLevelEvent(level,LevelStatus.START);
                break;
            case "complete":
                notifyLevelEvent(level,LevelStatus.SUCCESS);
                break;
            case "fail":
                notifyLevelEvent(level,LevelStatus.FAIL);
                break;
        }
    }

    public static void doApplication(Context context)
    {
        // Unlike most dispatchers, this reaches all four module maps, in the order pay,
        // statistics, ad, share.
        for (PayModule payModule : payModules.values())
        {
            payModule.doApplication(context);
        }
        for (StatisticsModule statisticsModule : statisticsModules.values()) {
            statisticsModule.doApplication(context);
        }

        for (AdPlatform adPlatform : adModules.values()) {
            adPlatform.doApplication(context);
        }


        for (ShareModule shareModule : shareModules.values())
        {
            shareModule.doApplication(context);
        }

        // Locale fields are read last, so buildDeviceInfo only sees them after doApplication has
        // run.
        loadLocaleInfo(context);
    }
    // 实名认证
    public static  void saveRealNameState(boolean authed){

        realNamePrefs = appContext.getSharedPreferences("real_name_config", Context.MODE_PRIVATE);
        realNameEditor = realNamePrefs.edit();
        realNameEditor.putBoolean("isRealName", authed);
        // commit writes synchronously, so isRealNameAuthed sees the new value at once.
        realNameEditor.commit();

    }



    /**
     * Reads "-"-separated integer ids from manifest meta-data, so "1-3-3" becomes [1, 3]. It loads
     * the asset config, keeps pay and share configs whose id is in those lists and all statistics
     * configs, and builds each module by class name. The ad platform comes from ad_class_path. All
     * modules then get doAttachBaseContext.
     */
    public static void loadConfigs(Context context)
    {
        List payIds = new ArrayList();

        List shareIds = new ArrayList();

        appInfo = new KeyValuePair();   //  appInfo 存储的数据

        try
        {
            // The meta-data flag asks the package manager to include the manifest meta-data
            // bundle.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object ids = applicationInfo.metaData.get("PayIds");

            Iterator idIterator;
            if (ids != null)
            {
                ids = String.valueOf(ids);
                ids = ((String)ids).split("-");
                ids = Arrays.asList((String[])ids);
                idIterator = ((List)ids).iterator();
                while (idIterator.hasNext())
                {
                    String idText = (String)idIterator.next();
                    Integer id = Integer.parseInt(idText);
                    if (!payIds.contains(id))
                    {
                        payIds.add(id);
                    }
                }
            }
            ids = applicationInfo.metaData.get("Shares");

            if (ids != null)
            {
                ids = String.valueOf(ids);
                ids = ((String)ids).split("-");
                ids = Arrays.asList((String [])ids);
                idIterator = ((List)ids).iterator();
                while (idIterator.hasNext())
                {
                    String idText = (String)idIterator.next();
                    Integer id = Integer.parseInt(idText);
                    if (!shareIds.contains(id))
                    {
                        shareIds.add(id);
                    }
                }
            }

            // Version name and "app_name" fill appInfo; a NameNotFoundException leaves them unset.
            appInfo.key = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            appInfo.value = AppUtils.getStringByName(context, "app_name");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.getLocalizedMessage();
        }
        //  加载本地的Json数据
        sdkConfig = loadSdkConfig(context);

        PayConfig payConfig;

        if (sdkConfig.payConfig != null)
        {
            Iterator payConfigIterator = sdkConfig.payConfig.iterator();

            while (payConfigIterator.hasNext())
            {
                payConfig = (PayConfig)payConfigIterator.next();
                // Pay configs are kept only if their id appeared in "PayIds"; without that
                // meta-data no pay module is built.
                if ((payIds.contains(payConfig.id)) && (!payConfigs.contains(payConfig)))
                {
                    payConfigs.add(payConfig);
                }
            }
        }

        if (sdkConfig.statisticsConfig != null)
        {
            Iterator statisticsConfigIterator = sdkConfig.statisticsConfig.iterator();
            while (statisticsConfigIterator.hasNext())
            {
                StatisticsConfig statisticsConfig = (StatisticsConfig)statisticsConfigIterator.next();
                // Statistics configs are not filtered by any manifest list.
                if (!statisticsConfigs.contains(statisticsConfig))
                {
                    statisticsConfigs.add(statisticsConfig);
                }
            }
        }

        if (sdkConfig.shareConfig != null)
        {
            Iterator shareConfigIterator = sdkConfig.shareConfig.iterator();
            while (shareConfigIterator.hasNext())
            {
                ShareConfig shareConfig = (ShareConfig)shareConfigIterator.next();
                // Share configs are filtered by the "Shares" ids, like pay configs are by
                // "PayIds".
                if ((shareIds.contains(shareConfig.id)) && (!shareConfigs.contains(shareConfig)))
                {
                    shareConfigs.add(shareConfig);
                }
            }
        }

        if (payConfigs != null)
        {
            Iterator payIterator = payConfigs.iterator();
            while (payIterator.hasNext())
            {
                payConfig = (PayConfig)payIterator.next();
                try
                {
                    // Needs a public no-argument constructor. Reflection failures are printed and
                    // that module is skipped.
                    PayModule payModule = (PayModule)Class.forName(payConfig.path).newInstance();
                    payModules.put(payConfig.name, payModule);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InstantiationException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (statisticsConfigs != null)
        {
            Iterator statisticsIterator = statisticsConfigs.iterator();
            while (statisticsIterator.hasNext())
            {
                StatisticsConfig statisticsConfig = (StatisticsConfig)statisticsIterator.next();
                try
                {
                    Logger.log(getSdkConfig().adName, "statisticsConfig.name " + statisticsConfig.name);
                    StatisticsModule statisticsModule = (StatisticsModule)Class.forName(statisticsConfig.path).newInstance();   // 添加到SDK里面去
                    // Each statistics module receives its own config entry before it is stored.
                    statisticsModule.setConfig(statisticsConfig);
                    statisticsModules.put(statisticsConfig.name, statisticsModule);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InstantiationException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Only one ad platform is ever created; once the map has an entry, later loadConfigs calls
        // keep it.
        if (adModules.isEmpty())
        {
            try
            {
                AdPlatform adPlatform = (AdPlatform)Class.forName(sdkConfig.ad_class_path).newInstance();

                // Keyed by the adName in localConfig, which initLocalDefaults may have set from
                // the channel.
                adModules.put(getLocalString("adName"), adPlatform);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
        }
        if (shareConfigs != null)
        {
            Iterator shareIterator = shareConfigs.iterator();
            while (shareIterator.hasNext())
            {
                ShareConfig shareConfig = (ShareConfig)shareIterator.next();
                try
                {
                    ShareModule shareModule = (ShareModule)Class.forName(shareConfig.path).newInstance();
                    shareModules.put(shareConfig.name, shareModule);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InstantiationException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Attach order is pay, statistics, ad, share, matching the order of construction above.
        if (payModules != null)
        {
            Iterator payIterator = SdkManager.payModules.values().iterator();
            while (payIterator.hasNext())
            {
                PayModule payModule = (PayModule)payIterator.next();
                payModule.doAttachBaseContext(context);
            }
        }

        if (statisticsModules != null)
        {
            Iterator statisticsIterator = SdkManager.statisticsModules.values().iterator();
            while (statisticsIterator.hasNext())
            {
                StatisticsModule statisticsModule = (StatisticsModule)statisticsIterator.next();
                statisticsModule.doAttachBaseContext(context);
            }
        }

        if (adModules != null)
        {
            Iterator adIterator = SdkManager.adModules.values().iterator();
            while (adIterator.hasNext())
            {
                AdPlatform adPlatform = (AdPlatform)adIterator.next();
                adPlatform.doAttachBaseContext(context);
            }
        }

        if (shareModules != null)
        {
            Iterator shareIterator = SdkManager.shareModules.values().iterator();
            while (shareIterator.hasNext())
            {
                ShareModule shareModule = (ShareModule)shareIterator.next();
                shareModule.doAttachBaseContext(context);
            }
        }
    }

    public static void setFullscreenFlags() {
        ((Activity) appContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void dispatchDestroy()
    {
        // Destroy reaches ad platforms and then statistics modules; pay and share modules are not
        // called.
        Iterator iterator =adModules.values().iterator();

        while(iterator.hasNext())
        {
            AdPlatform adPlatform = (AdPlatform)iterator.next();
            adPlatform.doDestroy();
        }

        iterator = statisticsModules.values().iterator();

        while(iterator.hasNext()){
            StatisticsModule statisticsModule = (StatisticsModule)iterator.next();
            statisticsModule.doDestroy();
        }
    }


    public static void loadLocaleInfo(Context context)
    {
        // All errors are swallowed. The log calls read sdkConfig, so without it the first log
        // throws after country is set, and the display and phone country stay empty.
        try {
            country = context.getResources().getConfiguration().locale.getCountry();
            Logger.log(getSdkConfig().adName, "country--->>>" + country);
            displayCountry = context.getResources().getConfiguration().locale.getDisplayCountry();
            Logger.log(getSdkConfig().adName, "display_country--->>>" + displayCountry);
            // The network country ISO is upper-cased, so "cn" is stored as "CN".
            phoneCountry = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
            Logger.log(getSdkConfig().adName, "phone_country--->>>" + phoneCountry);
        } catch (Exception e) {
        }
    }

}
