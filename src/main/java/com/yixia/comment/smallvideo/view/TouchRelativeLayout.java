/*
 * A RelativeLayout that reports every touch event reaching its own onTouchEvent as handled, and
 * otherwise behaves like its parent class. Touches that a child consumes never get here, so this
 * catches touches on empty areas and on children that do not consume them.
 */
package com.yixia.comment.smallvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {
    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Consumes every touch so it does not reach views underneath
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
