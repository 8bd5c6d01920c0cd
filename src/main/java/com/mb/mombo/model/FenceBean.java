/*
 * Holds one area shown in the footprint list: its position and address, how long the user rode
 * there, and a type code that picks the list tag.
 */
package com.mb.mombo.model;

import java.io.Serializable;

/**
 * 足迹/围栏. Serializable so MainActivity can receive it as an Intent extra.
 */
public class FenceBean implements Serializable {
    /**
     * Coordinates are text; parse them before placing the point on a map.
     */
    private String latitude;
    private String longitude;
    /**
     * Check for empty text before calling Long.parseLong, which throws on an empty string.
     */
    private String renttime; // 骑行时间(毫秒), may be empty
    private String name;
    private String address;
    /**
     * A code outside 1 to 3 matches none of the listed tags.
     */
    private int itemType; // 1 去过, 2 附近, 3 推荐

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRenttime() {
        return renttime;
    }

    public void setRenttime(String renttime) {
        this.renttime = renttime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
