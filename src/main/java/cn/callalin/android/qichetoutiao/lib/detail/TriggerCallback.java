/*
 * Download listener that sends the user to the toutiao app's store page through
 * OpenWithToutiaoManager when the download fails.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;

import cn.callalin.android.moon.MoonManager;

/**
 * A failed download of the toutiao app leads to its store page.
 */
class TriggerCallback implements MoonManager.DownloadListener {
    private final Context context;

    TriggerCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadFailed() {
        OpenWithToutiaoManager.openQichetoutiaoStore(context);
    }
}
