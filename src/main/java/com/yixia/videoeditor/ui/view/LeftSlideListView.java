/*
 * Routes touches on list rows to the SlideView carried by each row's POThemeSingle item. A press
 * on a row picks that row's SlideView as the active one, and the later events of the gesture are
 * forwarded to it. A touch that lands on no row resets it instead. Every path still ends in the
 * ListView handler, so scrolling and clicks keep working.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.yixia.videoeditor.po.POThemeSingle;

public class LeftSlideListView extends ListView {

    /**
     * Replaced only by a press on a row and kept after the gesture ends, so a later press outside
     * every row still resets it.
     */
    private SlideView activeSlideView;
    private int position;

    public LeftSlideListView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     */
    public LeftSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     */
    public LeftSlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recomputed on every event, so getPosition reports the row under the latest touch, or
        // INVALID_POSITION.
        position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (position != INVALID_POSITION) {
                    POThemeSingle theme = (POThemeSingle) getItemAtPosition(position);
                    activeSlideView = theme.slideView;
                }
                break;
        }
        if (activeSlideView != null) {
            if (position == INVALID_POSITION) {
                activeSlideView.reset();
                return super.onTouchEvent(event);
            }
            activeSlideView.handleTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public int getPosition() {
        return position;
    }
}
