/*
 * Stand-in for the mobile ad SDK's reward video: a load of an ad id answers onAdSuccess, an empty
 * id both onAdFailed; isReady holds between a filled load and showAd, which answers
 * onVideoPlayStart. The user's part (reward, close) is played through the public listener.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    public final String adId;
    public final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adId, IRewardVideoAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        MainThread.load(adId, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public void loadAd(RewardVideoAdParams params) {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
            }
        });
    }
}
