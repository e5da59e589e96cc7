/*
 * Carries a mini program's web URL, original id and page path as extra share data, with chaining
 * setters for id and path. webUrl has no setter, so it only gets a value from a Parcel.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;

public class WXProgramData implements ShareExtraData {

    private String webUrl; // 微信小程序WebUrl

    public static final Creator<WXProgramData> CREATOR = new WXProgramDataCreator();

    public String getWebUrl() {
        return webUrl;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    private String id; // 微信小程序原始 OriginalId

    private String path; // 微信小程序页面路径

    public WXProgramData() {
    }

    public WXProgramData setId(String id) {
        this.id = id;
        return this;
    }

    public WXProgramData setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.webUrl);
        dest.writeString(this.path);
        dest.writeString(this.id);
    }

    /**
     * Reads webUrl, path and id in the order writeToParcel writes them.
     */
    protected WXProgramData(Parcel in) {
        this.webUrl = in.readString();
        this.path = in.readString();
        this.id = in.readString();
    }
}
