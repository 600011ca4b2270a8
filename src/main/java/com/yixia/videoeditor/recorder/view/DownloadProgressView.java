/*
 * Shows a percentage as a bar filled 1 dp in from each edge over a background colour. setProgress
 * clamps the value and invalidates the view. onDraw then scales the value to the measured width.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class DownloadProgressView extends View {

    private Paint paint;
    private int progress = 0;// 百分比
    private int inset;

    public DownloadProgressView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DownloadProgressView(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Clamps to 0..100; for example, -5 becomes 0 and 140 becomes 100.
     */
    public void setProgress(int p) {
        if (p < 0) {
            p = 0;
        }
        if (p > 100) {
            p = 100;
        }
        this.progress = p;
        invalidate();
    }

    private void initView() {
        inset = DensityUtils.dp2px(getContext(), 1.0f);
        paint = new Paint();
        setBackgroundColor(getResources().getColor(R.color.camera_bg));
        paint.setColor(getResources().getColor(R.color.download_press));
        paint.setStyle(Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At zero only the background shows.
        if (progress > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Pixel position of the fill's right edge. For example, a width of 300 at 50% gives
            // 150, and with a 3 px inset the rectangle spans 3 to 147.
            float px = width / 100f * progress;
            canvas.drawRect(inset, inset, px - inset, height - inset, paint);
        }
    }
}
