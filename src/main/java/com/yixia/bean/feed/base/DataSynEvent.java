package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;

/**
 * A like or unlike of one media (smid), posted on the event bus so every list showing it can
 * follow.
 */
public class DataSynEvent implements DontObs {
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
