/*
 * Row container that decides whether to take over a touch gesture from its children, based on how
 * far the finger has moved since it touched down. The down position is stored on each ACTION_DOWN
 * and compared on every ACTION_MOVE. While the move stays at or below 100 px on both axes, the
 * children keep the events.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyListViewItemViewGroup extends LinearLayout {
    private GestureDetector gestureDetector;
    /**
     * Position of the last ACTION_DOWN, used as the origin for the 100 px move test.
     */
    private float lastY = 0, lastX = 0;

    public MyListViewItemViewGroup(Context context) {
        super(context);
    }

    public MyListViewItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new // 建立手势检测器
                ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public MyListViewItemViewGroup(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (50, 50) and a move to (50, 170) give a 120 px vertical move,
                // so the decision is left to the base LinearLayout.
                if ((Math.abs(ev.getX() - lastX) > 100) || (Math.abs(ev.getY() - lastY) > 100)) {
                    return super.onInterceptTouchEvent(ev) ? true : false;
                }
                super.onInterceptTouchEvent(ev);
                return false;
            default:
                super.onInterceptTouchEvent(ev);
                return false;
        }
    }

    // 手势检测类，任一方向滑动距离超过100时返回true
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return (Math.abs(distanceY) > 100 || Math.abs(distanceX) > 100);
        }
    }
}
