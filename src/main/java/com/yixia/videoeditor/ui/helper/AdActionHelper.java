package com.yixia.videoeditor.ui.helper;

import android.content.Context;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * Reports what was done with the start ad: shown, clicked, skipped.
 */
public class AdActionHelper {

    public static void onAdShow(Context context) {
        ActionTracker.getInstance().trackEvent("start_ad_show", "ad", "start_ad", "", "");
    }

    public static void onAdClick(Context context) {
        ActionTracker.getInstance().trackEvent("start_ad_click", "ad", "start_ad", "", "");
    }

    public static void onAdSkip(Context context) {
        ActionTracker.getInstance().trackEvent("start_ad_skip", "ad", "start_ad", "", "");
    }
}
