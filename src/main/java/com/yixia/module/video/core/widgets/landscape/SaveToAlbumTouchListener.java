/*
 * Touch listener that hands every touch to SaveToAlbumWidget.consumeTouchEvent and returns its
 * result, so that method decides whether the view consumes the event.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.view.MotionEvent;
import android.view.View;

public final class SaveToAlbumTouchListener implements View.OnTouchListener {
    public SaveToAlbumTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return SaveToAlbumWidget.consumeTouchEvent(view, motionEvent);
    }

    /**
     * The int argument is ignored, so this builds the same listener as the no-argument
     * constructor.
     */
    public SaveToAlbumTouchListener(int i) {
    }
}
