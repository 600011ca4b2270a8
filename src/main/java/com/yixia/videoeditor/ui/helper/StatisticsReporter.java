package com.yixia.videoeditor.ui.helper;

import android.content.Context;

import com.yixia.videoeditor.base.common.stats.PageStatistics;
import com.yixia.videoeditor.ui.stats.Analytics;

/**
 * Counts the record screens' pages and events by their numbers: a page shown (from which page) and
 * an event (type, action, label, where, on which page).
 */
public class StatisticsReporter {

    private static StatisticsReporter instance;
    private final Context context;

    private StatisticsReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsReporter(context);
        }
        return instance;
    }

    /** The page pageId shown after lastPage, opened from referPg; pageId becomes the current page. */
    public void reportPage(int lastPage, int pageId, int referPg) {
        PageStatistics.setCurrentPage(pageId);
        Analytics.onEventParam(context, "page_show", String.valueOf(pageId), lastPage + "|" + referPg);
    }

    public void reportEvent(int type, int action, String label, int target, int count, int pageId, int referPg) {
        Analytics.onEventParam(context, "event_" + type + "_" + action, String.valueOf(pageId),
                label + "|" + target + "|" + count + "|" + referPg);
    }
}
