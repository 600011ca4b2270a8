package com.yixia.ui;

import android.view.View;

/**
 * A single tap and a double tap on one view, told apart by {@link ClickGestureListener}.
 */
public interface OnClickGestureCallback {
    void onSingleClick(View view);

    void onDoubleClick(View view);
}
