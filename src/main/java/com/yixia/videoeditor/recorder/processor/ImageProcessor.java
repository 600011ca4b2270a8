package com.yixia.videoeditor.recorder.processor;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;

/**
 * Turns an imported picture into the recorder's frame: the picture (tempPath) scaled to
 * width x height, cut to the 480x480 square at (cropX, cropY), written as raw RGBA to the part's
 * file (mediaPath) by the encoder's command line.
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
}
