package com.yixia.videoeditor.ui.stat;

import android.content.Context;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * Reports the topic page's actions that the ad partners count: the page shown, the join button.
 */
public class AdActionHelper {

    public static void onTopicPageShow(Context context) {
        ActionTracker.getInstance().trackEvent("topic_page_show", "topic", "topic", "", "");
    }

    public static void onGoRecordClick(Context context) {
        ActionTracker.getInstance().trackEvent("topic_go_record", "topic", "topic", "", "");
    }
}
