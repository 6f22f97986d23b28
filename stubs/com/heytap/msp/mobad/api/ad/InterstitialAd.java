/*
 * Stand-in for the mobile ad SDK's interstitial: a load of an ad id answers onAdReady, an empty id
 * both onAdFailed; showAd answers onAdShow. isReady holds between a filled load and the show.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    public final String adId;
    public IInterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adId) {
        this.adId = adId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MainThread.load(adId, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        ready = false;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
