/*
 * Stand-in for the mobile ad SDK's interstitial video: a load of an ad id answers onAdReady, an
 * empty id both onAdFailed; showAd answers onAdShow.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    public final String adId;
    public final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String adId, IInterstitialVideoAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        MainThread.load(adId, listener, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
