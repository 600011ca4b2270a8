/*
 * Shows an image from a path in a PhotoView, with pinch zoom up to 2x and a rotation set from the
 * photo's EXIF orientation. setImagePath stores the loader and path and asks ImageLoader for the
 * image. The callback keeps the new pipeline reference, reads the orientation from the same path,
 * sets center-crop and the bitmap, and closes the reference it replaced. A layout listener
 * registered at construction waits until an orientation is known, then rotates once. The reference
 * is closed on detach and the image is loaded again from the stored path on reattach.
 */
package com.yixia.videoeditor.recorder.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ImageLoadCallback;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 手势图片,可以放大，缩小，移动，旋转
 *
 */
public class GestureImageView extends PhotoView implements PhotoViewAttacher.OnMatrixChangedListener {

    /**
     * 当前展示的图片路径
     */
    private String imagePath;
    /**
     * 照片方向
     */
    private int orientation = -1;

    /**
     * This reference keeps the displayed bitmap alive; it is closed when a newer load replaces it
     * and on detach.
     */
    private CloseableReference<CloseableImage> imageReference;

    /**
     * Kept together with imagePath so onAttachedToWindow can load the image again.
     */
    private ImageLoader imageLoader;

    public GestureImageView(Context context, AttributeSet attr) {
        super(context, attr);
        applyOrientation();
    }

    public GestureImageView(Context context) {
        super(context);
        applyOrientation();
    }

    /**
     * 布局完成后按照片方向旋转
     */
    private void applyOrientation() {
        // Runs after each layout until an orientation has been read, then applies it once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // A value of -1 means no orientation has been read yet; a missing EXIF tag also
                // yields -1, which leaves the listener waiting.
                if (orientation == -1)
                    return;
                // API 16 and later use removeOnGlobalLayoutListener; older levels use the
                // deprecated removeGlobalOnLayoutListener.
                if (ScreenUtils.hasJellyBean())
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Only the 90, 180 and 270 values rotate the image; other EXIF values leave the
                // rotation as it is, but the listener has already been removed.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        setRotationTo(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        setRotationTo(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        setRotationTo(270);
                        break;
                }
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // After the drawable changes, update() makes the attacher recompute its display matrix.
        PhotoViewAttacher mAttacher = (PhotoViewAttacher) getIPhotoViewImplementation();
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    public void setImagePath(ImageLoader imageLoader, String imagePath) {
        // A null loader does nothing, and the previous path and loader are kept.
        if (imageLoader != null) {
            this.imageLoader = imageLoader;
            this.imagePath = imagePath;
            this.imageLoader.load(getContext(), ImageLoader.getUri(imagePath), new ImageLoadCallback() {
                @Override
                public boolean onImageLoaded(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The old reference is saved so it can be closed once the new one is in place;
                    // if both are the same object it is not closed.
                    CloseableReference<CloseableImage> previousReference = imageReference;
                    imageReference = dataSource.getResult();
                    // Only bitmap results are shown; any other result is still stored in
                    // imageReference.
                    if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                        CloseableBitmap tmpReference = (CloseableBitmap) imageReference.get();
                        Bitmap bmp = tmpReference.getUnderlyingBitmap();
                        if (bmp != null && !bmp.isRecycled()) {

                            // 获取照片方向
                            try {
                                // The EXIF data is read from imagePath as a file path; on
                                // IOException the error is logged and orientation stays as before.
                                ExifInterface exifInterface = new ExifInterface(
                                        GestureImageView.this.imagePath);
                                orientation = exifInterface.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION, -1);
                            } catch (IOException e) {
                                Logger.error("[GestureImageView]ExifInterface", e);
                            }

                            // The scale type and the 2x zoom limit are set before the bitmap so
                            // the first display uses them.
                            setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setMaximumScale(2.0f);

                            if (bmp != null && !bmp.isRecycled())
                                setImageBitmap(bmp);
                        }
                    }
                    if (previousReference != imageReference)
                        CloseableReference.closeSafely(previousReference);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The reference was closed on detach, so the image is loaded again when a path and loader
        // are still held.
        if (imageLoader != null && StringUtils.isNotEmpty(imagePath)) {
            setImagePath(imageLoader, imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseImage();
    }

    private void releaseImage() {
        // closeSafely accepts null, so a view that never loaded an image can be detached.
        CloseableReference.closeSafely(imageReference);
    }
    @Override
    public void onMatrixChanged(RectF rect) {
//        rect 经过放大缩小移动后的图片大小
        Logger.info("[ImportImagePagerActivity]onMatrixChanged...");
    }
}
