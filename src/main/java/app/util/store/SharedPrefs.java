/*
 * Static wrapper over the private "config" SharedPreferences file. init must run first, since
 * every getter reads prefs and every putter writes through the one shared editor. Each put commits
 * at once, synchronously.
 */
package app.util.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * SharedPreferences 工具类
     */

    public static SharedPreferences prefs;
    /**
     * One editor created in init and reused by every put, so writes from all callers go through
     * it.
     */
    public static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static boolean getBoolean(String key) {
        // Missing keys read as false here, and as 0 in the int and long getters.
        return prefs.getBoolean(key, false);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0l);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
