/*
 * Wraps a call to OpenWithToutiaoManager.openBindEntityWithUrl as a Runnable. Its constructor
 * takes the bind info before the context, the reverse of BindOpenRunnable.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;

class BindOpenTask implements Runnable {
    private final OpenWithToutiaoManager.BindInfoEntity bindInfo;
    private final Context context;

    BindOpenTask(OpenWithToutiaoManager.BindInfoEntity bindInfo, Context context) {
        this.bindInfo = bindInfo;
        this.context = context;
    }

    @Override
    public void run() {
        OpenWithToutiaoManager.openBindEntityWithUrl(context, bindInfo);
    }
}
