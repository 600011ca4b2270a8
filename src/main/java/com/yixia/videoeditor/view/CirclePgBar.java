/*
 * Draws a circular progress indicator: a filled translucent disc, a faint ring, and a white arc
 * whose sweep tracks animated progress out of max. initPaints fixes the radius and stroke in
 * density-independent units, and measurement falls back to that size when the size is not forced.
 * The drawing rectangles are computed lazily on the first draw from the measured width and height.
 * animateProgress runs a ValueAnimator that updates animatedProgress and redraws on every frame.
 */
package com.yixia.videoeditor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import tv.garvoza.base.util.DensityUtil;

public class CirclePgBar extends View {
    public static final int MODE_DEFAULT = 1;

    public float strokeWidth;
    public float radius;
    public int width, height;

    public RectF bounds;
    public RectF progressRect;
    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint ringPaint;
    public int progress;//进度
    public int animatedProgress;//动画过程中的 进度
    public int max;//最大值

    public CirclePgBar(Context context) {
        super(context);
        // initPaints overwrites these stroke and radius defaults at once; only progress, max and
        // animatedProgress keep their values.
        strokeWidth = 50;
        radius = 200;
        progress = 0;
        max = 100;

        animatedProgress = 0;
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 50;
        radius = 200;
        progress = 0;
        max = 100;

        animatedProgress = 0;
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 50;
        radius = 200;
        progress = 0;
        max = 100;

        animatedProgress = 0;
        initPaints();
    }

    public final void initPaints() {
        // Example: at a density of 3, 2dp gives a 6px stroke and 20dp gives a 60px radius.
        strokeWidth = DensityUtil.dip2px(getContext(), 2);
        radius = DensityUtil.dip2px(getContext(), 20);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#1a000000"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#2A000000"));
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    public int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default: {
                // Any mode other than EXACTLY uses the natural size, which is the diameter plus
                // one stroke; with the example values that is 60*2+6 = 126px.
                size = (int) (radius * 2 + strokeWidth);
                return size;
            }
            case MeasureSpec.EXACTLY:
                return size;
        }
    }

    public final void initBounds() {
        // Built once, so later changes to width, height, radius or stroke do not move the
        // rectangles.
        if (bounds == null) {
            bounds = new RectF();

            // Centres the diameter square in the view. For a width of 126 and radius 60, left =
            // (126-120)/2 = 3, so bounds span 3 to 123, and progressRect, inset by 6, spans 9 to
            // 117.
            int left = (int) ((width - radius * 2) / 2);
            int top = (int) ((height - radius * 2) / 2);
            bounds.set(left, top, (int) (left + radius * 2), (int) (top + radius * 2));

            progressRect = new RectF(bounds);
            progressRect.inset(strokeWidth, strokeWidth);
        }
    }

    /***
     * 开始动画
     *
     * @param toProgress 要到的值
     * @param duration   时长
     */
    public void animateProgress(final int toProgress, int duration) {
        // progress keeps only the target value. Drawing uses animatedProgress, and each call
        // restarts the sweep from 0.
        this.progress = toProgress;
        ValueAnimator progressAnim = new ValueAnimator();
        progressAnim.setDuration(duration);
        progressAnim.setIntValues(0, toProgress);
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnim.start();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        initBounds();

        canvas.drawOval(bounds, backgroundPaint);
        // max must be non-zero because it divides here; 25 of 100 gives a 90-degree sweep.
        float angle = animatedProgress / (float) max * 360;
        // The ring radius is radius minus stroke, 54 in the example, so the ring's stroke centre
        // line lies on progressRect's edges at 9 and 117 and the arc runs over it.
        canvas.drawCircle(width / 2, height / 2, radius - strokeWidth, ringPaint);
        // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise by angle.
        canvas.drawArc(progressRect, -90, angle, false, progressPaint);
    }
}
