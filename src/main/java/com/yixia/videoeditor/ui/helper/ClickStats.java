package com.yixia.videoeditor.ui.helper;

import android.content.Context;

import com.yixia.videoeditor.ui.stats.Analytics;

/**
 * 点击与页面统计（交给统计 SDK）
 */
public class ClickStats {

    /** 页面访问 */
    public static void trackPage(Context context, String page) {
        Analytics.trackPage(context, page);
    }

    /** 邀请好友：label 为渠道（qq、weixin、phone_friends、invite_from_internal ...） */
    public static void trackInvite(Context context, String channel) {
        Analytics.onInvite(context, channel);
    }

    public static void onInviteClick(Context context, String channel) {
        Analytics.onInvite(context, channel);
    }

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        Analytics.onEventParam(context, eventId, key, value);
    }
}
