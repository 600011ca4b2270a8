package com.yixia.videoeditor.recorder.processor;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;

import java.util.Locale;

/**
 * Turns an imported picture into the recorder's frame: the picture (tempPath) scaled to
 * width x height, cut to the 480x480 square at (cropX, cropY), written as raw RGBA to the part's
 * file (mediaPath) by the encoder's command line; and a video's frame as a picture.
 */
public class ImageProcessor {

    public static boolean scaleImage(MediaPart part, float scale, int width, int height, int cropX, int cropY) {
        if (part == null || part.tempPath == null || part.mediaPath == null) {
            return false;
        }
        String command = String.format("ffmpeg -y -i \"%s\" -vf scale=%d:%d,crop=%d:%d:%d:%d -f rawvideo -pix_fmt rgba \"%s\"",
                part.tempPath, width, height, RecorderConfig.getVideoWidth(), RecorderConfig.getVideoHeight(), cropX, cropY,
                part.mediaPath);
        return UtilityAdapter.FFmpegRun("", command) == 0;
    }

    /** The video's frame at timeMs written to image (a jpg), by the encoder's command line. */
    public static boolean extractFrame(String video, String image, int timeMs) {
        if (video == null || image == null) {
            return false;
        }
        String command = String.format(Locale.US, "ffmpeg -y -ss %.3f -i \"%s\" -vframes 1 \"%s\"", timeMs / 1000f, video, image);
        return UtilityAdapter.FFmpegRun("", command) == 0;
    }

    /** As {@link #extractFrame}, the frame scaled to size x size (the preview square). */
    public static boolean extractScaledFrame(String video, String image, int timeMs, MediaObject mediaObject, int size) {
        if (video == null || image == null) {
            return false;
        }
        String command = String.format(Locale.US, "ffmpeg -y -ss %.3f -i \"%s\" -vframes 1 -s %dx%d \"%s\"", timeMs / 1000f, video, size,
                size, image);
        return UtilityAdapter.FFmpegRun("", command) == 0;
    }
}
