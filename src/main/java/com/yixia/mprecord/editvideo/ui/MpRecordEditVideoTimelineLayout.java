/*
 * A RelativeLayout for timeline content that lets only one child take a touch stream at a time, by
 * turning off motion-event splitting. When a layout listener is present, it is called after the
 * next layout and then dropped, so it fires once. Selection is passed only to child view groups.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MpRecordEditVideoTimelineLayout extends RelativeLayout {

    private LayoutListener layoutListener;

    public MpRecordEditVideoTimelineLayout(Context context) {
        this(context, null);
    }

    public MpRecordEditVideoTimelineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpRecordEditVideoTimelineLayout(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMotionEventSplittingEnabled(false);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null) {
            layoutListener.onLayoutFinished();
            // Clearing the listener makes it one-shot; later layouts do not call it again.
            layoutListener = null;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setSelected(selected);
            }
        }
    }

    public interface LayoutListener {
        void onLayoutFinished();
    }
}
