/*
 * Parcelable creator for AscSelectCarParam: createFromParcel hands the parcel to the Parcel
 * constructor, and newArray returns an array of the given size with every slot null.
 */
package cn.callalin.android.select.car.library;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel中重建选车参数
 */
class ParamCreator implements Parcelable.Creator<AscSelectCarParam> {

    @Override
    public AscSelectCarParam createFromParcel(Parcel source) {
        return new AscSelectCarParam(source);
    }

    @Override
    public AscSelectCarParam[] newArray(int size) {
        return new AscSelectCarParam[size];
    }
}
