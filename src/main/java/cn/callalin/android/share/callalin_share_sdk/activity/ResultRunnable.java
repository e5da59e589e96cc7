/*
 * Delivers one result to the listener of the callback captured at construction. It then finishes
 * the activity even when there is no callback or listener, so the helper screen closes either way.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;

class ResultRunnable implements Runnable {
    private final BaseAssistActivity activity;
    private final ShareCallback callback;
    private final ShareResultData data;

    ResultRunnable(BaseAssistActivity activity, ShareResultData data) {
        this.activity = activity;
        this.callback = activity.callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback != null && callback.getListener() != null) {
            callback.getListener().onResult(data);
        }
        activity.finish();
    }
}
