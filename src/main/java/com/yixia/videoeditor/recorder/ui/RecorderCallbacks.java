package com.yixia.videoeditor.recorder.ui;

import com.yixia.videoeditor.po.POThemeSingle;

/**
 * What the full-screen recorder hears from its camera.
 */
public class RecorderCallbacks {

    public interface RecordTouchListener {
        /** A face came into the camera's picture (true) or left it. */
        void onFaceDetectChanged(boolean hasFace);
    }

    /** The older full-screen recorder (ui.record.FullScreenRecorderActivity1): a face theme was picked. */
    public interface RecordListener {
        void onThemeSelected(POThemeSingle theme);
    }
}
