package com.yixia.videoeditor.ui.home;

import android.content.Context;

import com.yixia.videoeditor.ui.stats.Analytics;

/**
 * The music capture menu's events (Analytics): an event, or an event with one parameter.
 */
public class PageStatistics {

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        Analytics.onEventParam(context, eventId, key, value);
    }
}
