package com.yixia.videoeditor.home.ui;

import android.app.Activity;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * Page statistics of the home module's screens.
 */
class StatsHelper {

    /** A page closed: its name goes to the action events. */
    static void onPageDestroy(Activity activity) {
        ActionTracker.getInstance().trackEvent("page", "destroy", activity.getClass().getSimpleName(), "", "");
    }
}
