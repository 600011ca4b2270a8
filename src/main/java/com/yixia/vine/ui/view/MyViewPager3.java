/*
 * A ViewPager whose paging can be switched off. While disabled, it claims every touch event
 * without passing it to ViewPager and stops ancestors from taking the gesture. While enabled, it
 * delegates to ViewPager but turns any exception from that handling into a false result.
 */
package com.yixia.vine.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager3 extends ViewPager {
    private boolean disable;

    public MyViewPager3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager3(Context context) {
        super(context);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true here routes the gesture to onTouchEvent, which also swallows it, so the
        // child pages get no touches.
        if (this.disable) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.disable) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
}
