package com.yixia.videoeditor.recorder.po;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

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
    /** Where the object is kept when set; else mKey.obj in mOutputDirectory. */
    public String mOutputObjectPath;
    /** Theme, music and filter put over the video; null until one is chosen. */
    public ThemeObject mThemeObject;
    /** Longest the video may run, in milliseconds (set from the recorder's limit). */
    public int mMaxDuration;
    /** Size of an imported video as published. */
    public int width;
    public int height;
    /** Imported video: fit inside the frame (else cropped), the crop offsets and the scale. */
    public boolean mIsFitCenter;
    public boolean mIsWhiteBackground;
    public int cropX;
    public int cropY;
    public float scale = 1f;
    /** Picture filling the frame around an imported video, and its thumbnail. */
    public String mFillingBackgroundPath;
    public String filingThumbPath;
    /** How imported pictures fill the frame: 10 filled with a background, 11 as they are. */
    public int importPIc_ScaleType;
    /** Caption's crop, offset, start and end frames and colour, as the engine reads them. */
    public String caption_hcrop;
    public String caption_off;
    public float caption_sf;
    public float caption_ef;
    public String caption_color;
    /** Where the caption screen's slider left the caption, 0 to 100. */
    public int caption_progress;
    /** Ids of the materials used, sent with the video so the server can offer their topics. */
    private String themeId;
    private String cameraId;
    private String shadeId;
    private String musicId;
    private String filterId;
    private String voiceChangeId;
    private String xkxMusicId;
    private List<String> posterIds;

    /** Encoder settings the video is made with, and what it is made from (1 a video, 2 pictures). */
    public int mVideoBitrate;
    public int mAudioBitrate;
    public int mediaType;

    public MediaObject() {
    }

    public MediaObject(String outputDirectory, String key, int videoBitrate, int audioBitrate, int mediaType) {
        this.mOutputDirectory = outputDirectory;
        this.mKey = key;
        this.mVideoBitrate = videoBitrate;
        this.mAudioBitrate = audioBitrate;
        this.mediaType = mediaType;
    }

    public String getKey() {
        return mKey;
    }

    public String getOutputVideoPath() {
        return new java.io.File(mOutputDirectory, mKey + ".mp4").getPath();
    }

    public String getObjectFilePath() {
        if (mOutputObjectPath != null) {
            return mOutputObjectPath;
        }
        return new File(mOutputDirectory, mKey + ".obj").getPath();
    }

    /** Keeps the object in its .obj file beside the video; false when it could not be written. */
    public static boolean writeFile(MediaObject mediaObject) {
        if (mediaObject == null) {
            return false;
        }
        File file = new File(mediaObject.getObjectFilePath());
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(mediaObject);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Reads back an object that writeFile kept; null when the file is missing or holds no MediaObject. */
    public static MediaObject readFile(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return (MediaObject) in.readObject();
        } catch (java.io.IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /**
     * Adds a part made from source (an imported picture: mediaType 2) lasting duration ms; its
     * file is written beside the video with the given extension; date labels it.
     */
    public MediaPart buildMediaPart(String source, int duration, int mediaType, String extension, String date) {
        MediaPart part = new MediaPart();
        part.tempUrl = source;
        part.duration = duration;
        part.mediaType = mediaType;
        part.date = date;
        part.mediaPath = new File(mOutputDirectory, mKey + "_" + mediaList.size() + extension).getPath();
        mediaList.add(part);
        return part;
    }

    /**
     * Adds a part recorded by the camera cameraId (-1: none, made by the engine), being recorded
     * until the caller says otherwise; its file is written beside the video with the given extension.
     */
    public MediaPart buildMediaPart(int cameraId, String extension) {
        MediaPart part = new MediaPart();
        part.cameraId = cameraId;
        part.recording = true;
        part.mediaPath = new File(mOutputDirectory, mKey + "_" + mediaList.size() + extension).getPath();
        mediaList.add(part);
        return part;
    }

    /** Numbers the parts' files again in their order (after one is taken out); extension as built. */
    public void reOrderParts(String extension) {
        int i = 0;
        for (MediaPart part : mediaList) {
            part.mediaPath = new File(mOutputDirectory, mKey + "_" + i++ + extension).getPath();
        }
    }

    /** The parts' files, one after another, as the engine's concat input. */
    public String getConcatYUV() {
        StringBuilder sb = new StringBuilder("concat:");
        for (MediaPart part : mediaList) {
            if (sb.length() > 7) {
                sb.append('|');
            }
            sb.append(part.mediaPath);
        }
        return sb.toString();
    }

    /** Takes the part out of the video; with deleteFile its files go too. */
    public void removePart(MediaPart part, boolean deleteFile) {
        if (part != null && mediaList != null && mediaList.remove(part) && deleteFile) {
            part.delete();
        }
    }

    /**
     * Copies each imported picture (tempUrl) into dir, and points the part's tempPath at the copy.
     * False when a picture could not be copied.
     */
    public boolean copyImage2Cache(String dir) {
        if (mediaList == null || dir == null) {
            return false;
        }
        new File(dir).mkdirs();
        for (MediaPart part : mediaList) {
            if (part.tempUrl == null) {
                continue;
            }
            File target = new File(dir, mKey + "_" + part.timestamp + ".jpg");
            try (InputStream in = new FileInputStream(part.tempUrl);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (java.io.IOException e) {
                return false;
            }
            part.tempPath = target.getPath();
        }
        return true;
    }

    /** Gives the video up: every part's files and the object's own files are deleted. */
    public void cancel() {
        if (mediaList != null) {
            for (Iterator<MediaPart> it = mediaList.iterator(); it.hasNext(); ) {
                it.next().delete();
                it.remove();
            }
        }
        new File(getObjectFilePath()).delete();
        new File(getOutputVideoPath()).delete();
    }

    /** The imported pictures as the engine reads them: one inputimage entry per part. */
    public String getImageSettingStr() {
        StringBuilder sb = new StringBuilder();
        if (mediaList != null) {
            for (MediaPart part : mediaList) {
                sb.append("inputimage=").append(part.tempPath).append(' ')
                        .append(part.duration / 1000f).append(' ')
                        .append(part.rotation).append(' ')
                        .append(part.isCrop ? part.crop : 0f).append(' ')
                        .append(part.scale).append("; ");
            }
        }
        return sb.toString();
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getShadeId() {
        return shadeId;
    }

    public void setShadeId(String shadeId) {
        this.shadeId = shadeId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getVoiceChangeId() {
        return voiceChangeId;
    }

    public void setVoiceChangeId(String voiceChangeId) {
        this.voiceChangeId = voiceChangeId;
    }

    public String getXkxMusicId() {
        return xkxMusicId;
    }

    public List<String> getPosterIds() {
        return posterIds;
    }

    public void setPosterIds(List<String> posterIds) {
        this.posterIds = posterIds;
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
        /** Imported picture: where it was picked (tempUrl) and its copy in the cache (tempPath). */
        public String tempUrl;
        public String tempPath;
        /** When the part was made; the import screens tag its views with it. */
        public long timestamp = System.nanoTime();
        /** Angle of the picture as taken, and the turn the user gave it, in degrees. */
        public int orientation;
        public int rotation;
        /** The user's crop of the picture: its ratio, the matrix it was shown with, and zoom. */
        public boolean isCrop;
        public float crop;
        public float[] matrixValue;
        public float scale = 1f;
        /** What the part is (2: a picture), the file it is turned into, and its date label. */
        public int mediaType;
        public String mediaPath;
        public String date;
        /** The camera the part was recorded with (-1: none), and whether it is being recorded now. */
        public int cameraId;
        public boolean recording;
        /** The part of the picture the user kept: its size and place, in the picture's pixels. */
        public float width;
        public float height;
        public float cropX;
        public float cropY;

        /** Deletes the part's cached copy and its output file. */
        public void delete() {
            if (tempPath != null) {
                new File(tempPath).delete();
            }
            if (mediaPath != null) {
                new File(mediaPath).delete();
            }
        }
    }
}
