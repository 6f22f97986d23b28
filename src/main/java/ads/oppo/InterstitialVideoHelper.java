/*
 * Wraps one interstitial video ad unit from the ad SDK, tied to one ad id and one position
 * (showIndex) in a fallback chain driven by OppoAd. The constructor builds the ad and starts a
 * load at once; SDK callbacks then flip adReady and write shared flags on the OppoAd instance
 * (interstitialVideoAdIsReady, isExitGameFullScreen, insertVideoIsPlayIng) while reporting
 * request, show, click and failure events through SdkManager. showAd plays the ad only after
 * onAdReady has set adReady; otherwise it asks OppoAd to try the next position. A new load is
 * requested after the video completes and after the ad closes, so the same instance is reused for
 * later shows.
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

public class InterstitialVideoHelper {
    public String adId = null;
    public Activity activity = null;
    public OppoAd oppoAd = null;
    public InterstitialVideoAd interstitialVideoAd = null;
    /**
     * Position of this helper in OppoAd's list of interstitial video ids; showAd passes showIndex
     * + 1 so a miss falls through to the next entry.
     */
    public int showIndex = 0;
    /**
     * Set only by onAdReady and cleared by either failure callback or a show; showAd checks it
     * before playing.
     */
    public boolean adReady = false;

    public InterstitialVideoHelper(Activity activity, OppoAd oppoAd, String adId, int showIndex) {
        this.activity = activity;
        this.adId = adId;
        this.oppoAd = oppoAd;
        this.showIndex = showIndex;
        createAd(adId);
    }

    public void createAd(final String adId) {
        try {
            interstitialVideoAd = new InterstitialVideoAd(activity, adId, new IInterstitialVideoAdListener() {
                @Override
                public void onAdFailed(String msg) {
                    adReady = false;
                    // A failure clears OppoAd's isExitGameFullScreen, the same flag that a click
                    // or a completed video also clears.
                    oppoAd.isExitGameFullScreen = false;
                    Logger.log(SdkManager.getSdkConfig().adName, "插屏视频" + "  onAdFailed   s:" + msg);
                }

                @Override
                public void onAdReady() {
                    SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
                    adReady = true;
                    Logger.log(SdkManager.getSdkConfig().adName, "插屏视频" + "  onAdReady");
                    // Readiness is mirrored into OppoAd; the ready time is stored only in preload
                    // mode, e.g. with preLoadAd true, interstitialVideoAdReadyTime gets
                    // SdkManager.currentTime().
                    oppoAd.interstitialVideoAdIsReady = true;
                    if (oppoAd.preLoadAd) {
                        oppoAd.interstitialVideoAdReadyTime = SdkManager.currentTime();
                    }
                }

                @Override
                public void onAdShow() {
                    SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS, new AdEventParameter(adId));
                    SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
                    // A shown ad is consumed, so OppoAd's ready flag drops back to false.
                    oppoAd.interstitialVideoAdIsReady = false;
                    Logger.log(SdkManager.getSdkConfig().adName, "插屏视频" + "  onAdShow");
                    oppoAd.insertVideoIsPlayIng = true;
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    adReady = false;
                    oppoAd.isExitGameFullScreen = false;
                    Logger.log(SdkManager.getSdkConfig().adName, "插屏视频" + "  onAdFailed   s:" + msg + "    i:" + code);
                    SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
                    SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
                }

                @Override
                public void onAdClose() {
                    Logger.log(SdkManager.getSdkConfig().adName, "插屏视频" + "  onAdClose");
                    // The reload is posted to the activity's UI thread, so the next load is issued
                    // from there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            interstitialVideoAd.loadAd();
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    oppoAd.isExitGameFullScreen = false;
                    SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                    Logger.log(SdkManager.getSdkConfig().adName, "插屏视频" + "  onAdClick  ");
                }

                @Override
                public void onVideoPlayComplete() {
                    oppoAd.isExitGameFullScreen = false;
                    // After completion a new load is started directly from this callback, not
                    // posted to the UI thread as in onAdClose.
                    reloadAd();
                }
            });
            interstitialVideoAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a fresh load on the existing ad object; readiness comes back later through
     * onAdReady.
     */
    public final void reloadAd() {
        interstitialVideoAd.loadAd();
        Logger.log(SdkManager.getSdkConfig().adName, "请求加载视频广告");
    }

    public void showAd() {
        // Example: with showIndex 0 and no ready ad, the else branch reloads this unit, asks
        // OppoAd for position 1 and reports a REQUEST event.
        if (interstitialVideoAd != null && adReady) {
            adReady = false;
            interstitialVideoAd.showAd();
            Logger.log(SdkManager.getSdkConfig().adName, "播放视频广告");
        } else {
            if (interstitialVideoAd != null) {
                interstitialVideoAd.loadAd();
            }
            oppoAd.showInterstitialVideo(showIndex + 1);
            SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        }

    }

}
