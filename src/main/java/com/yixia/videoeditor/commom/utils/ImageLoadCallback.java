package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * 解码图片的回调（{@link ImageLoader#load(Context, Uri, ImageLoadCallback)}），在解码线程中调用。
 * 实现 onResult 或 onImageLoaded 之一；返回值表示是否已处理。
 */
public abstract class ImageLoadCallback {

    public boolean onResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
        return onImageLoaded(context, uri, dataSource);
    }

    public boolean onImageLoaded(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
        return false;
    }

    /** 加载失败 */
    public void onFailure(Context context, Uri uri, Throwable error) {
    }

    /** 取到位图后（子类按需处理） */
    public void onBitmap(Context context, Uri uri, Bitmap bitmap) {
    }
}
