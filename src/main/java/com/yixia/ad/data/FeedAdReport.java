package com.yixia.ad.data;

import com.yixia.sdk.model.XResponseEntity;

import java.io.Serializable;

/**
 * Holder for the ad SDK entity used for reporting.
 */
public class FeedAdReport implements Serializable {

    /**
     * Per instance, so each FeedAdReport keeps its own entity.
     */
    public XResponseEntity.XIdeaEntity xIdeaEntity;

}
