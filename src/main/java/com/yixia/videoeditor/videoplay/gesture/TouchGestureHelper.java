package com.yixia.videoeditor.videoplay.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The touches on a player's controller: a single tap, a horizontal drag (to seek) and the end of
 * that drag.
 */
public class TouchGestureHelper {

    public interface GestureListener {
        void onSingleTap();

        void onScroll(float distanceX, float distanceY);

        void onScrollEnd();
    }

    private final GestureDetector detector;
    private GestureListener listener;
    private boolean scrolling;

    public TouchGestureHelper(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                if (listener != null) {
                    listener.onScroll(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            if (listener != null) {
                listener.onScrollEnd();
            }
        }
        return handled;
    }
}
