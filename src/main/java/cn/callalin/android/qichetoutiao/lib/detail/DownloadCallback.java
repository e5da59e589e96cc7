/*
 * Download listener for a bound app. On failure it passes the bind entry's packageName and loadUrl
 * to OpenWithToutiaoManager.openMarketOrUrl.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;

import cn.callalin.android.moon.MoonManager;

/**
 * A failed download of the bound app leads to its market page, else to its download URL.
 */
class DownloadCallback implements MoonManager.DownloadListener {
    private final Context context;
    private final OpenWithToutiaoManager.BindInfoEntity bindInfo;

    DownloadCallback(Context context, OpenWithToutiaoManager.BindInfoEntity bindInfo) {
        this.context = context;
        this.bindInfo = bindInfo;
    }

    @Override
    public void onDownloadFailed() {
        // bindInfo must be non-null when this fires, because both of its fields are read without a
        // check.
        OpenWithToutiaoManager.openMarketOrUrl(context, bindInfo.packageName, bindInfo.loadUrl);
    }
}
