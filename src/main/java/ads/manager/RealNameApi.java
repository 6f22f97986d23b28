package ads.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.sdk.ui.AppUtils;
import app.ui.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The app's config as the launch flow reads it before SdkManager is set up: the server config
 * cached on the last run, else the asset Configs.json. Also sends the real-name check to the
 * service that the config key real_name_url names.
 */
public class RealNameApi {
    public static final String PREFS = "real_name_api";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_URL = "real_name_url";

    public interface Callback {
        void onSuccess(String body);

        void onFail(int code);
    }

    public static JSONObject config = null;

    public static void setup(Context context) {
        JSONObject cached = fetchConfig(context);
        if (cached.length() > 0) {
            config = cached;
            return;
        }
        try {
            config = new JSONObject(AppUtils.readAssetFile(context, "Configs.json"));
        } catch (Exception e) {
            e.printStackTrace();
            config = new JSONObject();
        }
    }

    public static JSONObject getConfig(Context context) {
        if (config == null) {
            setup(context);
        }
        return config;
    }

    /** Keeps SdkManager's current config for the next launch. */
    public static void cacheConfig(Context context) {
        if (context == null || SdkManager.localConfig == null) {
            return;
        }
        prefs(context).edit().putString(KEY_CONFIG, SdkManager.localConfig.toString()).commit();
        config = SdkManager.localConfig;
    }

    /** The config that cacheConfig kept, or an empty object when there is none. */
    public static JSONObject fetchConfig(Context context) {
        try {
            return new JSONObject(prefs(context).getString(KEY_CONFIG, "{}"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Posts the ID number and name to the service off the main thread. The answer comes back on
     * the main thread: the body for HTTP 200, else the HTTP code, or -1 when there is no answer.
     */
    public static void authenticate(Context context, final String idNumber, final String name, final Callback callback) {
        final String url = SdkManager.hasLocalKey(KEY_URL) ? SdkManager.getLocalString(KEY_URL)
                : getConfig(context).optString(KEY_URL);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                int code = -1;
                String body = null;
                try {
                    JSONObject request = new JSONObject();
                    request.put("name", name);
                    request.put("id_number", idNumber);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.toString().getBytes("UTF-8"));
                    }
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                bytes.write(buffer, 0, n);
                            }
                            body = bytes.toString("UTF-8");
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.log("RealNameApi", "authenticate failed: ", e);
                }
                final int failCode = code;
                final String result = body;
                main.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(failCode);
                        }
                    }
                });
            }
        }).start();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
