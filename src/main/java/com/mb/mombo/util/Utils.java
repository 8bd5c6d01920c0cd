/*
 * Map helpers on the AMap SDK plus a date formatter. They convert a lock's reported position to
 * map coordinates when it is GPS, and sum the length of a polyline.
 */
package com.mb.mombo.util;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * 时间戳(毫秒)按pattern格式化
     */
    public static String formatUTC(long millis, String pattern) {
        // Formats in the device's default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 锁的坐标转为地图坐标: "gps" positions are raw WGS-84 and are converted; the others are
     * already map coordinates.
     */
    public static LatLng converterLatLng(Context context, LatLng latLng, String coordsys) {
        if ("gps".equalsIgnoreCase(coordsys)) {
            return new CoordinateConverter(context)
                    .from(CoordinateConverter.CoordType.GPS)
                    .coord(latLng)
                    .convert();
        }
        return latLng;
    }

    /**
     * 多个点连成的线的长度(米); 0 for fewer than two points.
     */
    public static float getDistanceByMorePoint(List<LatLng> points) {
        float distance = 0;
        // Adds up the straight-line distance of each consecutive pair: points A, B, C give AB +
        // BC. With fewer than two points the loop never runs and 0 is returned.
        for (int i = 1; i < points.size(); i++) {
            distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        return distance;
    }
}
