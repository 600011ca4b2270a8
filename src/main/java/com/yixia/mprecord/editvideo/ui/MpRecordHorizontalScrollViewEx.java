/*
 * A HorizontalScrollView that reports scrolling to a FlingListener. Both the offset query and
 * scroll-position changes call onFling(true) unless auto-scroll is flagged, and nothing here ever
 * reports false. Each report is also logged.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.yixia.videoeditor.commom.log.Logger2;

/**
 * 滑动时回调的ScrollView
 */
public class MpRecordHorizontalScrollViewEx extends HorizontalScrollView {

    private FlingListener flingListener;

    public void setIsAutoScroll(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
    }

    /**
     * Set by the owner around its own programmatic scrolling so those moves are not reported as
     * user scrolling.
     */
    private boolean isAutoScroll;

    public MpRecordHorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MpRecordHorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface FlingListener {

        void onFling(boolean isFling);
    }

    public void setOnFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // The framework queries this offset whenever it needs it, for example for scrollbars, so
        // onFling(true) can fire even when the position has not changed.
        if (null != flingListener && !isAutoScroll) {
            flingListener.onFling(true);
            Logger2.log("devuser", "computeHorizontalScrollOffset");
        }
        return super.computeHorizontalScrollOffset();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Reports before the superclass handles the change.
        if (null != flingListener && !isAutoScroll) {
            flingListener.onFling(true);
            Logger2.log("devuser", "onScrollChanged");
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
