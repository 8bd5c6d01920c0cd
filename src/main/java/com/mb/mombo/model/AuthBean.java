/*
 * Pairs a unionid string with a LoginBean user through plain getters and setters; both fields stay
 * null until set.
 */
package com.mb.mombo.model;

public class AuthBean {
    private String unionid;
    private LoginBean user;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public LoginBean getUser() {
        return user;
    }

    public void setUser(LoginBean user) {
        this.user = user;
    }
}
