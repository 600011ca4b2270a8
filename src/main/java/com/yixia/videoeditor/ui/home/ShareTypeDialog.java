package com.yixia.videoeditor.ui.home;

/**
 * The home's choice of what to make; the recorder's start (FullScreenRecorderActivity1
 * .startRecordingWithManager) only names its Type, and no caller in the tree passes one.
 */
public class ShareTypeDialog {

    public enum Type {
    }
}
