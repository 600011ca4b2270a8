/*
 * Feeds touches on the layout, including those headed for its children, to a double-tap detector
 * without taking them away; a double tap where the TargetExecutor's hitTest accepts the point runs
 * execute.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OverlapPassTouchRelativeLayout extends RelativeLayout {

    public static interface TargetExecutor {
        boolean hitTest(int x, int y);
        
        void execute();
    }
    
    private GestureDetector gestureDetector;
    
    private TargetExecutor targetExecutor;
    
    public void setOnTargetExecutor(TargetExecutor executor) {
        this.targetExecutor = executor;
    }
    
    public OverlapPassTouchRelativeLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }
    
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new DoubleTapDetector());
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onTouchEvent always returns false, so this never intercepts and children keep getting
        // the events; it only lets the detector see them first.
        if(onTouchEvent(ev))
            return true;
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       gestureDetector.onTouchEvent(ev);
        return false;
    }
        
    private class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            // Coordinates are in this layout's own space, truncated to int.
            if(targetExecutor != null && targetExecutor.hitTest((int)ev.getX(), (int)ev.getY())) {
                targetExecutor.execute();
                return true;
            }
            
            return false;
        }
        
    }
}
