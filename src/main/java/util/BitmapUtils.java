/*
 * Compresses a Bitmap into an in-memory byte array with a chosen format and quality.
 */
package util;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * description : 图片工具类
 */
public class BitmapUtils {
    /**
     * 压缩图片成字节数组
     *
     * @param format  格式
     * @param quality 压缩参数，0 - 100
     * @param bitmap  位图
     *
     * @return 压缩出来的字节数组
     */
    public byte[] compressToBytes(Bitmap.CompressFormat format, @IntRange(from = 0, to = 100) int quality, Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, quality, output);
            return output.toByteArray();
        } finally {
            try {
                // Runs after toByteArray has copied the bytes. Closing a ByteArrayOutputStream
                // leaves the returned array untouched.
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
