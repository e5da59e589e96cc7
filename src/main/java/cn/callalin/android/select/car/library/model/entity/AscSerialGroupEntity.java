/*
 * A named group of serials, as returned in order by the serials endpoint. SerialAdapter turns each
 * group into one header row holding groupName, followed by one row per entry in serialList, so
 * serialList must not be null.
 */
package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一组车系，如同一厂商的车系
 */
public class AscSerialGroupEntity implements Serializable {

    private String groupName;
    private List<AscSerialEntity> serialList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<AscSerialEntity> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<AscSerialEntity> serialList) {
        this.serialList = serialList;
    }
}
