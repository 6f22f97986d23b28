/*
 * Stand-in for the mobile ad SDK's entry point: init keeps the app id and answers on the main
 * looper, onSuccess for an app id, onFailed for an empty one. It contacts no ad server.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    public String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String appId, InitParams params, final IInitListener listener) {
        this.appId = appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed("empty app id");
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
