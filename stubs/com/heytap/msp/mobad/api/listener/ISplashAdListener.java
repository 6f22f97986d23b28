/* Stand-in for the mobile ad SDK's splash callback, as its callers implement it. */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String info);

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdDismissed();

    void onAdClick();
}
