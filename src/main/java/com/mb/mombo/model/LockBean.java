/*
 * Groups what one service area holds: its parking points and its vehicles. The vehicles are split
 * into a GPS list and an AMap list, because positions in the two systems differ and cannot share
 * one map without converting. The nested types keep coordinates as doubles, unlike the text
 * coordinates of the other beans.
 */
package com.mb.mombo.model;

import java.util.List;

/**
 * 商圈内的车辆与停车点. Every list is present, empty when there is nothing.
 */
public class LockBean {
    private List<BleFenceBean> bleFences; // 停车点
    /**
     * A single object, not a list; the two lists inside it hold the vehicles.
     */
    private Locks locks;

    public List<BleFenceBean> getBleFences() {
        return bleFences;
    }

    public void setBleFences(List<BleFenceBean> bleFences) {
        this.bleFences = bleFences;
    }

    public Locks getLocks() {
        return locks;
    }

    public void setLocks(Locks locks) {
        this.locks = locks;
    }

    /**
     * 车辆, grouped by the coordinate system of their positions.
     */
    public static class Locks {
        /**
         * Raw GPS positions; on an AMap map they appear offset unless they are first converted
         * with the AMap coordinate converter.
         */
        private List<Lock> gps; // GPS坐标的车
        /**
         * Already in AMap coordinates, so they can be drawn as they are.
         */
        private List<Lock> autonavi; // 高德坐标的车

        public List<Lock> getGps() {
            return gps;
        }

        public void setGps(List<Lock> gps) {
            this.gps = gps;
        }

        public List<Lock> getAutonavi() {
            return autonavi;
        }

        public void setAutonavi(List<Lock> autonavi) {
            this.autonavi = autonavi;
        }
    }

    /**
     * 一辆车
     */
    public static class Lock {
        /**
         * Stored as doubles, so no parsing is needed; a value that was never set reads as 0.
         */
        private double latitude;
        private double longitude;
        /**
         * Repeats which of the two lists holds this lock, so a lock taken out of its list still
         * tells its coordinate system.
         */
        private String coordsys; // 坐标系: "gps" or "autonavi"

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getCoordsys() {
            return coordsys;
        }

        public void setCoordsys(String coordsys) {
            this.coordsys = coordsys;
        }
    }

    /**
     * 停车点
     */
    public static class BleFenceBean {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
