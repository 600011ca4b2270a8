package com.yixia.videoeditor.ui.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟事件统计: the app's named events, sent through MobclickAgent.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEventParam(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /** A screen that failed: reported with the screen's name. */
    public static void onError(Context context, String where) {
        MobclickAgent.reportError(context, where);
    }

    /** How long a screen stayed open, in whole seconds since startTime (milliseconds). */
    public static void reportStayTime(Context context, long startTime) {
        long seconds = Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        onEventParam(context, "stay_time", context.getClass().getSimpleName(), String.valueOf(seconds));
    }

    /** 页面访问 */
    public static void trackPage(Context context, String page) {
        onEventLabel(context, "page_view", page);
    }

    public static void trackHomeFeed(Context context, String label) {
        onEventLabel(context, "home_feed", label);
    }

    // 播放: vid is the video's id, tag the player's tag for one play
    public static void trackVideoPlay(Context context, String vid, String channel) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("vid", vid);
        map.put("channel", channel);
        MobclickAgent.onEvent(context, "video_play", map);
    }

    public static void trackStep(Context context, String step) {
        onEventLabel(context, "play_step", step);
    }

    public static void trackStart(Context context, String tag) {
        onEventLabel(context, "play_start", tag);
    }

    /** A play opened: the player's tag for this play, under the install's channel. */
    public static void trackPlayEvent(Context context, String tag, String channel) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tag", tag);
        map.put("channel", channel);
        MobclickAgent.onEvent(context, "play_event", map);
    }

    /** The player got ready, with whether it decodes in hardware. */
    public static void trackPrepared(Context context, String tag, String channel, boolean hardware) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tag", tag);
        map.put("channel", channel);
        map.put("hardware", String.valueOf(hardware));
        MobclickAgent.onEvent(context, "play_prepared", map);
    }

    // 开屏广告
    public static void onAdShown(Context context) {
        onEventLabel(context, "splash_ad", "show");
    }

    public static void onAdClicked(Context context) {
        onEventLabel(context, "splash_ad", "click");
    }

    public static void onAdSkipped(Context context) {
        onEventLabel(context, "splash_ad", "skip");
    }

    // 上传
    public static void onUploadSource(Context context, String sourceType) {
        onEventLabel(context, "upload_source", sourceType);
    }

    public static void onRewardUpload(Context context) {
        onEvent(context, "reward_upload");
    }

    // 推送打开
    public static void trackVideoPush(Context context, String action) {
        onEventLabel(context, "push_video", action);
    }

    public static void trackTopicPush(Context context, String action) {
        onEventLabel(context, "push_topic", action);
    }

    public static void trackMessagePush(Context context, String action) {
        onEventLabel(context, "push_message", action);
    }

    public static void trackMyPush(Context context, String action) {
        onEventLabel(context, "push_my", action);
    }

    public static void trackMyPushView(Context context) {
        onEventLabel(context, "push_my", "view");
    }

    public static void trackRewardPush(Context context, String action) {
        onEventLabel(context, "push_reward", action);
    }

    public static void trackCategoryPush(Context context, String action) {
        onEventLabel(context, "push_category", action);
    }

    // 分享与邀请: the label is the channel (weixin, weixin_friends, qq, qq_zone, sina_weibo, ...)
    public static void onShare(Context context, String channel) {
        onEventLabel(context, "share", channel);
    }

    public static void onUploadShare(Context context, String channel) {
        onEventLabel(context, "upload_share", channel);
    }

    public static void onThemeShare(Context context) {
        onEvent(context, "theme_share");
    }

    public static void onInvite(Context context, String channel) {
        onEventLabel(context, "invite", channel);
    }

    // 登录
    public static void logLogin(Context context, String method) {
        onEventLabel(context, "login", method);
    }

    public static void logFirstLogin(Context context) {
        onEvent(context, "first_login");
    }

    public static void logTopicCollectionOpen(Context context) {
        onEvent(context, "topic_collection_open");
    }

    public static void onGoRecordClick(Context context) {
        onEvent(context, "go_record");
    }

    /** A step of the recorder (record_encode_start, record_home_..., ...). */
    public static void onRecordStep(Context context, String step) {
        onEventLabel(context, "record_step", step);
    }

    /** A step of encoding the recorded video. */
    public static void onEncodeStep(Context context, String step) {
        onEventLabel(context, "encode_step", step);
    }

    /** A camera tool pressed (camera_switcher, beauty_switcher, camera_tools_led, ...). */
    public static void onCameraTool(Context context, String tool) {
        onEventLabel(context, "camera_tools", tool);
    }

    /** The recording mode the recorder opened in. */
    public static void onRecordMode(Context context, int mode) {
        onEventLabel(context, "record_mode", String.valueOf(mode));
    }

    /** The camera could not be opened: device, system and error. */
    public static void onCameraOpenFailed(Context context, String detail) {
        onEventLabel(context, "camera_open_failed", detail);
    }

    /** Free storage, in MB, when a recording is encoded. */
    public static void onFreeSpace(Context context, long megabytes) {
        onEventLabel(context, "free_space", String.valueOf(megabytes));
    }

    // 视频预览与合成
    /** How long an encode took, from startTime (ms) to now, in whole seconds. */
    public static void onEncodeDuration(Context context, long startTime) {
        onEventLabel(context, "preview_encode_duration",
                String.valueOf((System.currentTimeMillis() - startTime) / 1000));
    }

    /** The finished video went back to the partner app that sent the user here. */
    public static void onOpenPartnerApp(Context context, String from) {
        onEventLabel(context, "open_partner_app", from);
    }

    public static void logBackPressed(Context context, String from) {
        onEventLabel(context, "partner_back", from);
    }

    public static void logStickClick(Context context, String folder) {
        onEventLabel(context, "stick_click", folder);
    }

    /** A sticker that went into an encoded video. */
    public static void logStickEncode(Context context, String folder) {
        onEventLabel(context, "stick_encode", folder);
    }

    public static void logEncodeSuccess(Context context) {
        onEvent(context, "encode_success");
    }

    /** A user's page opened from a comment. */
    public static void trackUserPageClick(Context context) {
        onEvent(context, "comment_user_click");
    }

    /** A comment's send tapped. */
    public static void trackSendClick(Context context) {
        onEvent(context, "comment_send_click");
    }
}
