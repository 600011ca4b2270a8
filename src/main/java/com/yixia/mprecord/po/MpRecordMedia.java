package com.yixia.mprecord.po;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * The video being recorded and edited: its recorded parts, frame size and trim. It travels
 * between the record and edit screens as the "extra_media_object" intent extra.
 */
public class MpRecordMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Frame choice: 0 is 9:16, 1 is 16:9, 2 is 1:1, 3 is not chosen yet. */
    public int mSize;
    public int videoWidth;
    public int videoHeight;
    /** Device orientation in degrees while recording. */
    public int mVideoRotation;
    /** Trim start and end, in seconds. */
    public float mStartTime;
    public float mEndTime;
    /** Length of the edited video, in milliseconds. */
    public int duration;
    /** Recorded parts, in order. */
    public LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();
    /** Directory holding this media's files; the name of each file starts with mKey. */
    public String mOutputDirectory = System.getProperty("java.io.tmpdir");
    public String mKey = String.valueOf(System.currentTimeMillis());

    /** Recorded length in milliseconds: the sum of the parts. */
    public int getDuration() {
        int total = 0;
        for (MediaPart part : mediaList) {
            total += part.duration;
        }
        return total;
    }

    public String getKey() {
        return mKey;
    }

    public String getOutputVideoPath() {
        return new File(mOutputDirectory, mKey + ".mp4").getPath();
    }

    public String getObjectFilePath() {
        return new File(mOutputDirectory, mKey + ".obj").getPath();
    }

    /** Saves the media beside its video, so a later session can take it up again. */
    public static boolean writeFile(MpRecordMedia media) {
        if (media == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(media.getObjectFilePath()));
            out.writeObject(media);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads back a media that writeFile saved; null when the file is missing or unreadable. */
    public static MpRecordMedia readFile(String path) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return (MpRecordMedia) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** One recorded stretch of video. */
    public static class MediaPart implements Serializable {

        private static final long serialVersionUID = 1L;

        public String mediaPath;
        /** Length in milliseconds. */
        public int duration;
        /** Marked by the first tap on delete; the second tap removes the part. */
        public boolean remove;
    }
}
