/*
 * Holds three strings, rentid, lockkey and querykey, behind plain getters and setters that do no
 * checks, so any of them may be null or empty.
 */
package com.mb.mombo.model;

/**
 * 租车返回的云筹租车单与查询密码
 */
public class RentBean {
    private String rentid;
    private String lockkey;
    private String querykey;

    public String getRentid() {
        return rentid;
    }

    public void setRentid(String rentid) {
        this.rentid = rentid;
    }

    public String getLockkey() {
        return lockkey;
    }

    public void setLockkey(String lockkey) {
        this.lockkey = lockkey;
    }

    public String getQuerykey() {
        return querykey;
    }

    public void setQuerykey(String querykey) {
        this.querykey = querykey;
    }
}
