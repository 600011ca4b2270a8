package com.lorleria.muse.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the MV maker.
 */
public class BitmapUtils {

    /** The bitmap encoded in the format; recycles it after when needRecycle. Null gives null. */
    public static byte[] bmpToByteArray(Bitmap bmp, Bitmap.CompressFormat format, int quality, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(format, quality, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
