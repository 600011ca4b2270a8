/*
 * A button that, while loading, replaces its own onDraw output with a spinning bitmap, an optional
 * message beside it and an optional full-size color layer. initAttributes reads the XML attributes
 * into the shared paint, message, padding and loadingBitmap, and setLoadingDrawable can replace
 * that bitmap later. startLoading disables the button and runs an endlessly repeating 0–360
 * animator whose updates store loadingRotation and request a redraw, and onDraw rotates the canvas
 * by that angle. stopLoading re-enables the button and cancels the animator, and detaching from
 * the window calls it. Loading visuals are drawn only while loading is true and a bitmap exists;
 * otherwise the base drawing is used.
 */
package com.yixia.module.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

import util.DensityUtil;

import loading.Loadable;

public class SubmitButton extends Button implements Loadable {
    /**
     * Zero means no layer; onDraw skips drawColor in that case.
     */
    public int loadingLayerColor;

    public final Rect textBounds = new Rect();
    public String loadingMsg;
    public float loadingMsgPadding;
    /**
     * One paint serves both the message text and the bitmap; it stays red only when there are no
     * attributes.
     */
    public Paint paint;
    public Bitmap loadingBitmap;
    /**
     * Angle in degrees, from 0 to 360, written by the animator and read by onDraw.
     */
    public int loadingRotation;
    public ValueAnimator animator;
    public boolean loading = false;

    public SubmitButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Without attributes no bitmap is built, so loading only disables and animates while the
     * normal content is still drawn, until setLoadingDrawable supplies a bitmap.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        float loadingSize = 0.0f;
        Bitmap rawBitmap = null;
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SubmitButton);
            this.loadingLayerColor = arr.getColor(R.styleable.SubmitButton_loading_layer_color, 0);
            this.loadingMsg = arr.getString(R.styleable.SubmitButton_loading_msg);
            this.paint.setColor(arr.getColor(R.styleable.SubmitButton_loading_msg_color, 0xff000000));
            this.paint.setTextSize(arr.getDimension(R.styleable.SubmitButton_loading_msg_size, (int) DensityUtil.dipToPx(context, 13)));
            this.loadingMsgPadding = arr.getDimensionPixelSize(R.styleable.SubmitButton_loading_msg_padding, 0);
            loadingSize = arr.getDimension(R.styleable.SubmitButton_loading_drawable_size, 0);
            Drawable loadingDrawable = arr.getDrawable(R.styleable.SubmitButton_loading_drawable);
            // When the drawable has no intrinsic size, the drawable_size attribute sets the square
            // bitmap size; a size of 0 there leaves the button without a loading bitmap.
            rawBitmap = drawableToBitmap(loadingDrawable, (int) loadingSize);
            arr.recycle();
        }
        if (rawBitmap != null) {
            Matrix matrix = new Matrix();
            // Scaling is by height only and is applied to both axes, so the aspect ratio is kept;
            // e.g. a 48px-tall bitmap with a size of 24 gets a scale of 0.5 and ends up 24px tall.
            if (loadingSize > 0 && loadingSize != rawBitmap.getHeight()) {
                float scale = loadingSize / rawBitmap.getHeight();
                matrix.postScale(scale, scale);
            }
            loadingBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
            // The scaled copy is already stored, so the intermediate bitmap is released.
            rawBitmap.recycle();
        }
    }

    public void setLoadingDrawable(@Nullable Drawable drawable, int drawableSize) {
        // The old bitmap is recycled and cleared before the replacement is built, so a null
        // drawable leaves no loading bitmap.
        if (loadingBitmap != null) {
            loadingBitmap.recycle();
            loadingBitmap = null;
        }
        Bitmap rawBitmap = drawableToBitmap(drawable, drawableSize);
        if (rawBitmap != null) {
            Matrix matrix = new Matrix();
            // Same height-based scaling as in initAttributes; a size of 0 keeps the drawable's own
            // dimensions.
            if (drawableSize > 0 && drawableSize != rawBitmap.getHeight()) {
                float scale = (float) drawableSize / rawBitmap.getHeight();
                matrix.postScale(scale, scale);
            }
            loadingBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
            rawBitmap.recycle();
        }
    }

    @Nullable
    private Bitmap drawableToBitmap(@Nullable Drawable drawable, int size) {
        if (drawable == null) {
            return null;
        }
        int width = size, height = size;
        if (drawable.getIntrinsicWidth() > 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (drawable.getIntrinsicHeight() > 0) {
            height = drawable.getIntrinsicHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);
        // Bounds must match the bitmap so the drawable fills it exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void updateRotation(ValueAnimator animator) {
        // The animator was created with ofInt, so the animated value is an Integer and the cast
        // holds.
        loadingRotation = (int) animator.getAnimatedValue();
        postInvalidate();
    }

    @Override
    public void stopLoading() {
        // Works even if startLoading was never called, since the animator is only touched when it
        // exists.
        loading = false;
        setEnabled(true);
        postInvalidate();
        if (animator != null) {
            animator.cancel();
        }
        // Resetting the angle makes the next startLoading begin from the upright position.
        loadingRotation = 0;
    }

    @Override
    public void startLoading() {
        loading = true;
        setEnabled(false);
        // The animator is built once and reused, so later calls only restart it.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 360);
            animator.addUpdateListener(animation -> updateRotation(animation));
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onDetachedFromWindow() {
        // Loading is stopped before detaching so the endless animator does not keep posting
        // redraws for a view that is off the window.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (loading && loadingBitmap != null) {
            if (loadingLayerColor != 0) {
                canvas.drawColor(loadingLayerColor);
            }
            if (loadingMsg != null) {
                paint.getTextBounds(loadingMsg, 0, loadingMsg.length(), textBounds);
                int dx = loadingBitmap.getWidth() >> 1;
                // Centers the bitmap, the padding and the text as one group; e.g. width 300,
                // bitmap 40, padding 10, text 100 gives an offset of 75, so the text starts at 125
                // and the bitmap's center sits at 95.
                float originOffset = (getWidth() - loadingBitmap.getWidth() - loadingMsgPadding - textBounds.width()) / 2;
                float originY = getHeight() >> 1;
                // Moves the baseline from the vertical middle down by half the text height minus
                // the descent, which centers the glyphs vertically.
                float offsetY = originY + (paint.descent() - paint.ascent()) / 2 - paint.descent();
                canvas.drawText(loadingMsg, originOffset + loadingBitmap.getWidth() + loadingMsgPadding, offsetY, paint);
                // The canvas is moved to the bitmap's center and rotated about the origin, then
                // the bitmap is drawn back by half its width on both axes, so the centering is
                // exact for a square bitmap.
                canvas.translate(originOffset + dx, getHeight() >> 1);
                canvas.rotate(loadingRotation);
                canvas.drawBitmap(loadingBitmap, -dx, -dx, paint);
            } else {
                // Without a message, the bitmap is centered in the view and rotated about the
                // view's center.
                canvas.rotate(loadingRotation, getWidth() >> 1, getHeight() >> 1);
                canvas.drawBitmap(loadingBitmap, (getWidth() - loadingBitmap.getWidth()) >> 1, (getHeight() - loadingBitmap.getHeight()) >> 1, paint);
            }
            return;
        }
        super.onDraw(canvas);
    }
}
