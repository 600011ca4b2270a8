package com.yixia.utils;

/** A relation's bits: 1 the user follows the other, 2 the other follows back. */
public class RelationUtils {

    public static boolean isNotFollowed(int relation) {
        return (relation & 1) == 0;
    }
}
