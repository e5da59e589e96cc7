/*
 * Passes WeChat open SDK responses back to the caller that made the request. afterCreate reads the
 * app key from global config, builds an IWXAPI and hands it the launching intent, and the SDK then
 * calls onResp on this activity. onResp parses the transaction string as a long id to look up the
 * caller's ShareCallback. It then sends the response to cancel, success or error notification, to
 * a LaunchProgramListener result, or to a background runnable for login and subscribe answers.
 * appId, callback and listenerId are not declared here, so they are fields of BaseAssistActivity
 * that these steps fill in.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.share.sdk.core.internal.callback.CallbackRegistry;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.ConfigUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.share.callalin_share_sdk.contract.LaunchProgramListener;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat responses for share, login, subscribe-message and mini-program requests. Each
 * one goes to the callback found under the response's transaction id; a subscribe-message answer
 * carries it as its reserved.
 */
public class WXEntryBaseActivity extends BaseAssistActivity implements IWXAPIEventHandler {
    /**
     * Created in afterCreate and detached in onDestroy; all intent handling goes through it.
     */
    private IWXAPI mWxApi;

    private void handleIntent(Intent intent) {
        // When the SDK does not handle the intent, onResp will never be called, so the activity
        // finishes at once instead of staying open with nothing to do.
        boolean result = mWxApi.handleIntent(intent, this);
        if (!result) {
            finish();
        }
    }

    @Override
    protected void afterCreate(@Nullable Bundle savedInstanceState) {
        // String.valueOf turns a missing key into the text "null" rather than a null reference.
        appId = String.valueOf(ConfigUtils.getGlobalConfig().get("wechat_share_appKey"));
        mWxApi = WXAPIFactory.createWXAPI(this, appId);
        handleIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against destruction before afterCreate has assigned the API.
        if (mWxApi != null) {
            mWxApi.detach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity instance receives later responses here rather than through
        // afterCreate, so they take the same path.
        handleIntent(intent);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Without a response there is no transaction id, so no callback can be found; the activity
        // just closes.
        if (resp == null) {
            finish();
            return;
        }
        // The callback is looked up before the cancel check, so notifyCancel sees the caller's
        // callback for every response type.
        callback = findCallback(resp.transaction);
        // 取消
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            notifyCancel();
            return;
        }
        if (resp instanceof SendMessageToWX.Resp) {
            // 微信分享的回调
            handleSendMessageResp((SendMessageToWX.Resp) resp);
        } else if (resp instanceof SendAuth.Resp) {
            // 微信认证的回调
            handleAuth((SendAuth.Resp) resp);
        } else if (resp instanceof SubscribeMessage.Resp) {
            handleSubscribeResp((SubscribeMessage.Resp) resp);
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            handleLaunchMiniProgramResp((WXLaunchMiniProgram.Resp) resp);
        } else {
            // A response of a type not matched above is reported with code -2.
            notifyError(-2, new Exception("unknown resp"));
        }
    }

    /**
     * Parses the id and stores it in listenerId as a side effect before asking the registry. For
     * example, "42" sets listenerId to 42 and returns the callback registered under 42. A null or
     * non-numeric id, or any registry exception, is logged, leaves listenerId unchanged and
     * returns null.
     */
    final ShareCallback findCallback(String stringId) {
        try {
            listenerId = Long.parseLong(stringId);
            return CallbackRegistry
                    .getInstance()
                    .getCallback(listenerId);
        } catch (Exception e) {
            LogUtils.error("exception", e);
        }
        return null;
    }


    /**
     * Same parse as findCallback but without touching listenerId or the registry; "abc" returns
     * -1.
     */
    final long parseListenerId(String stringId) {
        try {
            return Long.parseLong(stringId);
        } catch (NumberFormatException e) {
            LogUtils.error("exception", e);
        }
        return -1;
    }

    final void postResult(ShareResultData data) {
        // ResultRunnable receives this activity and the data and runs on the main thread.
        MainThreadUtils.post(new ResultRunnable(this, data));
    }

    private void handleSendMessageResp(SendMessageToWX.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            notifySuccess();
        } else {
            notifyError(resp.errCode, new Exception(resp.errStr));
        }
    }

    private void handleLaunchMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // On success the mini program's extMsg becomes the message passed to the listener.
            finishWithResult(resp.extMsg);
        } else {
            notifyError(resp.errCode, new Exception(resp.errStr));
        }
    }

    private void finishWithResult(String message) {
        // Only a LaunchProgramListener gets the result; any other listener, or no callback, just
        // sees the activity finish.
        if (callback != null && callback.getListener() instanceof LaunchProgramListener) {
            LaunchProgramListener listener = (LaunchProgramListener) callback.getListener();
            listener.onResult(callback.getData(), message);
        }
        finish();
    }

    private void handleAuth(SendAuth.Resp resp) {
        // The dialog is shown on the calling thread, before the login work moves to
        // CallalinConfig's executor, and is handed to AuthRunnable along with the response.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("登录中，请稍候...");
        dialog.show();
        CallalinConfig.execute(new AuthRunnable(this, resp, dialog));
    }


    private void handleSubscribeResp(SubscribeMessage.Resp resp) {
        // The activity is not finished here. The response is handed to SubscribeRunnable on
        // CallalinConfig's executor.
        CallalinConfig.execute(new SubscribeRunnable(this, resp));
    }

}
