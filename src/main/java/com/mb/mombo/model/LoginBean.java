/*
 * Holds the user's token and account state. PreferenceManager.saveUser copies only verified,
 * hasdeposit and money from it into the preferences.
 */
package com.mb.mombo.model;

/**
 * 用户信息. auth is the request token; money is in fen.
 */
public class LoginBean {
    /**
     * cleanUser removes the "auth" preference when the user signs out, but saveUser never writes
     * this value.
     */
    private String auth;
    private String mobile;
    private String verified; // 实名认证 "0"/"1"
    private String hasdeposit; // 押金 "0"/"1"
    /**
     * Text: "1050" is 10.50 yuan after parsing and dividing by 100.
     */
    private String money; // 余额(分)
    private String point; // 信用分
    /**
     * An int, unlike money and point, so it needs no parsing.
     */
    private int integral; // 萌币

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getHasdeposit() {
        return hasdeposit;
    }

    public void setHasdeposit(String hasdeposit) {
        this.hasdeposit = hasdeposit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
