// Stand-in for the device-ID service SDK's utilities.
package openid.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class IdUtils {

    /** 隐藏字符串的解码调用：原样返回，不做解码 */
    public static String decode(String s) {
        return s;
    }

    /** 已安装的包视为通过校验 */
    public static boolean verifyPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
