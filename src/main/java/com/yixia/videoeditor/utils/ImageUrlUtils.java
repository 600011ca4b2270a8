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

    public static Uri resourceUri(int resId) {
        return ImageLoader.getResourceUri(resId);
    }
}
