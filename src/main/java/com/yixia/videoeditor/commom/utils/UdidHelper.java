package com.yixia.videoeditor.commom.utils;

import android.content.Context;

/**
 * 设备的 UDID（与 {@link DeviceIdHelper} 生成的设备标识相同）
 */
public class UdidHelper {

    public static String getUdid(Context context) {
        return new DeviceIdHelper(context).getDeviceId();
    }
}
