package com.yixia.videoeditor.recorder.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.recorder.po.MediaObject;

import java.io.File;
import java.util.Locale;

/**
 * Turns an imported video into the recorder's own: ffmpeg (the native bridge) writes the media's
 * output video, cut to [start, end) milliseconds when end is after start, its first frame as
 * the raw cover and as the capture beside the video ("x.mp4" gives "x.jpg"), which the share
 * screen takes for the cover. Runs on its own thread; onStart, onCancel and onComplete come on the main thread,
 * onProgress on the working one.
 */
public class VideoTranscoder {

    public interface TranscodeListener {
        void onStart();

        void onCancel();

        void onProgress(int percent);

        void onComplete();
    }

    /** The screen's rotation in degrees (0, 90, 180, 270). */
    public static int getOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        return rotation * 90;
    }

    public static void transcode(Context context, final String sourcePath, final MediaObject media, final int start, final int end,
                                 final int maxSize, final String coverPath, final int orientation, final TranscodeListener listener,
                                 final String tag, int mode) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output = media.getOutputVideoPath();
                new File(output).getParentFile().mkdirs();
                StringBuilder command = new StringBuilder("ffmpeg -y");
                if (end > start) {
                    command.append(String.format(Locale.US, " -ss %.1f -t %.1f", start / 1000F, (end - start) / 1000F));
                }
                command.append(" -i \"").append(sourcePath).append("\"");
                if (maxSize > 0) {
                    command.append(" -vf scale=").append(maxSize).append(":-2");
                }
                command.append(" \"").append(output).append("\"");
                if (UtilityAdapter.FFmpegRun(tag, command.toString()) != 0) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel();
                        }
                    });
                    return;
                }
                listener.onProgress(90);
                if (coverPath != null) {
                    new File(coverPath).getParentFile().mkdirs();
                    UtilityAdapter.FFmpegRun(tag, "ffmpeg -y -i \"" + output + "\" -vframes 1 -f rawvideo -pix_fmt rgba \"" + coverPath + "\"");
                }
                UtilityAdapter.FFmpegRun(tag, "ffmpeg -y -i \"" + output + "\" -vframes 1 \"" + output.replace(".mp4", ".jpg") + "\"");
                listener.onProgress(100);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        }).start();
    }
}
