/*
 * Wraps android.util.Log and passes every message through String.valueOf, so a null message is
 * logged as the text "null".
 */
package cn.callalin.android.core.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /**
     * The throwable's own toString becomes the message, followed by its stack trace;
     * printException makes the same call under another name.
     */
    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void printException(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
