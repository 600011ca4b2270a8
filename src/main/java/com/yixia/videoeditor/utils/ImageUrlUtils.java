package com.yixia.videoeditor.utils;

import android.net.Uri;

import com.yixia.videoeditor.commom.utils.ImageLoader;

/**
 * 图片地址转成 Uri（规则同 {@link ImageLoader#getUri}）
 */
public class ImageUrlUtils {

    public static Uri getUri(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri toUri(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri getImageUrl(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri getImageUri(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri formatUrl(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri toUrl(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri parseUri(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri toDisplayUrl(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri resourceUri(int resId) {
        return ImageLoader.getResourceUri(resId);
    }

    public static Uri fromResource(int resId) {
        return ImageLoader.getResourceUri(resId);
    }
}
