/*
 * Detects double taps anywhere over this layout, even where child views cover it, and passes the
 * tap point to a TargetExecutor without taking the touch away from the children. Interception
 * routes each event through onTouchEvent, which only feeds the GestureDetector and returns false.
 * On a double tap the listener calls execute only when isHit accepts the integer point.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 用于同一视图在被多个 View 覆盖的情况下，双击事件的点要透过上面的View，
 * 交给 targetExecutor 指定的逻辑处理。
 */
public class OverlapPassTouchRelativeLayout extends RelativeLayout {
    private TargetExecutor targetExecutor;
    private GestureDetector gestureDetector;

    public void setOnTargetExecutor(TargetExecutor executor) {
        targetExecutor = executor;
    }

    public OverlapPassTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because onTouchEvent always returns false, this never intercepts; it only lets the
        // detector see each event before the children do.
        return onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // With no executor set, double taps are ignored; coordinates are relative to this
            // layout and truncated to int.
            if (targetExecutor != null && targetExecutor.isHit((int)e.getX(), (int)e.getY())) {
                targetExecutor.execute();
                return true;
            }
            return false;
        }
    }

    public interface TargetExecutor {
        /**
         * 判断点击事件是否执行目标视图，返回 <code>true</code> 触发 {@link #execute} 调用。
         * @param x 点击点 x 坐标
         * @param y 点击点 y 坐标
         * @return <code>true</code> 点击点执行目标，<code>false</code> 否则
         */
        boolean isHit(int x, int y);
        /**
         * 点击点触发目标视图的逻辑
         */
        void execute();
    }
}
