package com.yixia.bean.follow;

import java.io.Serializable;

/**
 * What a follow event is about; its type picks the row view.
 */
public class FollowObjectData implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
