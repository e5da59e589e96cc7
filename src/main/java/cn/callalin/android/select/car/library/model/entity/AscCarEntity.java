/*
 * A car as returned by the cars endpoint, handed back to the caller inside the selection result;
 * being Serializable lets it travel in the result intent extra.
 */
package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;

/**
 * 车型
 */
public class AscCarEntity implements Serializable {

    private long id;
    private String name;
    /**
     * Kept as text and shown before 款 in the car list row.
     */
    private String year;
    /**
     * The brand and serial fields repeat the upper levels, so a car on its own carries the ids and
     * names of its brand and serial.
     */
    private long brandId;
    private String brandName;
    private long serialId;
    private String serialName;
    private String serialLogoUrl;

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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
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

    public long getSerialId() {
        return serialId;
    }

    public void setSerialId(long serialId) {
        this.serialId = serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getSerialLogoUrl() {
        return serialLogoUrl;
    }

    public void setSerialLogoUrl(String serialLogoUrl) {
        this.serialLogoUrl = serialLogoUrl;
    }
}
