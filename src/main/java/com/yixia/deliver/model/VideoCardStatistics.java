package com.yixia.deliver.model;

/**
 * What is reported about a video card: how it was opened.
 */
public class VideoCardStatistics {
    private int deliverSource;

    public void setDeliverSource(int deliverSource) {
        this.deliverSource = deliverSource;
    }
}
