/*
 * Wraps a native texture packing library through JNA: the constructor asks the library for a
 * handle built from flip, size, stride and color format, and every later call passes that handle
 * back. A watermark image and its position can be set on the handle. Pack hands the native side a
 * texture id plus a caller-owned byte buffer and its length, and returns the native success flag.
 * release frees the handle once and clears it, and finalize calls release as a fallback.
 */
package com.lorleria.opengl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class Package {

    /**
     * The format values are bit flags, so NV12, NV21 and I420 are 1, 2 and 4. Only RGBA and I420
     * get past the constructor check.
     */
    public static final int GL_COLORFORMAT_RGBA = 0;
    public static final int GL_COLORFORMAT_NV12 = 1 << 0;
    public static final int GL_COLORFORMAT_NV21 = 1 << 1;
    public static final int GL_COLORFORMAT_I420 = 1 << 2;

    private interface PackageBridge extends Library {
        /**
         * The native library is loaded when the bridge interface is first initialized, which
         * happens on the first constructor call.
         */
        PackageBridge INSTANCE = Native.loadLibrary("SNOpenGLUtil", PackageBridge.class);

        Pointer PackageTexture_Init(boolean bFlipVertical, int width, int height, int stride, int colorFormat);
        void    PackageTexture_Uninit(Pointer handle);
        boolean PackageTexture_setWatermark(Pointer handle, int[] imageBuffer, int width, int height, int stride);
        void    PackageTexture_setWatermarkPosition(Pointer handle, int x, int y);
        boolean PackageTexture_Pack(Pointer handle, int textureId, byte[] targetBuffer, int len);
    }

    private Pointer handler;

    public Package(int width, int height, int stride, int colorFormat) {
        this(false, width, height, stride, colorFormat);
    }

    public Package(boolean bFlipVertical, int width, int height, int stride, int colorFormat) {
        if (colorFormat != GL_COLORFORMAT_RGBA && colorFormat != GL_COLORFORMAT_I420) {
            throw new IllegalArgumentException("format should be GL_COLORFOMAT_XXX");
        }

        handler = PackageBridge.INSTANCE.PackageTexture_Init(bFlipVertical, width, height, stride, colorFormat);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public void release() {
        // Clearing the handle makes a second release a no-op, including the one finalize makes.
        if (handler != null) {
            PackageBridge.INSTANCE.PackageTexture_Uninit(handler);
            handler = null;
        }
    }

    public boolean setWatermark(int[] imageBuffer, int width, int height, int stride) {
        return PackageBridge.INSTANCE.PackageTexture_setWatermark(handler, imageBuffer, width, height, stride);
    }

    public void setWatermarkPosition(int x, int y) {
        PackageBridge.INSTANCE.PackageTexture_setWatermarkPosition(handler, x, y);
    }

    public boolean Pack(int textureId, byte[] targetBuffer, int len) {
        return PackageBridge.INSTANCE.PackageTexture_Pack(handler, textureId, targetBuffer, len);
    }
}
