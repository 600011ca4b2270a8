/*
 * ListView that leaves mostly sideways drags alone instead of treating them as list scrolls.
 * onInterceptTouchEvent records the ACTION_DOWN point. Both touch methods compare each move
 * against it with the same test: horizontal distance larger than vertical, and vertical under 100
 * px.
 */
package com.yixia.videoeditor.videoplay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class VideoListView extends ListView {
    private float downX;
    private float downY;

    /**
     * Hold the latest move position and are only read within the call that sets them.
     */
    private float moveX;
    private float moveY;

    public VideoListView(Context context) {
        super(context);
    }

    public VideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // A mostly horizontal movement with less than 100 px of vertical drift since
                // ACTION_DOWN is not intercepted, so children keep sideways swipes. downX/downY
                // are only recorded here.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)
                    && Math.abs(moveY - downY) < 100) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // Example: after a down at (0,0), a move to (60,30) passes the test (60 > 30, 30 <
                // 100) and is left unconsumed; a move to (60,120) fails it.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)
                    && Math.abs(moveY - downY) < 100) {
                    ret = false;
                    break;
                }
            // Moves that fail the sideways test reach this point by fall-through, as do all other
            // actions, and get normal ListView handling.
            default:
                ret = super.onTouchEvent(ev);
                break;
        }
        return ret;
    }
}
