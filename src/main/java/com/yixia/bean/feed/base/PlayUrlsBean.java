package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * Play addresses of a video by quality.
 */
public class PlayUrlsBean implements Serializable {
    private String l;
    private String m;
    private String n;

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public String getN() {
        return n;
    }
}
