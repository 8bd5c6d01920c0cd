/*
 * One shop order: its number, codes for payment and delivery state, and its cost in cash and in
 * points.
 */
package com.mb.mombo.model;

/**
 * 商城订单. price is in fen.
 */
public class OrderBean {
    private String orderNo;
    private int orderPay; // 0 未支付, 1 已支付
    /**
     * A paid order that has not shipped reads orderPay 1 and orderDelivery 0.
     */
    private int orderDelivery; // 0 未发货, 1 已发货, 2 已完成
    /**
     * price 990 is 9.90 yuan.
     */
    private int price; // 金额(分)
    private int integral; // 萌币

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderPay() {
        return orderPay;
    }

    public void setOrderPay(int orderPay) {
        this.orderPay = orderPay;
    }

    public int getOrderDelivery() {
        return orderDelivery;
    }

    public void setOrderDelivery(int orderDelivery) {
        this.orderDelivery = orderDelivery;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
