/* Stand-in for the mobile ad SDK's interstitial callback, as its callers implement it. */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener extends IAdFailedListener {
    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
