/*
 * Bit-flag keys for routing checks: CHECK_DEFAULT keeps 1 and the others shift it left, giving 2,
 * 4 and 8, so keys can be combined with OR.
 */
package com.yixia.annotation.router;

public enum CheckKey
{
    CHECK_DEFAULT,
    CHECK_LOGIN(CHECK_DEFAULT.getKey() << 1),
    CHECK_WIFI(CHECK_DEFAULT.getKey() << 2),
    CHECK_CAMERA(CHECK_DEFAULT.getKey() << 3);

    public static final int CHECK_DEFAULT_KEY = 0x1;
    CheckKey() {
    }

    CheckKey(int key) {
        this.key = key;
    }

    private int key = CHECK_DEFAULT_KEY;

    public int getKey() {
        return key;
    }


}
