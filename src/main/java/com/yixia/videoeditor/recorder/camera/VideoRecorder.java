package com.yixia.videoeditor.recorder.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.sensetime.sensear.SenseArMaterial;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.view.RecorderFilterView;

/**
 * The full-screen recorder's camera, over {@link CameraRecorder}: each press of the record button is
 * one part of the media object, timed on the system clock, in the folder set by
 * {@link #setOutputPath}. Once the camera shows, the screen gets the engine's camera-ready message
 * (6000), or 6002 when it cannot open. The GL preview, the encoder, filters and face materials are
 * the native engine's, which is not there: they are only kept.
 */
public class VideoRecorder extends CameraRecorder implements CameraRecorder.CameraRecorderCallback,
        CameraRecorder.CameraRecorderListener {

    private final Activity activity;
    private String outputPath;
    private int encodeType;
    private int videoQuality;
    private boolean flashOn;
    private RecorderFilterView.Filter filter;
    private SenseArMaterial material;

    public VideoRecorder(Activity activity, GLSurfaceView glSurfaceView, SurfaceView previewSurface) {
        this.activity = activity;
        setRecorderCallback(this);
        setRecorderListener(this);
    }

    /** True when the phone has a front camera. */
    public static boolean isSupportFrontCamera() {
        return CameraSupport.isSupportSwitch();
    }

    /** True when there are two cameras to switch between. */
    public static boolean isCameraSwitchEnabled() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /** The folder of the parts; null until one is set. */
    @Override
    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String path) {
        outputPath = path;
        setOutputDirectory(path);
    }

    /** Starts a part; its file (mediaPath) is key + index + ".mp4" in the output folder. */
    public void startRecord() {
        start(".mp4");
        MediaObject.MediaPart part = getLastPart();
        if (part != null && part.mediaPath == null) {
            part.mediaPath = part.tempPath;
        }
    }

    /** Lights the back camera's torch, or puts it out. */
    public void setFlashOn(boolean on) {
        if (on != flashOn) {
            flashOn = on;
            toggleFlashMode();
        }
    }

    @Override
    public void switchCamera() {
        flashOn = false;
        super.switchCamera();
    }

    public void setFilter(RecorderFilterView.Filter filter) {
        this.filter = filter;
    }

    public void setMaterial(SenseArMaterial material) {
        this.material = material;
    }

    @Override
    public void onPrepared() {
        notifyScreen(YXVideoEditInterface.YX_MSG_CAMERA_SUCESS);
    }

    @Override
    public void onError(int what, int extra) {
        notifyScreen(YXVideoEditInterface.YX_MSG_CAMERA_OPEN_FAILED);
    }

    @Override
    public void onAudioError(int what, String message) {
    }

    @Override
    public void onCameraError(Exception e) {
    }

    private void notifyScreen(int message) {
        if (activity instanceof YXVideoEditInterface.IYXNativeMsgNotify) {
            ((YXVideoEditInterface.IYXNativeMsgNotify) activity)
                    .nativeMsgNotify(YXVideoEditInterface.YXNativeMsgTypeCamera, message);
        }
    }
}
