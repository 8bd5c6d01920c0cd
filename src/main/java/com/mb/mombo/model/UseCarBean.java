/*
 * Carries a fee as int and a useTime string; it is Serializable so MyJPushReceiver can put it into
 * an Intent Bundle as one extra.
 */
package com.mb.mombo.model;

import java.io.Serializable;

/**
 * 骑行结束bean
 */

public class UseCarBean implements Serializable{
    private int fee;
    private String useTime;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
