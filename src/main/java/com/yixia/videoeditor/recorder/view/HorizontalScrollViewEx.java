/*
 * A HorizontalScrollView that calls its listener with onFling(true) whenever the framework
 * computes the horizontal scroll offset or reports a scroll change. setIsAutoScroll(true)
 * suppresses these calls, so callers can wrap their own programmatic scrolling with it to tell
 * user scrolling apart.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.yixia.videoeditor.commom.log.Logger;

/**
 * 横向滚动视图，非自动滚动时回调滚动事件
 *
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

    private OnAutoScrollListener flingListener;

    /**
     * While true, both overrides skip the listener.
     */
    private boolean autoScrolling;

    public void setIsAutoScroll(boolean autoScroll) {
        this.autoScrolling = autoScroll;
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlingListener(OnAutoScrollListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * The framework can call this outside real scrolling, for example while drawing scroll bars,
     * so the listener may be called without any movement.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        // 非自动滚动时通知监听
        if (flingListener != null && !autoScrolling) {
        	flingListener.onFling(true);
        	Logger.debug("simon", "computeHorizontalScrollOffset");
        }
        return super.computeHorizontalScrollOffset();
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// The listener is called before the base class handles the change.
    	if (flingListener != null && !autoScrolling) {
        	flingListener.onFling(true);
        	Logger.debug("simon", "onScrollChanged");
        }
    	super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnAutoScrollListener {
        /**
         * This class passes only true.
         */
        public void onFling(boolean isFling);
    }

}
