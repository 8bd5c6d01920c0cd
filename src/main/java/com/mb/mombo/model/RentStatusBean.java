/*
 * Describes the rental in progress: the rental id, the lock's number, mac and querykey, and the
 * elapsed time, cost so far and unit.
 */
package com.mb.mombo.model;

/**
 * 进行中的租车. renttime is in ms, cost in fen.
 */
public class RentStatusBean {
    private String id; // 租车单id
    private String lockno;
    private String mac;
    private String querykey;
    /**
     * Text, like every field here: renttime "90000" is 1.5 minutes, and cost "150" is 1.50 yuan.
     */
    private String renttime;
    private String cost;
    private String unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockno() {
        return lockno;
    }

    public void setLockno(String lockno) {
        this.lockno = lockno;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getQuerykey() {
        return querykey;
    }

    public void setQuerykey(String querykey) {
        this.querykey = querykey;
    }

    public String getRenttime() {
        return renttime;
    }

    public void setRenttime(String renttime) {
        this.renttime = renttime;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
