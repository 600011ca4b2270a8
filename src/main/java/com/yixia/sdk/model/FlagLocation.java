package com.yixia.sdk.model;

/**
 * Corners where a flag can be drawn.
 */
public enum FlagLocation {

    LEFT_UP, RIGHT_DOWN, LEFT_DOWN
}
