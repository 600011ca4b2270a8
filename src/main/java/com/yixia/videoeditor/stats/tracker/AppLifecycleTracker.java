package com.yixia.videoeditor.stats.tracker;

import android.content.Context;

import com.yixia.videoeditor.po.POChannel;

/**
 * 启动与前后台统计: keeps how and when the app was launched and its foreground state, and reports
 * each launch, return and leave through ActionTracker.
 */
public class AppLifecycleTracker {

    /** 状态: 1 launched, 2 restarted, 3 foreground, 4 background */
    public static final int STATE_LAUNCH = 1;
    public static final int STATE_RESTART = 2;
    public static final int STATE_FOREGROUND = 3;
    public static final int STATE_BACKGROUND = 4;

    private static AppLifecycleTracker instance;

    private long launchTime;
    private int launchAction;
    private int state;
    private long time;
    private long recordTime;
    private int event;

    public static synchronized AppLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new AppLifecycleTracker();
        }
        return instance;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
        this.state = STATE_LAUNCH;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    /** 启动方式: 1 from the launcher, 3 by url scheme, 4 by push, 6 by a local notification */
    public void setLaunchAction(int launchAction) {
        this.launchAction = launchAction;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void recordTime(long time) {
        this.recordTime = time;
    }

    /** The way the app was opened this time (see setLaunchAction). */
    public void recordEvent(int event) {
        this.event = event;
    }

    public void onForeground(Context context) {
        state = STATE_FOREGROUND;
        time = System.currentTimeMillis();
        recordAppEvent(context, STATE_FOREGROUND);
    }

    public void onBackground(Context context) {
        recordAppEvent(context, STATE_BACKGROUND);
        state = STATE_BACKGROUND;
    }

    /** Reports the app event with the launch action, the open event and the time since the last mark. */
    public void recordAppEvent(Context context, int type) {
        long since = Math.max(launchTime, Math.max(time, recordTime));
        ActionTracker.getInstance().trackApp(type, launchAction, event, state,
                since == 0 ? 0 : System.currentTimeMillis() - since);
    }

    /** 播放完成 (the same video counted once per content): loop true when it played over again */
    public void reportPlayComplete(String conId, String impressionId, String contentId, boolean loop, int count) {
        ActionTracker.getInstance().trackContent("play_complete", conId, impressionId, contentId, loop, count);
    }

    public void reportContentEnd(String conId, String impressionId, String contentId, boolean loop, int count) {
        ActionTracker.getInstance().trackContent("content_end", conId, impressionId, contentId, loop, count);
    }

    /** A play ended: the video and the address it played from. */
    public void reportPlayEnd(Context context, POChannel channel, String url) {
        ActionTracker.getInstance().trackClick("play_end", channel == null ? "" : channel.scid, url == null ? 0 : 1);
    }

    /** The play's source and sub-source for the play statistics: preloaded or tapped, and the page it came from. */
    public static String[] getPlayerSource(boolean preSource, int fromSource) {
        return new String[]{preSource ? "preload" : "click", String.valueOf(fromSource)};
    }
}
