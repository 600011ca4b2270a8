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
