package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.recorder.camera.CameraRecorder;

/**
 * The recorder of the music camera's system mode: its parts are ".mp4" files (the screen passes the
 * extension); the camera and the parts are kept as {@link CameraRecorder} keeps them.
 */
public class SystemCameraRecorder extends CameraRecorder {
}
