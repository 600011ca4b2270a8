package com.yixia.camera.util;

import android.os.Build;

/** The phone's model and system, as the camera SDK reports them to the upload server. */
public class DeviceUtils extends com.yixia.vine.utils.DeviceUtils {

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The processor's instruction set. */
	public static String getCpuInfo() {
		return Build.CPU_ABI;
	}
}
