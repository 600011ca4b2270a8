package com.yixia.sdk.download;

/** How many downloads DownloadManager runs at once. */
public class DownloadConfiguration {

    private int threadNum = 1;
    private int maxThreadNum = 1;

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    int getThreadNum() {
        return Math.max(1, Math.min(threadNum, maxThreadNum));
    }
}
