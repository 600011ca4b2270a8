package com.yixia.ad.data;

import com.yixia.sdk.model.XResponseEntity;

import java.io.Serializable;

/**
 * Holder for the ad SDK entity used for reporting.
 */
public class FeedAdReport implements Serializable {

    /**
     * Static, so every FeedAdReport instance shares one entity and the last assignment wins.
     */
    public static XResponseEntity.XIdeaEntity xIdeaEntity;

}
