package com.yixia.videoeditor.recorder.camera;

import android.hardware.Camera;

/**
 * What the phone's cameras allow.
 */
public class CameraSupport {

    /** True when there is a front camera to switch to. */
    public static boolean isSupportSwitch() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
