/*
 * ViewPager for banners that can freeze its scroll position and keeps its parent from stealing
 * drags when there is more than one page. It reports a near-stationary tap to a
 * SingleTouchListener instead of passing that tap on to the pager.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * banner的ViewPager
 *  1.可屏蔽scrollTo能力
 *
 */
public class BannerViewPager extends ViewPager{

	SingleTouchListener singleTouchListener;

    /**
     * Position of the last ACTION_DOWN seen by onTouchEvent, used to measure how far the finger
     * moved by ACTION_UP.
     */
    PointF touchDownPoint = new PointF();

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While false, scrollTo ignores every call, so the page position stays where it is.
     */
    private boolean scanScroll = true;

    @Override
    public void scrollTo(int x, int y) {
        if (scanScroll) {
            super.scrollTo(x, y);
        }
    }

    //设置是否允许滑动
    public void setScanScroll(boolean isCanScroll) {
        scanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.x = ev.getX();
                touchDownPoint.y = ev.getY();
                // With more than one child page, ancestors such as a vertical list are asked not
                // to intercept, so horizontal drags stay with the pager.
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: a down at (100,50) and an up at (102,53) give a length of about 3.6,
                // under 5 pixels, so this counts as a tap. The up event is consumed and never
                // reaches ViewPager.
                if (PointF.length(ev.getX() - touchDownPoint.x, ev.getY() - touchDownPoint.y) < 5) {
                	notifySingleTouch(this);
                	return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
    
    public void notifySingleTouch(View v) {
    	if (singleTouchListener != null) {
    		singleTouchListener.onSingleTouch(v);
    	}
    }
    
    public void setOnSingleTouchListener(SingleTouchListener listener) {
    	this.singleTouchListener = listener; 
    }

    public interface SingleTouchListener {
    	public void onSingleTouch(View v);
    }
}
