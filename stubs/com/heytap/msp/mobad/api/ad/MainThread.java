/* Part of the mobile ad SDK stand-in: posts the ads' callbacks to the main looper. */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IAdFailedListener;

final class MainThread {
    static final int NO_FILL = 40100;
    static final String NO_FILL_MSG = "empty ad id";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        HANDLER.post(r);
    }

    /** Answers a load on the main looper: both onAdFailed for an empty ad id, else filled. */
    static void load(final String adId, final IAdFailedListener listener, final Runnable filled) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onAdFailed(NO_FILL, NO_FILL_MSG);
                    listener.onAdFailed(NO_FILL_MSG);
                } else {
                    filled.run();
                }
            }
        });
    }

    static void postDelayed(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }
}
