package com.velsavex.ad.oppo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.nav.NavBarUtil;
import ads.manager.RealNameApi;
import ads.manager.SdkManager;
import lib.sdk.res.ids.DrawableIds;
import ads.oppo.LayoutIds;
import ads.oppo.ViewIds;
import app.ui.Logger;
import app.ui.ScreenUtil;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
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
 * Every SplashAd and LandSplashAd it creates gets this activity as its listener, so all ad
 * callbacks below arrive here.
 */
public class SplashActivity extends Activity implements ISplashAdListener {
    /**
     * Set only by isPrivacyAgreed or savePrivacyAgreed. getRestartPermissionCount and
     * saveRestartPermissionCount use it without setting it, so one of those two must have run
     * first. showPrivacyDialogIfNeeded ensures this, because it calls isPrivacyAgreed before any
     * permission logic.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;
    public Activity activity = null;
    /**
     * ShowAdTask overwrites this from the show_splash config key before every ad request. When it
     * is false, the flow skips the ad and goes straight to the main activity.
     */
    public boolean showSplash = true;

    /**
     * Commits synchronously, so the choice is on disk before the dialog's "no" handler finishes
     * the activity.
     */
    public void savePrivacyAgreed(boolean agree) {
        this.prefs = this.activity.getSharedPreferences("ysxy_config", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.prefsEditor.putBoolean("isMarried", agree);
        this.prefsEditor.commit();
    }

    /**
     * Counts how many launches have gone through the permission request.
     * checkAndRequestPermissions compares this count with the configured cap.
     */
    public void saveRestartPermissionCount(int reqCount) {
        this.prefsEditor = this.prefs.edit();
        this.prefsEditor.putInt("cache_restart_request_permissions_count", reqCount);
        this.prefsEditor.commit();
    }

    public int progress;
    public ProgressBar progressBar;

    /**
     * The message's what field doubles as the next delay. The first message (what 0) reposts what
     * 100 with no delay, and from then on each tick reposts itself after 100 ms. The bar therefore
     * gains one unit about every 100 ms until onDestroy removes the pending messages.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            progress++;
            progressBar.setProgress(progress);
            progressHandler.sendEmptyMessageDelayed(100, msg.what);
        }
    };

    /**
     * The lifecycle hooks and the ad-dismiss callback share this flag, so the main activity is
     * started only while the screen is in the foreground. onResume sets it and onPause clears it.
     * When the ad is dismissed while the screen is paused, jumpToMainWhenResumed sets it instead,
     * so the next onResume performs the jump.
     */
    public boolean resumed = false;
    /**
     * Set by prepareAdLaunch. When it is true, the first ad failure runs the permission check and
     * re-initializes the SDK instead of moving on to the next ad id.
     */
    public boolean firstAttempt = true;
    public boolean adShown = false;
    /**
     * Filled by checkAndRequestPermissions, which only appends entries.
     */
    public List<String> neededPermissions = new ArrayList<>();
    /**
     * Index into the splash_pos_id array for the current load. After a failure, onAdFailed
     * requests index posIndex + 1.
     */
    public int posIndex = 0;
    public SplashAd splashAd;
    /**
     * Holds the portrait ad object created on the UI thread in loadSplashAd.
     */
    public SplashAd loadedSplashAd;
    public LandSplashAd landSplashAd;

    /**
     * Captured once in onCreate to pick the portrait or landscape layout. The ad type is chosen
     * later by SdkManager.getOrientation instead.
     */
    public int orientation = 0;

    /**
     * Runtime permissions exist only above API 22. Older devices go straight to SDK
     * initialization.
     */
    public final void checkPermissionsThenInit() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            initAdSdk();
        }
    }

    /**
     * Kept so that the "yes" handler can dismiss the consent dialog.
     */
    public AlertDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;//初始化par
        adShown = false;//广告没有展示;
        // Runs before the RealNameApi.getConfig reads that happen later in prepareAdLaunch,
        // checkAndRequestPermissions and ShowAdTask.
        RealNameApi.setup(this);

        // The cutout mode is applied before super.onCreate and setContentView, so the layout can
        // extend into the short-edge cutout area on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        super.onCreate(savedInstanceState);
        NavBarUtil.hideNavbar(this);
        Logger.log(SdkManager.getSdkConfig().adName, "<<<<SplashActivity:初始化");

        orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(LayoutIds.welcome_landscap_layout);
        } else {
            setContentView(LayoutIds.welcome_layout);
        }

        ImageView logo = findViewById(ViewIds.logo);
        progressBar = findViewById(ViewIds.progress_bar);
        // Only these three package prefixes replace the logo. Any other package keeps the drawable
        // set in the layout.
        if (getPackageName().startsWith("com.example.alpha")) {
            logo.setImageResource(DrawableIds.yw_logo);
        } else if (getPackageName().startsWith("com.example.beta")){
            logo.setImageResource(DrawableIds.qh_logo);
        } else if (getPackageName().startsWith("com.example.gamma")){
            logo.setImageResource(DrawableIds.jf_logo);
        }

        TextView copyRight = findViewById(ViewIds.copyRight);
        TextView registerNum = findViewById(ViewIds.registerNum);
        String tmp = copyRight.getText().toString();
        tmp = tmp.replace("name", SdkManager.getLocalString("copyright_owner"));
        copyRight.setText(tmp);
        tmp = registerNum.getText().toString();
        tmp = tmp.replace("num", SdkManager.getLocalString("register_num"));
        registerNum.setText(tmp);
        Logger.log(SdkManager.getSdkConfig().adName, SdkManager.getLocalString("copyright_owner") + ">>软著>>" + SdkManager.getLocalString("register_num"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode hides the status and navigation bars. They reappear only
            // briefly after a swipe.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            // Stops the system from force-darkening the splash layout on API 29 and above.
            contentView.setForceDarkAllowed(false);
        }

        showPrivacyDialogIfNeeded();//私政
        // Starts the progress loop right away. This first message carries what 0, so its repost
        // has no delay.
        progressHandler.sendEmptyMessage(0);
    }


    /**
     * Already agreed users skip the dialog. Calling isPrivacyAgreed also assigns prefs, which the
     * later permission counting depends on.
     */
    public void showPrivacyDialogIfNeeded() {
        Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: " + isPrivacyAgreed());
        if (!isPrivacyAgreed()) {
            showPrivacyDialog();
        } else {
            prepareAdLaunch();
        }
    }

    public final void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View privacy_layout = activity.getLayoutInflater().inflate(LayoutIds.ysxy_layout, null);
        // With cancel turned off, only the yes and no buttons can close the dialog.
        builder.setCancelable(false);
        TextView privacy = privacy_layout.findViewById(ViewIds.text5);
        privacy.setClickable(true);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens WebActivity with no extra. The user-agreement link below adds jumpType
                // "userText" instead.
                intent.setClass(activity, WebActivity.class);
                activity.startActivity(intent);
                Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 查看隐私政策 ");
            }
        });
        TextView userText = privacy_layout.findViewById(ViewIds.userText);
        userText.setClickable(true);
        userText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("jumpType", "userText");
                activity.startActivity(intent);
                Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 查看用户协议 ");
            }
        });
        TextView no = privacy_layout.findViewById(ViewIds.dialog_no);
        // Package names containing ".astore" get explicit agree and disagree labels. Other
        // packages keep the layout's text.
        if (getPackageName().contains(".astore")) {
            no.setText("不同意");
        }
        no.setClickable(true);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves false before finishing, so the next launch shows the dialog again. If
                    // the save or the event report throws, the error is printed and the activity
                    // still finishes.
                    savePrivacyAgreed(false);
                    Map<String, Object> info = new HashMap<>();
                    info.put("index", 1);
                    SdkManager.notifyEventObject("ysxy_no", info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 不同意隐私政策 退出游戏 ");
                activity.finish();
            }
        });
        TextView yes = privacy_layout.findViewById(ViewIds.dialog_yes);
        if (getPackageName().contains(".astore")) {
            yes.setText("同意");
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                // The consent is persisted before the ad flow starts, so later launches skip the
                // dialog.
                savePrivacyAgreed(true);
                SplashActivity.this.prepareAdLaunch();
                Log.w(SdkManager.getSdkConfig().adName, "showDialogYsxy: 同意隐私政策继续游戏 ");
            }
        });

        builder.setView(privacy_layout);
        // Stores the shown dialog in the field that the "yes" handler reads.
        dialog = builder.show();
        // 0 stands for landscape here
        if(SdkManager.getOrientation(activity) == 0) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(activity, 350.0F));
        }
    }

    /**
     * Delay in milliseconds (3000) that ShowAdTask waits before each load attempt, including the
     * retries.
     */
    public int splashTimeout = 2000 + 1000;
    /**
     * The ad id most recently chosen by a load method. Every ad event report is tagged with it, so
     * the REQUEST event sent at the start of a request carries the previous id, or "" before the
     * first load.
     */
    public String posId = "";

    /**
     * Reports the request, then schedules ShowAdTask on the UI thread, because that task creates a
     * Handler. count is the index into splash_pos_id, so 0 is the first id and 1 the first
     * fallback. The AD_ID_REQUEST event is sent only for index 0.
     */
    public final void requestSplashAd(int count) {
        try {
            if (count == 0) {
                SdkManager.notifyAdEvent(YouZhiAdType.SPLASH, YouzhiAdStatus.AD_ID_REQUEST);
            }
            SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST,
                    new AdEventParameter(posId));
            activity.runOnUiThread(new ShowAdTask(this, count));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(SdkManager.getSdkConfig().adName, ">>>>闪屏出错跳转到主Activity");
            // If reporting or scheduling throws, the user goes straight to the main activity
            // without an ad.
            SdkManager.startActivityByName(SplashActivity.this, SdkManager.getLocalString("main_activity_class_path"));
        }
    }


    /**
     * Never set to true in this class. It only appears in the success log.
     */
    public boolean sdkInitialized = false;

    /**
     * Initializes the ad SDK with the ad_app_id local string, with debug turned off. Success
     * starts the ad chain at index 0, and failure reports init_ad_sdk_erro and opens the main
     * activity.
     */
    public final void initAdSdk() {
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>initAndRequestSplashAd");
        InitParams params = new InitParams.Builder()
                .setDebug(false)
                .build();
        MobAdManager.getInstance().init(this, SdkManager.getLocalString("ad_app_id"), params, new IInitListener() {
            @Override
            public void onSuccess() {
                Logger.log(SdkManager.getSdkConfig().adName, ">>>>广告SDK初始化成功 isInit=" + sdkInitialized);
                requestSplashAd(0);
            }

            @Override
            public void onFailed(String msg) {
                Map<String, Object> info = new HashMap<>();
                info.put("erro_msg", msg);
                SdkManager.notifyEventObject("init_ad_sdk_erro", info);
                Logger.log(SdkManager.getSdkConfig().adName, ">>>>广告SDK初始化失败 ：" + msg);
                SdkManager.startActivityByName(activity, SdkManager.getLocalString("main_activity_class_path"));
            }
        });
    }


    /**
     * Reads show_splash_check_permissions from the RealNameApi config. If it is true, the SDK is
     * initialized first and permissions are checked only after the first ad failure. If it is
     * false or missing, permissions are checked first above API 22.
     */
    public void prepareAdLaunch() {
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>是否获取权限“：" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1));
        boolean showSplashRequestPermissions = false;
        try {
            JSONObject adConfig = RealNameApi.getConfig(activity);
            // A missing key throws JSONException, which leaves the flag false, so the flow checks
            // permissions first.
            showSplashRequestPermissions = adConfig.getBoolean("show_splash_check_permissions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>是否直接弹广告“：" + showSplashRequestPermissions);
        if (showSplashRequestPermissions) {
            firstAttempt = true;
        } else {
            firstAttempt = false;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                checkAndRequestPermissions();
                // checkAndRequestPermissions takes over from here, so this call does not also
                // reach initAdSdk.
                return;
            }
        }

        initAdSdk();
    }

    /**
     * The splash_pos_id local string must be a JSON array of id strings. For example, with two
     * ids, posIndex 0 and 1 load them in order, and posIndex 2 falls into the no-data branch.
     */
    public final void loadSplashAd(int posIndex) {
        this.posIndex = posIndex;
        try {
            JSONArray posIDs = new JSONArray(SdkManager.getLocalString("splash_pos_id"));
            if (posIDs.length() > posIndex) {
                String posId = (String) posIDs.get(posIndex);
                Logger.log(SdkManager.getSdkConfig().adName, posIndex + "广告ID" + posId + ":Native: 开屏广告 >>>>  " + posIDs.length());
                SplashAdParams adParams = new SplashAdParams.Builder()
                        .setFetchTimeout(5000)
                        .setShowPreLoadPage(false)
                        .setTitle(getAppLabel(this))
                        .setDesc("最好玩的超休闲游戏")
                        .build();

                this.posId = posId;
                // Constructing SplashAd starts the fetch, with a 5000 ms timeout. Its callbacks
                // come back to this activity, and the object is built on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadedSplashAd = new SplashAd(SplashActivity.this, posId, SplashActivity.this, adParams);
                    }
                });
            } else {
                // Every id has been tried. The flow reports splash_no_data and moves on to the
                // main activity.
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", AdEventConfig.splash_no_data);
                SdkManager.notifyEventObject(AdEventConfig.key.splash_no_data, map);
                SdkManager.startActivityByName(SplashActivity.this, SdkManager.getLocalString("main_activity_class_path"));
            }
        } catch (Exception e) {
            // A parse error, a non-string entry or any other exception also ends the flow at the
            // main activity. The report includes the exception message.
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", AdEventConfig.splash_no_data + "内部错误" + e.getMessage());
            SdkManager.notifyEventObject(AdEventConfig.key.splash_no_data, map);
            SdkManager.startActivityByName(SplashActivity.this, SdkManager.getLocalString("main_activity_class_path"));
        }
    }

    /**
     * The landscape counterpart of loadSplashAd. It reads the same splash_pos_id list but builds a
     * LandSplashAd, which DelayedLaunch selects when the orientation is not 1.
     */
    public final void loadLandSplashAd(int posIndex) {
        this.posIndex = posIndex;
        try {
            JSONArray adConfig_splash_posId = new JSONArray(SdkManager.getLocalString("splash_pos_id"));
            Logger.log(SdkManager.getSdkConfig().adName, posIndex + ":Native: 激励视频 >>>> showNativeInterstitialAd " + adConfig_splash_posId.length());
            if (adConfig_splash_posId.length() > posIndex) {
                String posId = (String) adConfig_splash_posId.get(posIndex);
                Log.d("doRestart", "doRestart:>>>>解锁开屏 adConfig.splash_pos_id：" + SdkManager.getLocalString("splash_pos_id"));

                SplashAdParams adParams = new SplashAdParams.Builder()
                        .setFetchTimeout(5000)
                        .setShowPreLoadPage(false)
                        .setTitle(getAppLabel(this))
                        .setDesc("最好玩的超休闲游戏")
                        .build();

                this.posId = posId;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        landSplashAd = new LandSplashAd(SplashActivity.this, posId, SplashActivity.this, adParams);
                    }
                });
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", AdEventConfig.splash_no_data);
                SdkManager.notifyEventObject(AdEventConfig.key.splash_no_data, map);
                SdkManager.startActivityByName(SplashActivity.this, SdkManager.getLocalString("main_activity_class_path"));
            }
        } catch (Exception e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", AdEventConfig.splash_no_data + "内部错误" + e.getMessage());
            SdkManager.notifyEventObject(AdEventConfig.key.splash_no_data, map);
            SdkManager.startActivityByName(SplashActivity.this, SdkManager.getLocalString("main_activity_class_path"));
        }
    }

    /**
     * Opens the main activity only when the screen is in the foreground. Otherwise it sets
     * resumed, so the next onResume call re-enters here and performs the jump.
     */
    public final void jumpToMainWhenResumed() {
        if (resumed) {
            Logger.log(SdkManager.getSdkConfig().adName, ">>>>跳转到主Activity");
            SdkManager.startActivityByName(SplashActivity.this, SdkManager.getLocalString("main_activity_class_path"));
        } else {
            resumed = true;
        }
    }

    /**
     * This callback variant is left empty.
     */
    @Override
    public void onAdShow(String info) {

    }

    @Override
    public void onAdDismissed() {
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>闪屏:  onAdDismissed");
        jumpToMainWhenResumed();
    }

    @Override
    public void onAdFailed(String msg) {
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>222 闪屏： onAdFailed ：" + msg);
    }

    /**
     * Example: with firstAttempt true, the first failure clears the flag and runs the permission
     * check, which re-initializes the SDK. A later failure at index 0 requests index 1, and that
     * request waits splashTimeout again before loading.
     */
    @Override
    public void onAdFailed(int eCode, String eMsg) {
        try {
            Logger.log(SdkManager.getSdkConfig().adName, ">>>>onAdFailed" + firstAttempt);
            // Exceptions thrown here are only printed, so a failing report also stops the retry
            // chain.
            SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_FAIL,
                    new AdEventParameter(posId, eCode, eMsg));
            if (firstAttempt) {
                firstAttempt = false;
                checkPermissionsThenInit();
            } else {
                requestSplashAd(posIndex + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow() {
        try {
            // ShowAdTask checks this flag, so once an ad has shown, any further request goes
            // straight to the main activity.
            adShown = true;
            SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS,
                    new AdEventParameter(posId));
            Logger.log(SdkManager.getSdkConfig().adName, ">>>>闪屏:  onAdShow");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClick() {
        try {
            SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.CLICK,
                    new AdEventParameter(posId));
            Logger.log(SdkManager.getSdkConfig().adName, ">>>>闪屏:  onAdClick");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the home and back keys, so they cannot leave the splash screen.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a later ad dismissal wait for onResume before jumping.
        resumed = false;
        NavBarUtil.hideNavbar(this);
    }

    @Override
    public void onDestroy() {
        //移除进度更新
        progressHandler.removeCallbacksAndMessages(null);

        if (loadedSplashAd != null) {
            loadedSplashAd.destroyAd();
        }
        if (landSplashAd != null) {
            landSplashAd.destroyAd();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>在权限的位置初始化SDK");
        initAdSdk();
    }

    @Override
    public void onResume() {
        super.onResume();
        // True here only if jumpToMainWhenResumed set it while the screen was paused. The ad has
        // already been dismissed, so the main activity is opened now.
        if (resumed) {
            jumpToMainWhenResumed();
        }
        resumed = true;
        NavBarUtil.hideNavbar(this);
    }

    /**
     * 检查需要获取的权限
     */
    public final void checkAndRequestPermissions() {
        // Each permission that is not yet granted is appended to neededPermissions.
        int readPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (readPhonePermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int internetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.INTERNET);
        }
        int calendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);
        if (calendarPermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_CALENDAR);
        }

//        如果本地配置了 request_permissions_count参数 ，则再重启游戏时判断保存的重启次数是否大于等于这个值，
//        如果大于等于这个值，则不再授权 ，直接初始化SDK

        try {
            // request_permissions_count caps how many launches may ask for permissions, and -1
            // means no cap. Example: with a cap of 2 and a saved count of 0, the count is saved as
            // 1 and the request goes ahead. Next launch it becomes 2. From the third launch on, 2
            // >= 2, so the SDK is initialized without asking. Any exception here skips the cap and
            // falls through to the request.
            JSONObject config = RealNameApi.getConfig(activity);
            int requestPMCount = -1;
            if (config.has("request_permissions_count")) {
                requestPMCount = config.getInt("request_permissions_count");
            }
            int cacheReqPMCount = getRestartPermissionCount();
            Logger.log(SdkManager.getSdkConfig().adName, "checkAndRequestPermissions #mNeedRequestPMSList.size=" + neededPermissions.size() +
                    " #cacheReqPMCount" + cacheReqPMCount + " #requestPMCount=" + requestPMCount);
            if (requestPMCount > -1 && cacheReqPMCount >= requestPMCount) {
                Logger.log(SdkManager.getSdkConfig().adName, "重启不再请求权限！");
                initAdSdk();
                return;
            } else {
//                重启计数+1
                saveRestartPermissionCount(cacheReqPMCount + 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When everything is already granted, the SDK is initialized straight away.
        if (neededPermissions.size() == 0) {
            initAdSdk();
        } else {
            String[] permissions = new String[neededPermissions.size()];
            neededPermissions.toArray(permissions);
            // Request code 100 is not checked: onRequestPermissionsResult initializes the SDK for
            // any result.
            ActivityCompat.requestPermissions(this, permissions, 100);
        }

    }

    /**
     * Returns the application label from its string resource, or "" when the context is null or
     * any lookup throws. It is used as the splash ad title.
     */
    public String getAppLabel(Context context) {
        if (context == null)
            return "";
        try {
            String pkName = context.getPackageName();
            PackageInfo pkInfo = context.getPackageManager().getPackageInfo(pkName, 0);
            int labelId = pkInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelId);
        }catch(Throwable e) {
            return "";
        }
    }

    /**
     * Defaults to 0 when nothing has been saved.
     */
    public int getRestartPermissionCount() {
        return this.prefs.getInt("cache_restart_request_permissions_count", 0);
    }
    /**
     * Reassigns prefs as a side effect. Defaults to false, so a fresh install always shows the
     * consent dialog.
     */
    public boolean isPrivacyAgreed() {
        this.prefs = this.activity.getSharedPreferences("ysxy_config", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("isMarried", false);
    }
}
