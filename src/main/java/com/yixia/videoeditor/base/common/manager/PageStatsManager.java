package com.yixia.videoeditor.base.common.manager;

import android.app.Activity;
import android.content.Context;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * An activity's page statistics: the page code it reports when it opens (onPageEvent) and again
 * each time it comes back to the front (onPageState), as ActionTracker events.
 */
public class PageStatsManager {

    private final Activity activity;

    public PageStatsManager(Activity activity) {
        this.activity = activity;
    }

    public void onPageEvent(Context context, int pageId) {
        ActionTracker.getInstance().trackPage(activity.getClass().getSimpleName(), pageId, "open");
    }

    public void onPageState(int pageId) {
        ActionTracker.getInstance().trackPage(activity.getClass().getSimpleName(), pageId, "resume");
    }

    public void onPageCreate(Context context, String page) {
        ActionTracker.getInstance().trackPage(page, 0, "open");
    }

    public void onPageResume(String page) {
        ActionTracker.getInstance().trackPage(page, 0, "resume");
    }
}
