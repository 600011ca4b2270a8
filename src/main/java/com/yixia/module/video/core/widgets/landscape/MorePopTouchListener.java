/*
 * Touch listener that passes every touch to MorePopWidget.dismissOnTouch, whose return value
 * decides whether the event is consumed.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.view.MotionEvent;
import android.view.View;

public final class MorePopTouchListener implements View.OnTouchListener {
    public MorePopTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return MorePopWidget.dismissOnTouch(view, motionEvent);
    }

    /**
     * The int argument is ignored, so this builds the same listener as the no-argument
     * constructor.
     */
    public MorePopTouchListener(int i) {
    }
}
