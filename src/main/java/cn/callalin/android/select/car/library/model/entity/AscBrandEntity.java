/*
 * A brand as returned by the brands endpoint: the name is the list row label, and the id is stored
 * into the param before the next screen opens.
 */
package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;

/**
 * 品牌
 */
public class AscBrandEntity implements Serializable {

    private long id;
    private String name;
    private String logoUrl;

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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
