/*
 * Base for the invisible helper activities: subclasses do their work in afterCreate and end with a
 * notify call. That call wraps the outcome in ShareResultData and posts it to the main thread
 * through ResultRunnable. callback is captured when the notify call runs, so a subclass must set
 * it first.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import static cn.callalin.android.share.callalin_share_sdk.data.ShareResultData.*;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Invisible activity that hands another app's answer to the request's callback. Each notify call
 * posts a result through ResultRunnable, which then finishes the activity.
 */
public abstract class BaseAssistActivity extends Activity {
    protected String appId;
    protected ShareCallback callback;
    protected long listenerId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected abstract void afterCreate(@Nullable Bundle savedInstanceState);

    protected void notifySuccess() {
        // Success and cancel use WeChat's own ERR_OK and ERR_USER_CANCEL codes with no message.
        post(RESULT_SUCCESS, BaseResp.ErrCode.ERR_OK, null);
    }

    protected void notifyCancel() {
        post(RESULT_CANCEL, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    protected void notifyError(int errorCode, Exception e) {
        // The exception's message becomes the result text, so e must not be null.
        post(RESULT_ERROR, errorCode, e.getMessage());
    }

    private void post(int result, int errorCode, String message) {
        MainThreadUtils.post(new ResultRunnable(this, new ShareResultData(result, errorCode, message)));
    }
}
