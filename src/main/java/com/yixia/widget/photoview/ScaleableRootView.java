/*
 * Shows a view lifted over the activity content and lets one finger drag it and a pinch scale it.
 * The first child added becomes the target. Each touch event first sets the target's translation
 * from the finger's raw offset since the down event. It then goes to a ScaleGestureDetector, whose
 * onScale multiplies a running scale factor. Removing the child clears translation and scale. A
 * registered wrapper can be asked to take its content back through restoreHost.
 */
package com.yixia.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

public class ScaleableRootView extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private ScaleGestureDetector gestureDetector;

    private View scaledView;
    private float scale = 1f;
    private float downX = 0f;
    private float downY = 0f;
    private float offsetX = 0f;
    private float offsetY = 0f;
    private ScaleableViewWrapper host;

    public ScaleableRootView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScaleableRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleableRootView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        gestureDetector = new ScaleGestureDetector(getContext(), this);
        // The wrapper adds 1000 to each child margin to cancel this padding, so a margin can equal
        // the content's on-screen offset.
        setPadding(-1000, -1000, -1000, -1000);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pId = ev.getPointerId(0);
        // Drag is tracked only while the first pointer has id 0; once only the second finger
        // remains, translation stops updating.
        if (pId == 0) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    downX = 0f;
                    downY = 0f;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // Translation is the total offset from the down point, not a running sum. For
                    // example, down at (100,200) and move at (130,180) give a translation of
                    // (30,-20).
                    offsetX = ev.getRawX() - downX;
                    offsetY = ev.getRawY() - downY;
                    if (scaledView != null) {
                        if (offsetY != 0 || offsetX != 0) {
                            scaledView.setTranslationX(offsetX);
                            scaledView.setTranslationY(offsetY);
                        }
                    }
                }
                break;
            }
        }
        gestureDetector.onTouchEvent(ev);
        // Every event is consumed, so while visible this overlay blocks touches to views beneath
        // it.
        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Later children are ignored; only the first one is moved and scaled.
        if (scaledView == null) {
            scaledView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        scaledView.setTranslationX(0);
        scaledView.setTranslationY(0);
        scaledView = null;
        // Reset so the next lifted view starts unscaled.
        scale = 1f;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (scaledView != null) {
            float scaleFactor = detector.getScaleFactor();

            if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
                // Factors multiply, so two steps of 1.1 give a scale of 1.21.
                scale *= scaleFactor;
                scaledView.setScaleX(scale);
                scaledView.setScaleY(scale);
                return true;
            }
            // Returning false keeps the detector measuring from the last accepted span instead of
            // the bad one.
            return false;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private float getmScale() {
        float[] values = new float[9];
        getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setHost(ScaleableViewWrapper host) {
        this.host = host;
    }

    /**
     * Without a registered wrapper this does nothing.
     */
    public void restoreHost() {
        if (host != null) {
            host.restoreContent();
        }
    }
}
