package com.yixia.base.compress;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a JPEG file in the temp folder, scaled so its longer side is at most
 * maxSize pixels, and tells the callback the file's path.
 */
public class BitmapCompressor {
    private final Bitmap bitmap;
    private int maxSize = Integer.MAX_VALUE;

    private BitmapCompressor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapCompressor with(Bitmap bitmap) {
        return new BitmapCompressor(bitmap);
    }

    public BitmapCompressor maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public void start(ImageCallback callback) {
        Bitmap out = bitmap;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            float scale = (float) maxSize / longer;
            out = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        String path = "";
        try {
            File file = File.createTempFile("share", ".jpg");
            try (FileOutputStream os = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            path = file.getAbsolutePath();
        } catch (IOException e) {
            path = "";
        }
        callback.imageCallback(path);
    }
}
