/*
 * Collects the brand, series and car entities picked by the user and answers questions about the
 * selection by falling back across them. Each getter trusts an entity only when it is non-null and
 * its id is above 0, and prefers the most specific source for each fact: brand facts come from the
 * brand entity, then the series, then the car; series facts come from the series, then the car. So
 * a result holding only a car entity can still report brand and series names.
 */
package cn.callalin.android.select.car.library;

import android.text.TextUtils;

import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscCarEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;

import java.io.Serializable;

/**
 * 选择车型后的结果数据
 */
public class AscSelectCarResult implements Serializable {

    private AscBrandEntity mBrandEntity;
    private AscCarEntity mCarEntity;
    private AscSerialEntity mSerialEntity;

    public AscBrandEntity getBrandEntity() {
        return mBrandEntity;
    }

    /**
     * Returns -1 when no source qualifies; for example a series with id 5 but brand id 0 is
     * skipped and the car's brand id is tried next.
     */
    public long getBrandId() {
        if (mBrandEntity != null && mBrandEntity.getId() > 0) {
            return mBrandEntity.getId();
        }
        if (mSerialEntity != null && mSerialEntity.getId() > 0 && mSerialEntity.getBrandId() > 0) {
            return mSerialEntity.getBrandId();
        }
        if (mCarEntity != null && mCarEntity.getId() > 0 && mCarEntity.getBrandId() > 0) {
            return mCarEntity.getBrandId();
        }
        return -1;
    }

    /**
     * Unlike getBrandName there is no car fallback here, so a result holding only a car gives
     * null.
     */
    public String getBrandLogoUrl() {
        if (mBrandEntity != null && mBrandEntity.getId() > 0) {
            return mBrandEntity.getLogoUrl();
        }
        if (mSerialEntity != null && mSerialEntity.getId() > 0 && !TextUtils.isEmpty(mSerialEntity.getBrandLogo())) {
            return mSerialEntity.getBrandLogo();
        }
        return null;
    }

    public String getBrandName() {
        if (mBrandEntity != null && mBrandEntity.getId() > 0) {
            return mBrandEntity.getName();
        }
        if (mSerialEntity != null && mSerialEntity.getId() > 0 && !TextUtils.isEmpty(mSerialEntity.getBrandName())) {
            return mSerialEntity.getBrandName();
        }
        if (mCarEntity != null && mCarEntity.getId() > 0 && !TextUtils.isEmpty(mCarEntity.getBrandName())) {
            return mCarEntity.getBrandName();
        }
        return null;
    }

    public AscCarEntity getCarEntity() {
        return mCarEntity;
    }

    /**
     * Joins the series short name, the year and the car name, skipping empty parts; with short
     * name "A", year "Y" and name "C" the result is "A Y款 C", and an empty name leaves a trailing
     * space.
     */
    public String getCarFullName() {
        StringBuilder result = new StringBuilder();
        String abbr = getSerialNameAbbr();
        String year = getCarYear();
        String name = getCarName();
        if (!TextUtils.isEmpty(abbr)) {
            result.append(abbr).append(" ");
        }
        if (!TextUtils.isEmpty(year)) {
            result.append(year).append("款 ");
        }
        if (!TextUtils.isEmpty(name)) {
            result.append(name);
        }
        return result.toString();
    }

    /**
     * Unlike the other getters this does not require id > 0, so it returns whatever id the car
     * entity holds, and -1 only when there is no car.
     */
    public long getCarId() {
        return mCarEntity != null ? mCarEntity.getId() : -1;
    }

    public String getCarName() {
        if (mCarEntity != null && mCarEntity.getId() > 0) {
            return mCarEntity.getName();
        }
        return null;
    }

    public String getCarYear() {
        if (mCarEntity != null && mCarEntity.getId() > 0) {
            return mCarEntity.getYear();
        }
        return null;
    }

    public AscSerialEntity getSerialEntity() {
        return mSerialEntity;
    }

    /**
     * The car fallback checks the car's series id, not the car's own id as the other car fallbacks
     * do.
     */
    public long getSerialId() {
        if (mSerialEntity != null && mSerialEntity.getId() > 0) {
            return mSerialEntity.getId();
        }
        if (mCarEntity != null && mCarEntity.getSerialId() > 0) {
            return mCarEntity.getSerialId();
        }
        return -1;
    }

    public String getSerialLogoUrl() {
        if (mSerialEntity != null && mSerialEntity.getId() > 0) {
            return mSerialEntity.getLogoUrl();
        }
        if (mCarEntity != null && mCarEntity.getId() > 0) {
            // 从car中获取车系logo
            return mCarEntity.getSerialLogoUrl();
        }
        return null;
    }

    public String getSerialName() {
        if (mSerialEntity != null && mSerialEntity.getId() > 0) {
            return mSerialEntity.getName();
        }
        if (mCarEntity != null && mCarEntity.getId() > 0 && !TextUtils.isEmpty(mCarEntity.getSerialName())) {
            // 从car中获取车系名
            return mCarEntity.getSerialName();
        }
        return null;
    }

    /**
     * Prefers the series' own abbreviation; without one it joins brand name and series name with
     * no separator, and the car fallback does the same when the car carries a brand name.
     */
    public String getSerialNameAbbr() {
        if (mSerialEntity != null && mSerialEntity.getId() > 0) {
            if (!TextUtils.isEmpty(mSerialEntity.getNameAbbr())) {
                return mSerialEntity.getNameAbbr();
            }
            return mSerialEntity.getBrandName() + mSerialEntity.getName();
        }
        if (mCarEntity != null && mCarEntity.getId() > 0 && !TextUtils.isEmpty(mCarEntity.getSerialName())) {
            if (!TextUtils.isEmpty(mCarEntity.getBrandName())) {
                return mCarEntity.getBrandName() + mCarEntity.getSerialName();
            }
            return mCarEntity.getSerialName();
        }
        return null;
    }

    /**
     * Setters keep the reference as given; passing null removes that source, and the getters then
     * fall back to the others.
     */
    public void setBrandEntity(AscBrandEntity brandEntity) {
        this.mBrandEntity = brandEntity;
    }

    public void setCarEntity(AscCarEntity carEntity) {
        this.mCarEntity = carEntity;
    }

    public void setSerialEntity(AscSerialEntity serialEntity) {
        this.mSerialEntity = serialEntity;
    }

}
