package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * A topic linked from a feed's description.
 */
public class TopicsBean implements Serializable {
    private String stid;
    private String name;

    public String getStid() {
        return stid;
    }

    public String getName() {
        return name;
    }
}
