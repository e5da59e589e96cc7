/*
 * Describes a mini program to open, by id, page path and version type, as extra share data.
 * ShareManager.shareWxLaunchProgram sends it, and WXEntryBaseActivity later passes the reply to a
 * LaunchProgramListener. The Parcel holds path, then id, then type in both directions.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;

public class WXLaunchProgramData implements ShareExtraData {

    public static final Creator<WXLaunchProgramData> CREATOR = new WXLaunchProgramDataCreator();
    // 小程序原始id
    private String id;
    // 小程序页面路径
    private String path;

    public int getMiniprogramType() {
        return miniprogramType;
    }

    /**
     * Reads path before id to match writeToParcel; changing only one side would swap the two
     * strings.
     */
    protected WXLaunchProgramData(Parcel in) {
        this.path = in.readString();
        this.id = in.readString();
        this.miniprogramType = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    // 小程序版本类型
    private int miniprogramType;

    /**
     * The version type stays 0 until setMiniprogramType is called.
     */
    public WXLaunchProgramData() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.id);
        dest.writeInt(this.miniprogramType);
    }
}
