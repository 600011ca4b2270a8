package com.yixia.videoeditor.ui.home;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.stats.Analytics;

/**
 * Counts what a page's loads brought and reports it (event "page_load": the page, the count); a
 * tracker made for the first load reports once, the others every time.
 */
public class PageLoadTracker {

    private final boolean firstOnly;
    private int count;
    private boolean reported;

    public PageLoadTracker(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void recordResult(int page, int count) {
        this.count = count;
    }

    /** A tap that opened one of the page's items (event "page_click": the page). */
    public void recordClick(int page) {
        Analytics.onEventParam(VideoApplication.getAppContext(), "page_click", String.valueOf(page), "1");
    }

    public void report(int page) {
        if (firstOnly && reported) {
            return;
        }
        reported = true;
        Analytics.onEventParam(VideoApplication.getAppContext(), "page_load", String.valueOf(page), String.valueOf(count));
    }
}
