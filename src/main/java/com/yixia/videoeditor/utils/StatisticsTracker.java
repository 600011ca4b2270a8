package com.yixia.videoeditor.utils;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * 列表页的点击与曝光统计：事件号为页面的统计 id，经 ActionTracker 上报；enabled 为假时不报
 */
public class StatisticsTracker {

    private final boolean enabled;

    public StatisticsTracker(boolean enabled) {
        this.enabled = enabled;
    }

    /** 点了一项 */
    public void click(int eventId) {
        if (enabled) ActionTracker.getInstance().trackEvent(String.valueOf(eventId), "click", null, null, null);
    }

    /** 页面显示了一次 */
    public void show(int eventId) {
        if (enabled) ActionTracker.getInstance().trackEvent(String.valueOf(eventId), "show", null, null, null);
    }

    /** 一页显示了 count 项 */
    public void expose(int eventId, int count) {
        if (enabled) ActionTracker.getInstance().trackEvent(String.valueOf(eventId), "expose", null, String.valueOf(count), null);
    }
}
