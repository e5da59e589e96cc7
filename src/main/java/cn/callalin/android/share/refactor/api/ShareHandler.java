/*
 * Does the actual sending for a params whose channel is already set, reporting through the
 * listener.
 */
package cn.callalin.android.share.refactor.api;

import cn.callalin.android.share.refactor.ShareManager;

/**
 * Shares params to the channel they name.
 */
public interface ShareHandler {
    void share(ShareManager.Params params, ShareListener listener);
}
