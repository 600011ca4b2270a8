package com.yixia.module.common.bean;

/**
 * Where an item was shown, carried along with it into the play and action reports: the source
 * (the kind of list), the channel or page, and how many refreshes and page loads it took.
 */
public class LogData {
    public int source;
    public String channelId;
    public int refreshCount;
    public int loadCount;

    public LogData() {
    }

    public LogData(int source, String channelId, int refreshCount, int loadCount) {
        this.source = source;
        this.channelId = channelId;
        this.refreshCount = refreshCount;
        this.loadCount = loadCount;
    }
}
