/*
 * Shows an OPPO splash ad as one slot of OppoAd's interstitial waterfall, and picks the portrait
 * or landscape SDK class from the current orientation. Nothing is loaded ahead of time: showAd
 * only constructs the SDK object and makes no separate load or show call, so a preload on this
 * slot passes straight to index + 1. Whether the ad is dismissed or fails, the SDK object is
 * destroyed on the UI thread and preloading restarts at slot 0.
 */
package ads.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import app.ui.Logger;
import app.util.store.SharedPrefs;
import ads.manager.SdkManager;

public class SplashAdHandler implements ISplashAdListener {

    public Activity activity = null;
    public String adId = null;
    public OppoAd oppoAd = null;
    public int index = 0;

    public boolean preLoadFallback = false;
    public boolean preLoading = false;
    public LandSplashAd landSplashAd = null;
    public SplashAd splashAd = null;

    public SplashAdHandler(Activity activity, OppoAd oppoAd, String adId, int index) {
        this.activity = activity;
        this.adId = adId;
        this.oppoAd = oppoAd;
        this.index = index;
    }

    /**
     * Returns the app's label, or "" when context is null or the lookup throws anything; showAd
     * uses it as the splash title.
     */
    public String getAppName(Context context) {

        if (context == null) {
            return "";
        }

        String appName = "";
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;

            appName = context.getResources().getString(labelRes);

        } catch (Throwable e) {
            return "";
        }

        return appName;
    }

    public void loadAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + "  loadAd" + "  #index=" + this.index + " #id=" + adId);
        // This slot has nothing to preload, so a preload started by preLoadAd moves straight on to
        // index + 1; a loadAd call with either flag false only logs.
        if(preLoading && preLoadFallback){
            oppoAd.preLoadIntersitialAdByConfigs(this.index + 1);
        }
    }

    public void preLoadAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + "  preLoadAd" + "  #index=" + this.index + " #id=" + adId);
        preLoading = true;
        preLoadFallback = true;
        loadAd();
    }

    public void showAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + " showAd" + "  #index=" + this.index + " #id=" + adId);
        // Gives the SDK 3000 ms to fetch the ad, skips the preload page, and uses the app label as
        // title with a fixed description.
        SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(3000L).setShowPreLoadPage(false).setTitle(getAppName(activity)).setDesc("最好玩的超休闲游戏").build();
        
        // Portrait uses SplashAd and any other orientation uses LandSplashAd, so each show sets
        // only one of the two fields.
        if(SdkManager.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT){
            splashAd = new SplashAd(activity, adId, this, splashAdParams);
        } else {
            landSplashAd = new LandSplashAd(activity, adId, this, splashAdParams);
        }
        
        SharedPrefs.putLong("splash_time", System.currentTimeMillis());
        SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
    }

    @Override
    public void onAdClick() {

        SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + " onAdClick" + "  #index=" + this.index + " #id=" + adId);
    }

    @Override
    public void onAdDismissed() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + " onAdDismissed" + "  #index=" + this.index + " #id=" + adId);
        // "splash_time" is stamped both when the splash is requested and when it is dismissed.
        SharedPrefs.putLong("splash_time", System.currentTimeMillis());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroys whichever SDK object exists, checking landscape first, and clears the
                // field so a later show builds a fresh object.
                if(landSplashAd != null){
                    landSplashAd.destroyAd();
                    landSplashAd = null;
                } else if(splashAd != null){
                    splashAd.destroyAd();
                    splashAd = null;
                }
                // Preloading restarts at slot 0 after dismissal, just as after a failure.
                oppoAd.preLoadIntersitialAdByConfigs(0);
            }
        });
    }

    @Override
    public void onAdFailed(int code, String msg) {

        // The code and message only go to the log; the failure event carries just the ad id.
        SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + " onAdFailed" + "  #index=" + this.index + " #id=" + adId + " #code=" + code + " #msg=" + msg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(landSplashAd != null){
                    landSplashAd.destroyAd();
                    landSplashAd = null;
                } else if(splashAd != null){
                    splashAd.destroyAd();
                    splashAd = null;
                }
                // A splash failure restarts at slot 0 rather than trying index + 1.
                oppoAd.preLoadIntersitialAdByConfigs(0);
            }
        });
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdShow() {

        SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-开屏" + " onAdShow" + "  #index=" + this.index + " #id=" + adId);
    }

    @Override
    public void onAdShow(String info) {

    }

}
