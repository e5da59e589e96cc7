/*
 * Holds the text, image, link and routing fields of one share, with setters that return this for
 * chaining, and moves them through a Parcel. writeToParcel and the Parcel constructor must stay in
 * the same order, because a Parcel is read by position. shareType travels as its numeric code
 * rather than its ordinal, so it survives a reordering of the enum.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;
import cn.callalin.android.share.refactor.ShareType;

public class ShareData implements Parcelable {
    private String title;
    private String content;
    private String shareImagePath;// 本地图片文件地址
    private String shareImageUrl; // 网络图片地址
    private String clickUrl;
    /**
     * Defaults to SHARE_WEBPAGE, whose code is 4.
     */
    private ShareType shareType = ShareType.SHARE_WEBPAGE;
    private String shareEvent;
    private String shareChannel;


    public ShareData() {
    }

    private ShareExtraData shareExtraData;


    public ShareExtraData getShareExtraData() {
        return shareExtraData;
    }


    public ShareData setShareType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareType getShareType() {
        return shareType;
    }

    /**
     * 自定义设置分享渠道
     */
    public ShareData setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
        return this;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    /**
     * 设置分享事件
     */
    public ShareData setShareEvent(String shareEvent) {
        this.shareEvent = shareEvent;
        return this;
    }

    public String getShareEvent() {
        return shareEvent;
    }


    public String getShareImagePath() {
        return shareImagePath;
    }

    /**
     * @param shareImagePath 本地图片地址，可以为空，因此可以不传递
     */
    public ShareData setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
        return this;
    }

    /**
     * @param shareImageUrl 图片链接，可以为空，因此可以不传递
     */

    public ShareData setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
        return this;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getContent() {
        return content;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }


    public String getTitle() {
        return title;
    }

    public ShareData setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public ShareData setContent(String content) {
        this.content = content;
        return this;
    }


    public ShareData setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.shareImagePath);
        dest.writeString(this.shareImageUrl);
        dest.writeString(this.clickUrl);
        // Writes the type's code, for example 4 for SHARE_WEBPAGE, which ShareType.parseType maps
        // back when reading.
        dest.writeInt(this.shareType.getType());
        // A null extra payload is written as a null marker and reads back as null.
        dest.writeParcelable(this.shareExtraData, 0);
        // shareKey sits between the extra data and the event in the stream; the reader takes them
        // in the same position.
        dest.writeString(this.shareKey);
        // 分享事件
        dest.writeString(this.shareEvent);
        // 分享渠道
        dest.writeString(this.shareChannel);
    }

    /**
     * Declared apart from the other fields, but written to and read from the Parcel like them.
     */
    private String shareKey;


    public ShareData setShareExtraData(ShareExtraData shareExtraData) {
        this.shareExtraData = shareExtraData;
        return this;
    }


    public String getShareKey() {
        return shareKey;
    }

    public ShareData setShareKey(String shareKey) {
        this.shareKey = shareKey;
        return this;
    }

    protected ShareData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.shareImagePath = in.readString();
        this.shareImageUrl = in.readString();
        this.clickUrl = in.readString();
        // An unknown code read here becomes SHARE_WEBPAGE through parseType's fallback.
        this.shareType = ShareType.parseType(in.readInt());
        // ShareData's class loader resolves whichever concrete ShareExtraData class was written.
        this.shareExtraData = in.readParcelable(ShareData.class.getClassLoader());
        this.shareKey = in.readString();
        this.shareEvent = in.readString();
        this.shareChannel = in.readString();
    }

    /**
     * Android finds this public static field by its name when rebuilding a ShareData from a
     * Parcel.
     */
    public static final Parcelable.Creator<ShareData> CREATOR = new ShareDataCreator();


}
