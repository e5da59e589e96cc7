/*
 * Callback that gets exactly one ShareResultData per share request.
 */
package cn.callalin.android.share.refactor.api;

import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;

/**
 * Receives the result of one share request on the main thread.
 */
public interface ShareListener {
    void onResult(ShareResultData result);
}
