/*
 * A frame layout that fades its children out toward chosen edges. Each child is drawn into an
 * offscreen layer. A white-to-transparent linear gradient edgeWidth deep is then drawn over each
 * selected edge with DST_OUT, erasing the child most at the edge and not at all beyond edgeWidth.
 * onSizeChanged rebuilds the shader and caches the size that drawChild reads.
 */
package com.yixia.module.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.module.common.ui.R;

import util.DensityUtil;

/**
 * 边缘渐隐布局，子 View 在指定边缘渐变透明
 */

public class EdgeGradientLayout extends FrameLayout {
    /**
     * These are bit flags for edgePosition and can be combined, e.g. 0x5 fades top and left. A
     * value of 0 fades all four edges.
     */
    public final int EDGE_TOP = 0x1;
    public final int EDGE_BOTTOM = 0x2;
    public final int EDGE_LEFT = 0x4;
    public final int EDGE_RIGHT = 0x8;
    public int edgePosition;
    public float edgeWidth;
    public Paint edgePaint;
    public int viewWidth;
    public int viewHeight;
    /**
     * Under DST_OUT, white at the edge erases the child fully, and transparent at edgeWidth leaves
     * it untouched.
     */
    public int[] gradientColors = new int[]{Color.WHITE, Color.TRANSPARENT};
    public float[] gradientPositions = new float[]{0.0f, 1.0f};

    public EdgeGradientLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EdgeGradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EdgeGradientLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.FILL);
        edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdgeGradientLayout);
        edgePosition = a.getInt(R.styleable.EdgeGradientLayout_edge_position, 0);
        // The fade depth defaults to 20dp in pixels, truncated to int.
        edgeWidth = a.getDimension(R.styleable.EdgeGradientLayout_edge_width, (int) DensityUtil.dipToPx(getContext(), 20));
        a.recycle();
    }

    /**
     * 画笔渐变
     */
    public final void updateShader() {
        // The gradient runs vertically from y=0 to y=edgeWidth, and the other edges reuse it by
        // rotating the canvas. CLAMP keeps everything past edgeWidth transparent, so nothing there
        // is erased.
        LinearGradient linearGradient = new LinearGradient(
                0, 0, 0, edgeWidth,
                gradientColors, gradientPositions,
                Shader.TileMode.CLAMP
        );
        edgePaint.setShader(linearGradient);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = false;
        // The layer isolates the child so DST_OUT erases only the child's pixels, not what was
        // drawn beneath. It is restored after all edges are drawn.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        more = super.drawChild(canvas, child, drawingTime);

        //draw top shadow
        if (edgePosition == 0 || (edgePosition & EDGE_TOP) != 0) {
            canvas.drawRect(0, 0, viewWidth, edgeWidth, edgePaint);
        }

        //draw bottom shadow
        if (edgePosition == 0 || (edgePosition & EDGE_BOTTOM) != 0) {
            int bottomShadowCount = canvas.save();
            // Rotating 180° about the center maps the top strip onto the bottom edge.
            canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, edgeWidth, edgePaint);
            canvas.restoreToCount(bottomShadowCount);
        }

        //draw left shadow
        float translateTransX = (viewHeight - viewWidth) / 2f;
        // Rotating by 270° or 90° about the center swaps width and height. The strip is therefore
        // shifted by half the difference and widened to the full height. E.g. for a 100x300 view
        // the shift is 100, so the strip spans -100..200, which is 300 long.
        if (edgePosition == 0 || (edgePosition & EDGE_LEFT) != 0) {
            int leftShadowCount = canvas.save();
            canvas.rotate(270, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, translateTransX);
            canvas.drawRect(0 - translateTransX, 0, viewWidth + translateTransX, edgeWidth, edgePaint);
            canvas.restoreToCount(leftShadowCount);
        }

        //draw right shadow
        if (edgePosition == 0 || (edgePosition & EDGE_RIGHT) != 0) {
            int rightShadowCount = canvas.save();
            canvas.rotate(90, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, translateTransX);
            canvas.drawRect(0 - translateTransX, 0, viewWidth + translateTransX, edgeWidth, edgePaint);
            canvas.restoreToCount(rightShadowCount);
        }
        canvas.restoreToCount(count);
        return more;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawChild reads the cached viewWidth and viewHeight rather than getWidth/getHeight, so
        // both stay 0 until the first size change.
        updateShader();
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

}
