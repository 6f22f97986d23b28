// Stand-in for the device-ID service SDK's state: whether init ran and whether the device is supported.
package openid.sdk.core;

import android.content.Context;
import android.os.Looper;

public class IdState {

    public static boolean initialized = false;
    public static boolean supported = false;

    public static Context getAppContext(Context context) {
        if (null != context && null != context.getApplicationContext()) {
            return context.getApplicationContext();
        }
        return context;
    }

    /** 已初始化、设备支持，且不在主线程 */
    public static boolean checkState() {
        return initialized && supported && Looper.myLooper() != Looper.getMainLooper();
    }
}
