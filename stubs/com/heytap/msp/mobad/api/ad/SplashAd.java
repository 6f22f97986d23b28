/*
 * Stand-in for the mobile ad SDK's portrait splash: built with an ad id it shows a placeholder
 * View over the Activity (onAdShow, then onAdShow with the id) and dismisses itself a few seconds
 * later; an empty id answers both onAdFailed.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    static final long SHOW_MS = 3000;
    public final String adId;
    public final ISplashAdListener listener;
    private View adView;

    public SplashAd(final Activity activity, String adId, final ISplashAdListener listener, SplashAdParams params) {
        this.adId = adId;
        this.listener = listener;
        MainThread.load(adId, listener, new Runnable() {
            @Override
            public void run() {
                adView = new View(activity);
                activity.addContentView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                listener.onAdShow(SplashAd.this.adId);
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null) {
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_MS);
            }
        });
    }

    public void destroyAd() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
