/*
 * Serializable wrapper around one data string; isNotEmpty is a null-safe check that it holds text.
 */
package com.yixia.ad.data;

import com.yixia.base.utils.StringUtils;

import java.io.Serializable;

public class TargetValue implements Serializable {

    public String dataStr;

    static boolean isNotEmpty(TargetValue targetValue) {
        return targetValue != null && StringUtils.isNotEmpty(targetValue.dataStr);
    }

}
