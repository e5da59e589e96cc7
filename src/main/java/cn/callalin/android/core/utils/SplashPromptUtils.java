/*
 * Shows a modal dialog that names the app by its label and asks the user to agree to the terms,
 * and only its agree button continues, by running onConfirm.
 */
package cn.callalin.android.core.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The first-launch prompt of the splash screen. Its confirm button runs the callback.
 */
public final class SplashPromptUtils {
    private SplashPromptUtils() {
    }

    public static void show(Activity activity, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("欢迎使用" + activity.getString(activity.getApplicationInfo().labelRes)
                        + "！使用前请阅读并同意用户协议和隐私政策。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> onConfirm.run())
                .show();
    }
}
