/*
 * Reads and writes single boolean flags in a named preferences file opened through
 * SharedPreferencesUtils.
 */
package cn.callalin.android.core.utils;

public final class PrefUtils {
    private PrefUtils() {
    }

    public static boolean getBoolean(String prefName, String key, boolean defaultValue) {
        return SharedPreferencesUtils.getSharedPreferences(prefName).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String prefName, String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean right after already sees the
        // new value.
        SharedPreferencesUtils.getSharedPreferences(prefName).edit().putBoolean(key, value).apply();
    }
}
