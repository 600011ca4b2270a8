package com.yixia.miaopai.base;

/** A list row that is told how much of it is on screen (0 to 1). */
public interface VisibleItem {

    void setVisiblePercent(float percent);
}
