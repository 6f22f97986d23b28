/*
 * Drives one rewarded video ad unit for a single ad id and a position (showIndex) in OppoAd's
 * fallback chain. createAd builds the SDK ad with a listener and starts the first load;
 * showRewardVideo plays it when the SDK reports it ready, otherwise it reloads and hands the
 * request to the next position. The listener forwards outcomes to OppoAd._iAdListeners:
 * onSuccess("Video") when the reward fires, and onError when playback errors or the video is
 * closed without a reward. After a reward or a close, requestAdDelayed schedules another load two
 * seconds later, so each instance keeps a video queued for the next show. Every request, success,
 * show, click and failure is also reported through SdkManager.
 */
package ads.oppo;

import android.app.Activity;
import android.os.Handler;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import app.ui.Logger;
import ads.manager.SdkManager;

public class RewardVideoHelper {
    public RewardVideoAd rewardVideoAd = null;
    public Activity activity = null;
    /**
     * Checked by both onAdFailed callbacks to decide whether the game listener gets an error; the
     * reward and close callbacks reset it to false.
     */
    public boolean rewardGranted = false;
    /**
     * Set by onReward so that the close of the same view sends no onError; the close resets it.
     */
    public boolean rewarded = false;
    public OppoAd oppoAd = null;
    public int showIndex = 0;

    /**
     * Assigned in createAd, not in the constructor, so it holds the id of the most recently
     * created ad.
     */
    public String adId = "";


    public RewardVideoHelper(Activity activity, OppoAd oppoAd, String id, int showIndex) {
        this.activity = activity;
        this.oppoAd = oppoAd;
        this.showIndex = showIndex;
        createAd(id);
    }

    /**
     * Stores the id before building the ad, so the REQUEST report below and onVideoPlayStart use
     * it; the created ad is both kept in rewardVideoAd and returned.
     */
    public final RewardVideoAd createAd(final String adId) {
        this.adId = adId;
        rewardVideoAd = new RewardVideoAd(activity, adId, new IRewardVideoAdListener() {
            @Override
            public void onLandingPageOpen() {
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onLandingPageOpen");
            }

            @Override
            public void onLandingPageClose() {
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onLandingPageClose");
            }

            @Override
            public void onReward(Object... object) {
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onReward");
                rewardGranted = false;
                rewarded = true;
                SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
                // The game listener is told of success before the next load is scheduled.
                oppoAd._iAdListeners.onSuccess("Video");
                // requestAdDelayed creates a Handler bound to the calling thread's Looper, so it
                // is posted to the UI thread, which has one.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestAdDelayed();
                    }
                });
            }

            @Override
            public void onVideoPlayStart() {
                // Reads the outer field rather than the captured parameter; both hold the same id
                // once createAd has run.
                SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(RewardVideoHelper.this.adId));
                SdkManager.notifyAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onVideoPlayComplete");
            }

            @Override
            public void onAdClick(long clickTime) {
                SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onAdClick    l:" + clickTime);
            }

            @Override
            public void onVideoPlayError(String msg) {
                oppoAd._iAdListeners.onError("Video", "暂无视频广告");
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onVideoPlayError   s:" + msg);
            }

            @Override
            public void onVideoPlayClose(long closeTime) {
                // Every close is reported as REWARD_FAIL and triggers a delayed reload; the game
                // listener gets onError only when the view gave no reward.
                SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId));
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onVideoPlayClose   l:" + closeTime);
                if (!rewarded) {
                    oppoAd._iAdListeners.onError("Video", "视频未播放完成！");
                }
                rewarded = false;
                rewardGranted = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestAdDelayed();
                    }
                });
            }

            @Override
            public void onAdSuccess() {
                SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
                Logger.log(SdkManager.getSdkConfig().adName, "请求视频广告成功.");
            }

            @Override
            public void onAdFailed(String msg) {
                if (rewardGranted) {
                    oppoAd._iAdListeners.onError("Video", "暂无视频广告");
                }
                // This failure variant goes to the game listener's notifyEvent, with adId and
                // message appended to the configured prefix, while the coded variant below reports
                // through SdkManager instead.
                oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.video_request_error, AdEventConfig.video_request_error + "adId=" + adId + "msg=" + msg);
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onAdFailed  s:" + msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (rewardGranted) {
                    oppoAd._iAdListeners.onError("Video", "暂无视频广告");
                }
                SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId, code, msg));
                Logger.log(SdkManager.getSdkConfig().adName, "默认视频" + "onAdFailed    i:" + code + "    s:" + msg);
            }
        });

        rewardVideoAd.loadAd();
        SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(this.adId));
        return rewardVideoAd;
    }

    /**
     * Waits 2000 ms, then reloads with a 3000 ms fetch timeout; an exception while building the
     * params or loading is only printed.
     */
    public final void requestAdDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
                    RewardVideoAdParams videoParam = new RewardVideoAdParams.Builder()
                            .setFetchTimeout(3000)
                            .build();
                    rewardVideoAd.loadAd(videoParam);
                    Logger.log(SdkManager.getSdkConfig().adName, "请求加载视频广告");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);

    }

    public void showRewardVideo() {

        // Readiness comes from the SDK's isReady, not a local flag. Example: showIndex 2 and not
        // ready, so this unit reloads and OppoAd.showRewardVideoAd(3) tries the next id.
        if (rewardVideoAd.isReady()) {
            rewardVideoAd.showAd();
            Logger.log(SdkManager.getSdkConfig().adName, "播放视频广告");
        } else {
            Logger.log(SdkManager.getSdkConfig().adName, "播放视频失败");
            SdkManager.notifyAdEventWithParam(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
            rewardVideoAd.loadAd();
            oppoAd.showRewardVideoAd(showIndex + 1);
        }
    }
}
