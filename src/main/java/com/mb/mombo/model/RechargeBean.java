/*
 * One recharge choice: an id, the amount paid and the bonus added, plus a flag for which option
 * the screen has selected.
 */
package com.mb.mombo.model;

/**
 * 充值金额选项 (fen). isCheck is only the selection state on the screen.
 */
public class RechargeBean {
    private String id;
    private int recharge; // 充值金额(分)
    /**
     * recharge 10000 with gift 2000 means a 100.00 yuan payment plus a 20.00 yuan gift.
     */
    private int gift; // 赠送金额(分)
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
