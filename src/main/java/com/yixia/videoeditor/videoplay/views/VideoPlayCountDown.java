/*
 * Draws a filled wedge that grows clockwise from the top as progress rises from 0 to 100, and
 * hides the view once progress passes 100. setDowningProgress stores the value and redraws, and
 * onDraw turns it into a sweep angle.
 */
package com.yixia.videoeditor.videoplay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VideoPlayCountDown extends View {

    private Paint paint;
    private int progress = 0;
    /**
     * Gap between the circle and the view's edge; radius is recomputed from the width on every
     * draw.
     */
    private float padding = 4;
    private float radius = 20;

    public VideoPlayCountDown(Context context) {
        super(context);
        initPaint(context);
    }

    public VideoPlayCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VideoPlayCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置画笔颜色
     */
    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is the center on both axes, so the drawing assumes a square view; width
        // 48 gives center 24, radius 20 and oval (4,4)-(44,44).
        int width = getWidth() / 2;
        radius = width - padding;
        RectF oval = new RectF(width - radius, width- radius,
            width + radius, width + radius);
        // Integer math: progress 25 sweeps 90 degrees and progress 1 sweeps 3 (360/100 truncated);
        // -90 starts at the top, and useCenter draws a wedge.
        canvas.drawArc(oval, -90, progress * 360 / 100, true, paint);
    }

    public void setDowningProgress(int progress) {
        this.progress = progress;
        // Exactly 100 still draws a full circle; only values above 100 hide the view, and nothing
        // here shows it again.
        if (this.progress > 100) {
            // 倒计时结束隐藏视图
            setVisibility(GONE);
        }
        invalidate();
    }
}
