/*
 * Stand-in for the mobile ad SDK's banner: a plain placeholder View; a load of an ad id answers
 * onAdReady then onAdShow (a banner has no show call), an empty id answers both onAdFailed.
 * destroyAd releases nothing: the stand-in holds no resources, and the caller removes its view.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    public final String adId;
    public IBannerAdListener listener;
    private final View adView;

    public BannerAd(Activity activity, String adId) {
        this.adId = adId;
        this.adView = new View(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        MainThread.load(adId, listener, new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
    }
}
