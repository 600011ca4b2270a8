package com.yixia.videoeditor.recorder.xkx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The send button of the theme preview: its text over a bar filled to the share of the upload
 * done ({@link #setProgressRation}, 0 to 1).
 */
public class ProgressButton extends TextView {

    private final Paint paint = new Paint();
    private float ratio;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFC700"));
    }

    public void setProgressRation(float ratio) {
        this.ratio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * ratio, getHeight(), paint);
        super.onDraw(canvas);
    }
}
