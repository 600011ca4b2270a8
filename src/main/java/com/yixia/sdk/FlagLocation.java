package com.yixia.sdk;

/**
 * 标签位置
 */

public enum FlagLocation {
    //左上角
    LEFT_UP,
    //右下角
    RIGHT_DOWN,
    //左下角
    LEFT_DOWN;
}
