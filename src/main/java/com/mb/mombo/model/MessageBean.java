/*
 * One notice in the message list: an image, a title and the time it expires.
 */
package com.mb.mombo.model;

/**
 * 消息
 */
public class MessageBean {
    private String imgUrl;
    private String newsTitle;
    /**
     * Milliseconds as text; parse it with Long.parseLong before building a Date.
     */
    private String endtime; // 截止时间(毫秒)

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
