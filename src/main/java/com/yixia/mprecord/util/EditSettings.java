package com.yixia.mprecord.util;

import android.content.Context;
import android.util.Size;

import com.yixia.videoedit.DeviceInfo.YXDevicePerformanceDetector;

/**
 * The size and encoder the edit screen writes its video with: 720x1280 on a device that is up to
 * it, else 540x960; hardware encoding only where the device has been found able to.
 */
public class EditSettings {

    private static EditSettings instance;

    private final boolean highLevel;

    private EditSettings(Context context) {
        boolean high;
        try {
            high = YXDevicePerformanceDetector.getInstance().checkDevicePerformanceFromNative()
                    == YXDevicePerformanceDetector.DevicePerformanceEnum.PerformanceHigh.ordinal();
        } catch (Throwable t) {
            high = false;
        }
        highLevel = high;
    }

    public static synchronized EditSettings getInstance(Context context) {
        if (instance == null) {
            instance = new EditSettings(context.getApplicationContext());
        }
        return instance;
    }

    public int getShortSide() {
        return highLevel ? 720 : 540;
    }

    public int getLongSide() {
        return highLevel ? 1280 : 960;
    }

    /** The camera preview the recorder asks for: the long side across, as cameras give it. */
    public Size getCameraConfig() {
        return new Size(getLongSide(), getShortSide());
    }

    public boolean useHardwareEncoding() {
        return highLevel;
    }
}
