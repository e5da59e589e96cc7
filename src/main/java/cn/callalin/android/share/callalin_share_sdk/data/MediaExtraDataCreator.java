/*
 * Rebuilds MediaExtraData objects from a Parcel for Android's Parcelable machinery, and makes
 * empty typed arrays of the requested size.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

class MediaExtraDataCreator implements Parcelable.Creator<MediaExtraData> {
    @Override
    public MediaExtraData createFromParcel(Parcel source) {
        return new MediaExtraData(source);
    }

    @Override
    public MediaExtraData[] newArray(int size) {
        return new MediaExtraData[size];
    }
}
