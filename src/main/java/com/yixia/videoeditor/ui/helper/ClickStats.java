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

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        Analytics.onEventParam(context, eventId, key, value);
    }

    /** 分类页刷新或翻页（label 为分类名） */
    public static void onCategoryRefresh(Context context, String category) {
        Analytics.onEventLabel(context, "category_refresh", category);
    }

    /** 分类页点开视频 */
    public static void onCategoryVideoClick(Context context, String category) {
        Analytics.onEventLabel(context, "category_video_click", category);
    }

    /** 关注列表点开视频（label 为视频标题） */
    public static void trackChannel(Context context, String title) {
        Analytics.onEventLabel(context, "attention_video_click", title);
    }

    /** 点开话题合集 */
    public static void onTopicCollectionClick(Context context) {
        Analytics.logTopicCollectionOpen(context);
    }
}
