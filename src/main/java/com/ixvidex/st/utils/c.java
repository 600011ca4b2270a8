package com.ixvidex.st.utils;

/**
 * A touch point.
 */
public class c {

    public final float x;
    public final float y;

    public c(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
