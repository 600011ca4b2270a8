package com.yixia.bean.follow;

import java.io.Serializable;

/**
 * What an event about the current user is about; its type picks the row view.
 */
public class FollowMineObjectData implements Serializable {
    private int type;
    private FollowMediaBean media;

    public int getType() {
        return type;
    }

    public FollowMediaBean getMedia() {
        return media;
    }
}
