package app.ui;

import android.util.Log;

/** Writes the SDK's messages to the Android log under the given tag. */
public class Logger {
    public static final String TAG = "SdkLog";

    public static void log(String tag, Object... parts) {
        if (parts.length == 0) {
            Log.d(TAG, String.valueOf(tag));
            return;
        }
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.d(tag == null ? TAG : tag, message.toString());
    }
}
