package com.yixia.videoeditor.recorder.po;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The video being made in the recorder: its recorded or imported parts, in order.
 * Only the members the built callers use are here so far; the recorder screens add theirs when
 * they come in.
 */
public class MediaObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Parts, in the order they play. */
    public LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();

    /** Frame size and the device's angle while recording, in degrees. */
    public int videoWidth;
    public int videoHeight;
    public int mVideoRotation;
    /** Directory holding this video's files; each file's name starts with mKey. */
    public String mOutputDirectory = System.getProperty("java.io.tmpdir");
    public String mKey = String.valueOf(System.currentTimeMillis());
    /** Theme, music and filter put over the video; null until one is chosen. */
    public ThemeObject mThemeObject;

    public String getKey() {
        return mKey;
    }

    public String getOutputVideoPath() {
        return new java.io.File(mOutputDirectory, mKey + ".mp4").getPath();
    }

    /** Length in milliseconds: the sum of the parts. */
    public int getDuration() {
        int total = 0;
        if (mediaList != null) {
            for (MediaPart part : mediaList) {
                total += part.duration;
            }
        }
        return total;
    }

    /** One recorded stretch of video, or one imported picture. */
    public static class MediaPart implements Serializable {

        private static final long serialVersionUID = 1L;

        /** Length in milliseconds. */
        public int duration;
        /** Marked by the first tap on delete; the second tap removes the part. */
        public boolean remove;
    }
}
