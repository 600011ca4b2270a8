package com.yixia.videoeditor.ui.helper;

import android.content.Context;

import com.yixia.videoeditor.ui.stats.Analytics;

/**
 * Counts the opening of a page for a user: which page (pageId) was opened from which (fromId).
 */
public class LaunchTracker {

    private static LaunchTracker instance;
    private final Context context;

    private LaunchTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LaunchTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchTracker(context);
        }
        return instance;
    }

    public void report(String userId, int pageId, int fromId) {
        Analytics.onEventParam(context, "page_launch", String.valueOf(pageId), fromId + "|" + userId);
    }
}
