/*
 * Gives null-safe emptiness checks and looks up string resources through the application context
 * from CallalinConfig.
 */
package cn.callalin.android.core.utils;

import cn.callalin.android.core.config.CallalinConfig;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        // Whitespace counts as content, so " " is not empty.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static String getString(int resId) {
        return CallalinConfig.getContext().getString(resId);
    }
}
