package com.yixia.videoeditor.recorder.helper;

/**
 * What the recorder encodes: a square 480x480 frame, and the bitrates of its video and sound.
 */
public class RecorderConfig {

    public static final int VIDEO_WIDTH = 480;
    public static final int VIDEO_HEIGHT = 480;
    /** Bits per second. */
    public static final int VIDEO_BITRATE = 1500 * 1024;
    public static final int AUDIO_BITRATE = 64 * 1024;

    public static int getVideoWidth() {
        return VIDEO_WIDTH;
    }

    public static int getVideoHeight() {
        return VIDEO_HEIGHT;
    }

    public static int getVideoBitrate() {
        return VIDEO_BITRATE;
    }

    public static int getAudioBitrate() {
        return AUDIO_BITRATE;
    }

    /** The encoder's quality setting the recorder is given: the engine's middle one. */
    public static int getVideoQuality() {
        return VIDEO_QUALITY;
    }

    public static final int VIDEO_QUALITY = 1;
}
