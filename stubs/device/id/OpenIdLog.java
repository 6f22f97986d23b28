// Stand-in for the device-ID service's log switch: records the call in the log.
package device.id;

import android.util.Log;

public class OpenIdLog {

    public static void setLogEnable(String flag) {
        Log.d("OpenIdLog", "setLogEnable " + flag);
    }
}
