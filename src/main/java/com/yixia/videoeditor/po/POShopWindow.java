package com.yixia.videoeditor.po;

import java.io.Serializable;

/**
 * A shop item shown under a video.
 */
public class POShopWindow implements Serializable {
    private String id;
    private String icon;
    private String price;
    private String content;
    private String url;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
