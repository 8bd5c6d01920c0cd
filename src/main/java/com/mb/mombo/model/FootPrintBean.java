/*
 * Carries two FenceBean lists, fences and footprint, through plain accessors; each setter keeps
 * the caller's list reference, so later edits to that list show through.
 */
package com.mb.mombo.model;

import java.util.List;

/**
 * 获取骑行轨迹
 */
public class FootPrintBean {
    private List<FenceBean> fences;
    private List<FenceBean> footprint;

    public List<FenceBean> getFootprint() {
        return footprint;
    }

    public void setFootprint(List<FenceBean> footprint) {
        this.footprint = footprint;
    }

    public List<FenceBean> getFences() {
        return fences;
    }

    public void setFences(List<FenceBean> fences) {
        this.fences = fences;
    }
}
