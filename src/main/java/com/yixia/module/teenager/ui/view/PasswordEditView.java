/*
 * An edit text that keeps the caret pinned to the end of its text and swallows presses that come
 * too close together.
 */
package com.yixia.module.teenager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

public class PasswordEditView extends androidx.appcompat.widget.AppCompatEditText {

    public long lastTouchTime = 0;

    public PasswordEditView(Context context) {
        super(context);
    }

    public PasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection move is forced back to the end, so taps or drags cannot place the caret
        // mid-text; a null getText would throw here.
        setSelection(Objects.requireNonNull(getText()).length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long hitTime = System.currentTimeMillis();
            // The timestamp is updated even when a press is swallowed, so presses at 0, 300 and
            // 700 ms drop every one after the first, since each gap is under 500.
            if (hitTime - lastTouchTime < 500) {
                lastTouchTime = hitTime;
                return true;
            } else {
                lastTouchTime = hitTime;
            }
        }
        return super.onTouchEvent(event);
    }
}
