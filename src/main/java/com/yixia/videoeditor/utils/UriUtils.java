package com.yixia.videoeditor.utils;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.yixia.videoeditor.commom.utils.ImageLoader;

/**
 * 图片 Uri：网络地址、本地文件、资源图片（规则同 {@link ImageLoader}）
 */
public class UriUtils {

    public static Uri getUri(String url) {
        return ImageLoader.getUri(url);
    }

    public static Uri fromPath(String path) {
        return ImageLoader.getFileUri(path);
    }

    public static Uri fromResource(int resId) {
        return ImageLoader.getResourceUri(resId);
    }

    /** 按 width x height 解码的请求 */
    public static ImageRequest buildResizedRequest(Uri uri, int width, int height) {
        return ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();
    }
}
