/*
 * Sends a share to the channel in ShareManager.Params. When the params carry no text of their own,
 * it first fetches title, content and URL asynchronously and writes them back into the same
 * params, then continues exactly as for filled params. send() copies the params into a ShareData
 * and picks the route: the WeChat SDK sender for both WeChat channels, or an ACTION_SEND intent
 * aimed at one app package for every other channel. Each route reports one ShareResultData to the
 * listener, and a failed fetch reports an error without sending.
 */
package cn.callalin.android.share.refactor.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.share.sdk.core.internal.request.WXRequestSender;
import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;
import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;
import cn.callalin.android.share.callalin_share_sdk.resource.ShareResource;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.api.ShareHandler;
import cn.callalin.android.share.refactor.api.ShareListener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Shares to WeChat through the WeChat SDK, and to QQ, QQ zone and Sina with a send intent to that
 * app. An app that is not installed ends in the listener's failure.
 */
public class DefaultShareHandler implements ShareHandler {

    /**
     * Params without a title, content and URL of their own share what the API server holds for
     * their place key, filled from their extra parameter.
     */
    @Override
    public void share(final ShareManager.Params params, final ShareListener listener) {
        // Only all three empty triggers the fetch; a params with just a URL skips it and shares
        // with an empty title and content.
        if (StringUtils.isEmpty(params.getShareTitle()) && StringUtils.isEmpty(params.getShareContent())
                && StringUtils.isEmpty(params.getShareUrl())) {
            AsyncApiExecutor.execute(new AsyncApiRequest<JSONObject>() {
                @Override
                public JSONObject request() throws Exception {
                    Map<String, String> query = new HashMap<>();
                    query.put("placeKey", params.getPlaceKey());
                    query.put("extraParameter", params.getExtraParameter());
                    // The query uses the params' place key and extra parameter as given, so two
                    // params with the same pair get the same server content.
                    return CallalinApi.get("/api/open/share/content.htm", query).getData(JSONObject.class);
                }

                @Override
                public void onApiSuccess(JSONObject content) {
                    // fastjson returns null for a missing key, so a reply without, say, url leaves
                    // the share URL null and the intent text carries no link.
                    params.setShareTitle(content.getString("title"));
                    params.setShareContent(content.getString("content"));
                    params.setShareUrl(content.getString("url"));
                    send(params, listener);
                }

                @Override
                public void onApiFailure(Exception e) {
                    // A server-side ApiException keeps its own error code; any other failure, such
                    // as a network exception, is reported as ERR_COMM with the exception's
                    // message.
                    listener.onResult(new ShareResultData(ShareResultData.RESULT_ERROR, e instanceof ApiException
                            ? ((ApiException) e).getErrorCode() : BaseResp.ErrCode.ERR_COMM, e.getMessage()));
                }
            });
        } else {
            send(params, listener);
        }
    }

    private void send(ShareManager.Params params, ShareListener listener) {
        ShareChannel channel = params.getShareChannel();
        // Every ShareData field comes from params at this moment, so values filled in by the fetch
        // are included.
        ShareData data = new ShareData()
                .setTitle(params.getShareTitle())
                .setContent(params.getShareContent())
                .setClickUrl(params.getShareUrl())
                .setShareType(params.getShareType())
                .setShareChannel(channel.getChannelString())
                .setShareKey(params.getPlaceKey())
                .setShareEvent(params.getShareEvent())
                .setShareExtraData(params.getShareExtraData());
        ShareResource<?> resource = params.getShareResource();
        // Only URL and FILE resources give an image, each assumed to hold a String; a null
        // resource or any other type shares without one.
        if (resource != null && resource.getType() == ResourceType.URL) {
            data.setShareImageUrl((String) resource.getResource());
        } else if (resource != null && resource.getType() == ResourceType.FILE) {
            data.setShareImagePath((String) resource.getResource());
        }
        // Both WeChat channels go through the SDK sender, which then owns the listener call for
        // that request.
        if (channel == ShareChannel.WEIXIN || channel == ShareChannel.WEIXIN_MOMENT) {
            new WXRequestSender().send(data, listener);
        } else {
            // QQ and QQ zone get their own packages; every remaining channel falls through to the
            // third package.
            sendIntent(channel, channel == ShareChannel.QQ ? "com.tencent.mobileqq"
                    : channel == ShareChannel.QQ_ZONE ? "com.qzone" : "com.sina.weibo", data, listener);
        }
    }

    private static void sendIntent(ShareChannel channel, String packageName, ShareData data, ShareListener listener) {
        Context context = CallalinConfig.getContext();
        // Content and link are joined with one space and trimmed; for example, content null and
        // URL "u" gives " u", sent as "u", and both empty gives an empty text.
        String text = (data.getContent() == null ? "" : data.getContent())
                + (StringUtils.isEmpty(data.getClickUrl()) ? "" : " " + data.getClickUrl());
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is the app-wide one from
        // CallalinConfig, not an activity.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(packageName)
                .setType("text/plain")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Intent.EXTRA_SUBJECT, data.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.trim());
        // A null resolve means no app in that package accepts the intent, so the failure is
        // reported and nothing is started.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onResult(new ShareResultData(ShareResultData.RESULT_ERROR, BaseResp.ErrCode.ERR_UNSUPPORT,
                    "未安装" + channel.getName() + "客户端"));
            return;
        }
        context.startActivity(intent);
        // Success is reported as soon as the other app is launched; whether the user finishes
        // sharing there is not known here.
        listener.onResult(new ShareResultData(ShareResultData.RESULT_SUCCESS, BaseResp.ErrCode.ERR_OK, null));
    }
}
