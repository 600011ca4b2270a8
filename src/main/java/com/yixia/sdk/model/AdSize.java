package com.yixia.sdk.model;

/**
 * The size of an ad slot in pixels; sent to the ad server as "width*height".
 */
public class AdSize {
    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize create(int width, int height) {
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHight() {
        return height;
    }
}
