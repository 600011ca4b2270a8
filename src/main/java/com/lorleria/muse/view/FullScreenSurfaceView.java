package com.lorleria.muse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that fills the space its parent gives it (the made video's player).
 */
public class FullScreenSurfaceView extends SurfaceView {

    public FullScreenSurfaceView(Context context) {
        super(context);
    }

    public FullScreenSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
