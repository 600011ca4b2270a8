package com.yixia.deliver.statistics;

import android.content.Context;

import com.google.gson.Gson;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * Sends delivery reports (refreshes, card shows) with the app's action events.
 */
public class DeliverManager {

    private static final DeliverManager INSTANCE = new DeliverManager();
    private long launchTime;
    private int launchSource;
    private boolean notificationEnabled;

    public static DeliverManager getInstance() {
        return INSTANCE;
    }

    public void report(Object bean) {
        if (bean != null) {
            ActionTracker.getInstance().trackEvent("deliver", bean.getClass().getSimpleName(), "",
                    new Gson().toJson(bean), "");
        }
    }

    /**
     * One action on a content item: where it was taken (2 a chat card), the item's id and kind (1 a
     * video, 0 other), the action (1 a like) and its outcome (0 done, 1 failed).
     */
    public void report(int source, String id, int kind, String extra, int action, int result, String message) {
        ActionTracker.getInstance().trackEvent("deliver", "action", id,
                source + ":" + kind + ":" + action + ":" + result, extra + message);
    }

    /**
     * A comment action (action 1 a reply sent, 2 one deleted) and its outcome (0 done, 1 failed),
     * with where it was made.
     */
    public void reportComment(FeedCommentStatisticsBean bean, String result, String action, String content) {
        ActionTracker.getInstance().trackEvent("deliver", "comment", bean == null ? "" : bean.smid,
                action + ":" + result, (bean == null ? "" : bean.source + ":" + bean.module + ":") + content);
    }

    /** A push opened or shown: the app, the push task, its type code, page, action, extra, source. */
    public void report(String appId, String taskId, String type, String url, String action, String extra, String source) {
        ActionTracker.getInstance().trackEvent("deliver", "push", taskId,
                appId + ":" + type + ":" + source, url + action + extra);
    }

    /** A picture that failed to load: its address, how long it took, the error. */
    public void reportImageLoadFail(String uri, long msec, int errCode, String errMsg) {
        ActionTracker.getInstance().trackEvent("deliver", "image_load_fail", uri,
                String.valueOf(msec), errCode + ":" + errMsg);
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    /** How this run began (4 an outside invocation, 3 a link). */
    public void setLaunchSource(int launchSource) {
        this.launchSource = launchSource;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /** Leaving the app: how it began, how long since the launch, whether notifications are on. */
    public void reportExit(Context context, int type) {
        ActionTracker.getInstance().trackEvent("deliver", "exit", String.valueOf(type),
                String.valueOf(launchTime > 0 ? System.currentTimeMillis() - launchTime : 0),
                launchSource + ":" + notificationEnabled);
    }
}
