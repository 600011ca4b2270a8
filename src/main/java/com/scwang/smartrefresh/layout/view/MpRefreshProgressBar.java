/*
 * Draws a circular progress indicator: a full ring in roundColor, with an arc in
 * roundProgressColor on top that sweeps progress × 360 degrees clockwise from the 3 o'clock
 * position. style chooses a stroked arc or a filled sector. Colours, stroke width and style are
 * read once from XML attributes. setProgress redraws through postInvalidate, but the other setters
 * only store values for the next draw.
 */
package com.scwang.smartrefresh.layout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.R;

public class MpRefreshProgressBar extends View {

    private Paint paint;

    /**
     * Read as a fraction of a full turn in onDraw, so 0.25 gives a 90 degree sweep and values
     * above 1 go past a full circle.
     */
    private float progress;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    /**
     * 0 draws a stroked arc and 1 a filled pie sector; any other value draws only the background
     * ring.
     */
    private int style;

    public MpRefreshProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MpRefreshProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MpRefreshProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        paint = new Paint();
        // Without attributes the colours stay 0, which is fully transparent, and the width stays
        // 0, so nothing visible is drawn until the setters give values.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MpRefreshProgressBar);
        roundColor = typedArray.getColor(R.styleable.MpRefreshProgressBar_roundColor, Color.RED);
        roundProgressColor = typedArray.getColor(R.styleable.MpRefreshProgressBar_roundProgressColor, Color.GREEN);
        // Default stroke width is 15 px when the attribute is absent.
        roundWidth = typedArray.getDimension(R.styleable.MpRefreshProgressBar_roundWidth, 15);
        style = typedArray.getInt(R.styleable.MpRefreshProgressBar_style, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width / 2 serves as both the x and y centre. With width 100 and roundWidth 15, radius is
        // (int)(50 − 7.5) = 42, so the stroke's outer edge at 49.5 stays inside the view.
        int centerX = getWidth() / 2;
        int radius = (int) (centerX - roundWidth / 2);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerX, radius, paint);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        RectF oval = new RectF(centerX - radius, centerX - radius, centerX
                + radius, centerX + radius);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The arc starts at 0 degrees, the 3 o'clock position, and useCenter false leaves
                // it as an open stroke.
                canvas.drawArc(oval, 0, 360 * progress, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Nothing is drawn for zero progress; otherwise useCenter true fills a pie slice
                // toward the centre.
                if (progress != 0)
                    canvas.drawArc(oval, 0, 360 * progress, true, paint);
                break;
        }
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * postInvalidate lets a background thread call this. The lock is shared with getProgress, but
     * onDraw reads the field without it.
     */
    public synchronized void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * Does not invalidate; the new colour appears on the next redraw, for example after
     * setProgress.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
