/*
 * Turns a WeChat SendAuth response into a ShareResultData for the activity's postResult. ERR_OK
 * carries the auth code as the message; any other errCode is an error carrying errStr. The
 * progress dialog's dismiss is posted to the main thread.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import static cn.callalin.android.share.callalin_share_sdk.data.ShareResultData.*;

import android.app.ProgressDialog;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * A WeChat login answer. The sign-in service is not part of this app: the code, or the error,
 * goes to the callback, and the login dialog closes.
 */
class AuthRunnable implements Runnable {
    private final WXEntryBaseActivity activity;
    private final SendAuth.Resp resp;
    private final ProgressDialog dialog;

    AuthRunnable(WXEntryBaseActivity activity, SendAuth.Resp resp, ProgressDialog dialog) {
        this.activity = activity;
        this.resp = resp;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // Posted rather than called, so the dismiss is queued while the result goes out right
        // away.
        MainThreadUtils.post(dialog::dismiss);
        activity.postResult(new ShareResultData(ok ? RESULT_SUCCESS : RESULT_ERROR, resp.errCode, ok ? resp.code : resp.errStr));
    }
}
