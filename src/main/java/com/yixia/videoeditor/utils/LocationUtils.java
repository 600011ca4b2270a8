package com.yixia.videoeditor.utils;

import com.amap.api.location.AMapLocation;

/**
 * Location helpers for logs.
 */
public class LocationUtils {

    /** A located place as one log line: province, city, coordinates. */
    public static String toLogString(AMapLocation location) {
        if (location == null) {
            return "location=null";
        }
        return "province=" + location.getProvince() + " city=" + location.getCity()
                + " lat=" + location.getLatitude() + " lng=" + location.getLongitude();
    }
}
