/*
 * RelativeLayout that routes every touch through a GestureDetector which turns a single tap into
 * performClick, while stopping ancestors from intercepting its touches. When the detector reports
 * an event as handled, that event is rewritten to ACTION_CANCEL before children see it. Otherwise
 * children get it unchanged and the layout still reports it as consumed.
 */
package com.yixia.map.ui;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MapContianer extends RelativeLayout {

    private GestureDetector gestureDetector;

    public MapContianer(Context context) {
        super(context);
        initGestureDetector();
    }

    public MapContianer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public MapContianer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    @RequiresApi(api = 21)
    public MapContianer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector();
    }

    /**
     * Every constructor calls this, so gestureDetector is set before any touch can arrive.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires the click listener set on this layout itself, not on a child.
                performClick();
                return true;
            }
        });
    }

    /**
     * For a quick tap, ACTION_DOWN is not reported handled and reaches children as is, while
     * ACTION_UP is handled by onSingleTapUp, so children receive a cancel instead of an up and
     * this layout gets the click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 阻止父控件拦截触摸事件
        requestDisallowInterceptTouchEvent(true);
        // Despite its name, doubleTap holds whatever the detector reports as handled, here mainly
        // single-tap ups.
        boolean doubleTap = gestureDetector.onTouchEvent(event);
        Log.e("Map", "event = " + event);
        Log.e("Map", "handle by gesture = " + doubleTap);
        boolean consumer;
        if (doubleTap) {
            // 子View不处理这些事件了
            event.setAction(MotionEvent.ACTION_CANCEL);
            consumer = super.dispatchTouchEvent(event);
        } else {
            // 未被手势处理时，事件继续传递下去
            super.dispatchTouchEvent(event);
            // The children's result is ignored; returning true keeps this layout the touch target
            // for the rest of the gesture.
            consumer = true;
        }
        return consumer;
    }
}
