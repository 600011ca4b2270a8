/*
 * Shades the parts of the view that lie outside a crop window. Given the crop view's layout
 * params, onDraw fills one full-height band from the left edge to leftMargin plus a 10dp padding,
 * and another from width minus rightMargin minus that padding to the right edge.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;

/**
 * 截取窗口以外的View
 */

public class ShadowView extends View {
    private Paint paint = new Paint();
    private RelativeLayout.LayoutParams videoCutParams;
    private int padding;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.cover_track));
        paint.setStyle(Paint.Style.FILL);
        padding = DensityUtils.dp2px(context, 10.0F);
    }

    /**
     * Only stores the params and does not invalidate, so a change shows on the next redraw.
     */
    public void setVideoCutView(RelativeLayout.LayoutParams params) {
        videoCutParams = params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is shaded until setVideoCutView has been called.
        if (videoCutParams != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            canvas.drawRect(0, 0, videoCutParams.leftMargin + padding, height, paint);
            // Example: width 1080, both margins 100 and padding 30 px give bands 0–130 and
            // 950–1080.
            canvas.drawRect(width - videoCutParams.rightMargin - padding, 0, width, height, paint);
        }
    }
}
