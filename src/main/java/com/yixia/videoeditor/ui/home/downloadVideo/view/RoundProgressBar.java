/*
 * Draws a circular progress indicator made of three parts: a thin base ring in backgroundColor, a
 * thicker arc in primaryColor that sweeps clockwise from the top in proportion to progress/max,
 * and the progress number followed by "%" in the center. setProgress caps the value, notifies the
 * listener and invalidates the view, so onDraw redraws with the new value.
 */
package com.yixia.videoeditor.ui.home.downloadVideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class RoundProgressBar extends View {

    private Paint textPaint;
    private OnProgressChangeListener progressListener;

    private int max = 100;
    private int progress = 0;
    private Paint ringPaint = new Paint();
    private RectF arcBounds = new RectF();
    private int backgroundColor = Color.LTGRAY;
    private int circleWidth = 3;
    private int strokeWidth = 6;
    /**
     * getResources works in this field initializer because initializers run after the View super
     * constructor.
     */
    private int primaryColor = getResources().getColor(R.color.color_ffd600);

    public RoundProgressBar(Context context) {
        super(context);
        // Both constructors set up the text paint the same way: 12dp text in the same default
        // color as the arc.
        int textSize = DensityUtils.dp2px(context, 12.0F);
        int textColor = context.getResources().getColor(R.color.color_ffd600);
        initPaint(textSize, textColor);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int textSize = DensityUtils.dp2px(context, 12.0F);
        int textColor = context.getResources().getColor(R.color.color_ffd600);
        initPaint(textSize, textColor);
    }

    void initPaint(int textSize, int textColor) {
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(3);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }


    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    public void setMax(int max) {
        // A negative max is stored as 0.
        this.max = max < 0 ? 0 : max;
    }

    public int getMax() {
        return this.max;
    }

    public void setProgress(int progress) {
        // Values above max are stored as max. For example, with max 100, setProgress(150) stores
        // 100 and the listener gets (100, 100, 1.0). The listener runs before invalidate.
        this.progress = progress > this.max ? this.max : progress;
        if (progressListener != null) {
            progressListener.onProgressChanged(this.max, this.progress, getRateOfProgress());
        }
        this.invalidate();
    }

    public int getProgress() {
        return this.progress;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the View's own background stays unchanged; the color is used
        // only for the base ring.
        backgroundColor = color;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public void setCircleWidth(int width) {
        this.circleWidth = width;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // The radius is the smaller half-dimension, so the ring fits inside the shorter side.
        int radius = centerX < centerY ? centerX : centerY;

        float circleWidth = this.circleWidth;

        // 基线圆环属性
        ringPaint.setColor(backgroundColor);
        ringPaint.setDither(true);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(circleWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The circle is drawn inset by its stroke width. For example, a 100×80 view gives center
        // (50,40), radius 40, and a base ring of radius 37 when circleWidth is 3.
        canvas.drawCircle(centerX, centerY, radius - circleWidth, ringPaint);

        ringPaint.setColor(primaryColor);
        ringPaint.setStrokeWidth(strokeWidth);

        // 进度指示
        arcBounds.top = centerY - radius + circleWidth + (strokeWidth - this
                .circleWidth);
        arcBounds.bottom = centerY + radius - circleWidth - (strokeWidth -
                this.circleWidth);
        arcBounds.left = centerX - radius + circleWidth + (strokeWidth - this
                .circleWidth);
        arcBounds.right = centerX + radius - circleWidth - ((strokeWidth - this.circleWidth));
        float rateOfProgress = getRateOfProgress();
        // The start angle -90 is twelve o'clock, and the sweep grows clockwise. A rate of 0.25
        // gives a 90-degree quarter arc.
        canvas.drawArc(arcBounds, -90, 360 * rateOfProgress, false, ringPaint);

        // The label is the raw progress value plus "%", not the rate, so it matches the percentage
        // only when max is 100.
        String precentTxt = getProgress() + "%";
        Rect rect = new Rect();
        textPaint.getTextBounds(precentTxt, 0, precentTxt.length(), rect);

        // The text is centered horizontally by moving its left edge back half its measured width,
        // and its baseline sits half its height below the center.
        float lx = getWidth() / 2 - rect.width() / 2;
        float ly = getHeight() / 2 + rect.height() / 2;
        canvas.drawText(precentTxt, lx, ly, textPaint);

        canvas.save();
    }


    private float getRateOfProgress() {
        // Float division: progress 30 with max 120 gives 0.25.
        return ((float) progress / max);
    }

    public interface OnProgressChangeListener {
        public void onProgressChanged(int max, int progress, float rate);
    }
}
