package com.yixia.videoeditor.po.DiscoveryTopic;

import java.io.Serializable;

/**
 * Cover picture of a discovery channel: base address and size suffix.
 */
public class PODiscoveryTopicChannels_pic implements Serializable {
    private String base;
    private String m;

    public String getBase() {
        return base;
    }

    public String getM() {
        return m;
    }
}
