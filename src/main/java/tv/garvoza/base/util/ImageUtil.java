package tv.garvoza.base.util;

import android.graphics.Bitmap;

/**
 * Image helpers of the live part.
 */
public class ImageUtil {

    /**
     * A blurred copy of the bitmap: shrunk by the radius and stretched back, so each pixel mixes
     * its neighbours. A null or empty bitmap comes back as it is.
     */
    public static Bitmap blurBitMap(Bitmap bitmap, int radius) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || radius <= 1) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() / radius);
        int height = Math.max(1, bitmap.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
