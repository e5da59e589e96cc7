/*
 * Sets on the activity the callback registered under the listener id parsed from resp.reserved,
 * then posts a result. An errCode other than ERR_OK gives an error carrying errStr. Otherwise the
 * action decides between success and cancel, and both carry openId.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import static cn.callalin.android.share.callalin_share_sdk.data.ShareResultData.*;

import app.share.sdk.core.internal.callback.CallbackRegistry;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

/**
 * A subscribe message answer, for the callback registered under its reserved: the "confirm"
 * action succeeds with the user's openId, any other action is a cancel.
 */
class SubscribeRunnable implements Runnable {
    private final WXEntryBaseActivity activity;
    private final SubscribeMessage.Resp resp;

    SubscribeRunnable(WXEntryBaseActivity activity, SubscribeMessage.Resp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void run() {
        activity.callback = CallbackRegistry.getInstance().getCallback(activity.parseListenerId(resp.reserved));
        // For example, ERR_OK with action "cancel" gives RESULT_CANCEL with openId as the message.
        int result = resp.errCode != BaseResp.ErrCode.ERR_OK ? RESULT_ERROR
                : "confirm".equals(resp.action) ? RESULT_SUCCESS : RESULT_CANCEL;
        activity.postResult(new ShareResultData(result, resp.errCode, result == RESULT_ERROR ? resp.errStr : resp.openId));
    }
}
