/*
 * Holds one Handler on the main looper and posts, delays or cancels runnables on it, and showToast
 * uses that Handler so any thread can show a toast.
 */
package cn.callalin.android.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.callalin.android.core.config.CallalinConfig;

public final class UiUtils {
    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UiUtils() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance.
        handler.removeCallbacks(runnable);
    }

    /**
     * Shows a short toast on the main thread, from any thread.
     */
    public static void showToast(final String text) {
        // The toast is built inside the runnable, on the main thread, with the application
        // context.
        post(() -> Toast.makeText(CallalinConfig.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
