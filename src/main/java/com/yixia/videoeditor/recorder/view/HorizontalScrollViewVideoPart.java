/*
 * A HorizontalScrollView that reports every scroll change to an optional ScrollListener after the
 * base class has handled it.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewVideoPart extends HorizontalScrollView
{
    
    public HorizontalScrollViewVideoPart(Context context,
            AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public HorizontalScrollViewVideoPart(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    private ScrollListener scrollListener;
    
    public interface ScrollListener
    {
        public void onScrolled(int dx, int dy, int initDx, int initDy);
    }
    
    public void setOnScrollListener(ScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	
        if (scrollListener != null) {
			// The listener receives the new x, new y, old x and old y in that order, all as
			// absolute scroll positions, not deltas.
			scrollListener.onScrolled(l, t, oldl, oldt);
		}
    }
}
