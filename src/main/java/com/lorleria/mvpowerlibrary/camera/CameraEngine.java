package com.lorleria.mvpowerlibrary.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * The device camera the MV maker records from: opened (front camera first) when made; its preview
 * size is null when the camera cannot be opened, which callers take as a missing permission.
 */
public class CameraEngine {

    private Camera mCamera;
    private int mCamId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public CameraEngine(Context context) {
        try {
            mCamera = Camera.open(mCamId);
        } catch (RuntimeException e) {
            mCamera = null;
        }
    }

    public Camera.Size getCameraSize() {
        if (mCamera == null) {
            return null;
        }
        try {
            return mCamera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The rotation frames of this camera need on a display turned by displayRotation degrees
     * (mirrored for the front camera).
     */
    public int getOrientation(int displayRotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCamId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + displayRotation) % 360) % 360;
        }
        return (info.orientation - displayRotation + 360) % 360;
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
