/*
 * Wraps a call to OpenWithToutiaoManager.openBindEntity as a Runnable, holding the context and
 * bind info until run is called.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;

class BindOpenRunnable implements Runnable {
    private final Context context;
    private final OpenWithToutiaoManager.BindInfoEntity bindInfo;

    BindOpenRunnable(Context context, OpenWithToutiaoManager.BindInfoEntity bindInfo) {
        this.context = context;
        this.bindInfo = bindInfo;
    }

    @Override
    public void run() {
        OpenWithToutiaoManager.openBindEntity(context, bindInfo);
    }
}
