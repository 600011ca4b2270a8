/*
 * RecyclerView whose three touch stages, dispatch, intercept and onTouchEvent, each ask an
 * optional listener, and the int result picks the outcome. 0 and 1 return true or false without
 * the default code; 2 or any unlisted value runs the RecyclerView default. Only dispatch accepts
 * 4: it marks the current gesture blocked and then dispatches normally. While blocked, intercept
 * and onTouchEvent return true without asking their listeners.
 */
package com.yixia.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ObserveMotionEventRecyclerView extends RecyclerView {

    public interface TouchDispatchListener{
        int handleEvent(MotionEvent event);
    }

    public interface InterceptTouchEventListener{
        int handleEvent(MotionEvent event);
    }
    public interface OnTouchEventListener{
        int handleEvent(MotionEvent event);
    }


    private TouchDispatchListener dispatchListener;
    private InterceptTouchEventListener interceptListener;
    private OnTouchEventListener touchListener;

    /**
     * Lasts one gesture: set only by a dispatch result of 4 and cleared on the next ACTION_DOWN.
     */
    private boolean interceptBlocked = false;

    public ObserveMotionEventRecyclerView(Context context) {
        super(context);
    }

    public ObserveMotionEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveMotionEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchDispatchListener getDisPatchTouchEventListener() {
        return dispatchListener;
    }

    public void setDisPatchTouchEventListener(TouchDispatchListener listener) {
        dispatchListener = listener;
    }

    public InterceptTouchEventListener getInterceptTouchEventListener() {
        return interceptListener;
    }

    public void setInterceptTouchEventListener(InterceptTouchEventListener listener) {
        interceptListener = listener;
    }

    public OnTouchEventListener getOnTouchEventListener() {
        return touchListener;
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.touchListener = onTouchEventListener;
    }

    // 监听返回值: 0 消费事件, 1 不消费, 2 交给默认处理, 4 交给默认处理并屏蔽本次手势的拦截和触摸处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared before the listener runs, so a block never carries into the next gesture,
            // while a 4 returned on ACTION_DOWN blocks the new gesture from its first event.
            interceptBlocked = false;
        }

        if (dispatchListener!=null){
            switch (dispatchListener.handleEvent(ev)){
                case 0:
                    // Returning without super means children, the intercept step and onTouchEvent
                    // never see this event.
                    return true;
                case 1:
                    return false;
                case 2:
                    return super.dispatchTouchEvent(ev);
                case 4:
                    // Instead of returning, the break falls to the default dispatch below, where
                    // the flag takes effect in onInterceptTouchEvent and onTouchEvent.
                    interceptBlocked = true;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptBlocked){
            // A blocked gesture is claimed by this view, so children lose it.
            return true;
        }
        if (interceptListener!=null){
            switch (interceptListener.handleEvent(ev)){
                case 0:
                    return true;
                case 1:
                    return false;
                case 2:
                    return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptBlocked){
            // Consumed without calling super, so RecyclerView's own touch handling is skipped for
            // the rest of a blocked gesture.
            return true;
        }
        if (touchListener!=null){
            switch (touchListener.handleEvent(ev)){
                case 0:
                    return true;
                case 1:
                    return false;
                case 2:
                    return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }


}
