/* Stand-in for the mobile ad SDK's interstitial-video callback, as its callers implement it. */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdClose();

    void onAdClick();

    void onVideoPlayComplete();
}
