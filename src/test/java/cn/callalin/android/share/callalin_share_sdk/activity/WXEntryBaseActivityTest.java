package cn.callalin.android.share.callalin_share_sdk.activity;

import static org.junit.Assert.*;
import static cn.callalin.android.share.callalin_share_sdk.data.ShareResultData.*;
import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;

import android.content.Intent;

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
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

@RunWith(RobolectricTestRunner.class)
public class WXEntryBaseActivityTest {
    private final List<Object> results = new ArrayList<>();
    private final WXEntryBaseActivity activity = Robolectric.buildActivity(WXEntryBaseActivity.class).setup().get();

    /** Answers as WeChat would, waiting for work handed to the background executor. */
    private Object answer(BaseResp resp, int errCode, ShareListener listener) throws Exception {
        results.clear();
        resp.errCode = errCode;
        resp.errStr = "微信错误";
        resp.transaction = String.valueOf(CallbackRegistry.getInstance().register(new ShareCallback(new ShareData(), listener)));
        activity.onResp(resp);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return results.isEmpty() ? null : results.get(0);
    }

    private int result(BaseResp resp, int errCode) throws Exception {
        return ((ShareResultData) answer(resp, errCode, results::add)).getResult();
    }

    @Test
    public void eachAnswerReachesTheCallbackOfItsTransaction() throws Exception {
        assertNotNull(CallalinConfig.getContext().getPackageManager().resolveActivity(
                new Intent().setClassName("com.example.newslib", "com.example.newslib.wxapi.WXEntryActivity"), 0));
        assertEquals(RESULT_SUCCESS, result(new SendMessageToWX.Resp(), ERR_OK));
        assertEquals(RESULT_CANCEL, result(new SendMessageToWX.Resp(), ERR_USER_CANCEL));
        ShareResultData error = (ShareResultData) answer(new SendMessageToWX.Resp(), ERR_SENT_FAILED, results::add);
        assertEquals(ERR_SENT_FAILED, error.getErrorCode());
        assertEquals("微信错误", error.getMessage());
        // A callback is handed out once.
        assertNull(CallbackRegistry.getInstance().getCallback(activity.listenerId));

        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.extMsg = "来自小程序";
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

        SubscribeMessage.Resp subscribe = new SubscribeMessage.Resp();
        subscribe.action = "confirm";
        subscribe.openId = "openid-1";
        assertEquals("openid-1", ((ShareResultData) answer(subscribe, ERR_OK, results::add)).getMessage());
        subscribe.action = "cancel";
        assertEquals(RESULT_CANCEL, result(subscribe, ERR_OK));

        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code-1";
        assertEquals("code-1", ((ShareResultData) answer(auth, ERR_OK, results::add)).getMessage());
        assertEquals(RESULT_ERROR, result(auth, ERR_AUTH_DENIED));
    }
}
