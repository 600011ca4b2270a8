package com.yixia.mprecord.record.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Size;

import com.sensetime.sensear.SenseArMaterial;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;

import java.io.File;
import java.util.List;

/**
 * The record screen's recorder: the phone's camera shown on the screen's surface, and the takes
 * cut into the parts of {@link #getMediaObject()}. Filters, effects and face materials are the
 * native engine's; here they are only kept. When the camera shows (or fails to open) the
 * activity hears the engine's camera message, if it listens for them.
 */
public class CameraSupport {

    private final Activity activity;
    private final GLSurfaceView surfaceView;
    private final MpRecordMedia media = new MpRecordMedia();
    private Camera camera;
    private int cameraIndex;
    private Size previewSize;
    private FilterSettings filterSettings = FilterSettings.get();
    private String outputPath;
    private int maxDuration = Integer.MAX_VALUE;
    /** When the part being recorded began; 0 between takes. */
    private long partStart;
    /** Set once the screen hands the takes on or leaves; no camera is opened again. */
    public boolean finished;

    /** cameraIndex: 0 the back camera, 1 the front one. */
    public CameraSupport(Activity activity, GLSurfaceView surfaceView, int cameraIndex) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.cameraIndex = cameraIndex;
    }

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean isSwitchSupported() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void setCameraConfig(Size previewSize) {
        this.previewSize = previewSize;
    }

    public void setFilterSettings(FilterSettings settings) {
        this.filterSettings = settings;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** The folder of the takes; null until one is set. */
    public String getRecordPath() {
        return outputPath;
    }

    public void setOutputPath(String path) {
        outputPath = path;
        new File(path).mkdirs();
        media.mOutputDirectory = path;
        YXVideoEditInterface.getInstance().createRecordScene(path);
    }

    public MpRecordMedia getMediaObject() {
        return media;
    }

    /** Opens the camera onto the surface, unless the takes were handed on. */
    public void resume() {
        if (finished || camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters params = camera.getParameters();
            if (previewSize != null) {
                params.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                camera.setParameters(params);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            notifyCamera(YXVideoEditInterface.YX_MSG_CAMERA_SUCESS);
        } catch (Exception e) {
            release();
            notifyCamera(YXVideoEditInterface.YX_MSG_CAMERA_OPEN_FAILED);
        }
    }

    private void notifyCamera(int message) {
        if (activity instanceof YXVideoEditInterface.IYXNativeMsgNotify) {
            ((YXVideoEditInterface.IYXNativeMsgNotify) activity)
                    .nativeMsgNotify(YXVideoEditInterface.YXNativeMsgTypeCamera, message);
        }
    }

    public void pause() {
        stopRecording();
        release();
    }

    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean hasFlash() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void setFlashOn(boolean on) {
        if (hasFlash()) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        }
    }

    public boolean isFrontCamera() {
        return cameraIndex == 1;
    }

    public void switchCamera() {
        cameraIndex = isFrontCamera() ? 0 : 1;
        release();
        resume();
    }

    /** x, y: the point in 0..1 of the preview. */
    public void focusAt(float x, float y, float weight) {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // the camera focuses by itself
            }
        }
    }

    public void setFilter(String useName) {
        filterSettings.filterName = useName;
    }

    public void setEffectsEnabled(boolean enabled) {
        filterSettings.effectsEnabled = enabled;
    }

    /** The face material is drawn by the engine; the camera alone shows none. */
    public void setMaterial(SenseArMaterial material) {
    }

    /**
     * Gives the share of the screen above and below the picture that the engine keeps out of the
     * video, and starts the engine recording the next part into its file: the screen calls this
     * as a take begins.
     */
    public void setPreviewOffsets(float top, float bottom) {
        if (partStart == 0 && getDuration() < maxDuration) {
            MpRecordMedia.MediaPart part = new MpRecordMedia.MediaPart();
            part.mediaPath = new File(media.mOutputDirectory, media.mediaList.size() + ".mp4").getPath();
            YXVideoEditInterface.getInstance().startRecording(part.mediaPath, (maxDuration - media.getDuration()) / 1000f, 0);
            media.mediaList.add(part);
            partStart = SystemClock.elapsedRealtime();
        }
    }

    /** Ends the part being recorded; its length is the engine's, which keeps all parts within the maximum. */
    public void stopRecording() {
        if (partStart == 0) {
            return;
        }
        media.mediaList.getLast().duration = Math.round(YXVideoEditInterface.getInstance().stopRecording(true) * 1000);
        partStart = 0;
    }

    /** Length of all parts in milliseconds, the one being recorded up to now. */
    public int getDuration() {
        int total = media.getDuration();
        if (partStart != 0) {
            total += (int) (SystemClock.elapsedRealtime() - partStart);
        }
        return Math.min(total, maxDuration);
    }

    public MpRecordMedia.MediaPart getCurrentPart() {
        return media.mediaList.isEmpty() ? null : media.mediaList.getLast();
    }

    public void removeLastPart() {
        if (!media.mediaList.isEmpty()) {
            stopRecording();
            new File(media.mediaList.removeLast().mediaPath).delete();
        }
    }
}
