package com.yixia.videoeditor.player.scroll.util;

import android.graphics.Rect;
import android.view.View;

import com.yixia.miaopai.base.VisibleItem;

/** How much of a list row's view is on screen. */
public class ScrollVisibility {

    /** The share of view's height on screen (0 to 1), which the item is told. */
    public static float calcVisiblePercent(View view, VisibleItem item) {
        float percent = 0;
        Rect rect = new Rect();
        if (view != null && view.getHeight() > 0 && view.getLocalVisibleRect(rect)) {
            percent = rect.height() / (float) view.getHeight();
        }
        item.setVisiblePercent(percent);
        return percent;
    }
}
