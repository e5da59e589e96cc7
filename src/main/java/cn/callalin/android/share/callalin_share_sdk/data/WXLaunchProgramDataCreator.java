/*
 * Recreates WXLaunchProgramData from a Parcel using its Parcel constructor, and allocates typed
 * arrays when Android unparcels several of them at once.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

class WXLaunchProgramDataCreator implements Parcelable.Creator<WXLaunchProgramData> {
    @Override
    public WXLaunchProgramData createFromParcel(Parcel source) {
        return new WXLaunchProgramData(source);
    }

    @Override
    public WXLaunchProgramData[] newArray(int size) {
        return new WXLaunchProgramData[size];
    }
}
