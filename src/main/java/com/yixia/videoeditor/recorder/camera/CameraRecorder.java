package com.yixia.videoeditor.recorder.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.recorder.po.MediaObject;

import java.io.File;
import java.io.IOException;

/**
 * The recorder: opens the camera onto the preview's surface and cuts the recording into parts
 * (each press of the record button is one part of {@link #getMediaObject()}). The frames are
 * encoded by the native engine the preview feeds; this class keeps the camera, the parts and
 * their times.
 */
public class CameraRecorder {

    /** Hears the errors of the camera, the sound and the encoder. */
    public interface CameraRecorderListener {
        void onAudioError(int what, String message);

        void onError(int what, int extra);

        void onCameraError(Exception e);
    }

    /** Hears that the camera shows its preview. */
    public interface CameraRecorderCallback {
        void onPrepared();
    }

    /** What {@link CameraRecorderListener#onError} tells when the camera could not be opened. */
    public static final int ERROR_CAMERA_OPEN = 102;

    private final MediaObject mediaObject = new MediaObject();
    private CameraRecorderListener listener;
    private CameraRecorderCallback callback;
    private SurfaceTexture surface;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean flashOn;
    private boolean error;
    private int videoBitrate;
    private int maxDuration = Integer.MAX_VALUE;
    /** The part being recorded, null between presses. */
    private MediaObject.MediaPart recording;
    private long recordStart;

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public void setRecorderListener(CameraRecorderListener listener) {
        this.listener = listener;
    }

    public void setRecorderCallback(CameraRecorderCallback callback) {
        this.callback = callback;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** Folder the parts (and the finished video) are written to. */
    public void setOutputDirectory(String directory) {
        new File(directory).mkdirs();
        mediaObject.mOutputDirectory = directory;
    }

    public String getOutputPath() {
        return mediaObject.getOutputVideoPath();
    }

    /** The preview's surface, the camera's frames go to; null until the preview has one. */
    public SurfaceTexture getEncoder() {
        return surface;
    }

    public void setSurface(SurfaceTexture surface) {
        this.surface = surface;
        if (camera != null) {
            startPreview();
        }
    }

    public void useFrontCamera() {
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean hasError() {
        return error;
    }

    /** Opens the camera (the one chosen) and shows it on the surface. */
    public void startPreview() {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
            }
            if (surface != null) {
                camera.setPreviewTexture(surface);
            }
            camera.startPreview();
            error = false;
            if (callback != null) {
                callback.onPrepared();
            }
        } catch (IOException | RuntimeException e) {
            Logger.error(e);
            error = true;
            releaseCamera();
            if (listener != null) {
                listener.onError(ERROR_CAMERA_OPEN, 0);
                listener.onCameraError(e);
            }
        }
    }

    public void stopPreview() {
        stop();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void switchCamera() {
        cameraId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        flashOn = false;
        releaseCamera();
        startPreview();
    }

    /** Turns the back camera's light on or off. */
    public void toggleFlashMode() {
        if (camera == null || isFrontCamera()) {
            return;
        }
        flashOn = !flashOn;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /** Starts a new part, written as outputDirectory/key + index + extension. */
    public void start(String extension) {
        if (recording != null || getDuration() >= maxDuration) {
            return;
        }
        recording = new MediaObject.MediaPart();
        recording.tempPath = new File(mediaObject.mOutputDirectory,
                mediaObject.mKey + mediaObject.mediaList.size() + extension).getPath();
        recordStart = System.currentTimeMillis();
        mediaObject.mediaList.add(recording);
    }

    /** Starts a new part as {@link #start} does; the part begun, null when none could begin. */
    public MediaObject.MediaPart startRecord(String extension) {
        start(extension);
        return recording;
    }

    /** Ends the part being recorded. */
    public void stop() {
        if (recording == null) {
            return;
        }
        recording.duration = (int) Math.min(System.currentTimeMillis() - recordStart,
                maxDuration - (long) (mediaObject.getDuration() - recording.duration));
        recording = null;
    }

    /** Length recorded, in ms, the running part included. */
    public int getDuration() {
        int duration = mediaObject.getDuration();
        if (recording != null) {
            duration += (int) (System.currentTimeMillis() - recordStart);
        }
        return Math.min(duration, maxDuration);
    }

    public MediaObject.MediaPart getLastPart() {
        return mediaObject.mediaList.isEmpty() ? null : mediaObject.mediaList.getLast();
    }

    /** Deletes the last part and its file. */
    public void removeLastPart() {
        MediaObject.MediaPart part = getLastPart();
        if (part != null) {
            if (part == recording) {
                recording = null;
            }
            mediaObject.removePart(part, true);
        }
    }

    /** Deletes every part and its file; the camera stays open. */
    public void resetParts() {
        recording = null;
        while (getLastPart() != null) {
            mediaObject.removePart(getLastPart(), true);
        }
    }

    /** Gives the recording up: the camera is let go and every part is deleted. */
    public void cancelRecord() {
        recording = null;
        releaseCamera();
        mediaObject.cancel();
    }
}
