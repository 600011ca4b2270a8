/*
 * Native bridge to the st_mobile and st_sensear libraries. Both are loaded once, when the class is
 * first used. It declares the static entry points that SenseArMaterialService uses for license
 * checks, and that SenseArMaterialRender uses for init, per-frame analysis, material loading and
 * rendering. The frame info returned by getBeautifyAndFrameInfo is the same data that renderAd
 * later consumes.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.util.Logger;

class SenseArJni {
    private static final String TAG = SenseArJni.class.getSimpleName();

    static {
        try {
            // st_mobile is loaded before st_sensear; failures are only logged, and the class still
            // initializes.
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch (Exception e) {
            Logger.error(TAG, "load library failed: " + TAG);
        }

    }

    public static native boolean checkActiveCodeWithLicenseData(String strAppId, byte[] license, Integer intSdkMode);

    public static native boolean checkActiveCodeWithLicensePath(String strAppId, String strLicensePath, Integer intSdkMode);

    public static native void destroy();

    public static native String generateActiveCodeWithLicenseData(byte[] license, Integer intSdkMode);

    public static native String generateActiveCodeWithLicensePath(String strLicensePath, Integer intSdkMode);

    /**
     * Fills the given array in place; SenseArMaterialRender passes a one-element array and reads
     * slot 0.
     */
    public static native int getActionInfo(SenseArActionInfo[] faceActions);

    public static native byte[] getBeautifyAndFrameInfo(byte[] imageData, int imageFormat, int rotateDegree, boolean mirror,
                                                        int outWidth, int outHeight, byte[] blankImageData, int blankImageFormat);

    public static native SenseArMaterialPart[] getMaterialParts();

    public static native int init(int mode, String assetManager);

    public static native byte[] parseFrameInfo(byte[] frameInfo);

    public static native int renderAd(int textureId, byte[] imageData, int format, byte[] frameInfo, int imageFormat);

    public static native int setFrameSize(int width, int height);

    /**
     * parts holds one 1-or-0 enable flag per material part, as built by
     * SenseArMaterialRender.enableMaterialParts.
     */
    public static native int setMaterialParts(int[] parts, int partsCount);

    public static native int setMaterialPath(String materialPath, String reserveParam);

    public static native int setMaxImageMemory(float mb);

    public static native int setParam(int paramType, float strenth);

    public static native int initGLResource();

    public static native void releaseGLResource();
}
