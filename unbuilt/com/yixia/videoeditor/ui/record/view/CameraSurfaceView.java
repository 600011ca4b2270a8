/*
 * Fixes its size to a 3:4 portrait rectangle derived from the screen width and reports that size
 * whatever the parent allows.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.DeviceUtils;

public class CameraSurfaceView extends SurfaceView {

	private int surfaceWidth;
	private int surfaceHeight;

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
		// 宽高比 3:4
		surfaceHeight = DeviceUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 94.0F);
		// Example: a screen 1080 px wide, with 94 dp at 282 px, gives height 798 and width 598,
		// since integer division drops the fraction.
		surfaceWidth = surfaceHeight * 3 / 4;
		getHolder().setFixedSize(surfaceWidth, surfaceHeight);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored.
		setMeasuredDimension(surfaceWidth, surfaceHeight);
	}

}
