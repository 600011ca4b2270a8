/*
 * An image view acting as a button that can show a spinning loading bitmap in place of its image.
 * Construction reads the loading drawable, renders it to a bitmap and rescales it to the
 * configured size. startLoading disables the view and runs an endless 0–360 animator whose updates
 * set rotation and redraw. While loading, onDraw paints the optional layer color and the rotated
 * bitmap. stopLoading reverses this, attach and detach restart or cancel the animator, and
 * background and image drawables are wrapped before use.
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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.yixia.module.common.ui.R;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import loading.Loadable;

/**
 * 增强ImageButton:
 *
 * <p>1>包装背景及图片 drawable</p>
 *
 * <p>2>loading </p>
 */
public class ImageButton extends AppCompatImageView implements Loadable {

    public       ValueAnimator animator;
    /**
     * The current spin angle in degrees, 0..360. The animator sets it, and it is reset to 0 on
     * stop.
     */
    public       int           rotation;
    public       boolean       loading = false;
    public Bitmap loadingBitmap;
    public Paint   paint;
    /**
     * The color painted under the spinner while loading. The transparent default skips the fill.
     */
    public int     layerColor;

    public ImageButton(Context context) {
        super(context);
        initView(context, null);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setScaleType(ScaleType.CENTER);

        paint = new Paint();
        paint.setAntiAlias(true);
        //设置画笔的填充样式
        paint.setStyle(Paint.Style.FILL);
        // 设置画笔颜色
        paint.setColor(Color.RED);
        //设置画笔的粗细
        paint.setStrokeWidth(5.0f);

        // Without attributes, no loading bitmap exists. Loading then only disables the view, and
        // the normal image keeps drawing.
        float loadingSize = 0;
        Bitmap loading = null;
        if(attrs != null){
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageButton);

            layerColor = a.getColor(R.styleable.ImageButton_loading_layer_color, Color.TRANSPARENT);

            loadingSize = a.getDimension(R.styleable.ImageButton_loading_drawable_size, 0);
            Drawable loadingDrawable = a.getDrawable(R.styleable.ImageButton_loading_drawable);
            // The size is used only when the drawable reports no intrinsic dimension.
            loading = createBitmapFromDrawable(loadingDrawable, (int) loadingSize);

            a.recycle();
        }

        if(loading != null){
            final Matrix matrix = new Matrix();

            // Scaling is uniform and based on height: e.g. a 48 px tall bitmap with loadingSize 24
            // gets 0.5 on both axes. A size of 0 leaves the bitmap unscaled.
            if(loadingSize > 0 && loadingSize != loading.getHeight()){
                float scalePercent = loadingSize / loading.getHeight();
                matrix.postScale(scalePercent, scalePercent);
            }

            loadingBitmap = Bitmap.createBitmap(loading, 0, 0, loading.getWidth(), loading.getHeight(), matrix, true);
            loading.recycle();
        }
    }

    @Nullable
    public final Bitmap createBitmapFromDrawable(@Nullable Drawable drawOldable, int size) {
        if(drawOldable == null){
            return null;
        }

        // Intrinsic dimensions win. size fills in only for drawables that report none, e.g. a
        // color drawable reports -1.
        int w = drawOldable.getIntrinsicWidth() > 0
                ? drawOldable.getIntrinsicWidth() : size;

        int h = drawOldable.getIntrinsicHeight() > 0
                ? drawOldable.getIntrinsicHeight() : size;

        // 画笔 初始为空
        final Canvas canvas = new Canvas();
        // ARGB_4444 stores 4 bits per channel, half the memory of ARGB_8888 at the cost of color
        // precision.
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);

        drawOldable.setBounds(0, 0, w, h);
        drawOldable.draw(canvas);

        return bitmap;
    }

    @Override
    public void stopLoading() {
        // Re-enables the view and redraws. The animator is cancelled and rotation goes back to 0.
        loading = false;
        setEnabled(true);
        postInvalidate();
        if (animator != null) {
            animator.cancel();
        }
        rotation = 0;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return android.widget.ImageButton.class.getName();
    }

    @Override
    public void startLoading() {
        loading = true;
        setEnabled(false);
        // The animator is built once and reused: linear timing, one second per full turn,
        // repeating until cancelled.
        if(animator == null){
            animator = ValueAnimator.ofInt(0, 360);
            animator.addUpdateListener(this::onRotationUpdate);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
        }

        animator.start();
    }

    public final void onRotationUpdate(ValueAnimator animation) {
        // Each frame stores the angle and requests a redraw. postInvalidate also works when called
        // off the UI thread.
        rotation = (Integer) animation.getAnimatedValue();
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spinner when the view is re-attached while still loading, since detaching
        // cancels it.
        if (loading && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** 设置点击监听 */
    public void setClickListener(@Nullable View.OnClickListener l, boolean hasEffected) {
        // When hasEffected is true the listener is registered directly. Otherwise it is wrapped in
        // ClickListenerWrapper first.
        if(hasEffected){
            super.setOnClickListener(l);
        }else {
            setOnClickListener(new ClickListenerWrapper(l));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(loading && loadingBitmap != null){
            // 展示图层背景
            if(layerColor != Color.TRANSPARENT){
                canvas.drawColor(layerColor);
            }
            // The rotation pivots on the view center, where >> 1 halves the size, e.g. 96 → 48.
            // The bitmap is centered by halving the leftover space on each axis.
            canvas.rotate(rotation, getWidth() >> 1 , getHeight() >> 1);
            canvas.drawBitmap(loadingBitmap,
                    (getWidth() - loadingBitmap.getWidth()) >> 1,
                    (getHeight() - loadingBitmap.getHeight()) >> 1,
                    paint);
        }else {
            super.onDraw(canvas);
        }
    }

    /**
     * 可点击且可用时显示手型指针
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        // The hand pointer is offered only when no explicit pointer icon is set and the view is
        // both clickable and enabled.
        if ((getPointerIcon() == null) && (isClickable() && isEnabled())) {
            return PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_HAND);
        }
        return super.onResolvePointerIcon(event, pointerIndex);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Non-null drawables are wrapped before they reach the superclass, and null passes through
        // unchanged.
        if(background != null){
            background = new DrawableWrapper(background);
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            drawable = new DrawableWrapper(drawable);
        }

        super.setImageDrawable(drawable);
    }

}
