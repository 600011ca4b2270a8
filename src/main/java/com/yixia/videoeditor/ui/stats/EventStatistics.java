package com.yixia.videoeditor.ui.stats;

import android.content.Context;

/**
 * The recorder screens' events, sent through Analytics: an event alone, or with one key and its value.
 */
public class EventStatistics {

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        Analytics.onEventParam(context, eventId, key, value);
    }

    /** A failure in the screen named by where. */
    public static void onError(Context context, String where) {
        Analytics.onError(context, where);
    }
}
