package com.yixia.videoeditor.player.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.videoeditor.player.player.VideoPlayer;
import com.yixia.videoeditor.player.views.FastView;

/**
 * Drag to seek on a playing video's controls: a sideways drag across the controls' width moves the
 * target over the whole length; the fast view shows the target and the controller hears it (the
 * controller seeks there when the finger lifts).
 */
public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** What the controls do while a drag goes on. */
    public interface DragCallback {
        void hidePauseButton();

        /** The position (ms) the drag points at now. */
        default void onDragPosition(long position) {
        }
    }

    private final View controller;
    private final VideoPlayer videoPlayer;
    private final FastView fastView;
    private DragCallback dragCallback;
    /** The position the drag started from; -1: no drag going on. */
    private long startPosition = -1;

    public DragGestureListener(Context context, View controller, VideoPlayer videoPlayer, FastView fastView) {
        this.controller = controller;
        this.videoPlayer = videoPlayer;
        this.fastView = fastView;
    }

    public void setDragCallback(DragCallback callback) {
        dragCallback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        startPosition = -1;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        long duration = videoPlayer.getDuration();
        if (e1 == null || duration <= 0 || controller.getWidth() == 0) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        // only a sideways drag seeks
        if (startPosition < 0 && Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        if (startPosition < 0) {
            startPosition = videoPlayer.getCurrentPosition();
            if (dragCallback != null) {
                dragCallback.hidePauseButton();
            }
        }
        long target = startPosition + (long) (dx / controller.getWidth() * duration);
        target = Math.max(0, Math.min(duration, target));
        if (fastView != null) {
            fastView.setVisibility(View.VISIBLE);
            fastView.show(target, duration, (int) (target * 100 / duration));
        }
        if (dragCallback != null) {
            dragCallback.onDragPosition(target);
        }
        return true;
    }
}
