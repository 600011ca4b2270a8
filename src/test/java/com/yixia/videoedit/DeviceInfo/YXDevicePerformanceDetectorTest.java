package com.yixia.videoedit.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class YXDevicePerformanceDetectorTest {

    @Test
    public void listedModelTakesItsFixedLevel() {
        ShadowBuild.setModel("HTC One X");
        assertEquals(YXDevicePerformanceDetector.DevicePerformanceEnum.PerformanceLow.ordinal(),
                YXDevicePerformanceDetector.checkDevicePerformanceFromNativeExt());
    }

    @Test
    public void unknownGpuNeverGivesHigh() {
        ShadowBuild.setModel("Pixel");
        assertNotEquals(YXDevicePerformanceDetector.DevicePerformanceEnum.PerformanceHigh.ordinal(),
                YXDevicePerformanceDetector.getInstance().checkDevicePerformanceFromNative());
    }

    @Test
    public void engineRefusesHighResolutionRecordWithoutGpu() {
        assertFalse(YXVideoEditInterface.getInstance().isSupportHighResolutionRecord());
    }
}
