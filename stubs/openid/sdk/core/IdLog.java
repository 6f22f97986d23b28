// Stand-in for the device-ID service SDK's logger.
package openid.sdk.core;

import android.util.Log;

public class IdLog {

    public static void d(String msg) {
        Log.d("IdLog", msg);
    }
}
