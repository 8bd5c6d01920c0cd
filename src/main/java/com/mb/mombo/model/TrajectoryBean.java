/*
 * Holds one trip record as flat fields: ids for the trip, user, lock, city and fence, the rent and
 * return times and positions, billing unit and cycle, route data and cost, each exposed by one
 * getter and one setter with no checks. Positions are plain strings in "lng lat" order, as the
 * field notes give. The two time fields are stored as primitive long but pass through boxed Long
 * in some of their accessors, so an unset time reads as 0 rather than null.
 */
package com.mb.mombo.model;

/**
 * 轨迹
 */
public class TrajectoryBean {
    private String id;           // 行程ID
    private String uid;           // 用户id
    private String lockNo;           // 锁号
    private String cityid;           // 城市ID
    private String fenceid;          // 还车区域ID
    private int status;           // 区域状态


    private long renttime;     // 租赁开始时间
    private String rentposition;     // 租赁初始物理位置，格式lng lat
    private int unit;               // 计费单位
    private int cycle;               // 计费周期
    private String returnposition;// 租赁结束物理位置，格式lng lat
    private String renturncoordsys;       // 火星经纬度或GPS原始经纬度坐标系，0：火星，1：GPS
    private String route;         // 骑行轨迹数据
    private long returntime;      // 租赁结束时间
    private int cost;               // 本次租赁花费
    private String createtime;    // 创建时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getFenceid() {
        return fenceid;
    }

    public void setFenceid(String fenceid) {
        this.fenceid = fenceid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Boxes the primitive field, so the result is never null; an unset time reads as 0.
     */
    public Long getRenttime() {
        return renttime;
    }

    /**
     * Unboxes its Long argument into the primitive field, so passing null throws
     * NullPointerException here instead of storing an empty time.
     */
    public void setRenttime(Long renttime) {
        this.renttime = renttime;
    }

    public String getRentposition() {
        return rentposition;
    }

    public void setRentposition(String rentposition) {
        this.rentposition = rentposition;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getReturnposition() {
        return returnposition;
    }

    public void setReturnposition(String returnposition) {
        this.returnposition = returnposition;
    }

    public String getRenturncoordsys() {
        return renturncoordsys;
    }

    public void setRenturncoordsys(String renturncoordsys) {
        this.renturncoordsys = renturncoordsys;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Returns a boxed Long built from the primitive field; it is never null and is 0 when unset.
     */
    public Long getReturntime() {
        return returntime;

    }

    /**
     * Takes a primitive long, unlike setRenttime, so a caller holding a null Long fails at its own
     * unboxing before this method runs.
     */
    public void setReturntime(long returntime) {
        this.returntime = returntime;
    }

}
