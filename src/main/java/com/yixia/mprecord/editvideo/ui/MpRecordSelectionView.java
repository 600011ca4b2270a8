package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the trim strip: everything outside the part between the left and right margins
 * is shaded, and the kept part has a border. The margins follow the trim handles; the margin set
 * with setMargin is how near the handles may come to the view's edges.
 */
public class MpRecordSelectionView extends View {

    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int edgeMargin;
    private int leftMargin;
    private int rightMargin;

    public MpRecordSelectionView(Context context) {
        this(context, null);
    }

    public MpRecordSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    /** The margin at both edges; the selection starts as wide as it can be. */
    public void setMargin(int margin) {
        edgeMargin = margin;
        leftMargin = margin;
        rightMargin = margin;
        invalidate();
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        invalidate();
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        invalidate();
    }

    /** The smallest right margin: the edge margin. */
    public int getMinRightMargin() {
        return edgeMargin;
    }

    /** Width of the kept part. */
    public int getCurrentWidth() {
        return Math.max(0, getWidth() - leftMargin - rightMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, leftMargin, height, shadePaint);
        canvas.drawRect(width - rightMargin, 0, width, height, shadePaint);
        canvas.drawRect(leftMargin, 0, width - rightMargin, height, borderPaint);
    }
}
