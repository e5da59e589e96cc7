package cn.callalin.android.moon.utils;

import android.content.Context;

import cn.callalin.android.moon.entity.App;

/**
 * Stand-in for the app-promotion SDK's helpers.
 */
public class Utils {

    public static boolean checkAppInstalled(Context context, App app) {
        if (app == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(app.getPackageName(), 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
