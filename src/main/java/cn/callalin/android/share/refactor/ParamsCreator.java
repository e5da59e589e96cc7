/*
 * Rebuilds ShareManager.Params from a Parcel, so params put into a Bundle, as the share dialog
 * does, can be read back.
 */
package cn.callalin.android.share.refactor;

import android.os.Parcel;
import android.os.Parcelable;

class ParamsCreator implements Parcelable.Creator<ShareManager.Params> {
    @Override
    public ShareManager.Params createFromParcel(Parcel source) {
        return new ShareManager.Params(source);
    }

    @Override
    public ShareManager.Params[] newArray(int size) {
        return new ShareManager.Params[size];
    }
}
