/*
 * Carries one media URL as extra share data, sent through a Parcel as a single string.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;

public class MediaExtraData implements ShareExtraData {

    /**
     * No setter exists, so the Parcel constructor is the only place that assigns it.
     */
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaUrl);
    }

    protected MediaExtraData(Parcel in) {
        this.mediaUrl = in.readString();
    }

    public static Creator<MediaExtraData> CREATOR = new MediaExtraDataCreator();
}
