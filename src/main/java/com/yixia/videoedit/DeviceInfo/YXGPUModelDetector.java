package com.yixia.videoedit.DeviceInfo;

import android.util.Log;

/**
 * 检测 GPU 能力
 * <p/>
 * Each check runs on its own thread and only sets its flag when done, so a caller reading the
 * flag right after starting a check may still see false. The GPU is asked through
 * {@link YXGPUInfoReader}; when the native library is absent the GPU stays unknown and both
 * flags stay false.
 */
public class YXGPUModelDetector {

    private static final String TAG = "YXGPUModelDetector";
    private static final YXGPUModelDetector instance = new YXGPUModelDetector();

    private volatile boolean mSurpportAdvancedEffect;
    private volatile boolean mSurpportHighResolutionRecord;

    private YXGPUModelDetector() {
    }

    public static YXGPUModelDetector getInstance() {
        return instance;
    }

    public void detectGPUSurpportAdvancedEffect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mSurpportAdvancedEffect = readGPURenderer() != null;
            }
        }).start();
    }

    public void detectGPUSurpportHighResolutionRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mSurpportHighResolutionRecord = readGPURenderer() != null;
            }
        }).start();
    }

    public boolean isSurpportAdvancedEffect() {
        return mSurpportAdvancedEffect;
    }

    public boolean isSurpportHighResolutionRecord() {
        return mSurpportHighResolutionRecord;
    }

    private static String readGPURenderer() {
        try {
            String renderer = new YXGPUInfoReader().getGPURenderer();
            return renderer == null || renderer.length() == 0 ? null : renderer;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "gpu renderer unknown: " + e.getMessage());
            return null;
        }
    }
}
