/*
 * Fixed pair of the data sent and the listener to answer. ResultRunnable reads the listener, and
 * when it is null the result is dropped while the helper activity still finishes.
 */
package cn.callalin.android.share.callalin_share_sdk.contract;

import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.refactor.api.ShareListener;

/**
 * What a WeChat request left behind for its answer: the data sent and the caller's listener.
 */
public class ShareCallback {
    private final ShareData data;
    private final ShareListener listener;

    public ShareCallback(ShareData data, ShareListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public ShareData getData() {
        return data;
    }

    public ShareListener getListener() {
        return listener;
    }
}
