package com.yixia.base.image;

import android.graphics.Bitmap;

import com.yixia.base.image.callback.CompressCallback;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Compresses a picture to JPEG bytes of at most limit KB, lowering the quality and then the size
 * until it fits.
 */
public class ImageCompressor {
    private final Bitmap bitmap;
    private int limitKb = Integer.MAX_VALUE;

    private ImageCompressor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageCompressor from(Bitmap bitmap) {
        return new ImageCompressor(bitmap);
    }

    public ImageCompressor limit(int kb) {
        this.limitKb = kb;
        return this;
    }

    public void compress(CompressCallback callback) {
        try {
            Bitmap current = bitmap;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > limitKb * 1024L && current.getWidth() > 1 && current.getHeight() > 1) {
                if (quality > 30) {
                    quality -= 20;
                } else {
                    current = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
                }
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            callback.onSuccess(ByteBuffer.wrap(out.toByteArray()));
        } catch (RuntimeException e) {
            callback.onError(e);
        } finally {
            callback.onFinish();
        }
    }
}
