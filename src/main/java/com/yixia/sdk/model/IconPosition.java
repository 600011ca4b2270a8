package com.yixia.sdk.model;

/**
 * The corner of an ad where its "ad" mark is shown.
 */
public enum IconPosition {
    LEFT_UP,
    LEFT_DOWN,
    RIGHT_DOWN
}
