/*
 * Forwards main-thread posting to UiUtils, so work posted here shares its single main-looper
 * Handler and its queue.
 */
package cn.callalin.android.core.utils;

/**
 * Runs work on the main thread, through UiUtils.
 */
public final class UiThreadUtils {
    private UiThreadUtils() {
    }

    public static void post(Runnable runnable) {
        UiUtils.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        UiUtils.postDelayed(runnable, delayMillis);
    }
}
