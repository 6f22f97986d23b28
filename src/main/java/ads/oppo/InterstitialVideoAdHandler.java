/*
 * Wraps one OPPO interstitial video slot in OppoAd's waterfall. SDK loads run on the UI thread,
 * and onAdReady only marks the ad as ready without showing it. showAd plays a ready video; when
 * nothing is ready, it asks OppoAd to show the slot at index + 1. A failure during a preload
 * started by preLoadAd passes the preload to the next slot, and closing the video restarts
 * preloading at slot 0.
 */
package ads.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import app.ui.Logger;
import ads.manager.SdkManager;

public class InterstitialVideoAdHandler implements IInterstitialVideoAdListener {

    public Activity activity = null;
    public String adId = null;
    public InterstitialVideoAd videoAd = null;
    public OppoAd oppoAd = null;

    public int index = 0;

    /**
     * Set in onAdReady whether or not a preload is running, and cleared by a show and in
     * onAdFailed; showAd needs it and a non-null videoAd.
     */
    public boolean isReady = false;

    public boolean preLoading = false;
    public boolean preLoadFallback = false;

    public InterstitialVideoAdHandler(Activity activity, OppoAd oppoAd, String adId, int index) {
        this.activity = activity;
        this.adId = adId;
        this.oppoAd = oppoAd;
        this.index = index;

        createVideoAd(adId);
    }

    /**
     * Construction errors are caught and printed, leaving videoAd null; loadAd then does nothing
     * and showAd falls through to index + 1.
     */
    public void createVideoAd(String id) {

        try {
            videoAd = new InterstitialVideoAd(activity, id, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " loadAd" + "  #index=" + this.index + " #id=" + adId);

        // runOnUiThread runs the load at once when already on the UI thread and queues it
        // otherwise, so the request event below may be sent before the load starts.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (videoAd != null) {
                    videoAd.loadAd();
                }
            }
        });

        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
    }

    public void preLoadAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + "  preLoadAd" + "  #index=" + this.index + " #id=" + adId);
        preLoadFallback = true;
        preLoading = true;
        loadAd();
    }

    public void showAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " showAd" + "  #index=" + this.index + " #id=" + adId + " #isReady=" + isReady);
        if (videoAd != null && isReady) {
            isReady = false;
            videoAd.showAd();
        } else {

            // Clearing preLoading means a later failure on this slot no longer forwards a preload,
            // since the show has already moved to index + 1.
            preLoadFallback = true;
            preLoading = false;
            oppoAd.showIntersitialAdByConfigs(this.index + 1);
        }
    }

    @Override
    public void onAdClick() {

        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " onAdClick" + "  #index=" + this.index + " #id=" + adId);
    }

    @Override
    public void onAdClose() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " onAdClose" + "  #index=" + this.index + " #id=" + adId);
        // Restarts the preload waterfall at slot 0 once the video closes.
        oppoAd.preLoadIntersitialAdByConfigs(0);
    }

    @Override
    public void onAdFailed(int code, String msg) {
        isReady = false;
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " onAdFailed" + "  #index=" + this.index + " #id=" + adId + " #code=" + code + " #msg=" + msg);

        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
        // Falls through only for a preload started by preLoadAd; for example, slot 0 failing then
        // preloads slot 1.
        if (preLoading && preLoadFallback) {
            oppoAd.preLoadIntersitialAdByConfigs(this.index + 1);
        }
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdReady() {

        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        // The video is only marked ready here and never shown, so a plain loadAd still needs a
        // showAd call to display it.
        isReady = true;
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " onAdReady" + "  #index=" + this.index + " #id=" + adId);
    }

    @Override
    public void onAdShow() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " onAdShow" + "  #index=" + this.index + " #id=" + adId);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
    }

    @Override
    public void onVideoPlayComplete() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-插屏视频" + " onVideoPlayComplete" + "  #index=" + this.index + " #id=" + adId);
    }


}
