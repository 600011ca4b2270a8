package com.ixvidex.st.utils;

/**
 * One touch: where and when it went down and up.
 */
public class b {

    public c down;
    public c up;
    public long downTime;
    public long upTime;

    public void a(c point) {
        down = point;
    }

    public void a(long time) {
        downTime = time;
    }

    public void b(c point) {
        up = point;
    }

    public void b(long time) {
        upTime = time;
    }
}
