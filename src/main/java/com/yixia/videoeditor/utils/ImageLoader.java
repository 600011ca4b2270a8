package com.yixia.videoeditor.utils;

/**
 * 图片加载，同 {@link com.yixia.videoeditor.commom.utils.ImageLoader}
 */
public class ImageLoader extends com.yixia.videoeditor.commom.utils.ImageLoader {
}
