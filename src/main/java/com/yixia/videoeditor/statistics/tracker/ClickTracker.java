package com.yixia.videoeditor.statistics.tracker;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * 播放统计: gathers one play of a video (where it was watched, how long it took to start and
 * buffer, how far it got, why it failed) and reports it through ActionTracker when the play stops.
 */
public class ClickTracker {

    private static ClickTracker instance;

    private long playStart;
    private long playTime;
    private long duration;
    private long position;
    private long prepareTime;
    private long urlRequestTime;
    private long bufferTime;
    private int bufferCount;
    private int seekCount;
    private int errorCode;
    private int playType;
    private int watchType;
    private String streamName = "";
    private String source = "";
    private String subSource = "";

    public static synchronized ClickTracker getInstance() {
        if (instance == null) {
            instance = new ClickTracker();
        }
        return instance;
    }

    public void startPlayTimer() {
        playStart = System.currentTimeMillis();
    }

    public void stopPlayTimer() {
        if (playStart != 0) {
            playTime += System.currentTimeMillis() - playStart;
            playStart = 0;
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayPosition(long position) {
        this.position = position;
    }

    public void setPrepareTime(long prepareTime) {
        this.prepareTime = prepareTime;
    }

    public void setUrlRequestTime(long urlRequestTime) {
        this.urlRequestTime = urlRequestTime;
    }

    /** Adds one buffering pause's length. */
    public void setBufferTime(long bufferTime) {
        this.bufferTime += bufferTime;
    }

    public void addBufferCount() {
        bufferCount++;
    }

    public void onSeek() {
        seekCount++;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /** 观看方式: 0 list, 1 detail, 2 other, 4 full screen */
    public void setWatchType(int watchType) {
        this.watchType = watchType;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setPlayerSource(String source, String subSource) {
        this.source = source;
        this.subSource = subSource;
    }

    /** Reports the play gathered so far and starts a new one. */
    public void onPlayStopped() {
        stopPlayTimer();
        ActionTracker.getInstance().trackPlaySession(streamName, source, subSource, playType, watchType, duration,
                position, playTime, prepareTime, urlRequestTime, bufferCount, bufferTime, seekCount, errorCode);
        playTime = duration = position = prepareTime = urlRequestTime = bufferTime = 0;
        bufferCount = seekCount = errorCode = 0;
        streamName = "";
    }

    /** 点赞: 1 like, 2 unlike */
    public void trackLike(String scid, int action) {
        ActionTracker.getInstance().trackClick("like", scid, action);
    }

    public void trackShare(String scid, int shareEvent) {
        ActionTracker.getInstance().trackClick("share", scid, shareEvent);
    }

    public void onCommentSent() {
        ActionTracker.getInstance().trackClick("comment_sent", streamName, 1);
    }
}
