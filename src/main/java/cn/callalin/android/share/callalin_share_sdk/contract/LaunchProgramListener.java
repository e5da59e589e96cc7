/*
 * Adds to ShareListener a success callback that receives the ShareData that was sent together with
 * the mini program's extMsg.
 */
package cn.callalin.android.share.callalin_share_sdk.contract;

import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.refactor.api.ShareListener;

/**
 * Gets the mini program's extMsg when it returns; failures come through onResult(ShareResultData).
 */
public interface LaunchProgramListener extends ShareListener {
    void onResult(ShareData data, String extMsg);
}
