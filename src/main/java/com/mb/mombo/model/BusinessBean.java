/*
 * Holds one service area: its position, radius and address, plus the three values that set its
 * rental charge. Every value, numbers included, is stored as a String, so callers must parse it
 * and handle null or empty text.
 */
package com.mb.mombo.model;

/**
 * 商圈 (service area). radius is in metres; center is "lng,lat".
 */
public class BusinessBean {
    private String id;
    private String name;
    /**
     * Latitude and longitude are kept separately here as text, while center packs both into one
     * string.
     */
    private String latitude;
    private String longitude;
    private String radius; // 半径(米)
    /**
     * Longitude comes first, the reverse of LatLng's (lat, lng) order, so split on the comma and
     * swap the parts before building a map point.
     */
    private String center; // 中心点 "lng,lat"
    private String provinceName;
    private String cityName;
    private String areaName;
    private String address;
    /**
     * unit, cycle and bound belong together: unit "2" with cycle "60" means 2 yuan per 60-minute
     * cycle, and bound caps what one day can reach.
     */
    private String unit; // 收费单价(元)
    private String cycle; // 计费周期(分钟)
    private String bound; // 每日收费上限(元)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    /**
     * Metres as text; parse it before comparing with a measured distance.
     */
    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getBound() {
        return bound;
    }

    public void setBound(String bound) {
        this.bound = bound;
    }
}
