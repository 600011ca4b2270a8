package com.yixia.videoeditor.ui.stat;

import android.content.Context;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * 分享统计: one share of a video or a page, by the channel it went to, counted with the user's
 * other actions (ActionTracker sends them in one batch).
 */
public class ShareStatReporter {

    private static ShareStatReporter instance;

    public static synchronized ShareStatReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ShareStatReporter();
        }
        return instance;
    }

    public void report(String action, String contentId, int contentType, int channel, int from, int position) {
        ActionTracker.getInstance().reportShare(action, contentId, contentType, channel, from, position);
    }
}
