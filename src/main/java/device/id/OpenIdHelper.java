/*
 * Picks one of two id backends at init and routes GUID, OUID and DUID queries to it. init first
 * probes the "com.oplus.stdid" package, which needs versionCode 1 or more and a passed
 * verification check; if it qualifies, this class's own initialized and supported flags drive the
 * StdIdProvider path. Otherwise init switches to the IdState and IdProvider path: it probes a
 * primary package and, failing that, a fallback package whose mere presence sets
 * IdState.supported. The static flags are process-wide, so init must run before any getter, and
 * getters must run off the main thread because both state checks gate on it.
 */
package device.id;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import openid.sdk.core.FallbackIdHelper;
import openid.sdk.core.IdLog;
import openid.sdk.core.IdProvider;
import openid.sdk.core.IdState;
import openid.sdk.core.IdUtils;
import openid.sdk.core.PrimaryIdHelper;

public class OpenIdHelper {

    //是否使用OPLUS的stdid服务，若不是，则走另一套实现
    public static boolean isOplus = false;
    // 是否初始化
    public static boolean initialized = false;
    // 当前设备是否支持
    public static boolean supported = false;

    /**
     * Returns the application context when there is one; otherwise the given context, which may be
     * null.
     */
    public static Context getAppContext(Context context) {
        if (null != context && null != context.getApplicationContext()) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * Before init, it logs 1001 and returns the stored flag, which is still false.
     */
    public static boolean isIdSupported() {
        if (isOplus){
            if (!initialized) {
                Log.e("", "1001");
            }
            return supported;
        }else{
            if (!IdState.initialized) {
                Log.e("IDHelper", "1001");
            }
            return IdState.supported;
        }
    }

    public static void init(Context context) {
        StdIdHelper helper = StdIdHelper.Holder.INSTANCE;
        Context appContext = getAppContext(context);
        if (helper == null) {
            throw new NullPointerException();
        }

        OpenIdLog.setLogEnable("");

        boolean found = false;
        boolean stdIdSupported;
        try {
            // An uninstalled package throws NameNotFoundException, which counts as unsupported.
            PackageInfo pi = appContext.getPackageManager().getPackageInfo("com.oplus.stdid", 0);
            // 核心SDK版本要求为1或以上，且需通过校验
            if (pi != null && pi.versionCode >= 1 && IdUtils.verifyPackage(appContext, "com.oplus.stdid")) {
                stdIdSupported = true;
            } else {
                stdIdSupported = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            stdIdSupported = false;
        }

        // These flags are set on both branches, so after init this class reads initialized even
        // when the other backend is chosen.
        supported = stdIdSupported;
        initialized = true;
        if (stdIdSupported) {
            isOplus = true;
        } else {
            isOplus = false;
            PrimaryIdHelper primaryHelper = PrimaryIdHelper.Holder.INSTANCE;
            Context ctx = IdState.getAppContext(context);
            if (primaryHelper == null) {
                throw new NullPointerException();
            }

            String packageName = IdUtils.decode("");
            IdLog.d("2008:" + packageName);

            boolean primarySupported;
            try {
                PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, 0);
                // 版本要求为1或以上，且需通过校验
                if (pi != null && pi.versionCode >= 1 && IdUtils.verifyPackage(ctx, packageName)) {
                    primarySupported = true;
                } else {
                    primarySupported = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                primarySupported = false;
            }

            // IdState.initialized is set even when unsupported, so its state check can tell "not
            // initialized" apart from "not supported".
            IdState.supported = primarySupported;
            IdState.initialized = true;
            if (primarySupported) {
                IdProvider.getInstance().available = true;
            } else {
                IdProvider.getInstance().available = false;
                FallbackIdHelper fallbackHelper = FallbackIdHelper.Holder.INSTANCE;
                Context fallbackContext = IdState.getAppContext(context);
                if (fallbackHelper == null) {
                    throw new NullPointerException();
                }

                String fallbackPackageName = IdUtils.decode("");
                IdLog.d("2008:" + fallbackPackageName);

                // The fallback probe needs only the package to be installed; unlike the two probes
                // above, it checks no version and no verification.
                try {
                    if (fallbackContext.getPackageManager().getPackageInfo(fallbackPackageName, 0) != null) {
                        found = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // 未安装时视为不支持
                }

                // found stays false unless the lookup above returned package info, so a missing
                // package leaves the fallback unsupported.
                IdState.supported = found;
            }
        }
    }

    /**
     * 检查是否已初始化、当前设备是否支持，以及是否在主线程之外调用
     */
    public static boolean checkState() {
        if (!initialized) {
            Log.e("", "1001");
            return false;
        }

        if (!supported) {
            Log.e("", "1002");
            return false;
        }

        // Calls made on the main looper are rejected, so the getters return their empty values on
        // the UI thread; call them from a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("", "1003");
            return false;
        }

        return true;
    }

    /**
     * 获取GUID
     * @return 成功时，返回GUID；不支持的设备，返回空字符串
     */
    public static String getGuid(Context context) {
        String guid = "";
        if (isOplus){
            OpenIdLog.setLogEnable("");
            // 未初始化或者不支持，直接返回空值
            if (!checkState()) {
                return guid;
            }
            Context ctx = getAppContext(context);
            return  StdIdProvider.getInstance().getId(ctx,"GUID");
        }else{
            IdLog.d("2001");

            if (!IdState.checkState()) {
                return "";
            }
            Context ctx = IdState.getAppContext(context);
            return IdProvider.getInstance().getId(ctx,"GUID");
        }

    }

    /**
     * 检查OUID是否可用
     * @return true：生效中, false：未启用或者不支持
     */
    public static boolean isOuidEnabled(Context context) {
        if (isOplus){
            OpenIdLog.setLogEnable("");
            // The stdid path always reports OUID as disabled, without checking state.
            return false;
        }else{
            IdLog.d("2002");
            if (!IdState.checkState()) {
                return false;
            }
            Context ctx = IdState.getAppContext(context);
            // Only a case-insensitive "TRUE" status counts as enabled; any other value, null
            // included, gives false.
            return "TRUE".equalsIgnoreCase(IdProvider.getInstance().getId(ctx,"OUID_STATUS"));
        }
    }

    /**
     * 获取OUID值。
     *  @return 不支持时返回空字符串；使用stdid服务时返回null
     */
    public static String getOuid(Context context) {
        // The stdid path returns this null without checking state, while the other path returns ""
        // when its state check fails.
        String ouid = null;
        if (isOplus){
            OpenIdLog.setLogEnable("");
        }else{
            IdLog.d("2003");

            if (!IdState.checkState()) {
                return "";
            }
            Context ctx = IdState.getAppContext(context);
            return IdProvider.getInstance().getId(ctx,"OUID");
        }
        return ouid;
    }

    /**
     * 获取DUID值。
     *  @return 成功时，返回DUID；不支持的设备，返回空字符串
     */
    public static String getDuid(Context context) {
        String duid = "";
        if (isOplus){
            OpenIdLog.setLogEnable("");
            // 未初始化或者不支持，直接返回空值
            if (!checkState()) {
                return duid;
            }
            Context ctx = getAppContext(context);
            return  StdIdProvider.getInstance().getId(ctx,"DUID");
        }else{
            IdLog.d("2004");

            // The IdState path has its own check, with the same initialized, supported and
            // off-main-thread rules as checkState above.
            if (!IdState.checkState()) {
                return "";
            }
            Context ctx = IdState.getAppContext(context);
            return IdProvider.getInstance().getId(ctx,"DUID");
        }
    }
}
