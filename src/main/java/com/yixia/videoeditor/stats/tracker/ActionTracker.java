package com.yixia.videoeditor.stats.tracker;

import android.content.Context;

import com.yixia.mprecord.po.MpRecord;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 行为统计: collects the user's actions as events and sends them in one batch to event.json when
 * flushed (on leaving the app, or when a report is asked for).
 */
public class ActionTracker {

    private static ActionTracker instance;

    private final JSONArray events = new JSONArray();

    private String deviceId = "";

    private String deviceInfo = "";

    public static synchronized ActionTracker getInstance() {
        if (instance == null) {
            instance = new ActionTracker();
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** 缓存命中的图片 */
    public void track(String url) {
        add("image_cache", "url", url);
    }

    /** 插件安装结果: type 1 live, 2 player, 3 face, 4 p2p; result 0 ok, 1 failed */
    public void trackPlugin(String type, String result, String version) {
        add("plugin_install", "type", type, "result", result, "version", version);
    }

    public void trackPage(String activity, int page, String event) {
        add("page", "activity", activity, "page", String.valueOf(page), "event", event);
    }

    /** A video played: list (1) or full screen (4). */
    public void record(String scid, int watchType) {
        add("play_record", "scid", scid, "watch", String.valueOf(watchType));
    }

    /** A recording published: its length, whether the author follows back, where the cover came from. */
    public void track(MpRecord record, int action, float duration, String topic, int attention, int coverSource,
                      String extra) {
        add("publish", "action", String.valueOf(action), "duration", String.valueOf(duration), "topic", topic,
                "attention", String.valueOf(attention), "cover", String.valueOf(coverSource), "extra", extra);
    }

    /** An action on a topic or a collection: its id, the action's type and the page it came from. */
    public void trackEvent(String id, String type, String page, String extra, String extra2) {
        add("event", "id", id, "type", type, "page", page, "extra", extra, "extra2", extra2);
    }

    /** A feed item tapped. */
    public void reportClick(String scid, String contentId, String impressionId) {
        add("content_click", "scid", scid, "content_id", contentId, "impression_id", impressionId);
    }

    public void trackTab(int tab) {
        add("tab_click", "tab", String.valueOf(tab));
    }

    public void trackTabState(int tab, boolean hasNew) {
        add("tab_state", "tab", String.valueOf(tab), "new", hasNew ? "1" : "0");
    }

    public void trackPush(Context context, String from, String taskId, int tab, String action, String title,
                          String content, String type) {
        add("push_open", "from", from, "taskid", taskId, "tab", String.valueOf(tab), "action", action,
                "title", title, "content", content, "type", type);
    }

    /** A video sent from the share screen: the effects, frame and steps it was made with, and from which page. */
    public void reportPublish(int beauty, String special, String borderId, String borderName, String shootType,
                              String page, String referPage, String actions, String publishStatus) {
        add("publish_info", "beauty", String.valueOf(beauty), "special", special, "border_id", borderId,
                "border_name", borderName, "shoot_type", shootType, "page", page, "refer", referPage,
                "actions", actions, "status", publishStatus);
    }

    public void reportUpload(String recordType, String recordSource, String recordExtra, String result,
                             long recordDuration, long editDuration, String scid) {
        add("upload", "record_type", recordType, "record_source", recordSource, "record_extra", recordExtra,
                "result", result, "record_duration", String.valueOf(recordDuration),
                "edit_duration", String.valueOf(editDuration), "scid", scid);
    }

    public void trackApp(int type, int launchAction, int event, int state, long duration) {
        add("app", "type", String.valueOf(type), "launch_action", String.valueOf(launchAction),
                "event", String.valueOf(event), "state", String.valueOf(state), "duration", String.valueOf(duration));
    }

    public void trackStartup(long duration) {
        add("startup", "duration", String.valueOf(duration));
    }

    /** 点赞结果: action 1 like, 2 unlike; result 0 done, 1 refused by the server, 2 failed */
    public void trackLikeResult(String scid, String contentId, String impressionId, String action, int pushSource,
                                String result) {
        add("like", "scid", scid, "content_id", contentId, "impression_id", impressionId, "action", action,
                "push_source", String.valueOf(pushSource), "result", result);
    }

    /** A user followed from a list: the user, the content it was followed from, the page. */
    public void reportFollow(String suid, String contentId, String from) {
        add("follow", "suid", suid, "content_id", contentId, "from", from);
    }

    /** 搜索: a hint or a user picked on the search page, with the typed words and where (search_and_id). */
    public void reportHintClick(String nick, String keyword, String from) {
        add("search_click", "nick", nick, "keyword", keyword, "from", from);
    }

    public void reportUserClick(String suid, String keyword, String from) {
        add("search_click", "suid", suid, "keyword", keyword, "from", from);
    }

    public void reportComment(String scid, String contentId, String impressionId) {
        add("comment_click", "scid", scid, "content_id", contentId, "impression_id", impressionId);
    }

    /** The comment input tapped on a video; source: the page it sits in. */
    public void onCommentInputClick(String scid, String contentId, String impressionId, int source) {
        add("comment_input", "scid", scid, "content_id", contentId, "impression_id", impressionId,
                "source", String.valueOf(source));
    }

    /** 发评论: result 0 sent, 1 refused by the server, 2 failed */
    public void onCommentSend(String scid, String contentId, String impressionId, String text, int source,
                              String result) {
        add("comment_send", "scid", scid, "content_id", contentId, "impression_id", impressionId, "text", text,
                "source", String.valueOf(source), "result", result);
    }

    public void reportPlay(String scid, String contentId, String impressionId) {
        add("play_click", "scid", scid, "content_id", contentId, "impression_id", impressionId);
    }

    /** 播放: playType 1 auto, 2 by hand; fromSource the page the player sits in */
    public void reportPlay(boolean preSource, String scid, String contentId, String impressionId, int playType,
                           int fromSource) {
        add("play", "scid", scid, "content_id", contentId, "impression_id", impressionId,
                "play_type", String.valueOf(playType), "pre_source", preSource ? "1" : "0",
                "from_source", String.valueOf(fromSource));
    }

    /** 进入全屏: mode 1 from a list, 2 from the detail page */
    public void reportFullScreenEnter(String mode, String scid, String contentId, String impressionId,
                                      boolean preSource, int fromSource) {
        add("fullscreen", "mode", mode, "scid", scid, "content_id", contentId, "impression_id", impressionId,
                "pre_source", preSource ? "1" : "0", "from_source", String.valueOf(fromSource));
    }

    public void trackContent(String name, String conId, String impressionId, String contentId, boolean loop, int count) {
        add(name, "con_id", conId, "impression_id", impressionId, "content_id", contentId, "loop", loop ? "1" : "0",
                "count", String.valueOf(count));
    }

    public void trackClick(String name, String scid, int action) {
        add(name, "scid", scid, "action", String.valueOf(action));
    }

    public void trackPlaySession(String stream, String source, String subSource, int playType, int watchType,
                                 long duration, long position, long playTime, long prepareTime, long urlRequestTime,
                                 int bufferCount, long bufferTime, int seekCount, int errorCode) {
        add("play_session", "stream", stream, "source", source, "sub_source", subSource,
                "play_type", String.valueOf(playType), "watch_type", String.valueOf(watchType),
                "duration", String.valueOf(duration), "position", String.valueOf(position),
                "play_time", String.valueOf(playTime), "prepare_time", String.valueOf(prepareTime),
                "url_time", String.valueOf(urlRequestTime), "buffer_count", String.valueOf(bufferCount),
                "buffer_time", String.valueOf(bufferTime), "seek_count", String.valueOf(seekCount),
                "error", String.valueOf(errorCode));
    }

    /** 分享: channel 1 weibo, 2 weixin, 3 weixin friends, 4 qq, 5 qq zone, 7 copied link */
    public void reportShare(String action, String contentId, int contentType, int channel, int from, int position) {
        add("share", "action", action, "content_id", contentId, "content_type", String.valueOf(contentType),
                "channel", String.valueOf(channel), "from", String.valueOf(from), "position", String.valueOf(position));
    }

    public void reportBackgroundDuration(long duration) {
        add("background_duration", "duration", String.valueOf(duration));
    }

    /** Sends the collected events to event.json off the main thread; they are kept when sending fails. */
    public void flush() {
        final String batch;
        synchronized (events) {
            if (events.length() == 0) {
                return;
            }
            batch = events.toString();
            while (events.length() > 0) {
                events.remove(0);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("device_id", deviceId);
                params.put("device_info", deviceInfo);
                params.put("events", batch);
                if (ApiClient.post(ApiClient.getBaseUrl() + "event.json", params) == null) {
                    restore(batch);
                }
            }
        }, "ActionTracker").start();
    }

    /** Drops the events collected so far (at logout, so none is sent under the next user). */
    public void clear() {
        synchronized (events) {
            while (events.length() > 0) {
                events.remove(0);
            }
        }
    }

    private void restore(String batch) {
        try {
            JSONArray failed = new JSONArray(batch);
            synchronized (events) {
                for (int i = 0; i < failed.length(); i++) {
                    events.put(failed.get(i));
                }
            }
        } catch (JSONException e) {
            Logger2.error(e);
        }
    }

    private void add(String name, String... keyValues) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", name);
            event.put("time", System.currentTimeMillis());
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                event.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
            synchronized (events) {
                events.put(event);
            }
        } catch (JSONException e) {
            Logger2.error(e);
        }
    }
}
