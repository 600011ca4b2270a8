/*
 * A TextView that paints its text turned about the view's center by a stored angle in degrees. The
 * starting value of 360 equals no visible turn, and setDefinedOrientation changes the angle and
 * forces a redraw.
 */
package com.yixia.vine.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    private int mDefindedOrientation;

    public RotateTextView(Context context) {
        super(context);
        setDefinedOrientation(360);
    }

    public RotateTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        setDefinedOrientation(360);
    }

    public RotateTextView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        setDefinedOrientation(360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is rotated before the text is drawn. Its center comes from integer division,
        // so a height of 33 pivots at 16.
        canvas.rotate((float) this.mDefindedOrientation, (float) (getWidth() / 2), (float) (getHeight() / 2));
        super.onDraw(canvas);
    }

    public void setDefinedOrientation(int i) {
        this.mDefindedOrientation = i;
        invalidate();
    }
}
