/* Stand-in for the mobile ad SDK's splash callback, as its callers implement it. */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener extends IAdFailedListener {
    void onAdShow();

    void onAdShow(String info);

    void onAdDismissed();

    void onAdClick();
}
