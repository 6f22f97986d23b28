/* Part of the mobile ad SDK stand-in: posts the ads' callbacks to the main looper. */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

final class MainThread {
    static final int NO_FILL = 40100;
    static final String NO_FILL_MSG = "empty ad id";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        HANDLER.post(r);
    }

    static void postDelayed(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }
}
