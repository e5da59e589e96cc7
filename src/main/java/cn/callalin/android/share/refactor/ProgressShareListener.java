/*
 * Wraps a caller's ShareListener so that the spinner ShareManager showed for a share is closed on
 * the one result that share produces.
 */
package cn.callalin.android.share.refactor;

import android.app.ProgressDialog;

import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;
import cn.callalin.android.share.refactor.api.ShareListener;

/**
 * Dismisses the share spinner when the result arrives, then hands the result on.
 */
class ProgressShareListener implements ShareListener {
    private final ShareManager shareManager;
    private final ShareListener listener;
    private final ProgressDialog progressDialog;

    ProgressShareListener(ShareManager shareManager, ShareListener listener, ProgressDialog progressDialog) {
        this.shareManager = shareManager;
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(ShareResultData result) {
        // The dismissal runs before the hand-on and even when no listener was given, so the
        // spinner closes whether or not anyone waits for the result.
        shareManager.dismissDialog(progressDialog);
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
