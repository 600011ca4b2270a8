package com.yixia.videoeditor.commom.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the image views.
 */
public class BitmapUtils {

    /** A copy of the bitmap that the view may keep once the original is recycled. */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
    }
}
