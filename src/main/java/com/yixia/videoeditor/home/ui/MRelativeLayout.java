/*
 * RelativeLayout that calls an optional RootViewTouchListener for every touch event reaching it,
 * before the event is dispatched to it and its children.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MRelativeLayout extends RelativeLayout
{
    public MRelativeLayout(Context context)
    {
        super(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The listener fires whatever action the event carries and whether or not a child consumes
        // it.
        if (touchListener != null) touchListener.onRootViewTouch();
        return super.dispatchTouchEvent(ev);
    }

    public interface RootViewTouchListener
    {
        void onRootViewTouch();
    }

    private RootViewTouchListener touchListener;

    public void setIRootViewTouchListener(RootViewTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }
}
