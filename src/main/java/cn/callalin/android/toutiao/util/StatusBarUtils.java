/*
 * Makes the status bar take the article title bar's colour. initWindow must run on the window
 * before the colour set in initActivity shows.
 */
package cn.callalin.android.toutiao.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import cn.callalin.android.qichetoutiao.lib.R;

/**
 * Colours the status bar like the article title bar.
 */
public class StatusBarUtils {

    public static void initWindow(Window window) {
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared and the
        // system-bar-background flag added first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void initActivity(Activity activity) {
        activity.getWindow().setStatusBarColor(
                activity.getResources().getColor(R.color.toutiao__title_bar_news_detail_background_color));
    }
}
