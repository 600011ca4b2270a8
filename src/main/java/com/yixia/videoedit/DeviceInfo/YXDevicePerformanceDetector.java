/*
 * Rates the device as low, medium or high performance and returns that tier's ordinal. A fixed
 * list of model substrings is checked first. Otherwise CPU core count, cpu0 maximum frequency and
 * total memory from YXHardwareInfo set a tier, and the YXGPUModelDetector check may then cap it at
 * medium. One shared instance also offers a high-resolution recording check.
 */
package com.yixia.videoedit.DeviceInfo;

import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * 检测设备性能
 * <p/>
 * 先按机型直接设置部分设备的性能等级，其余设备根据 cpu 核心数、cpu 主频、内存大小以及 GPU 能力计算性能等级
 *
 * @see YXDevicePerformanceDetector.DevicePerformanceEnum
 */
public class YXDevicePerformanceDetector {

    private static final String TAG = "YXDetector";
    private static final YXDevicePerformanceDetector instance = new YXDevicePerformanceDetector();

    /**
     * 设备等级
     */
    public static enum DevicePerformanceEnum {
        /**
         * The returned ints are these ordinals, so reordering the constants changes what callers
         * receive.
         */
        PerformanceLow, // 0
        PerformanceMedium, // 1
        PerformanceHigh, // 2
    }

    private YXDevicePerformanceDetector() {

    }

    public static YXDevicePerformanceDetector getInstance() {
        return instance;
    }

    /**
     * hardcode:直接设置一些机型的性能
     */
    public static int checkDevicePerformanceFromNativeExt() {
        String device = Build.MODEL;
        // Matching is by substring of the lowercased model, and the first entry that matches wins
        // and skips all hardware reads.
        String model = device.toLowerCase(Locale.CHINA);
        if (model.indexOf("r819t") != -1) // oppo r819t
            return DevicePerformanceEnum.PerformanceMedium.ordinal();
        else if (model.indexOf("i9300") != -1)
            return DevicePerformanceEnum.PerformanceMedium.ordinal();
        else if (model.indexOf("i9100") != -1)
            return DevicePerformanceEnum.PerformanceMedium.ordinal();
        else if (model.indexOf("u950") != -1)
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("7295a") != -1)
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("a806") != -1) // 联想a806
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("htc one") != -1) // htc
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("mi-one") != -1) // 小米机
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("m030") != -1)
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("h30-c") != -1)
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("e160s") != -1)
            return DevicePerformanceEnum.PerformanceLow.ordinal();
        else if (model.indexOf("s820") != -1)
            return DevicePerformanceEnum.PerformanceLow.ordinal();

        // Starts GPU detection; isSurpportAdvancedEffect is read only at the end of this method.
        YXGPUModelDetector.getInstance().detectGPUSurpportAdvancedEffect();
        int cpuCoreNum = (YXHardwareInfo.getCPUCoreNum());
        int maxCpuFreqInKHz = YXHardwareInfo.getMaxCpuFreqInKHz();
        long totalMemorySizeInBytes = YXHardwareInfo.getTotalMemorySizeInBytes();
        // The rules below only lower this, except the zero-frequency rule, which forces medium
        // even over low.
        DevicePerformanceEnum performance = DevicePerformanceEnum.PerformanceHigh;

        Log.d(TAG, "device cpu core num is " + cpuCoreNum + " maxCpuFreqInKHz is " + maxCpuFreqInKHz + " totalMemorySizeInBytes is " + totalMemorySizeInBytes);

        // Checked after the hardware reads, so those reads still run and are logged on devices
        // that get low here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return DevicePerformanceEnum.PerformanceLow.ordinal();

        // Under 1 GiB gives medium, and so does a failed memory read, which returns 0. The CPU
        // rules below may overwrite this.
        if (totalMemorySizeInBytes < 1024 * 1024 * 1024)
            performance = DevicePerformanceEnum.PerformanceMedium;

        // More than four cores skip every CPU rule and keep the memory-based tier.
        if (cpuCoreNum <= 4) {
            if (cpuCoreNum > 2) {
                // Frequencies are in kHz, so 1000000 is 1 GHz. Four cores at 1100000 give medium,
                // while at 1500000 they keep the current tier.
                if (maxCpuFreqInKHz <= 1000000)
                    performance = DevicePerformanceEnum.PerformanceLow;
                else if (maxCpuFreqInKHz <= 1190000)
                    performance = DevicePerformanceEnum.PerformanceMedium;
            } else if (cpuCoreNum == 2) {
                if (maxCpuFreqInKHz < 1300000)
                    performance = DevicePerformanceEnum.PerformanceLow;
                else if (maxCpuFreqInKHz < 1700000)
                    performance = DevicePerformanceEnum.PerformanceMedium;
            } else {
                // Reached with zero or one core, including the fallback of 1 when counting fails.
                // Such a device needs at least 2000000 kHz to get medium.
                performance = DevicePerformanceEnum.PerformanceMedium;

                if (maxCpuFreqInKHz < 2000000)
                    performance = DevicePerformanceEnum.PerformanceLow;
            }

        }

        // 主频读取失败时按中等处理
        if (maxCpuFreqInKHz == 0)
            performance = DevicePerformanceEnum.PerformanceMedium;

        // 默认情况下，检测后性能等级调整为如下
        int level = YXGPUModelDetector.getInstance().isSurpportAdvancedEffect() ? performance.ordinal()
                : (performance == DevicePerformanceEnum.PerformanceLow ? performance.ordinal()
                : DevicePerformanceEnum.PerformanceMedium.ordinal());

        // Without advanced GPU support, high becomes medium (1) and low stays 0. For example, 8
        // cores, 2 GiB, a readable frequency and no GPU support return 1.
        return level;
    }

    /**
     * 检测该设备的性能等级
     */
    public int checkDevicePerformanceFromNative() {
        // Instance wrapper over the static check.
        return checkDevicePerformanceFromNativeExt();
    }

    public boolean checkSupportHighResolutionRecord(){
        YXGPUModelDetector.getInstance().detectGPUSurpportHighResolutionRecord();
        try {
            // Waits 100 ms between starting detection and reading its flag. An interruption is
            // only printed, and the flag is still read.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return YXGPUModelDetector.getInstance().isSurpportHighResolutionRecord();
    }

}
