/*
 * RecyclerView that reports every touch event dispatched to it to one optional listener, before
 * the list handles the event itself; setting a new listener replaces the old one, and null turns
 * reporting off.
 */
package com.yixia.videoeditor.detail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetailRecyclerView extends RecyclerView {
    public interface OnUserTouchListener {
        void onUserTouch();
    }

    public OnUserTouchListener touchListener;

    public DetailRecyclerView(Context context) {
        super(context);
    }

    public DetailRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnIsTouchEventlistener(OnUserTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for each event of a gesture (down, every move, up), so the callback fires many
        // times per touch.
        if (touchListener != null) {
            touchListener.onUserTouch();
        }
        return super.dispatchTouchEvent(ev);
    }
}
