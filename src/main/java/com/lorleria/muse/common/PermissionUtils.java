package com.lorleria.muse.common;

import android.hardware.Camera;

/**
 * Permission checks of the MV maker. Camera permission is known by trying the camera: a camera
 * that cannot be opened is taken as not permitted.
 */
public class PermissionUtils {

    public static boolean checkCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
