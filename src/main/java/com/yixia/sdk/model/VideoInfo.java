package com.yixia.sdk.model;

import java.io.Serializable;

/**
 * One ad video download: its url, the file name it is saved under (in the SDK's media directory,
 * with ".mp4") and where it stands (DownloadService's STATUS_ codes).
 */
public class VideoInfo implements Serializable {

    private String url;
    private String name;
    private int status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
