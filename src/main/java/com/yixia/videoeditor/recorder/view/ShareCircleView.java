/*
 * Text view that paints a filled pie wedge over its text and grows it one redraw at a time. Each
 * onDraw widens sweepAngle by sweepStep degrees, clamps it to maxSweepAngle, and invalidates
 * itself until the maximum is reached.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * 分享进度
 */

public class ShareCircleView extends TextView {
    /**
     * 起始角度
     */
    private float startAngle;
    /**
     * 扇形角度
     */
    private float sweepAngle;
    /**
     * 最大扇形角度
     */
    private float maxSweepAngle;

    /**
     * 扇形角度step
     */
    private int sweepStep = 1;
    private Paint paint;

    public ShareCircleView(Context context) {
        super(context);
        initPaint();
    }

    public ShareCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.camera_share_progress_arc));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepAngle > 0)
            canvas.drawArc(new RectF(0, 0, getHeight(), getHeight()), startAngle, sweepAngle, true, paint);
        // Example: with maxSweepAngle 90 and sweepAngle 0, the angle grows by 1 per redraw, and
        // invalidation stops once it reaches 90.
        if (sweepAngle < maxSweepAngle) {
            sweepAngle += sweepStep;
            if (sweepAngle > maxSweepAngle)
                sweepAngle = maxSweepAngle;
            this.invalidate();
        }
    }
}
