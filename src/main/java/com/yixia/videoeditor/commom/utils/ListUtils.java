package com.yixia.videoeditor.commom.utils;

import java.util.List;

/**
 * Checks on lists.
 */
public class ListUtils {

    /** True when the list holds at least one element (null counts as empty). */
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
