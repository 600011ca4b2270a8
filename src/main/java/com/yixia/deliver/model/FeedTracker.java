package com.yixia.deliver.model;

/**
 * What is reported about one card shown in a feed: page or source, media, its kind and the
 * impression it came with.
 */
public class FeedTracker {
    private int page;
    private String smid;
    private int mediaType;
    private String impressionId;
    /** How long the feed was on screen, in ms. */
    private long duration;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSource(int source) {
        this.page = source;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
