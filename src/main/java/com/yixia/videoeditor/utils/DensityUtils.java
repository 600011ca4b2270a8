package com.yixia.videoeditor.utils;

/**
 * 尺寸换算，见 {@link com.yixia.videoeditor.commom.utils.DensityUtils}
 */
public class DensityUtils extends com.yixia.videoeditor.commom.utils.DensityUtils {

    public static int parseIntOrDefault(String value, int defValue) {
        return parseInt(value, defValue);
    }
}
