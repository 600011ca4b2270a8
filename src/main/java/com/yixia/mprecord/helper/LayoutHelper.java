package com.yixia.mprecord.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the record screen's root for the room the system bars leave: when the root ends above
 * the screen's bottom (a navigation bar), the listener hears the height left below it.
 */
public class LayoutHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface LayoutListener {
        void onLayoutOffsetChanged(boolean isTopVisible, int newMarginTop);

        void onBottomPaddingChanged(boolean bottomPaddingVisible, int height);
    }

    private final Activity activity;
    private final View root;
    private final LayoutListener listener;
    private int lastTop = -1;
    private int lastBottom = -1;

    public LayoutHelper(Activity activity, View root, LayoutListener listener) {
        this.activity = activity;
        this.root = root;
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (activity.isFinishing() || root.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        int top = location[1];
        int bottom = Math.max(0, activity.getResources().getDisplayMetrics().heightPixels - top - root.getHeight());
        if (top != lastTop) {
            lastTop = top;
            listener.onLayoutOffsetChanged(top > 0, top);
        }
        if (bottom != lastBottom) {
            lastBottom = bottom;
            listener.onBottomPaddingChanged(bottom > 0, bottom);
        }
    }
}
