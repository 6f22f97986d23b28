/*
 * Uses an OPPO reward video as one slot of OppoAd's interstitial waterfall, and reports its events
 * under the reward video type. Readiness comes from the SDK's own isReady, not from a local flag.
 * showAd plays a ready video and stores the current time under "splash_time"; otherwise it hands
 * the show request to index + 1. A failure during a preload moves the preload to the next slot,
 * and closing the video restarts preloading at slot 0.
 */
package ads.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import app.ui.Logger;
import app.util.store.SharedPrefs;
import ads.manager.SdkManager;

public class RewardVideoAdHandler implements IRewardVideoAdListener {

    public Activity activity = null;
    public String adId = null;
    public RewardVideoAd rewardVideoAd = null;
    public OppoAd oppoAd = null;
    public boolean preLoadFallback = false;
    public int index = 0;
    public boolean preLoading = false;

    public RewardVideoAdHandler(Activity activity, OppoAd oppoAd, String adId, int index) {
        this.activity = activity;
        this.adId = adId;
        this.oppoAd = oppoAd;
        this.index = index;

        createRewardVideoAd();
    }

    /**
     * Builds the SDK object with this handler as its listener; construction errors are not caught
     * here, so they reach the constructor's caller.
     */
    public final void createRewardVideoAd() {
        rewardVideoAd = new RewardVideoAd(activity, adId, this);
    }

    public void loadAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " loadAd" + "  #index=" + this.index + " #id=" + adId);
        // The SDK load runs on the UI thread, at once if already there and queued otherwise.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (rewardVideoAd != null) {
                    rewardVideoAd.loadAd();
                }
            }
        });
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
    }

    public void preLoadAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + "  preLoadAd" + "  #index=" + this.index + " #id=" + adId);
        preLoadFallback = true;
        preLoading = true;
        loadAd();
    }

    public void showAd() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " showAd" + "  #index=" + this.index + " #id=" + adId + " #isReady=" + rewardVideoAd.isReady());
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.showAd();
            // Stores the show time under "splash_time" in SharedPrefs; onVideoPlayClose overwrites
            // it when the video closes.
            SharedPrefs.putLong("splash_time", System.currentTimeMillis());
        } else {

            preLoadFallback = true;
            // With preLoading cleared, a later failure on this slot forwards no preload, because
            // the show has already moved on to index + 1.
            preLoading = false;
            oppoAd.showIntersitialAdByConfigs(this.index + 1);
        }

    }

    @Override
    public void onAdClick(long clickTime) {

        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onAdClick" + " #id=" + adId + " #index" + index);
    }

    @Override
    public void onAdFailed(int code, String msg) {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onAdFailed" + " #id=" + adId + " #index" + index + " #code=" + code + " #msg=" + msg);
        // Load failures are reported with the REWARD_FAIL status and carry the code and message.
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId, code, msg));
        // Only a preload started by preLoadAd moves on; for example, slot 1 failing preloads slot
        // 2.
        if (preLoading && preLoadFallback) {
            oppoAd.preLoadIntersitialAdByConfigs(this.index + 1);
        }
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdSuccess() {

        // Only reports the load; showAd later reads readiness from rewardVideoAd.isReady().
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onAdSuccess" + " #id=" + adId + " #index" + index);
    }

    @Override
    public void onLandingPageClose() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onLandingPageClose");
    }

    @Override
    public void onLandingPageOpen() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onLandingPageOpen");
    }

    @Override
    public void onReward(Object... objects) {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onReward" + " #id=" + adId + " #index" + index);

        // The reward result is reported from this callback alone.
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
    }

    @Override
    public void onVideoPlayClose(long closeTime) {

        // Stamps "splash_time" on close, reports REWARD_FAIL and restarts the waterfall at slot 0.
        SharedPrefs.putLong("splash_time", System.currentTimeMillis());
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onVideoPlayClose" + " #id=" + adId + " #index" + index);

        oppoAd.preLoadIntersitialAdByConfigs(0);

    }

    @Override
    public void onVideoPlayComplete() {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onVideoPlayComplete" + " #id=" + adId + " #index" + index);
    }

    @Override
    public void onVideoPlayError(String msg) {

        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onVideoPlayError" + " #id=" + adId + " #index" + index + " #errMsg=" + msg);
    }

    @Override
    public void onVideoPlayStart() {

        // SHOW_SUCCESS is reported when playback starts, since this listener has no separate show
        // callback.
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-激励视频" + " onVideoPlayStart" + " #id=" + adId + " #index" + index);
    }
}
