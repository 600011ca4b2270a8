/*
 * Declares a native method that returns the GPU renderer string.
 */
package com.yixia.videoedit.DeviceInfo;

public class YXGPUInfoReader {
    public native String getGPURenderer();
}
