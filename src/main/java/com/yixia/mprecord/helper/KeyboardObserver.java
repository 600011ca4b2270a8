package com.yixia.mprecord.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of the root, the keyboard is up, and its height is the difference.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardListener {
        /** Each layout pass while the visible height changes. */
        void onKeyboardChanging(boolean visible, int height);

        /** The keyboard came up or went down. */
        void onKeyboardChanged(boolean visible, int height);
    }

    private final Activity activity;
    private final View root;
    private final OnKeyboardListener listener;
    private final Rect visibleFrame = new Rect();
    private boolean visible;
    private int lastHeight;

    public KeyboardObserver(Activity activity, View root, OnKeyboardListener listener) {
        this.activity = activity;
        this.root = root;
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (activity.isFinishing()) {
            root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            return;
        }
        root.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = root.getRootView().getHeight();
        int keyboardHeight = rootHeight - visibleFrame.bottom;
        boolean nowVisible = keyboardHeight > rootHeight / 4;
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight;
            listener.onKeyboardChanging(nowVisible, nowVisible ? keyboardHeight : 0);
        }
        if (nowVisible != visible) {
            visible = nowVisible;
            listener.onKeyboardChanged(visible, visible ? keyboardHeight : 0);
        }
    }
}
