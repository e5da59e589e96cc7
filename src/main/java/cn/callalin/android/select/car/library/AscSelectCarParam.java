/*
 * Holds the options for a brand, series and car picker and carries them between Android components
 * as a Parcelable. Callers start from one of the static factories, which fix the depth value, then
 * chain setters that each return the same instance. writeToParcel and the Parcel constructor
 * handle the fields in one fixed sequence, so a field added to one must be added to the other at
 * the same position, or every later value is read from the wrong bytes.
 */
package cn.callalin.android.select.car.library;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import cn.callalin.android.select.car.library.model.AscDataType;

import java.util.ArrayList;

/**
 * 选择车型相关的参数
 */
public final class AscSelectCarParam implements Parcelable {

    // ----- 全局需要的 -----
    /** 选择车型的详细程度 */
    private int mSelectCarDepth;
    /** 是否显示售价 */
    private boolean mShowPrice = true;
    /** 是否可选择全部车型 */
    private boolean mCanSelectAllCar;
    /** 是否可选择全部车系 */
    private boolean mCanSelectAllSerial;
    /** 是否可选择全部品牌 */
    private boolean mCanSelectAllBrand;
    /** 品牌id，初始化选中的品牌 */
    private long mBrandId = -1;
    /** 车系id，初始化选中的车系 */
    private long mSerialId = -1;
    /** 车型id，初始化选中的车型 */
    private long mCarId = -1;
    /** 限制的车系id列表 */
    private ArrayList<Long> mLimitedSerialIds;
    /** 不支持的车系的提示语 */
    private String mToastForLimitedSerials = "该车系是需要排除的，请选择另一个";
    /** 不支持的车系的提示语资源id */
    @StringRes
    private int mToastResIdForLimitedSerials = -1;

    /**
     * The three factories differ only in the depth int they pass: 0 here, 2 for the series level
     * and 1 for the car level, so the numbers do not rise in brand, series, car order.
     */
    public static AscSelectCarParam createBrandLevel() {
        return new AscSelectCarParam(0);
    }

    public static AscSelectCarParam createSerialLevel() {
        return new AscSelectCarParam(2);
    }

    public static AscSelectCarParam createCarLevel() {
        return new AscSelectCarParam(1);
    }

    // ----- 针对品牌 -----
    /** 品牌列表是否显示热门品牌block */
    private boolean mShowHotBrand = true;

    // ----- 针对车系 -----
    /** 退出动画，true：不使用 */
    private boolean mDisableExitAnim;
    /** 车系列表，是否显示停售 */
    private boolean mShowStopSale = true;
    /** 数据类型：平行进口 | 非平行进口 | 全部 */
    private AscDataType mDataType = AscDataType.NON_PARALLEL_IMPORT;

    // ----- 针对车型 -----
    /** 是否显示历史选车 */
    private boolean mShowHistory;
    /** 是否显示我的收藏 */
    private boolean mShowFavorite;

    public boolean isCanSelectAllBrand() {
        return mCanSelectAllBrand;
    }

    public boolean isCanSelectAllCar() {
        return mCanSelectAllCar;
    }

    public boolean isCanSelectAllSerial() {
        return mCanSelectAllSerial;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object;
     * after a parcel round trip it is an empty list rather than null.
     */
    public ArrayList<Long> getLimitedSerialIds() {
        return mLimitedSerialIds;
    }

    /**
     * Package-private, so outside callers go through the factories; every other field keeps its
     * initializer default, for example -1 for the three ids and NON_PARALLEL_IMPORT for the data
     * type.
     */
    AscSelectCarParam(int depth) {
        mSelectCarDepth = depth;
    }

    public int getSelectCarDepth() {
        return mSelectCarDepth;
    }

    public String getToastForLimitedSerials() {
        return mToastForLimitedSerials;
    }

    public int getToastResIdForLimitedSerials() {
        return mToastResIdForLimitedSerials;
    }

    public boolean isDisableExitAnim() {
        return mDisableExitAnim;
    }

    public boolean isShowFavorite() {
        return mShowFavorite;
    }

    public boolean isShowHistory() {
        return mShowHistory;
    }

    public boolean isShowHotBrand() {
        return mShowHotBrand;
    }

    public boolean isShowHotBrandTitle() {
        return mShowHotBrandTitle;
    }

    public boolean isShowPrice() {
        return mShowPrice;
    }

    public boolean isShowStopSale() {
        return mShowStopSale;
    }

    /**
     * Each setter stores the value as given, with no null or range check, and returns this so
     * calls can be chained.
     */
    public AscSelectCarParam setToastForLimitedSerials(String toastForLimitedSerials) {
        mToastForLimitedSerials = toastForLimitedSerials;
        return this;
    }

    public AscSelectCarParam setCanSelectAllBrand(boolean canSelectAllBrand) {
        mCanSelectAllBrand = canSelectAllBrand;
        return this;
    }

    public AscSelectCarParam setCanSelectAllCar(boolean canSelectAllCar) {
        mCanSelectAllCar = canSelectAllCar;
        return this;
    }

    public AscSelectCarParam setCanSelectAllSerial(boolean canSelectAllSerial) {
        mCanSelectAllSerial = canSelectAllSerial;
        return this;
    }

    public AscSelectCarParam setDisableExitAnim(boolean disableExitAnim) {
        mDisableExitAnim = disableExitAnim;
        return this;
    }

    public AscSelectCarParam setShowFavorite(boolean showFavorite) {
        mShowFavorite = showFavorite;
        return this;
    }

    /**
     * A null stored here does not survive parceling: writeToParcel encodes it as 0 and the reader
     * turns 0 into NON_PARALLEL_IMPORT.
     */
    public AscSelectCarParam setDataType(AscDataType dataType) {
        mDataType = dataType;
        return this;
    }

    public AscSelectCarParam setShowHistory(boolean showHistory) {
        mShowHistory = showHistory;
        return this;
    }

    public AscSelectCarParam setShowHotBrand(boolean showHotBrand) {
        mShowHotBrand = showHotBrand;
        return this;
    }

    public AscSelectCarParam setShowHotBrandTitle(boolean showHotBrandTitle) {
        mShowHotBrandTitle = showHotBrandTitle;
        return this;
    }

    public AscSelectCarParam setShowPrice(boolean showPrice) {
        mShowPrice = showPrice;
        return this;
    }

    public AscSelectCarParam setShowStopSale(boolean showStopSale) {
        mShowStopSale = showStopSale;
        return this;
    }

    public AscSelectCarParam setLimitedSerialIds(ArrayList<Long> limitedSerialIds) {
        mLimitedSerialIds = limitedSerialIds;
        return this;
    }

    public long getBrandId() {
        return mBrandId;
    }

    public long getCarId() {
        return mCarId;
    }

    public AscDataType getDataType() {
        return mDataType;
    }

    public long getSerialId() {
        return mSerialId;
    }

    public AscSelectCarParam setBrandId(long brandId) {
        mBrandId = brandId;
        return this;
    }

    public AscSelectCarParam setSerialId(long serialId) {
        mSerialId = serialId;
        return this;
    }

    /**
     * Replaces the depth chosen by the factory; any int is accepted.
     */
    public AscSelectCarParam setSelectCarDepth(int selectCarDepth) {
        this.mSelectCarDepth = selectCarDepth;
        return this;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** 是否显示热门品牌标题 */
    private boolean mShowHotBrandTitle = false;

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false, and the reading constructor
     * treats any non-zero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSelectCarDepth);
        dest.writeByte(this.mShowHotBrand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowHotBrandTitle ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mBrandId);
        dest.writeLong(this.mSerialId);
        dest.writeByte(this.mCanSelectAllBrand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanSelectAllSerial ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCanSelectAllCar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowHistory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowStopSale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowPrice ? (byte) 1 : (byte) 0);
        // writeList on a null list writes a length of -1, for which the reader adds no elements,
        // so a null list comes back as an empty ArrayList.
        dest.writeList(this.mLimitedSerialIds);
        dest.writeString(this.mToastForLimitedSerials);
        dest.writeInt(this.mToastResIdForLimitedSerials);
        dest.writeByte(this.mDisableExitAnim ? (byte) 1 : (byte) 0);
        // The enum is stored as a small byte code rather than its name: ALL is 1, PARALLEL_IMPORT
        // is 2, and NON_PARALLEL_IMPORT or null is 0.
        if (mDataType == AscDataType.ALL) {
            dest.writeByte((byte) 1);
        } else if (mDataType == AscDataType.PARALLEL_IMPORT) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Must read the fields in exactly the sequence writeToParcel writes them, since the parcel
     * carries no field names.
     */
    AscSelectCarParam(Parcel in) {
        this.mSelectCarDepth = in.readInt();
        this.mShowHotBrand = in.readByte() != 0;
        this.mShowHotBrandTitle = in.readByte() != 0;
        this.mBrandId = in.readLong();
        this.mSerialId = in.readLong();
        this.mCanSelectAllBrand = in.readByte() != 0;
        this.mCanSelectAllSerial = in.readByte() != 0;
        this.mCanSelectAllCar = in.readByte() != 0;
        this.mShowHistory = in.readByte() != 0;
        this.mShowFavorite = in.readByte() != 0;
        this.mShowStopSale = in.readByte() != 0;
        this.mShowPrice = in.readByte() != 0;
        // The list is allocated first because readList fills an existing list instead of creating
        // one; the Long class loader suffices because the elements are boxed Longs.
        this.mLimitedSerialIds = new ArrayList<>();
        in.readList(this.mLimitedSerialIds, Long.class.getClassLoader());
        this.mToastForLimitedSerials = in.readString();
        this.mToastResIdForLimitedSerials = in.readInt();
        this.mDisableExitAnim = in.readByte() != 0;
        // Any byte other than 1 or 2, including 0, maps to NON_PARALLEL_IMPORT, matching the
        // default branch in writeToParcel.
        int dt = in.readByte();
        if (dt == 1) {
            mDataType = AscDataType.ALL;
        } else if (dt == 2) {
            mDataType = AscDataType.PARALLEL_IMPORT;
        } else {
            mDataType = AscDataType.NON_PARALLEL_IMPORT;
        }
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds an instance from
     * a Parcel, so it must keep that name and modifiers.
     */
    public static final Creator<AscSelectCarParam> CREATOR = new ParamCreator();

}
