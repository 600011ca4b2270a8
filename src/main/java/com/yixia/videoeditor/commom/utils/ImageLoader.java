package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图片加载（Fresco）：网络地址、本地文件、资源图片显示到 SimpleDraweeView
 */
public class ImageLoader {

    /** 图片加载完成的回调，isCache 表示加载前已在内存缓存中 */
    public interface LoadCallback {
        void onLoaded(String url, boolean isCache);
    }

    private static final List<LoadCallback> callbacks = new CopyOnWriteArrayList<LoadCallback>();

    /** 初始化 Fresco，已初始化时不再重复 */
    public static void init(Context context, boolean debug) {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(context.getApplicationContext());
    }

    public static void addCallback(LoadCallback callback) {
        if (callback != null) callbacks.add(callback);
    }

    // ---- Uri ----

    /** 网络地址或本地路径转成 Uri；空串为 Uri.EMPTY */
    public static Uri getUri(String url) {
        if (url == null || url.length() == 0) return Uri.EMPTY;
        if (url.startsWith("/")) return Uri.fromFile(new File(url));
        return Uri.parse(url);
    }

    public static Uri getFileUri(String path) {
        if (path == null || path.length() == 0) return Uri.EMPTY;
        return path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /** res:///id，Fresco 用它读资源图片 */
    public static Uri getResourceUri(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    /** 空地址转成空串，其余原样 */
    public static String toUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static ImageRequest toRequest(String url) {
        return ImageRequestBuilder.newBuilderWithSource(getUri(url)).build();
    }

    public static ResizeOptions resizeOptions(Uri uri, int width, int height) {
        return width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }

    // ---- 显示 ----

    public static void display(SimpleDraweeView view, ImageRequest request) {
        if (view == null || request == null) return;
        final String url = request.getSourceUri().toString();
        final boolean inCache = Fresco.hasBeenInitialized()
                && Fresco.getImagePipeline().isInBitmapMemoryCache(request.getSourceUri());
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        for (LoadCallback callback : callbacks) callback.onLoaded(url, inCache);
                    }
                })
                .build());
    }

    public static void display(SimpleDraweeView view, Uri uri) {
        display(view, uri, 0, 0);
    }

    /** width、height 大于 0 时按该尺寸解码 */
    public static void display(SimpleDraweeView view, Uri uri, int width, int height) {
        if (view == null || uri == null) return;
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        ResizeOptions options = resizeOptions(uri, width, height);
        if (options != null) builder.setResizeOptions(options);
        display(view, builder.build());
    }

    public static void displayImage(SimpleDraweeView view, String url) {
        display(view, getUri(url));
    }

    public static void displayResizedImage(SimpleDraweeView view, String url, int width, int height) {
        display(view, getUri(url), width, height);
    }

    /** 预先下载到磁盘缓存，完成后回调 callback（可为 null） */
    public void load(Context context, final String url, final LoadCallback callback, int width, int height) {
        if (!Fresco.hasBeenInitialized() || url == null || url.length() == 0) return;
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(getUri(url));
        ResizeOptions options = resizeOptions(null, width, height);
        if (options != null) builder.setResizeOptions(options);
        DataSource<Void> source = Fresco.getImagePipeline().prefetchToDiskCache(builder.build(), context);
        if (callback == null) return;
        source.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                if (dataSource.isFinished()) callback.onLoaded(url, false);
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /** 解码图片，结果交给 callback（在调用线程的执行器上回调） */
    public void load(Context context, Uri uri, ImageLoadCallback callback) {
        load(context, uri, null, callback);
    }

    /** 按 options 缩放解码图片，结果交给 callback */
    public void load(final Context context, final Uri uri, ResizeOptions options, final ImageLoadCallback callback) {
        if (!Fresco.hasBeenInitialized() || uri == null || callback == null) return;
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (options != null) builder.setResizeOptions(options);
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), context);
        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource.isFinished()) callback.onResult(context, uri, dataSource);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFailure(context, uri, dataSource.getFailureCause());
            }
        }, CallerThreadExecutor.getInstance());
    }

    // ---- 本地文件 ----

    /** 按目标尺寸采样解码，读不了时为 null */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 通知媒体库扫描新文件，使其出现在相册中 */
    public static void scanFile(Context context, String path) {
        if (context == null || path == null) return;
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
