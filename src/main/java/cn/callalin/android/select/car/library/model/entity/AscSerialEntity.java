/*
 * A serial as listed inside a group by the serials endpoint and returned in a result; being
 * Serializable lets it travel in the result intent extra.
 */
package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;

/**
 * 车系
 */
public class AscSerialEntity implements Serializable {

    /** 列表头部的“全部车系”，id不是正数，表示未选具体车系 */
    public static final AscSerialEntity ALL = new AscSerialEntity();

    static {
        // The click listener compares ALL by reference, so this one shared instance must not be
        // replaced or copied, and its setters change it for every list that shows it.
        ALL.setId(-1);
        ALL.setName("全部车系");
    }

    /**
     * Checked against the param's limited serial ids with contains, which boxes it to a Long.
     */
    private long id;
    private String name;
    private String nameAbbr;
    private String logoUrl;
    private long brandId;
    private String brandName;
    private String brandLogo;
    /** 售价区间，如“9.99-15.19万”，停售的为“停售” */
    private String priceRange;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }
}
