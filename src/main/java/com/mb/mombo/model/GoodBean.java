/*
 * Holds one shop item: its number, image and texts, its price in cash and in points, and its stock
 * count.
 */
package com.mb.mombo.model;

/**
 * 商品. sales is the cash price in fen, integral the points price.
 */
public class GoodBean {
    private String goodsNo;
    private String name;
    private String image; // 图片地址
    private String introduce;
    private String desc;
    /**
     * Kept apart from sales, so one item carries both a points price and a cash price.
     */
    private int integral; // 萌币
    /**
     * Divide by 100 to show it: sales 1250 is 12.50 yuan. Integer fen avoids rounding errors from
     * floating point.
     */
    private int sales; // 价格(分)
    private int inventory; // 库存

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }
}
