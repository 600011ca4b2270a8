package com.yixia.module.video.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The touch layer of a player: taps, double taps and long presses, and drags that the callback turns
 * into lightness (left half, type 1), video progress (sideways, type 2) or volume (right half, type
 * 3); a long press is type 4. While locked only taps pass.
 */
public class VideoGestureLayout extends FrameLayout {

    public interface GestureCallback {
        void onSingleTap(int sides);

        void onDoubleTap(int sides);

        void onLongPress(int sides);

        void onGestureStart(int sides);

        void onGestureEnd(int sides);

        void onLightnessMove(int move);

        void onVolumeMove(int move);

        /** The sideways drag so far, in widths of this view. */
        void onProgressMove(float time);
    }

    private GestureCallback gestureCallback;
    private boolean enableGesture, enableSides, enableLongPress, lock;
    private int gestureType;
    private final GestureDetector detector;

    public VideoGestureLayout(Context context) {
        this(context, null);
    }

    public VideoGestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                gestureType = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureCallback != null) gestureCallback.onSingleTap(0);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureCallback != null && !lock) gestureCallback.onDoubleTap(0);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureCallback == null || lock || !enableLongPress || gestureType != 0) return;
                gestureType = 4;
                gestureCallback.onLongPress(4);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (gestureCallback == null || lock || !enableGesture || e1 == null || getWidth() == 0) return false;
                float dx = e2.getX() - e1.getX();
                if (gestureType == 0) {
                    if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                        gestureType = 2;
                    } else if (enableSides) {
                        gestureType = e1.getX() < getWidth() / 2f ? 1 : 3;
                    } else {
                        return false;
                    }
                    gestureCallback.onGestureStart(gestureType);
                }
                if (gestureType == 1) gestureCallback.onLightnessMove((int) distanceY);
                else if (gestureType == 3) gestureCallback.onVolumeMove((int) distanceY);
                else if (gestureType == 2) gestureCallback.onProgressMove(dx / getWidth());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureType != 0) {
            if (gestureCallback != null) gestureCallback.onGestureEnd(gestureType);
            gestureType = 0;
        }
        return handled || super.onTouchEvent(event);
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public void setEnableSides(boolean enableSides) {
        this.enableSides = enableSides;
    }

    public void setEnableLongPress(boolean enableLongPress) {
        this.enableLongPress = enableLongPress;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
