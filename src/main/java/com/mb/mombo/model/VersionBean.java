/*
 * Describes the latest release: a number to compare, a name and notes to show, and the address of
 * the install package.
 */
package com.mb.mombo.model;

/**
 * 版本信息
 */
public class VersionBean {
    /**
     * Compare it with the installed versionCode; only a larger number means a newer build.
     */
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String appUrl; // 安装包地址

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
