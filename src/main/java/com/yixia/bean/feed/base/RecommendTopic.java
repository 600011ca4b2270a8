package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * The topic a recommended feed comes from.
 */
public class RecommendTopic implements Serializable {
    private String stid;

    public String getStid() {
        return stid;
    }
}
