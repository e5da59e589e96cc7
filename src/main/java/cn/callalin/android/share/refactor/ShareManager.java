/*
 * Singleton entry point for sharing. getInstance returns one lazily built instance whose
 * shareHandler starts as a DefaultShareHandler and can be replaced. shareWithProgress sends a
 * share straight to the handler behind a loading dialog and needs a channel. The other share
 * methods go through a ShareDispatcher, such as the dialog one, against the current
 * FragmentActivity. WeChat subscribe and mini-program requests go to a new WXRequestSender. Params
 * is the Parcelable request carried along these paths.
 */
package cn.callalin.android.share.refactor;

import app.share.sdk.core.internal.request.WXRequestSender;

import android.app.ProgressDialog;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.share.callalin_share_sdk.contract.LaunchProgramListener;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;
import cn.callalin.android.share.callalin_share_sdk.contract.SubscribeListener;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.callalin_share_sdk.resource.ShareResource;
import cn.callalin.android.share.refactor.api.ShareDispatcher;
import cn.callalin.android.share.refactor.api.ShareHandler;
import cn.callalin.android.share.refactor.api.ShareListener;
import cn.callalin.android.share.refactor.exceptions.IllegalParamsException;
import cn.callalin.android.share.refactor.impl.DefaultShareHandler;
import cn.callalin.android.share.refactor.view.ShareDialogDispatcher;
import cn.callalin.android.share.refactor.view.ShareProgressDialog;

import com.alibaba.fastjson.JSON;

public class ShareManager {
    private boolean ready;
    /**
     * Package-private; the private constructor installs a DefaultShareHandler before any caller
     * can reach the instance.
     */
    ShareHandler shareHandler = null;

    /**
     * Builds the dialog on the current activity and shows it before returning. Back can cancel it,
     * but a touch outside cannot.
     */
    private ProgressDialog createLoadingDialog() {
        ProgressDialog dialog = new ShareProgressDialog(CallalinConfig.getCurrentActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(StringUtils.getString(R.string.share_manager_loading_text));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false); // 屏蔽其他点击外界弹出框操作
        dialog.show();
        return dialog;
    }

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that lazy creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void shareWithProgress(@NonNull final Params shareParams, @Nullable final ShareListener listener) {
        // A null request is dropped silently, with no dialog and no callback.
        if (shareParams == null) {
            return;
        }
        // Without a dialog there is nowhere to pick a channel, so a missing one is an error
        // instead of a silent return.
        if (shareParams.getShareChannel() == null) {
            throw new IllegalParamsException("shareChannel不能为Null,由于是单独的分享逻辑,不存在对话框界面,因此请单独自己设置Params中的shareChannel");
        }
        // The dialog is shown before the handler starts and is handed, with this manager and the
        // caller's listener, to ProgressShareListener.
        final ProgressDialog progressDialog = createLoadingDialog();
        shareHandler.share(shareParams, new ProgressShareListener(this, listener, progressDialog));
    }

    /**
     * Accepts null so callers need not check whether a dialog was created.
     */
    void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same as shareWithDialogCallback but without a listener, through dispatchShare.
     */
    public void shareWithDialog(@NonNull final Params shareParams) {
        dispatchShare(new ShareDialogDispatcher(), shareParams);
    }


    public void shareWithDialogCallback(@NonNull final Params shareParams, @Nullable ShareListener listener) {
        dispatchShareWithCallback(new ShareDialogDispatcher(), shareParams, listener);
    }


    public void shareWxSubscribeMessage(WXSubscribeMessage subscribeMessage, SubscribeListener listener) {
        // A new sender is made for each request; nothing is kept on the manager.
        new WXRequestSender().send(subscribeMessage, listener);
    }


    public void shareWxLaunchProgram(WXLaunchProgramData wxLaunchProgramData, LaunchProgramListener listener) {
        new WXRequestSender().send(wxLaunchProgramData, listener);
    }


    public void dispatchShare(@NonNull final ShareDispatcher shareDispatcher, @NonNull final Params params) {
        if (params == null) {
            return;
        }
        // 用户请求分享
        FragmentActivity activity = (FragmentActivity) CallalinConfig.getCurrentActivity();
        // Once the fragment manager has saved state, committing fragment transactions throws
        // IllegalStateException, so the share is skipped instead of shown.
        if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        shareDispatcher.dispatch(activity, params);
    }

    public void dispatchShareWithCallback(
            @NonNull final ShareDispatcher shareDispatcher,
            @NonNull final Params params,
            @Nullable final ShareListener callback
    ) {
        if (params == null) {
            return;
        }
        // 用户请求分享
        FragmentActivity activity = (FragmentActivity) CallalinConfig.getCurrentActivity();
        // As in dispatchShare: no activity, or one whose state is saved, shares nothing.
        if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // The callback, which may be null, is handed to the dispatcher unchanged.
        shareDispatcher.dispatch(activity, params, callback);
    }


    public ShareHandler getShareHandler() {
        return shareHandler;
    }

    public ShareManager setShareHandler(ShareHandler shareHandler) {
        this.shareHandler = shareHandler;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Private so that InstanceHolder owns the single instance.
     */
    private ShareManager() {
        setShareHandler(new DefaultShareHandler());
    }

    /**
     * Request for one share, built by the caller and sent across a Parcel when needed. The channel
     * and type are written as ordinals, with -1 for null.
     */
    public static class Params implements Parcelable {

        private ShareChannel shareChannel; // 如果要直接进行分享必须设置对应的分享渠道,如果使用带Dialog的分享可以不用设置
        private ShareType shareType = ShareType.SHARE_WEBPAGE;
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String placeKey;
        /**
         * Starts as an empty JSON object; the setters below keep it non-empty.
         */
        private String extraParameter = "{}";
        private ShareExtraData shareExtraData; // 额外数据
        private String shareEvent; // 分享事件
        private String guideImageUrl; // 引导页分享图片url

        /**
         * Not written to the Parcel, so a Params rebuilt from one has no resource.
         */
        private ShareResource shareResource;

        /**
         * Fallback place key used when the constructor gets null or an empty string.
         */
        public static String DEFAULT_SHARE_KEY = "default";

        public Params() {
            // Uses the same "default" text that DEFAULT_SHARE_KEY starts with.
            this.placeKey = "default";
        }

        protected Params(Parcel in) {
            this.placeKey = in.readString();
            this.shareTitle = in.readString();
            this.shareContent = in.readString();
            this.shareUrl = in.readString();
            int tmpShareChannel = in.readInt();
            // For example, QQ is written as ordinal 3 and read back through values()[3]; -1 gives
            // null.
            this.shareChannel = tmpShareChannel == -1 ? null : ShareChannel.values()[tmpShareChannel];
            int tmpShareType = in.readInt();
            // Unlike ShareData, the type travels as its ordinal, not its code: SHARE_WEBPAGE is
            // ordinal 2 here but code 4 there.
            this.shareType = tmpShareType == -1 ? null : ShareType.values()[tmpShareType];
            this.extraParameter = in.readString();
            this.shareExtraData = in.readParcelable(Params.class.getClassLoader());
            this.shareEvent = in.readString();
            this.guideImageUrl = in.readString();
        }

        /**
         * Serialises the object with fastjson. A serialisation failure falls back to "{}", and a
         * null object leaves the current value unchanged.
         */
        public void setExtraParameterObject(@NonNull Object extraObject) {
            if (extraObject != null) {
                try {
                    extraParameter = JSON.toJSONString(extraObject);
                } catch (Exception exception) {
                    extraParameter = "{}";
                    exception.printStackTrace();
                }
            }
        }

        /**
         * Null or empty keys become DEFAULT_SHARE_KEY, so placeKey is always set after this
         * constructor.
         */
        public Params(@Nullable String placeKey) {
            this.placeKey = placeKey;
            if (StringUtils.isEmpty(this.placeKey)) {
                this.placeKey = DEFAULT_SHARE_KEY;
            }
        }

        public ShareType getShareType() {
            return shareType;
        }

        public void setShareType(@NonNull ShareType shareType) {
            this.shareType = shareType;
        }

        public void setShareChannel(@NonNull ShareChannel shareChannel) {
            this.shareChannel = shareChannel;
        }

        public String getShareEvent() {
            return shareEvent;
        }

        public ShareExtraData getShareExtraData() {
            return shareExtraData;
        }

        public Params setShareEvent(String shareEvent) {
            this.shareEvent = shareEvent;
            return this;
        }

        public String getGuideImageUrl() {
            return guideImageUrl;
        }

        public ShareResource getShareResource() {
            return shareResource;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getExtraParameter() {
            return extraParameter;
        }

        public String getPlaceKey() {
            return placeKey;
        }

        public void setExtraParameter(@NonNull String extraParameter) {
            // Empty input is ignored, keeping the previous value, "{}" by default.
            if (!StringUtils.isEmpty(extraParameter)) {
                this.extraParameter = extraParameter;
            }
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(@Nullable String shareContent) {
            this.shareContent = shareContent;
        }

        public void setShareTitle(@Nullable String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public Params setGuideImageUrl(String guideImageUrl) {
            this.guideImageUrl = guideImageUrl;
            return this;
        }

        public void setShareUrl(@Nullable String shareUrl) {
            this.shareUrl = shareUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.placeKey);
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareContent);
            dest.writeString(this.shareUrl);
            // Ordinals tie the stream to the enum's declaration order; reordering ShareChannel
            // changes what an already written value means.
            dest.writeInt(this.shareChannel == null ? -1 : this.shareChannel.ordinal());
            dest.writeInt(this.shareType == null ? -1 : this.shareType.ordinal());
            dest.writeString(this.extraParameter);
            // A null extra payload is written as a null marker and comes back as null through the
            // Parcel constructor.
            dest.writeParcelable(this.shareExtraData, 0);
            dest.writeString(this.shareEvent);
            dest.writeString(this.guideImageUrl);
        }

        public ShareChannel getShareChannel() {
            return shareChannel;
        }

        public Params setShareResource(ShareResource shareResource) {
            this.shareResource = shareResource;
            return this;
        }

        public Params setShareExtraData(ShareExtraData shareExtraData) {
            this.shareExtraData = shareExtraData;
            return this;
        }

        /**
         * Android finds this field by name when rebuilding Params from a Parcel.
         */
        public static final Creator<Params> CREATOR = new ParamsCreator();

    }
}
