/*
 * Stand-in for the mobile ad SDK's native template ad: a load of an ad id answers onAdSuccess with
 * one placeholder ad view, an empty id onAdFailed; the view's render answers onRenderSuccess and
 * onAdShow. The user's part (click, close) is played through the public listener.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

public class NativeTempletAd {
    public final String adId;
    public final INativeTempletAdListener listener;
    private final Activity activity;

    public NativeTempletAd(Activity activity, String adId, NativeAdSize size, INativeTempletAdListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onAdFailed(new NativeAdError(MainThread.NO_FILL, MainThread.NO_FILL_MSG));
                } else {
                    listener.onAdSuccess(Collections.<INativeTempletAdView>singletonList(new AdView(new View(activity))));
                }
            }
        });
    }

    private class AdView implements INativeTempletAdView {
        private final View view;

        AdView(View view) {
            this.view = view;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void render() {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRenderSuccess(AdView.this);
                    listener.onAdShow(AdView.this);
                }
            });
        }

        @Override
        public void destroy() {
        }
    }
}
