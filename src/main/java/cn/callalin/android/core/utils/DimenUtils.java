/*
 * Converts dp to pixels using the screen density, rounded to nearest: 10 dp at density 2.75 gives
 * 27.5, plus 0.5 gives 28.
 */
package cn.callalin.android.core.utils;

import cn.callalin.android.core.config.CallalinConfig;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dip2px(float dip) {
        float density = CallalinConfig.getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
