/*
 * Sizes a camera preview surface to a fixed 3:4 box. Each constructor computes the size once and
 * applies it to the surface buffer. onMeasure then reports that size whatever the parent allows.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;

public class CameraSurfaceView extends SurfaceView {

    private int width;
    private int height;

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // The height is the screen height less 94 dp. For example, a 1920 px screen at density 3
        // gives 1920 - 282 = 1638.
        height = ScreenUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 94.0f);
        // Integer math truncates: 1638 * 3 / 4 = 1228.
        width = height * 3 / 4;

        getHolder().setFixedSize(width, height);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }
}
