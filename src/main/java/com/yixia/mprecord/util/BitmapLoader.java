package com.yixia.mprecord.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.Locale;

/**
 * Pictures of the record module's videos: frames, their rotation, and the times shown beside them.
 */
public class BitmapLoader {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mov", ".m4v"};

    private static Context appContext;

    /** Keeps the application context of the screen that shows the frames. */
    public static void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Milliseconds as "mm:ss", e.g. 75230 gives "01:15". */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Any angle as 0, 90, 180 or 270: the nearest quarter turn. */
    public static int normalizeRotation(int degrees) {
        int angle = ((degrees % 360) + 360) % 360;
        return ((angle + 45) / 90 % 4) * 90;
    }

    /** 0 when the video needs no turn, else the number of quarter turns. */
    public static int getRotationFlag(int rotation) {
        return normalizeRotation(rotation) / 90;
    }

    /** A video file the editor can open. */
    public static boolean isSupported(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** The first frame of the video, or null when it cannot be read. */
    public static Bitmap loadVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The bitmap turned clockwise by degrees; the same bitmap when there is no turn. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || normalizeRotation(degrees) == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(normalizeRotation(degrees));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
