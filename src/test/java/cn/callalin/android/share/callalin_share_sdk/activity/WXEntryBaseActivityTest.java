/*
 * Checks that the WeChat entry activity hands each kind of WeChat response to the callback
 * registered under its transaction id, and turns WeChat error codes into share results. Each case
 * registers a ShareCallback in CallbackRegistry and carries the returned id to the activity. For
 * direct answers the id goes in the response's transaction; for a subscribe answer it goes in the
 * reserved field of a launch intent. The test then polls the shared results list until the
 * callback fires. The list and the registry are shared by every case, so each helper clears
 * results first and reads only the first entry.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import static org.junit.Assert.*;
import static cn.callalin.android.share.callalin_share_sdk.data.ShareResultData.*;
import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.share.sdk.core.internal.callback.CallbackRegistry;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.contract.LaunchProgramListener;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;
import cn.callalin.android.share.refactor.api.ShareListener;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

@RunWith(RobolectricTestRunner.class)
public class WXEntryBaseActivityTest {
    /**
     * Holds whatever the callbacks report, either a ShareResultData or a mini program's extMsg
     * string; it is cleared before every answer so that index 0 belongs to the latest call.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * One activity, taken through its full lifecycle with no intent, serves all the direct onResp
     * calls.
     */
    private final WXEntryBaseActivity activity = Robolectric.buildActivity(WXEntryBaseActivity.class).setup().get();

    /** Answers as WeChat would, waiting for work handed to the background executor. */
    private Object answer(BaseResp resp, int errCode, ShareListener listener) throws Exception {
        // The registry id goes into transaction as decimal text, which is what onResp uses to find
        // the callback; errStr is set so the failure case can check that the message comes
        // through.
        results.clear();
        resp.errCode = errCode;
        resp.errStr = "微信错误";
        resp.transaction = String.valueOf(CallbackRegistry.getInstance().register(new ShareCallback(new ShareData(), listener)));
        activity.onResp(resp);
        return firstResult();
    }

    private Object firstResult() throws Exception {
        // Polls up to 100 times with a 10 ms sleep, about one second in all, because the result
        // may come from a background executor and then be posted to the main looper; idling the
        // looper on each pass runs those posted callbacks. On timeout it returns null, so the
        // assertion fails instead of hanging.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return results.isEmpty() ? null : results.get(0);
    }

    /** Starts the entry screen with the intent WeChat sends for a subscribe message answer. */
    private ShareResultData subscribeAnswer(String action) throws Exception {
        results.clear();
        // The callback has null ShareData; the subscribe path finds it only through the id placed
        // in the reserved query parameter.
        long id = CallbackRegistry.getInstance().register(new ShareCallback(null, results::add));
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The query is shaped like WeChat's subscribe-message answer: ret=0, the openid, template
        // and scene, the user's action, and reserved carrying the registry id.
        req.message.messageExt = "weixin://message?wx_internal_resptype=subscribemessage&ret=0&openid=openid-1"
                + "&template_id=tmpl&scene=1&action=" + action + "&reserved=" + id;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        String content = "weixin://sendresp";
        // The intent targets the declared WXEntryActivity and carries the token, content, SDK
        // version, sending package and a checksum the SDK computes from those three values. With
        // these the SDK accepts the intent as coming from WeChat and delivers the
        // ShowMessageFromWX request.
        Intent intent = new Intent().setClassName("com.example.newslib", "com.example.newslib.wxapi.WXEntryActivity")
                .putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup runs onCreate, which handles the intent; no direct onResp call is made on this
        // path.
        Robolectric.buildActivity(WXEntryBaseActivity.class, intent).setup();
        ShareResultData result = (ShareResultData) firstResult();
        // Once the answer is delivered the id is gone from the registry, so a second answer with
        // the same id would reach nothing.
        assertNull(CallbackRegistry.getInstance().getCallback(id));
        return result;
    }

    /**
     * Shortcut for cases with a plain ShareListener where only the result code matters.
     */
    private int result(BaseResp resp, int errCode) throws Exception {
        return ((ShareResultData) answer(resp, errCode, results::add)).getResult();
    }

    @Test
    public void eachAnswerReachesTheCallbackOfItsTransaction() throws Exception {
        // The entry activity must resolve in the test manifest; subscribeAnswer builds its intent
        // for this component.
        assertNotNull(CallalinConfig.getContext().getPackageManager().resolveActivity(
                new Intent().setClassName("com.example.newslib", "com.example.newslib.wxapi.WXEntryActivity"), 0));
        // ERR_OK maps to RESULT_SUCCESS and ERR_USER_CANCEL to RESULT_CANCEL; any other code keeps
        // WeChat's raw errCode and errStr in the result.
        assertEquals(RESULT_SUCCESS, result(new SendMessageToWX.Resp(), ERR_OK));
        assertEquals(RESULT_CANCEL, result(new SendMessageToWX.Resp(), ERR_USER_CANCEL));
        ShareResultData error = (ShareResultData) answer(new SendMessageToWX.Resp(), ERR_SENT_FAILED, results::add);
        assertEquals(ERR_SENT_FAILED, error.getErrorCode());
        assertEquals("微信错误", error.getMessage());
        // A callback is handed out once.
        assertNull(CallbackRegistry.getInstance().getCallback(activity.listenerId));

        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.extMsg = "来自小程序";
        // A LaunchProgramListener receives the mini program's extMsg through its two-argument
        // onResult, so the first recorded value is that string and not a ShareResultData.
        assertEquals("来自小程序", answer(launch, ERR_OK, new LaunchProgramListener() {
            @Override
            public void onResult(ShareData data, String extMsg) {
                results.add(extMsg);
            }

            @Override
            public void onResult(ShareResultData result) {
                results.add(result);
            }
        }));

        // A confirmed subscription reports the openid as its message; a cancelled one maps to
        // RESULT_CANCEL.
        assertEquals("openid-1", subscribeAnswer("confirm").getMessage());
        assertEquals(RESULT_CANCEL, subscribeAnswer("cancel").getResult());

        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code-1";
        // A successful auth reports the code as its message.
        assertEquals("code-1", ((ShareResultData) answer(auth, ERR_OK, results::add)).getMessage());
        // ERR_AUTH_DENIED becomes RESULT_ERROR rather than a cancel.
        assertEquals(RESULT_ERROR, result(auth, ERR_AUTH_DENIED));
    }
}
