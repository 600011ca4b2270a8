package com.yixia.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface the camera SDK shows the camera's picture on (the recorder opens it onto it). */
public class CameraNdkView extends SurfaceView {

	public CameraNdkView(Context context) {
		super(context);
	}

	public CameraNdkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
