/*
 * Null fails at trim and is caught too, so null, blank, non-numeric or overflowing text all give
 * 0.
 */
package cn.callalin.android.qichetoutiao.lib.util;

/**
 * Number parsing that gives 0 for a missing or malformed value.
 */
public class ParseUtils {

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
