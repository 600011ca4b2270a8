/*
 * Container sized to the screen width at a fixed 375:211 ratio that turns touches into click,
 * long-press and horizontal-scroll callbacks on a GestureCallback. The inner GestureDetector
 * listener's onDown records the press time. On ACTION_UP, onTouchEvent compares against that time,
 * reporting onClick under 250 ms and onLongPress2 otherwise. Mainly horizontal drags reach
 * onScroll2 through the detector. While no callback is set, nothing is reported.
 */
package com.yixia.videoeditor.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.commom.utils.DeviceUtils;

public class TextureViewContainer extends RelativeLayout {
    private GestureCallback listener;
    public TextureViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        gestureDetector = new GestureDetector(context, gestureListener);
        // Being long-clickable makes super.onTouchEvent return true, so the rest of each gesture
        // keeps arriving here.
        setLongClickable(true);
    }

    public TextureViewContainer(Context context) {
        super(context);
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        gestureDetector = new GestureDetector(context, gestureListener);
        setLongClickable(true);
    }

    public TextureViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        gestureDetector = new GestureDetector(context, gestureListener);
        setLongClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size measured by super is replaced: the width is the screen width and the height is
        // width * 211 / 375 in integer math, e.g. 1080 px wide gives 607.
        setMeasuredDimension(DeviceUtils.getScreenWidth(getContext()), DeviceUtils.getScreenWidth(getContext()) * 211 / 375);
    }

    /**
     * Written by the detector's onDown and read when the finger lifts.
     */
    private long lastDownTime;
    private long upTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不加判断两个都会执行
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
            // E.g. a down at t and an up at t + 180 ms is a click, while an up at t + 400 ms goes
            // to onLongPress2 with the up event.
            if (upTime - lastDownTime < 250) {//点击时间
                //click
                if(listener !=null){
                    listener.onClick();
                }
            } else {

                if(listener !=null){
                    listener.onLongPress2(event);
                }
            }
        }
        // The detector sees every event after the ACTION_UP check, and its onDown is what sets
        // lastDownTime for the next gesture.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    private Context context;
    public void setMyGestureListener(GestureCallback listener) {
        this.listener = listener;
    }


    /**
     * onScroll2 gets the horizontal offset from the press point in both arguments; onLongPress2
     * gets the ACTION_UP event of any press lasting 250 ms or more.
     */
    public interface GestureCallback{
        void onScroll2(float distanceX,float distanceY);
        void onLongPress2(MotionEvent even);
        void onClick();
    }
    private GestureDetector gestureDetector;
    private int screenWidth;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            lastDownTime = System.currentTimeMillis();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float x = e2.getX() - e1.getX();
            // Only scroll steps that move more horizontally than vertically are reported; both arguments get the
            // total horizontal offset from the down point, not the step distance.
            if (Math.abs(distanceY) < Math.abs(distanceX) && listener !=null) {//只处理以横向为主的滑动

                listener.onScroll2(x, x);
            }
            // The detector's result is ignored by onTouchEvent, so this return value does not
            // change what the view consumes.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }

    };
}
