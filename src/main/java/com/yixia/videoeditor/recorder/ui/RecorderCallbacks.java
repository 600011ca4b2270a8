package com.yixia.videoeditor.recorder.ui;

/**
 * What the full-screen recorder hears from its camera.
 */
public class RecorderCallbacks {

    public interface RecordTouchListener {
        /** A face came into the camera's picture (true) or left it. */
        void onFaceDetectChanged(boolean hasFace);
    }
}
