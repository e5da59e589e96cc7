/*
 * This asks the package manager whether the Baidu or Amap packages are installed. Callers use it
 * to decide whether navigation is offered and which app gets it.
 */
package cn.callalin.drunkremind.android.lib.map;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks which map apps that can navigate are installed.
 */
public final class MapAppChecker {
    public static final String BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String AMAP = "com.autonavi.minimap";

    private MapAppChecker() {
    }

    public static boolean hasNavigationApp(Context context) {
        // This stops at Baidu when it is found, so the Amap lookup only runs when Baidu is
        // missing.
        return isInstalled(context, BAIDU_MAP) || isInstalled(context, AMAP);
    }

    /**
     * Any package counts once its info resolves. A missing package throws NameNotFoundException,
     * which is read as false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
