/*
 * Helpers built around the Fresco image pipeline and plain Android Bitmap APIs. initFresco sets up
 * Fresco with an OkHttp client, two size-capped disk caches and a network-availability flag. It
 * also creates the thread pool that fetchScreenSizedBitmap uses to return copied bitmaps on the
 * main thread, so it must run before the pipeline helpers. The public setImage overloads all end
 * in setImageWithLowRes or the six-argument setImage; the five-argument form is also called
 * directly. When no size is given, those two derive one from the view's layout, and every non-null
 * load reports its start, success and failure to ImageCounterUtils. The remaining static helpers
 * decode, sample, scale, round, rotate and save bitmaps, and register files with the media store,
 * without touching Fresco.
 */
package com.yixia.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLogDefaultLoggingDelegate;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.patch.FrescoPatch;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.base.BaseApp;
import com.yixia.base.network.NetworkStateListener;
import com.yixia.base.network.NetworkStateMonitor;
import com.yixia.base.net.http.NetWorkManager;
import com.yixia.ui.image.AppHost;
import com.yixia.ui.image.ImageLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
public class PhotoUtils {

    /**
     * Subdirectory name passed to FileUtils.getCacheDiskPath for the main disk cache. The supplier
     * in createMainDiskCacheConfig reads it only when Fresco asks for the directory, not when
     * initFresco runs.
     */
    public static String FRESCO_DISK_PATH_MAIN = "fresco";
    /**
     * Directory name placed under both cache base paths, so the main and small-image caches share
     * it.
     */
    public static String BASEDIR_NAME = "image_cache";
    /**
     * Subdirectory name for the small-image disk cache, read the same way by
     * createAlwaysDiskCacheConfig.
     */
    public static String FRESCO_DISK_PATH_PRET = "fresco_always";
    /**
     * Holds false until initFresco runs. initFresco then sets it to the current availability, and
     * its listener overwrites it on every network change.
     */
    public static boolean NETWORK_AVILED = false;
    public static final int DEFAULT_AVATOR_SIZE = 72;
    public static final int DEFAULT_AVATOR_SMALL_SIZE = 56;

    /**
     * Fresco's clearCaches empties both the memory and the disk caches of the pipeline.
     */
    public static void clearCache() {
        Fresco.getImagePipeline().clearCaches();

    }

    /**
     * Hands the listener to ImageCounterUtils, the same object that the setImage callbacks report
     * start, success and failure to.
     */
    public static void registerLoadimageListener(ILoadImageFail iLoadImageFail){
        ImageCounterUtils.get().addLoadImageFailListener(iLoadImageFail);
    }

    private PhotoUtils() {

    }

    /**
     * @param originURI
     * @param originWidth
     * @param originHeight
     * @return
     */
    public static ImageRequest buildRequest(Uri originURI, int originWidth, int originHeight) {
        // With both sizes non-zero the request is resized to them and auto-rotated. If either is
        // zero, for example (uri, 0, 300), there is no resize and local thumbnail previews are
        // allowed. Both branches use FULL_FETCH, so the pipeline may go to the network.
        ImageRequest finalImageRequest;
        if (originWidth != 0 && originHeight != 0)
            finalImageRequest = ImageRequestBuilder.newBuilderWithSource(originURI)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setResizeOptions(new ResizeOptions(originWidth, originHeight))
                    .build();
        else
            finalImageRequest = ImageRequestBuilder.newBuilderWithSource(originURI)
                    .setLocalThumbnailPreviewsEnabled(true)//如果有缩略图直接显示缩略图以节省时间和节省网络
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)//可以限制图片来自 网络或者本地
                    .build();

        return finalImageRequest;
    }

    /**
     * 将字符串转化为Uri
     *
     * @param uriStr
     * @return
     */
    public static Uri getUri(String uriStr) {
        // Whenever StringUtils.isEmpty is true, Uri.parse is given "" instead of the input, which
        // yields an empty URI.
        if (StringUtils.isEmpty(uriStr)) {
            uriStr = "";
        }
        return Uri.parse(uriStr);
    }

    public static Uri getFileUri(String uriStr) {

        if (StringUtils.isEmpty(uriStr)) {
            return Uri.parse("");
        }
        File f = new File(uriStr);
        return Uri.fromFile(f);
    }


    /**
     * 根据资源ID来显示图片
     *
     * @param uriId
     * @return
     */
    public static Uri getResUri(int uriId) {
        return Uri.parse("res:///" + uriId);
    }

    /**
     * 根据Asset资源目录下的图片显示图片
     *
     * @param uriStr
     * @return
     */
    public static Uri getAssesUri(String uriStr) {
        if (StringUtils.isEmpty(uriStr)) {
            return Uri.parse("");
        }
        return Uri.parse("asset:///" + uriStr);
    }


    /**
     * 声明SDK版本检查，关闭Android Studio提示
     *
     * @param bitmap
     * @return
     */
    @SuppressWarnings("all")
    @TargetApi(12)
    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount is used when DeviceUtils.hasHoneycombMR1 is true. Otherwise the size is
        // computed as row bytes times rows; for example, a 100x50 ARGB_8888 bitmap has 400 row
        // bytes, giving 20000.
        if (DeviceUtils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Rotates about the centre. The input comes back unchanged when degrees is 0, when it is null,
     * or when the copy throws. On success the original is recycled, so callers must use only the
     * returned bitmap afterwards.
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2,
                    (float) b.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
                // createBitmap can return the same instance, and recycling it then would destroy
                // the result.
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // Out of memory is logged and the unrotated original is returned.
                Logger.e(ex);
            } catch (Exception ex) {
                Logger.e(ex);
            }
        }
        return b;
    }

    /** The picture in the file, decoded at most about 720 pixels on its shorter side. */
    public static Bitmap compressBitmapByPath(String pathName) {
        return decodeSampledBitmapFromFile(pathName, 720, 720);
    }

    /**
     * 使用BitMapFactory提供的方法预先获取bitmap的大小，判断是否需要缩放及缩放比例
     *
     * @param pathName
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public synchronized static Bitmap decodeSampledBitmapFromFile(String pathName,
                                                                  int reqWidth, int reqHeight) {
        // Two passes. The bounds-only decode fills outWidth and outHeight without allocating
        // pixels, the sample size is computed from those, and then the real decode runs. Being
        // static synchronized, concurrent callers decode one at a time on the class lock.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);//封装实质调用了 decodeStream。

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Needs outWidth and outHeight already filled by a bounds pass. It starts from the rounded
     * ratio of the shorter side, then grows until the total pixel count divided by size squared is
     * at most twice the requested area. Example with 4000x3000 and a 720x720 request:
     * round(3000/720)=4, 12,000,000/16=750,000, which is within 1,036,800, so 4 is kept and the
     * decode is 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        // Images within both bounds, and failed bounds decodes that report -1, keep a sample size
        // of 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height)
                inSampleSize = Math.round((float) height / (float) reqHeight);
            else
                inSampleSize = Math.round((float) width / (float) reqWidth);

            float resBM = height * width;
            float maxBM = reqWidth * reqHeight * 2;

            // This loop also repairs a ratio that rounds to 0. For example, 300x800 with 720x720
            // gives round(0.42)=0; dividing by 0 is infinite, so the size becomes 1, and 240,000
            // is within the limit.
            while (resBM / (inSampleSize * inSampleSize) > maxBM) {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }

    /**
     * 从URI中读取bitmap bitmap
     *
     * @param uri
     * @return
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        // The stream is opened twice because the bounds pass consumes the first one. The sample
        // size is the height divided by 350, truncated, and width is ignored: 1400 tall gives 4,
        // and 300 tall gives 0, which is clamped to 1. It returns null on IOException, on out of
        // memory, or when the decoder returns nothing.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            sizeOptions.inJustDecodeBounds = true;
            try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, sizeOptions);
            }

            Logger.i("orgi:" + sizeOptions.outWidth + "x"
                    + sizeOptions.outHeight);

            // 可以定义一个需要的尺寸进行运算
            int orginSize = 350;
            // 计算缩小尺寸，这将用于屏幕显示，提高速度
            int size = (int) (sizeOptions.outHeight / (float) orginSize);
            sizeOptions.inSampleSize = (size <= 0 ? 1 : size);

            Logger.i("inSampleSize:" + sizeOptions.inSampleSize);

            sizeOptions.inJustDecodeBounds = false;
            try (InputStream decodeStream = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(decodeStream, null, sizeOptions);
            }
        } catch (IOException e) {
            Logger.e(e);
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
        return bitmap;
    }

    /**
     * 重设bitmap大小
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The axes are scaled independently, so the aspect ratio may change; 200x100 to 100x100
        // uses scales 0.5 and 1.0. The input bitmap is neither recycled nor reused.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * drawable转换成bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size, so drawables reporting -1, as colour drawables do,
        // make createBitmap throw. Opaque drawables get RGB_565 at 2 bytes per pixel; anything
        // with transparency needs ARGB_8888.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 圆角转换
     *
     * @param bitmap       原始bitmap
     * @param roundPx      圆角大小
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // Output is ARGB_8888 so the cut-off corners can stay transparent. The canvas is first
        // cleared to transparent and a rounded rectangle is drawn as a mask. SRC_IN then keeps the
        // source pixels only where that mask was painted.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Drawable ->Bitmap.
     *
     * @param drawable the drawable
     * @return the bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // Performs the same conversion as drawableToBitmap, including the same failure for
        // drawables without an intrinsic size.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 缩小一张图片.
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public static Bitmap scaledBitmap(Bitmap bitmap, int w, int h) {
        // Null or recycled input gives null. A bitmap already at w by h is returned as the same
        // instance; otherwise a filtered copy is returned and the input is left unrecycled.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    /**
     * 压缩一张图片.
     *
     * @param bitmap
     * @param divid  缩放的分母
     * @return 缩放后的图片
     */
    public static Bitmap scaledBitmap(Bitmap bitmap, int divid) {
        // Integer division: 101x51 with divid 2 gives 50x25. A divid of 0 throws
        // ArithmeticException, and a divid larger than either side yields a zero dimension, which
        // createScaledBitmap rejects.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / divid,
                bitmap.getHeight() / divid,
                true);
    }

    /**
     * 压缩一张图片成文件.
     *
     * @param srcPath  源文件位置
     * @param destPath 压缩后位置
     * @param quality  JPEG压缩质量
     */
    public static void compressBitmap(String srcPath,
                                      String destPath, int quality) {
        // The source is decoded at full size with no sampling and written as JPEG at the given
        // quality (0 to 100). Failures are only printed, so callers cannot tell whether destPath
        // was written. The decoded bitmap is always recycled in the finally block.
        FileOutputStream fileOutputStream = null;
        if (StringUtils.isNotEmpty(srcPath)) {
            // 压缩图片
            Bitmap b = BitmapFactory.decodeFile(srcPath);
            if (b != null && !b.isRecycled()) {
                try {

                    File file = new File(destPath);
                    fileOutputStream = new FileOutputStream(file);
                    if (file.exists()) {
                        file.createNewFile();
                    }
                    b.compress(Bitmap.CompressFormat.JPEG, quality,
                            fileOutputStream);
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                    if (b != null) {
                        b.recycle();
                    }
                }

            }
        }

    }

    /**
     * bitmap to byte.
     *
     * @param bmp the bmp
     * @return the byte[]
     */
    public static byte[] toBytes(Bitmap bmp) {
        // 图片压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the 100 quality value has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray(); // 压缩后的图片数据
    }

    /**
     * Inserts a row into the internal images table. The size comes from File.length, which is 0
     * for a missing file. ContentResolver.insert can return null, and that null is passed straight
     * to the caller.
     */
    public static Uri getContentValuesUri(ContentResolver cr, String title,
                                          String fileName, String mimeType, String path) throws Exception {
        ContentValues image = new ContentValues(5);
        image.put(MediaStore.Images.Media.TITLE, title);
        image.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        image.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        image.put(MediaStore.Images.Media.DATA, path);
        image.put(MediaStore.Images.Media.SIZE, new File(path).length());

        return cr.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, image);
    }

    /**
     * Same insert as above, except the size column stores sizeStr as given instead of measuring
     * the file.
     */
    public static Uri getContentValuesUri(ContentResolver cr, String title,
                                          String fileName, String mimeType, String path, String sizeStr)
            throws Exception {
        ContentValues image = new ContentValues(5);
        image.put(MediaStore.Images.Media.TITLE, title);
        image.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        image.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        image.put(MediaStore.Images.Media.DATA, path);
        image.put(MediaStore.Images.Media.SIZE, sizeStr);
        return cr.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, image);
    }

    public static Intent getShareImageIntent(String subject, String msg, File path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
        return intent;
    }

    /**
     * 通知系统媒体库，看是否需要更新媒体库。
     *
     * @param context
     * @param absPath
     */
    public static boolean notifyMediaScanner(Context context, String absPath) {
        // Both the legacy scan broadcast and MediaScannerConnection.scanFile are issued. It
        // returns false only if either call throws, and never reports whether the scan itself
        // succeeded.
        try {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                    absPath))));

            MediaScannerConnection.scanFile(context, new String[]{absPath},
                    null, null);// api>=8
        } catch (Exception ex) {
            Logger.e(ex);
            return false;
        }
        return true;
    }


    /**
     * @param targetURI    图片统一资源标识符
     * @return
     */
    public static ImageRequest buildRequest(Uri targetURI) {
        // Zero sizes select the thumbnail-preview branch of buildRequest, with no resize.
        return PhotoUtils.buildRequest(targetURI, 0, 0);
    }


    /**
     * uri and context are only forwarded to the listener; the pipeline fetches imageRequest alone.
     * CallerThreadExecutor runs the callbacks on whichever thread the pipeline delivers results
     * on. The bitmap belongs to the pipeline and is only valid during the callback.
     */
    public static void loadImage(Context context, Uri uri, ImageRequest imageRequest,
                                 final OnLoadListener onLoadListener) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, null);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                onLoadListener.onBitmapLoaded(context, uri, bitmap);
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The super call is what extracts the bitmap and calls onNewResultImpl(Bitmap).
                // onBitmapLoaded therefore fires before onDataSourceLoaded, and the latter's
                // return value is ignored.
                super.onNewResultImpl(dataSource);
                onLoadListener.onDataSourceLoaded(context, uri, dataSource);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Throwable throwable = dataSource.getFailureCause();
                // handle failure
                onLoadListener.onLoadFailed(context, uri, throwable);
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * An empty url returns without calling the callback at all. Exceptions while building or
     * starting the fetch, such as Fresco not yet being initialized, are reported through onFailure
     * instead of being thrown.
     */
    public static final void loadImageBitmap(String url,
                                             final FrescoBitmapCallback<Bitmap> callback) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            fetchScreenSizedBitmap(Uri.parse(url), callback);
        } catch (final Exception e) {
            e.printStackTrace();
            callback.onFailure(Uri.parse(url), e);
        }
    }

    private static void fetchScreenSizedBitmap(final Uri uri,
                                               final FrescoBitmapCallback<Bitmap> callback) throws Exception{

        // Both resize bounds are the screen width, so wide and tall images are each limited by
        // that one value.
        final int ImageRequestSize = DeviceUtils.getScreenWidth(BaseApp.getApp());

        ImageRequestBuilder requestBuilder
                = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setDecodeAllFrames(false)
                        .setForceStaticImage(true)
                        .build());

        // 图片大小调整为屏幕宽度
        requestBuilder.setResizeOptions(new ResizeOptions(ImageRequestSize, ImageRequestSize));

        ImageRequest request = (requestBuilder).build();


        ImagePipeline imagePipeline
                = ImagePipelineFactory.getInstance().getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource
                = imagePipeline.fetchDecodedImage(request, null);

        // UiThreadImmediateExecutorService runs these callbacks on the main thread, directly if
        // already there, so cancel and failure reach the callback on the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                if (callback == null)
                    return;
                // A null or recycled result ends here without calling any callback method.
                if (bitmap == null || bitmap.isRecycled())
                    return;
                Bitmap copied;
                try {
                    // The bitmap is only valid during this call, so it is copied here. If copying
                    // throws an Error such as running out of memory, the pipeline's own bitmap is
                    // delivered instead, so the receiver may get a bitmap whose lifetime it does
                    // not control.
                    copied = Bitmap.createBitmap(bitmap);
                } catch (Error e) {
                    callback.onSuccess(uri, bitmap);
                    return;
                }
                // The copy travels through the executor and is then posted back to the main
                // thread. The executor is created only in initFresco, so this path needs
                // initFresco to have run first.
                final Bitmap copy = copied;
                submitTask(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return copyBitmap();
                    }

                    public Bitmap copyBitmap() throws Exception {
                        if (copy != null && !copy.isRecycled()) {
                            postToMainThread(copy, uri, callback);
                        }

                        return copy;
                    }
                });
            }

            @Override
            public void onCancellation(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Cancellation is reported only as onCancel, never as onFailure.
                super.onCancellation(dataSource);
                if (callback != null) {
                    callback.onCancel(uri);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback != null) {
                    // The failure cause passed on is null when there is no data source.
                    Throwable e = null;
                    if (dataSource != null) {
                        e = dataSource.getFailureCause();
                    }
                    callback.onFailure(uri, e);
                }

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Fixed pool of three threads, created once in initFresco and null before that; submitTask
     * depends on it.
     */
    private static ExecutorService executor;

    private static <T> Future<T> submitTask(Callable<T> task) {
        return executor.submit(task);
    }

    private static <T> void postToMainThread(final T bitmap, final Uri uri,
                                             final FrescoBitmapCallback<T> callback) {

        // A Handler on the main looper makes onSuccess run on the main thread whatever pool thread
        // posts it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(uri, bitmap);
            }
        });

    }

    /**
     * From fetchScreenSizedBitmap, onSuccess gets a private copy, or the pipeline's own bitmap if
     * copying threw. onCancel and onFailure report the other outcomes, and a null or recycled
     * result calls none of the methods.
     */
    public interface FrescoBitmapCallback<T> {
        void onCancel(Uri uri);

        void onSuccess(Uri uri, T value);

        void onFailure(Uri uri, Throwable e);
    }

    /**
     * Receiver for loadImage: one of the two success methods fires on success, or onLoadFailed on
     * failure, all on the thread the pipeline delivers on.
     */
    public interface OnLoadListener {
        void onBitmapLoaded(Context context, Uri uri, Bitmap bitmap);

        /**
         * Use this method when you need to access image bitmap.
         * This method is preferable when you want to support large images
         *
         * @param context            context
         * @param dataSource         data source object can be used to get access to image bitmap
         */
        boolean onDataSourceLoaded(Context context, Uri uri,
                                   DataSource<CloseableReference<CloseableImage>> dataSource);

        void onLoadFailed(Context context, Uri uri, Throwable throwable);
    }

    /**
     * Starts a decoded fetch whose bitmap is written to savePath as PNG by saveBitmap, whatever
     * the file's extension. Failures are ignored, so the caller gets no signal.
     */
    public static void downLoadImg(final Context context, Uri imageUrl, final String savePath) {
        ImageRequest imageRequest;
        imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUrl)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                saveBitmap(savePath, bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());

        // A controller for the same request is built on a DraweeHolder that nothing here attaches
        // to a view, and its onClick is then called.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                context.getResources())
                .setFadeDuration(300)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        DraweeHolder dh = DraweeHolder.create(hierarchy, context);
        PipelineDraweeControllerBuilder controller =
                Fresco.newDraweeControllerBuilder()
                        .setOldController(dh.getController())
                        .setImageRequest(imageRequest);

        PipelineDraweeController pipelineDraweeController
                = (PipelineDraweeController) controller.build();
        pipelineDraweeController.onClick();


    }

    /**
     * Wraps the path in a File; see the File overload for the result rules.
     */
    public static boolean saveBitmap(String savePath, Bitmap bitmap) {
        File file = new File(savePath);
        return saveBitmap(file, bitmap);
    }

    /**
     * Writes PNG at quality 100 and returns true only when compress and flush complete. Null or
     * recycled bitmaps and any exception give false. A missing file is created, but a missing
     * parent directory makes createNewFile throw, which also gives false.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();

            return true;
        } catch (FileNotFoundException e) {
            Logger.e(e);
            return false;

        } catch (IOException e) {
            Logger.e(e);
            return false;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        } finally {
            // The stream is closed on every path that opened it, including the successful return.
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }


        }
    }

    public interface ILoadImageFail {
        void onImageLoadFail(boolean isFresco, String imgUrl, long usedTime, int error, String message);
    }

    /**
     * Builds an OkHttp client with the app's SSL socket factory and hostname verifier. Timeouts
     * are 10 s to connect, 30 s to read and 60 s to write. Fresco is then initialized with that
     * client, downsampling, both disk caches, ARGB_4444 bitmaps and a memory-cache params
     * supplier. Each call registers another network listener, but the executor is created only
     * once.
     */
    public static void initFresco(Context context, boolean enableDebug) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(NetWorkManager.getSslSocketFactory());
        builder.hostnameVerifier(new NetWorkManager.AppHostnameVerifier());

        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(60 , TimeUnit.SECONDS);


        OkHttpClient client = builder.build();


        Fresco.initialize(context,
                OkHttpImagePipelineConfigFactory.newBuilder(context.getApplicationContext(), client).
                        setDownsampleEnabled(true).
                        setSmallImageDiskCacheConfig(createAlwaysDiskCacheConfig(context)).
                        setMainDiskCacheConfig(createMainDiskCacheConfig(context)).
                                setBitmapsConfig(Bitmap.Config.ARGB_4444).
                                setBitmapMemoryCacheParamsSupplier(new LollipopBitmapMemoryCacheParamsSupplier(activityManager)).
                        build());

        NetworkStateMonitor nmo = NetworkStateMonitor.getInstance(context);
        // Seeds the flag before the listener exists, so it reflects the state at startup until the
        // first change arrives.
        NETWORK_AVILED = NetworkUtils.isNetworkAvailable(context);
        nmo.registerListener(new NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(boolean isConnected, NetworkInfo activeNetworkInfo, NetworkInfo unactiveNetWorkInfo) {
                NETWORK_AVILED = isConnected;
            }
        });
        if (enableDebug) {
            FLogDefaultLoggingDelegate.getInstance().setApplicationTag("fresco");
            FLogDefaultLoggingDelegate.getInstance().setMinimumLoggingLevel(-1);
        }

        // The null check keeps repeated initialization from creating extra pools.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }

        FrescoPatch.initialize(context);


    }

    /**
     * Main cache at getCacheDiskPath(context, FRESCO_DISK_PATH_MAIN)/BASEDIR_NAME. It is capped at
     * 200 MB, shrinking to 10 MB on low disk space and 2 MB on very low, where ByteConstants.MB is
     * 1024*1024 bytes.
     */
    private static DiskCacheConfig createMainDiskCacheConfig(final Context context) {
        return DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPathSupplier(new Supplier<File>() {
                    @Override
                    public File get() {
                        return FileUtils.getCacheDiskPath(context, FRESCO_DISK_PATH_MAIN);
                    }
                })
                .setBaseDirectoryName(BASEDIR_NAME)
                .setMaxCacheSize(200 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(2 * ByteConstants.MB)
                .build();
    }


    /**
     * Small-image cache under FRESCO_DISK_PATH_PRET, capped at 100 MB with the same low-space
     * limits as the main cache.
     */
    private static DiskCacheConfig createAlwaysDiskCacheConfig(final Context context) {
        return DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPathSupplier(new Supplier<File>() {
                    @Override
                    public File get() {
                        return FileUtils.getCacheDiskPath(context, FRESCO_DISK_PATH_PRET);
                    }
                })
                .setBaseDirectoryName(BASEDIR_NAME)
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(2 * ByteConstants.MB)
                .build();
    }

    public static void setImage(AppHost target, Uri uri, int width, int height) {
        // Goes to the six-argument form with disk eviction off and extra 2, so zero sizes are
        // still derived from the layout.
        setImage(target, uri, width, height, false, 2);
    }

    /**
     * Unlike the six-argument form, this neither evicts nor derives a size, so zero sizes reach
     * the target unchanged. A null target does nothing. A null uri skips the counting callback and
     * goes straight to setImageURI with extra.
     */
    public static void setImage(AppHost target, Uri uri, int width, int height, int extra) {
        if (target == null) {
            return;
        }
        if (uri != null) {
            target.setImageWithCallBack(width, height, uri, new ImageLoadCallback() {
                @Override
                public void onStart(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordStart(uri.toString());
                }

                @Override
                public void onSuccess(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordSuccess(uri.toString());
                }

                @Override
                public void onFailure(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordFailure(uri.toString());
                }
            }, extra);
        } else
            target.setImageURI(uri, extra);
    }

    /**
     * @param target 目标View
     * @param uri    最原始的uri
     */
    public static void setImage(AppHost target, Uri uri, Uri uriLowRes, int width, int height) {

        // Low-resolution overload with explicit sizes; zero sizes are still derived from the
        // layout.
        setImageWithLowRes(target, uri, uriLowRes, width, height, false);
    }

    public static void setImage(AppHost target, Uri uri, Uri uriLowRes) {
        // Zero sizes make setImageWithLowRes derive the size from the layout.
        setImageWithLowRes(target, uri, uriLowRes, 0, 0, false);
    }

    public static void setImage(AppHost target, String uri, String uriLowRes) {
        // Strings pass through getUri, so empty strings become empty URIs rather than null.
        setImageWithLowRes(target, getUri(uri), getUri(uriLowRes), 0, 0, false);
    }

    /**
     * With disableDisk set, the URI is evicted from the memory and disk caches first, forcing a
     * fresh fetch; eviction errors are swallowed. When either size is zero, it uses the layout
     * size divided by 1.5 and truncated, so a 300x450 layout gives 200x300. The low-resolution URI
     * is passed to the target along with the full one.
     */
    public static void setImageWithLowRes(AppHost target, Uri uri, Uri uriLowRes, int width, int height, boolean disableDisk) {
        if (disableDisk && uri != null) {
            try {
                Fresco.getImagePipeline().evictFromCache(uri);
            } catch (Throwable throwable) {

            }
        }
        if ((width == 0 || height == 0) && target != null) {
            int[] size = tryGetLayoutHeight(target.getView());
            if (size[0] > 0 && size[1] > 0) {
                width = (int) (size[0] / 1.5);
                height = (int) (size[1] / 1.5);
            }
        }

        Log.w("fresco", "setImage: " + uri + "       ：" + width + "x" + height);
        // If no size could be found, a warning is logged along with six stack frames, i counting
        // from 5 down to 0. The first frames belong to the stack-trace call itself, not the
        // caller.
        if (width == 0 || height == 0) {
            Log.w("fresco", "未设置宽高图片！！");

            int i = 5;
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : elements) {
                if (i >= 0) {
                    i--;
                    Log.w("fresco", element.toString());
                } else {
                    break;
                }
            }
        }

        if (target == null)
            return;

        if (uri != null) {
            // The low-resolution URI goes before the full one. Only a non-null full URI gets the
            // ImageCounterUtils callbacks.
            target.setImageWithCallBack(width, height, uriLowRes, uri, new ImageLoadCallback() {
                @Override
                public void onStart(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordStart(uri.toString());
                }

                @Override
                public void onSuccess(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordSuccess(uri.toString());
                }

                @Override
                public void onFailure(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordFailure(uri.toString());
                }
            });
        } else
            target.setImageURI(uri);
    }

    /**
     * Same eviction, size derivation and logging as setImageWithLowRes, but for a single URI, and
     * extra is passed on to the target.
     */
    public static void setImage(AppHost target, Uri uri, int width, int height, boolean disableDisk, int extra) {
        if (disableDisk && uri != null) {
            try {
                Fresco.getImagePipeline().evictFromCache(uri);
            } catch (Throwable throwable) {

            }
        }
        if ((width == 0 || height == 0) && target != null) {
            int[] size = tryGetLayoutHeight(target.getView());
            if (size[0] > 0 && size[1] > 0) {
                width = (int) (size[0] / 1.5);
                height = (int) (size[1] / 1.5);
            }
        }

        Log.w("fresco", "setImage: " + uri + "       ：" + width + "x" + height);
        if (width == 0 || height == 0) {
            Log.w("fresco", "未设置宽高图片！！");

            int i = 5;
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : elements) {
                if (i >= 0) {
                    i--;
                    Log.w("fresco", element.toString());
                } else {
                    break;
                }
            }
        }

        if (target == null)
            return;

        if (uri != null) {
            target.setImageWithCallBack(width, height, uri, new ImageLoadCallback() {
                @Override
                public void onStart(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordStart(uri.toString());
                }

                @Override
                public void onSuccess(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordSuccess(uri.toString());
                }

                @Override
                public void onFailure(AppHost target, Uri uri) {
                    ImageCounterUtils.get().recordFailure(uri.toString());
                }
            }, extra);
        } else
            target.setImageURI(uri);
    }

    /**
     * 获取高宽 如Fill_parent的情况下就试试取得父类的高宽
     *
     * @return
     */
    public static int[] tryGetLayoutHeight(View view) {
        // Returns {width, height}. If both layout sizes are fixed and positive, those are used. If
        // either axis is MATCH_PARENT, that axis takes the parent's current size and the other the
        // view's. In all other cases the view's current size is used, and without layout params
        // {0, 0}. Before layout, getWidth and getHeight are 0, so callers may still get zeros.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            //设置大于0
            if (layoutParams != null && layoutParams.height > 0 && layoutParams.width > 0) {
                //代码中指定了大小
                return new int[]{layoutParams.width, layoutParams.height};
            } else if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                //满屏

                //在 MATCH_PARENT 的情况下取该View和其父View的
                int width = view.getWidth();
                int height = view.getHeight();

                View parent = (View) view.getParent();
                // For example, with width MATCH_PARENT and a fixed height of 200, the width is the
                // parent's width but the height is the view's current height, not 200.
                if (parent != null && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    width = parent.getWidth();
                    height = view.getHeight();
                }
                if (parent != null && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    height = parent.getHeight();
                    if (width <= 0) {
                        width = view.getWidth();
                    }
                }

                return new int[]{width, height};

            }
            //直接获取其实际大小
            return new int[]{view.getWidth(), view.getHeight()};
        }
        return new int[]{0, 0};
    }


    public static void setImage(AppHost target, Uri uri) {
        // Defaults to no cache eviction.
        setImage(target, uri, false);
    }

    public static void setImage(AppHost target, Uri uri, boolean disableDisk) {
        // Zero sizes trigger layout-based sizing, and extra is 0.
        setImage(target, uri, 0, 0, disableDisk, 0);
    }

    public static void setImage(AppHost target, String uri) {
        // Goes through the four-argument overload, so extra is 2.
        setImage(target, getUri(uri), 0, 0);
    }

    public static void setImage(AppHost target, String uri, int extra) {
        // Uses the five-argument form, so the zero sizes are not replaced by layout sizes.
        setImage(target, getUri(uri), 0, 0, extra);
    }

    public static void setImage(AppHost target, String uri, int width, int height) {
        setImage(target, getUri(uri), width, height);
    }

    public static void imagePause() {
        // While paused, new pipeline work is held until imageResume is called.
        Fresco.getImagePipeline().pause();
    }

    public static void imageResume() {
        // Lets work held by imagePause proceed.
        Fresco.getImagePipeline().resume();
    }

    public static void setScaleType(AppHost target, ImageView.ScaleType scaleType) {
        target.setScaleType(scaleType);
    }
}
