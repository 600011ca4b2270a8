/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false without calling the ViewPager code, so drags neither scroll nor are stolen from
 * child views.
 */
package com.yixia.videoeditor.ui.message;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//扩展 Viewpager 方法 来控制可滑动开关
@Deprecated
public class CustomViewPager extends ViewPager {
    /**
     * Starts false from either constructor, so paging stays off until setPagingEnabled(true) is
     * called.
     */
    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = false;
    }

    /**
     * Leaves pagingEnabled at the boolean default, which is also false.
     */
    public CustomViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Can be toggled at any time; the next touch event reads the new value.
     */
    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
