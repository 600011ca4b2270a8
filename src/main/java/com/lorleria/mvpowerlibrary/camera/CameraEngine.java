package com.lorleria.mvpowerlibrary.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.lorleria.mvpowerlibrary.opengl.Point;

import java.io.IOException;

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

    public Camera getmCamera() {
        return mCamera;
    }

    public int getmCamId() {
        return mCamId;
    }

    public boolean isFrontCamera() {
        return mCamId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getmPreviewWidth() {
        Camera.Size size = getCameraSize();
        return size == null ? 0 : size.width;
    }

    public int getmPreviewHeight() {
        Camera.Size size = getCameraSize();
        return size == null ? 0 : size.height;
    }

    /** Opens the current camera if it is closed; false when it cannot be opened. */
    public boolean openCameraResolution() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open(mCamId);
            } catch (RuntimeException e) {
                mCamera = null;
            }
        }
        return mCamera != null;
    }

    /** Shows the preview on the holder and hands each frame, in a reused buffer, to the callback. */
    public void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        Camera.Size size = getCameraSize();
        if (size != null) {
            mCamera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
        }
        mCamera.setPreviewCallbackWithBuffer(callback);
        mCamera.startPreview();
    }

    /** Switches between the front and back camera and starts the preview again. */
    public void changeCamera(SurfaceHolder holder, Camera.PreviewCallback callback) {
        stopCamera();
        mCamId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (openCameraResolution()) {
            startPreview(holder, callback);
        }
    }

    /** Focuses at a touched point of the preview, where the camera can. */
    public void autoFocus(Point point) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(null);
        } catch (RuntimeException e) {
            // focusing is not supported by this camera
        }
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
