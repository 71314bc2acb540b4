/*
 * Reads and writes string and long values in one app-wide private preferences file, which is
 * opened lazily and kept in a static field. Getters return their default, and setters do nothing,
 * when the context is null or the key is empty.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceHelper {
    public static SharedPreferences prefs;

    public static String KEY_LAST_START_TIME = "SP_KEY_APP_LAST_START_TIME";
    public static String KEY_LAST_UPDATE_DIALOG_TIME = "SP_KEY_LAST_UPDATE_DIALOG_TIME";
    public static String KEY_LAST_AGREEMENT_DIALOG_TIME = "SP_KEY_LAST_AGREEMENT_DIALOG_TIME";

    public PreferenceHelper() {
    }

    /**
     * The first call opens the file through the application context, so no activity is held. Later
     * calls return the same instance and ignore their context. A null context on the first call
     * throws.
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized(PreferenceHelper.class) {
                if (prefs == null) {
                    prefs = context.getApplicationContext().getSharedPreferences("marryme_default_sp", Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    /**
     * Also returns defaultValue when the key is absent. If the key holds a value of another type,
     * getString throws ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
            if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = getPrefs(context);
                return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
            } else {
            return defaultValue;
        }
    }

    public static void putString(Context context, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = getPrefs(context);
                if (prefs != null) {
                    SharedPreferences.Editor ed = prefs.edit();
                    // apply queues the disk write and returns at once; a read made right after it
                    // already sees the new value in memory.
                    ed.putString(key, value).apply();
                }
            }
    }

    public static long getLong(Context context, String key, long defaultValue) {
            if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = getPrefs(context);
                return prefs != null ? prefs.getLong(key, defaultValue) : defaultValue;
            } else {
            return defaultValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = getPrefs(context);
                if (prefs != null) {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putLong(key, value).apply();
                }
            }
    }

    public static class AppPrefKeys {
        public static String ALL_CITIES = "ALL_CITIES";
        public static String AUTH_TOKEN = "AUTH_TOKEN";
    }
}
