/*
 * Wraps a call to OpenWithToutiaoManager.openBindEntityWithResource as a Runnable, holding the
 * context and bind info until run is called.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;

class BindResourceOpenTask implements Runnable {
    private final Context context;
    private final OpenWithToutiaoManager.BindInfoEntity bindInfo;

    BindResourceOpenTask(Context context, OpenWithToutiaoManager.BindInfoEntity bindInfo) {
        this.context = context;
        this.bindInfo = bindInfo;
    }

    @Override
    public void run() {
        OpenWithToutiaoManager.openBindEntityWithResource(context, bindInfo);
    }
}
