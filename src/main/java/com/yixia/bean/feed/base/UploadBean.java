package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * Size of the uploaded media.
 */
public class UploadBean implements Serializable {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
