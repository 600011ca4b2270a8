package com.yixia.videoeditor.po;

import com.yixia.sdk.model.XResponseEntity.XIdeaEntity;

import java.io.Serializable;

/**
 * An ad idea from the ad SDK, carried by a feed item that shows it. The SDK entity is not kept when
 * the item is serialized.
 */
public class POIdea implements Serializable {
    private transient XIdeaEntity idea;

    public XIdeaEntity getIdea() {
        return idea;
    }
}
