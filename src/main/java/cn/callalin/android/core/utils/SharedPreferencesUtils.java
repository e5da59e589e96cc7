/*
 * Opens a named app-private SharedPreferences file, using the application context held by
 * CallalinConfig.
 */
package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // Relies on CallalinConfig.getContext() returning a context, and the same name always
        // opens the same file.
        return CallalinConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
