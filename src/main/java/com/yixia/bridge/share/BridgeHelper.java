package com.yixia.bridge.share;

/**
 * How the last share ended: 1 it went out, 0 it failed, -1 none yet.
 */
public class BridgeHelper {

    private static volatile int lastResult = -1;

    public static void markSuccess() {
        lastResult = 1;
    }

    public static void markFailure() {
        lastResult = 0;
    }
}
