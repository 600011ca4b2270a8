package com.yixia.camera;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.lorleria.mvpowerlibrary.opengl.faceUModelRes;
import com.yixia.videoeditor.recorder.camera.VideoRecorder;

/**
 * The older full-screen recorder's camera (ui.record.FullScreenRecorderActivity1):
 * {@link VideoRecorder} under the names that screen calls. The faceU models of a chosen theme
 * are drawn by the native engine, which is not there: they are only kept.
 */
public class CameraRecorder extends VideoRecorder {

    private faceUModelRes[] faceModels = new faceUModelRes[0];
    private String faceFolder;
    private String outputDirectory;

    public CameraRecorder(Activity activity, SurfaceView glSurfaceView, SurfaceView previewSurface) {
        super(activity, glSurfaceView instanceof GLSurfaceView ? (GLSurfaceView) glSurfaceView : null,
                previewSurface);
    }

    /** The folder of the parts; null until one is set. */
    public String getOutputDirectory() {
        return outputDirectory;
    }

    @Override
    public void setOutputDirectory(String directory) {
        outputDirectory = directory;
        super.setOutputDirectory(directory);
    }

    /** The models of the theme in folder (none: no face sticker). */
    public void setFaceModels(faceUModelRes[] models, String folder) {
        faceModels = models;
        faceFolder = folder;
    }
}
