/*
 * Refreshes OpenWithToutiaoManager's cached installed flag. When the app is missing, it posts
 * downloadAndTrigger through UiUtils with the context from CallalinConfig.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.moon.event.CompareEvent;

/**
 * Checks off the main thread whether the toutiao app is installed, and offers it when it is not.
 */
class UpdateCheckTask implements Runnable {

    @Override
    public void run() {
        // The cache is written before the test below, so other code reading
        // qichetoutiaoInstalledCache sees this fresh result.
        OpenWithToutiaoManager.qichetoutiaoInstalledCache =
                OpenWithToutiaoManager.isQichetoutiaoInstalled(CallalinConfig.getContext());
        if (!OpenWithToutiaoManager.qichetoutiaoInstalledCache) {
            UiUtils.post(() -> OpenWithToutiaoManager.downloadAndTrigger(CallalinConfig.getContext(),
                    new CompareEvent("moon7", 1, 2)));
        }
    }
}
