/*
 * EditText that reports every touch to an optional listener and keeps errors thrown by the
 * superclass's editor-action and key-up handling from propagating.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class MEditText extends EditText
{
    private DispatchTouchListener dispatchListener;

    public MEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MEditText(Context context)
    {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (dispatchListener != null) {
            // Called before dispatch, so the listener fires whatever the dispatch returns.
            dispatchListener.onDispatchTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onEditorAction(int actionCode)
    {
        try {
            super.onEditorAction(actionCode);
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Throwable e) {
        }

        // When the superclass threw, the key-up is reported as not handled.
        return false;
    }

    public void setEditTextDispatchTouchListener(DispatchTouchListener dispatchListener)
    {
        this.dispatchListener = dispatchListener;
    }

    public interface DispatchTouchListener
    {
        void onDispatchTouch();
    }
}
