/*
 * Holds the WeChat Pay parameters for one order, all as text, one field for each key of the
 * payment request.
 */
package com.mb.mombo.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付参数. pack holds the value of the JSON key "package", a Java keyword.
 */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String noncestr;
    /**
     * Without this annotation, fastjson would look for a key named "pack" and leave the field
     * null.
     */
    @JSONField(name = "package")
    private String pack;
    private String prepayid;
    /**
     * The signature covers the other values, so none of them may be changed before they are passed
     * on.
     */
    private String sign;
    /**
     * Kept as text, like the rest, so it is passed on exactly as received.
     */
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
