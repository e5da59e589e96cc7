/*
 * This reports a car view to the server on a background task and returns at once. A failure is
 * only logged, with no retry and no report to the caller.
 */
package cn.callalin.drunkremind.android.utils;

import java.util.Collections;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;

/**
 * Tells the car server that a car was looked at, in the background.
 */
public final class CarBrowseUtils {
    private CarBrowseUtils() {
    }

    public static void onCarBrowsed(final String carId) {
        CallalinConfig.execute(() -> {
            try {
                CallalinApi.post("/api/open/car/browse", Collections.singletonMap("carId", carId));
            } catch (Exception e) {
                // The exception is swallowed after logging, so a failed report never reaches the
                // UI.
                LogUtils.w("optimus", "记录浏览失败：" + e.getMessage());
            }
        });
    }
}
