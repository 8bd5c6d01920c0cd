/*
 * Holds the details of one service area: the fence with its description and pricing, and the
 * merchants inside it. Fence repeats the name, address, unit and cycle of BusinessBean, adds a
 * description, and has no bound or coordinates.
 */
package com.mb.mombo.model;

import java.util.List;

/**
 * 商圈详情: the area and its merchants.
 */
public class MerchantBean {
    private Fence fence;
    /**
     * Null unless it was set, so check it before iterating.
     */
    private List<Merchant> distributorsMerchants;

    public Fence getFence() {
        return fence;
    }

    public void setFence(Fence fence) {
        this.fence = fence;
    }

    public List<Merchant> getDistributorsMerchants() {
        return distributorsMerchants;
    }

    public void setDistributorsMerchants(List<Merchant> distributorsMerchants) {
        this.distributorsMerchants = distributorsMerchants;
    }

    /**
     * 商圈
     */
    public static class Fence {
        private String name;
        private String describe;
        private String address;
        /**
         * Read together with cycle: unit "1" and cycle "30" mean 1 yuan per 30 minutes. Both are
         * text and must be parsed before any sum.
         */
        private String unit; // 收费单价(元)
        private String cycle; // 计费周期(分钟)

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }
    }

    /**
     * 商家
     */
    public static class Merchant {
        /**
         * Only a name and an address; merchants carry no position here.
         */
        private String name;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
