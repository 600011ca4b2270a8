package com.yixia.camera.util;

import android.os.Build;

/** The phone's model and system, as the camera SDK reports them to the upload server. */
public class DeviceUtils extends com.yixia.vine.utils.DeviceUtils {

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}
}
