package com.yixia.util;

import java.util.Collection;

/**
 * 列表判空
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
