/*
 * Each method forwards its runnable unchanged to the UiUtils method of the same name.
 */
package cn.callalin.android.core.utils;

/**
 * Runs work on the main thread, through UiUtils.
 */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static void removeCallbacks(Runnable runnable) {
        UiUtils.removeCallbacks(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        UiUtils.postDelayed(runnable, delayMillis);
    }
}
