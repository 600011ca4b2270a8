/*
 * Fills the shared DeviceInfoHolder.deviceBean with device, app, system and screen details, and
 * sets HeaderBuilder.channel. HeaderBuilder reads both: the bean's toString goes into every
 * encryption call and the channel becomes the cs header. collect therefore has to run before
 * requests are built, or they carry whatever the bean already held.
 */
package app.http;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixrorel.basic.bean.DeviceBean;

import config.AppConfig;

import device.DeviceInfoHolder;

import util.AndroidUtils;
import utils.AppIdProvider;
import utils.UniqueIdProvider;

import java.util.Locale;

/**
 * 设备信息收集器
 * 负责收集应用运行所需的各种设备信息，包括：
 * 1. 设备基本信息（版本、品牌、型号等）
 * 2. 屏幕信息（尺寸、密度等）
 * 3. 应用信息（版本、ID等）
 * 4. 渠道信息
 */
public class DeviceInfoCollector {

    public DeviceInfoCollector() {
    }

    /**
     * 收集设备信息
     * 将设备的各种信息收集到DeviceBean中，供后续HTTP请求使用
     *
     * @param context 上下文对象，用于获取系统信息
     */
    public void collect(Context context) {
        // 获取设备基本信息
        UniqueIdProvider uniqueId = new UniqueIdProvider(0);    // 设备唯一标识提供者

        // Writes into the shared bean rather than a new one, so a second call overwrites the
        // fields from the first.
        DeviceBean deviceBean = DeviceInfoHolder.deviceBean;

        // 设置设备基本信息
        deviceBean.setDeviceId(AndroidUtils.getDeviceId(context));
        deviceBean.setAndroidId(AndroidUtils.getAndroidId(context));
        deviceBean.setUniqueId(uniqueId.getId(context));               // 设备唯一ID

        AppIdProvider appId = new AppIdProvider(0);            // 应用标识提供者

        // 设置应用信息
        deviceBean.setAppName(AppConfig.APP_NAME);
        // Stores the numeric version code as a decimal string, not a version name.
        deviceBean.setAppVersion(String.valueOf(AppConfig.APP_VERSION_CODE));   // 应用版本
        deviceBean.setAppId(appId.getAppId(context));

        // 设置系统信息
        deviceBean.setLanguage(Locale.getDefault().getLanguage());            // 语言设置
        deviceBean.setSystemVersion(Build.VERSION.RELEASE);                       // 系统版本
        deviceBean.setBrand(Build.BRAND);                                 // 设备品牌
        deviceBean.setModel(Build.MODEL);                                 // 设备型号

        // 设置屏幕信息
        DisplayMetrics metrics = AndroidUtils.getDisplayMetrics2(context);
        // Sizes are in pixels and density is densityDpi, all taken from the metrics helper.
        deviceBean.setWidth(metrics.widthPixels);      // 屏幕宽度
        deviceBean.setHeight(metrics.heightPixels);     // 屏幕高度
        deviceBean.setDpi(metrics.densityDpi);      // 屏幕密度

        // 设置渠道ID，用于HTTP请求头
        HeaderBuilder.channel = appId.getChannel(context);
    }

    public DeviceInfoCollector(int i) {
    }
}
