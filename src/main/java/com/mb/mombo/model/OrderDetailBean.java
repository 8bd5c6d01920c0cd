/*
 * Groups one GoodBean and one OrderBean under the names goods and mbGoodOrder, read and written by
 * plain accessors and null until set.
 */
package com.mb.mombo.model;

/**
 * 订单详情相关bean
 */

public class OrderDetailBean {
    private GoodBean goods;
    private OrderBean mbGoodOrder;

    public GoodBean getGoods() {
        return goods;
    }

    public void setGoods(GoodBean goods) {
        this.goods = goods;
    }

    public OrderBean getMbGoodOrder() {
        return mbGoodOrder;
    }

    public void setMbGoodOrder(OrderBean mbGoodOrder) {
        this.mbGoodOrder = mbGoodOrder;
    }
}
