/*
 * Turns a URL into an ACTION_VIEW intent and starts it from the current activity, or from the
 * application context when no activity is tracked.
 */
package cn.callalin.android.core.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;

/**
 * Opens a navigation URL with a VIEW intent: a screen of this app that declares the URL in the
 * manifest first, any other app after that.
 */
public final class CallalinSchemeHelper {
    private CallalinSchemeHelper() {
    }

    public static boolean navigateTo(String url) {
        return navigate(url, false);
    }

    /**
     * newTask starts the screen in a new task. Without an activity to start from, it always does.
     */
    public static boolean navigate(String url, boolean newTask) {
        // A null or empty URL returns false without building an intent.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        Context context = activity != null ? activity : CallalinConfig.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, so
        // the flag is forced when no activity is tracked.
        if (newTask || activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        // If no screen of this package handles the URL, the package restriction is removed so that
        // any app may handle it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            // A start failure, such as no app at all handling the URL, is logged and reported as
            // false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e("CallalinSchemeHelper", "navigate fail: " + url, e);
            return false;
        }
    }
}
