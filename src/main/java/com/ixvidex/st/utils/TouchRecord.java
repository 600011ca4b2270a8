package com.ixvidex.st.utils;

/**
 * One touch: where and when it went down and up.
 */
public class TouchRecord {

    public TouchPoint down;
    public TouchPoint up;
    public long downTime;
    public long upTime;

    public void setDown(TouchPoint point) {
        down = point;
    }

    public void setDownTime(long time) {
        downTime = time;
    }

    public void setUp(TouchPoint point) {
        up = point;
    }

    public void setUpTime(long time) {
        upTime = time;
    }
}
