/*
 * Rebuilds ShareData from a Parcel through its Parcel constructor, and makes typed arrays for
 * Android's Parcelable unmarshalling of ShareData lists.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

class ShareDataCreator implements Parcelable.Creator<ShareData> {
    @Override
    public ShareData createFromParcel(Parcel source) {
        return new ShareData(source);
    }

    @Override
    public ShareData[] newArray(int size) {
        return new ShareData[size];
    }
}
