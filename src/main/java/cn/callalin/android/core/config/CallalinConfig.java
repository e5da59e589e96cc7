/*
 * Static holders filled by CallalinApplication. init and setCurrentActivity are package-private,
 * so only code in this package writes these fields, while the getters are readable from anywhere
 * in the process.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state kept by CallalinApplication: the application context, the current activity
 * and the background executor.
 */
public final class CallalinConfig {
    /**
     * Null until init runs, so before then getPackageName throws and isDebug returns false.
     */
    private static Application context;
    /**
     * The activity is held weakly so it can still be collected; getCurrentActivity then returns
     * null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones, with no upper bound on
     * the thread count.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private CallalinConfig() {
    }

    static void init(Application application) {
        context = application;
    }

    static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Application getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Runs the task on the shared background executor.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
