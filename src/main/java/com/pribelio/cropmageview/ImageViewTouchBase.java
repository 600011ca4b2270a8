/*
 * Displays a bitmap through a matrix made of two parts: baseMatrix fits the rotated bitmap,
 * centred, into the view, and suppMatrix carries zoom and pan on top of it. setBitmapHolder
 * installs a bitmap and refits baseMatrix, but if the view has no width yet it parks itself in
 * pendingRunnable until onLayout runs. Zoom methods scale suppMatrix about a pivot, capped at
 * maxZoom, and center then pulls the image back into place. Each change reaches the screen through
 * setImageMatrix(getImageViewMatrix()).
 */
package com.pribelio.cropmageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ImageViewTouchBase extends ImageView {

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    /**
     * Reused result of getImageViewMatrix, so callers get the same object back and must not hold
     * it across another call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer for getMatrixValue, overwritten on each read.
     */
    private final float[] matrixValues = new float[9];

    protected final BitmapHolder bitmapHolder = new BitmapHolder(null);

    int layoutTop;
    int layoutBottom;
    int layoutRight;
    int layoutLeft;

    float maxZoom;

    /**
     * Stays -1 until the first onLayout, and computeMaxZoom divides the bitmap size by these.
     */
    int viewWidth = -1;
    int viewHeight = -1;

    protected Handler handler = new Handler();

    /**
     * Deferred setBitmapHolder call waiting for the view to get a width; a later call replaces it,
     * so only the latest is kept.
     */
    private Runnable pendingRunnable = null;

    private BitmapCallback bitmapCallback;

    public ImageViewTouchBase(Context context) {
        super(context);
        setMatrixScaleType();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMatrixScaleType();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutLeft = left;
        layoutRight = right;
        layoutTop = top;
        layoutBottom = bottom;
        viewWidth = right - left;
        viewHeight = bottom - top;
        // Cleared before running so that a retry which defers again, because the width is still 0,
        // keeps its new runnable instead of having it wiped.
        Runnable r = pendingRunnable;
        if (r != null) {
            pendingRunnable = null;
            r.run();
        }
        // Refits to the new size but leaves suppMatrix alone, so zoom and pan survive a relayout.
        if (bitmapHolder.getBitmap() != null) {
            configureFitMatrix(bitmapHolder, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back while zoomed in returns to fit size and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0F) {
            zoomTo(1.0F);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapAndRotation(bitmap, 0);
    }

    private void setBitmapAndRotation(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        // When the bitmap changes, the replaced one goes to bitmapCallback, if set; setting the
        // same bitmap again reports nothing.
        Bitmap old = bitmapHolder.getBitmap();
        bitmapHolder.setBitmap(bitmap);
        bitmapHolder.setRotation(rotation);
        if ((old != null) && (old != bitmap) && (bitmapCallback != null)) {
            bitmapCallback.onBitmapReady(old);
        }
    }

    public void setImageBitmapReset(final Bitmap bitmap, final boolean reset) {
        final BitmapHolder bitmapHolder2 = new BitmapHolder(bitmap);
        setBitmapHolder(bitmapHolder2, reset);
    }

    public void setBitmapHolder(final BitmapHolder bh, final boolean reset) {
        if (getWidth() <= 0) {
            // Not laid out yet: retry once onLayout runs
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    setBitmapHolder(bh, reset);
                }
            };
            return;
        }
        // The fit reads bh directly, because bitmapHolder still holds the previous bitmap at this
        // point.
        if (bh.getBitmap() != null) {
            configureFitMatrix(bh, baseMatrix);
            setBitmapAndRotation(bh.getBitmap(), bh.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        // Without reset, the previous zoom and pan are applied on top of the new fit.
        if (reset) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Computed last because it reads bitmapHolder, which setBitmapAndRotation has just
        // updated; with no bitmap the result is 1.
        maxZoom = computeMaxZoom();
    }

    protected void center(boolean centerHorizontal, boolean centerVertical) {
        if (bitmapHolder.getBitmap() == null) {
            return;
        }
        // Maps the bitmap bounds to screen space. For example, in a view 1000 tall, an image 600
        // tall at top 100 gets deltaY = 200 - 100 = 100; an image 1500 tall at top 50 gets deltaY
        // = -50, which closes the gap at the top.
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0.0F, 0.0F, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaY = 0.0F;
        if (centerVertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2.0F - rect.top;
            } else if (rect.top > 0.0F) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        float deltaX = 0;
        if (centerHorizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2.0F - rect.left;
            } else if (rect.left > 0.0F) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        translate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private void setMatrixScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getMatrixScaleX(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Zoom relative to the fit: a value of 1 means suppMatrix adds no scale.
     */
    protected float getScale() {
        return getMatrixScaleX(suppMatrix);
    }

    private void configureFitMatrix(BitmapHolder bitmapHolder, Matrix matrix) {
        float containerViewWidth = getWidth();
        float containerViewHeight = getHeight();
        float bitmapWidth = bitmapHolder.getWidth();
        float bitmapHeight = bitmapHolder.getHeight();
        int rotation = bitmapHolder.getRotation();
        matrix.reset();
        // Each ratio is capped at 2, so a small bitmap is enlarged at most twofold. For example,
        // view 1080x1920 and bitmap 540x480 give fx = 2, fy = min(4, 2) = 2, scale 2, deltaX 0 and
        // deltaY (1920 - 960) / 2 = 480.
        float max = 2.0F;
        float fx = Math.min(containerViewWidth / bitmapWidth, max);
        float fy = Math.min(containerViewHeight / bitmapHeight, max);
        float scale = Math.min(fx, fy);
        float deltaX, deltaY;
        Matrix rm = bitmapHolder.getRotateMatrix();
        matrix.postConcat(rm);
        matrix.postScale(scale, scale);
        deltaX = containerViewWidth - bitmapWidth * scale;
        deltaX /= 2.0F;
        deltaY = containerViewHeight - bitmapHeight * scale;
        deltaY /= 2.0F;
        matrix.postTranslate(deltaX, deltaY);
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected float computeMaxZoom() {
        if (bitmapHolder.getBitmap() == null) {
            return 1.0F;
        }
        // For example, a 2000x1500 bitmap in a 1000x1000 view gives fw 2, fh 1.5 and a maxZoom of
        // 8.
        float fw = bitmapHolder.getWidth() / (float) viewWidth;
        float fh = bitmapHolder.getHeight() / (float) viewHeight;
        float max = Math.max(fw, fh);
        max *= 4.0F;
        return max;
    }

    protected void zoomToPoint(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float oldScale = getScale();
        // suppMatrix takes relative factors, so the absolute target is divided by the current
        // scale: going from 2 to 3 posts a factor of 1.5 about the pivot.
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Re-centres after each step, so a zoom that opens a gap at an edge is pulled back.
        center(true, true);
    }

    protected void animatedZoom(float scale, final float centerX, final float centerY, final float durationMs) {
        // Scale changes linearly with time: from 1 to 3 over 200 ms is 0.01 per ms, so the target
        // at 100 ms is 2.
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Clamped to durationMs, so the last frame lands exactly on the target and stops
                // re-posting.
                float currentMs = Math.min(durationMs, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomToPoint(target, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void zoomTo(float scale) {
        zoomToPoint(scale, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    protected void translate(float deltaX, float deltaY) {
        // Changes only suppMatrix; callers such as panBy and center push the result to the view
        // afterwards.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    protected void panBy(float dx, float dy) {
        translate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    public interface BitmapCallback {

        /**
         * Receives the bitmap that setBitmapAndRotation has just replaced.
         */
        void onBitmapReady(Bitmap bitmap);
    }
}
