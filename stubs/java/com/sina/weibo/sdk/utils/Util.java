// Stand-in for the Sina Weibo SDK utilities.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Util {
    private Util() {
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
