package com.yixia.videoeditor.recorder.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Watches the recorder's root layout: when the navigation bar covers its bottom (or leaves it), the
 * screen is told the height to keep its bars above.
 */
public class RecorderTouchHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface TouchHelperCallback {
        void setBottomMargin(boolean show, int height);
    }

    private final View root;
    private final TouchHelperCallback callback;
    private int lastHeight = -1;

    public RecorderTouchHelper(Activity activity, ViewGroup root, TouchHelperCallback callback) {
        this.root = root;
        this.callback = callback;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        int height = Math.max(0, location[1] + root.getHeight() - visible.bottom);
        if (height != lastHeight) {
            lastHeight = height;
            callback.setBottomMargin(height > 0, height);
        }
    }
}
