/*
 * Recreates WXProgramData from a Parcel via its Parcel constructor, and gives Android typed arrays
 * of the requested size while unparcelling.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

class WXProgramDataCreator implements Parcelable.Creator<WXProgramData> {
    @Override
    public WXProgramData createFromParcel(Parcel source) {
        return new WXProgramData(source);
    }

    @Override
    public WXProgramData[] newArray(int size) {
        return new WXProgramData[size];
    }
}
