/*
 * On a tap, this checks which of the two map apps MapAppChecker knows are installed and asks the
 * activity to navigate with one of them. The activity does the navigating itself.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.callalin.drunkremind.android.lib.map.MapAppChecker;

/**
 * Navigates with the installed map app; with both Baidu and Amap installed the user picks one.
 */
class NavigateClickListener implements View.OnClickListener {
    private final MapActivity activity;

    NavigateClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both checks run on every tap, so an app installed or removed since the screen opened is
        // seen.
        boolean baidu = MapAppChecker.isInstalled(activity, MapAppChecker.BAIDU_MAP);
        boolean amap = MapAppChecker.isInstalled(activity, MapAppChecker.AMAP);
        // The dialog lists Baidu first, so index 0 is Baidu and any other index is Amap. With
        // neither app installed the tap does nothing.
        if (baidu && amap) {
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{"百度地图", "高德地图"}, (dialog, which) -> {
                        if (which == 0) {
                            activity.navigateWithBaiduMap();
                        } else {
                            activity.navigateWithAmap();
                        }
                    })
                    .show();
        } else if (baidu) {
            activity.navigateWithBaiduMap();
        } else if (amap) {
            activity.navigateWithAmap();
        }
    }
}
