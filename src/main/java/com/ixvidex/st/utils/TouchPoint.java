package com.ixvidex.st.utils;

/**
 * A touch point.
 */
public class TouchPoint {

    public final float x;
    public final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
