/*
 * RelativeLayout that timestamps touch-downs and the first ACTION_UP events seen in
 * onInterceptTouchEvent. Each path returns the superclass's interception result for the current
 * event, so the recorded times and counts never change which view receives touches.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MPRelativeLayout extends RelativeLayout
{
    /**
     * Time of the latest ACTION_DOWN.
     */
    long downTime;
    int clickCount = 0;
    long lastClickTime;
    /**
     * Index 0 holds the first up time; index 1 holds the latest up time while clickCount is 1.
     */
    long[] clickTimes = new long[2];
    MotionEvent pendingEvent;
    private boolean relationInterceptTouch = false;
    private MessageHandler messageHandler = new MessageHandler();

    class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    }

    public MPRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MPRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MPRelativeLayout(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // The first ACTION_UP is recorded and left for the children,
                // and the event is kept as pendingEvent.
                if (clickCount == 0) {
                    clickTimes[0] = lastClickTime = System.currentTimeMillis();
                    pendingEvent = event;
                    clickCount++;
                    return super.onInterceptTouchEvent(event);
                } else if (clickCount == 1) {
                    clickTimes[1] = lastClickTime = System.currentTimeMillis();
                }

                // Example: ups at 1000 and 1350 ms differ by 350, over 200, so clickCount becomes
                // 2. Ups 100 ms apart leave it at 1, so the next up overwrites clickTimes[1].
                if ((clickTimes[1] - clickTimes[0]) > 200) {
                    clickCount++;
                    super.onInterceptTouchEvent(pendingEvent);

                }

                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setRelationInterceptTouch(boolean relationInterceptTouch)
    {
        this.relationInterceptTouch = relationInterceptTouch;
    }

}
