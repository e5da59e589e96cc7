/*
 * Static typed get and put helpers over the toutiao__key_value_store preferences file, reopened
 * through SharedPreferencesUtils on each call.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.content.SharedPreferences;

import cn.callalin.android.core.utils.SharedPreferencesUtils;

/**
 * The toutiao library's small persistent key-value store.
 */
public class KeyValueStore {
    private static SharedPreferences prefs() {
        return SharedPreferencesUtils.getSharedPreferences("toutiao__key_value_store");
    }

    public static String getValue(String key) {
        // A missing key gives null here, 0 from getInt and the caller's default from getLong.
        return prefs().getString(key, null);
    }

    public static void putValue(String key, String value) {
        // apply() writes to disk in the background, and a null value removes the key.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
