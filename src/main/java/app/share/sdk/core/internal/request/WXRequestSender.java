/*
 * Turns three kinds of WeChat work (a subscribe message, a mini program launch and a share) into
 * OpenSDK requests, and sends them all through one private send. That method builds the API handle
 * from the app id in the global config, registers the listener's callback, puts the callback id on
 * the request and sends it. The answer later reaches the listener through CallbackRegistry. Every
 * failure found here is reported to the listener at once as an error result.
 */
package app.share.sdk.core.internal.request;

import app.share.sdk.core.internal.callback.CallbackRegistry;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.ConfigUtils;
import cn.callalin.android.share.callalin_share_sdk.contract.LaunchProgramListener;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.contract.SubscribeListener;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.android.share.refactor.api.ShareListener;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends requests to WeChat. The listener waits in CallbackRegistry under the request's
 * transaction (and a subscribe message's reserved, which its answer echoes instead) for
 * WXEntryBaseActivity; a request that cannot be sent fails at once.
 */
public class WXRequestSender {

    public void send(WXSubscribeMessage message, SubscribeListener listener) {
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = message.getScene();
        req.templateID = message.getTemplateId();
        // No share data goes with a subscribe request, so its stored callback holds a null
        // ShareData.
        send(req, null, listener);
    }

    public void send(WXLaunchProgramData data, LaunchProgramListener listener) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = data.getId();
        req.path = data.getPath();
        req.miniprogramType = data.getMiniprogramType();
        // The launch data is kept as the extra data of a new ShareData, and that ShareData is
        // stored with the callback.
        send(req, new ShareData().setShareExtraData(data), listener);
    }

    // 微信好友, or the moments when the data's channel says so
    public void send(ShareData data, ShareListener listener) {
        WXMediaMessage message = new WXMediaMessage(createMediaObject(data));
        message.title = data.getTitle();
        message.description = data.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Only an exact match with the moments channel string picks the timeline; any other
        // channel, or a null one, shares to a chat session.
        req.scene = ShareChannel.WEIXIN_MOMENT.getChannelString().equals(data.getShareChannel())
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(req, data, listener);
    }

    /**
     * Text shares send the content and image shares send the image path. Every other share type,
     * null included, becomes a web page of the click URL.
     */
    private static WXMediaMessage.IMediaObject createMediaObject(ShareData data) {
        if (data.getShareType() == ShareType.SHARE_TEXT) {
            return new WXTextObject(data.getContent());
        }
        if (data.getShareType() == ShareType.SHARE_IMAGE) {
            WXImageObject object = new WXImageObject();
            object.setImagePath(data.getShareImagePath());
            return object;
        }
        return new WXWebpageObject(data.getClickUrl());
    }

    private void send(BaseReq req, ShareData data, ShareListener listener) {
        // String.valueOf turns a missing key into the text "null" rather than a null app id.
        String appId = String.valueOf(ConfigUtils.getGlobalConfig().get("wechat_share_appKey"));
        IWXAPI api = WXAPIFactory.createWXAPI(CallalinConfig.getContext(), appId);
        // The install check comes before registration, so this early failure leaves nothing behind
        // in the registry.
        if (!api.isWXAppInstalled()) {
            fail(listener, BaseResp.ErrCode.ERR_UNSUPPORT, "微信未安装");
            return;
        }
        // Registration must come first, because the id has to be on the request before it is sent,
        // and the answer can be matched only through it.
        long listenerId = CallbackRegistry.getInstance().register(new ShareCallback(data, listener));
        req.transaction = String.valueOf(listenerId);
        if (req instanceof SubscribeMessage.Req) {
            ((SubscribeMessage.Req) req).reserved = req.transaction;
        }
        if (!api.registerApp(appId) || !api.sendReq(req)) {
            // The result is dropped. The call only takes the unsent callback out of the registry,
            // so no entry is left for an answer that will never come.
            CallbackRegistry.getInstance().getCallback(listenerId);
            fail(listener, BaseResp.ErrCode.ERR_SENT_FAILED, "微信请求发送失败");
        }
    }

    private static void fail(ShareListener listener, int errorCode, String message) {
        if (listener != null) {
            listener.onResult(new ShareResultData(ShareResultData.RESULT_ERROR, errorCode, message));
        }
    }
}
