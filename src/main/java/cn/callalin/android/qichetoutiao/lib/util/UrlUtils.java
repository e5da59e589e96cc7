/*
 * Gathers small helpers for the article screens. They store a pending protocol per package and one
 * pending article id in KeyValueStore, convert dp to px, and toggle the fullscreen window flag.
 * They also flush cookies and reopen the launch screen when a root detail screen is left.
 */
package cn.callalin.android.qichetoutiao.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.qichetoutiao.lib.KeyValueStore;

public class UrlUtils {
    private static final String TOUTIAO_PACKAGE = "cn.callalin.android.qichetoutiao";
    private static final String KEY_PENDING_PROTOCOL = "toutiao__pending_protocol_";
    private static final String KEY_PENDING_ARTICLE_ID = "toutiao__pending_article_id";

    /**
     * Keeps the protocol that the given app is to open once it is installed.
     */
    public static void cacheProtocolForPackage(String protocol, String packageName) {
        // The key is the prefix followed by the package name, so each package keeps only its
        // latest protocol and a second call replaces the first.
        KeyValueStore.putValue(KEY_PENDING_PROTOCOL + packageName, protocol);
    }

    public static void cacheProtocol(String protocol) {
        // Stores the protocol under this app's own package name.
        cacheProtocolForPackage(protocol, TOUTIAO_PACKAGE);
    }

    public static void cacheArticleId(long articleId) {
        // One fixed key is used, so only the most recent article id is kept.
        KeyValueStore.putLong(KEY_PENDING_ARTICLE_ID, articleId);
    }

    public static String encodeUrl(String url) {
        // Uri.encode escapes every character outside letters, digits and a few unreserved marks,
        // including / and :, so a whole URL becomes a single query value.
        return Uri.encode(url);
    }

    public static int getPxByDipReal(int dip) {
        return DimenUtils.dip2px(dip);
    }

    public static void hideStatusBar(Window window) {
        // FLAG_FULLSCREEN hides the status bar, and clearing it in showStatusBar brings the bar
        // back.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Keeps the cookies that the article pages set.
     */
    public static void onDetailDestroy(Context context) {
        // flush writes the cookie store to disk now instead of at some later point.
        CookieManager.getInstance().flush();
    }

    /**
     * A detail that is the root of its task was opened from outside (a push, another app, a
     * navigation URL): leaving it opens this app's start screen.
     */
    public static void onDetailFinish(Context context) {
        Activity activity = CallalinConfig.getCurrentActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The task-root check uses the current activity, not the given context. With no launch
        // intent for the package, nothing starts.
        if (activity != null && activity.isTaskRoot() && intent != null) {
            // NEW_TASK lets the launch work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
