package com.yixia.deliver.model;

import java.io.Serializable;

/**
 * The play report of one video card, carried with the card's player data (POPlayer): how the card
 * was opened.
 */
public class VideoCardStatistics implements Serializable {
    private int deliverSource;

    public void setDeliverSource(int deliverSource) {
        this.deliverSource = deliverSource;
    }
}
