package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;

/**
 * A media (smid) was collected or uncollected, posted on the event bus.
 */
public class CollectionEventBean implements DontObs {
    private String smid;
    private boolean b;

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
