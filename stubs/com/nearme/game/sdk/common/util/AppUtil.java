/*
 * Stand-in for the game-center SDK's process helper: exitGameProcess finishes the Activity it is
 * given (ending the process would also end a test JVM).
 */
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;

public class AppUtil {
    public static void exitGameProcess(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
