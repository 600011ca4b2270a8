package com.yixia.base.utils;

import java.util.Collection;

/**
 * 字符串工具类，见 {@link com.yixia.videoeditor.commom.utils.StringUtils}
 */
public class StringUtils extends com.yixia.videoeditor.commom.utils.StringUtils {

    /** 用 separator 连接各项，如 [a, b] -> a,b */
    public static String join(Collection<?> items, String separator) {
        if (items == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }
}
