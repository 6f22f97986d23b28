/* Stand-in for the mobile ad SDK's reward-video callback, as its callers implement it. */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener extends IAdFailedListener {
    void onAdSuccess();

    void onAdClick(long time);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long time);

    void onReward(Object... objects);

    void onLandingPageOpen();

    void onLandingPageClose();
}
