package app.store;

import android.content.Context;
import android.os.Build;

import com.ixrorel.basic.utils.MD5;

import util.AndroidUtils;

/**
 * 设备id提供者
 */
public class DeviceIdProvider {
    /**
     * 获取 OAID
     *
     * @return null
     */
    public String getOaid() {
        // Always returns null; callers must handle a missing OAID.
        return null;
    }

    /**
     * 构建 DeviceId 的方式
     *
     * @param context 上下文
     */
    public String buildDeviceId(Context context) {
        // The ID is the uppercase MD5 of the platform device ID followed by the trimmed brand and
        // model, so it changes if any of the three does.
        return MD5.encode(AndroidUtils.getDeviceId(context) +
                Build.BRAND.trim() +
                Build.MODEL.trim()
        ).toUpperCase();
    }

    /**
     * 获取 AndroidId
     *
     * @param context 上下文
     * @return null
     */
    public String getAndroidId(Context context) {
        // Always returns null, like the IMEI getter below.
        return null;
    }

    /**
     * 获取 IMEI
     *
     * @param context 上下文
     * @return null
     */
    public String getImei(Context context){
        return null;
    }

}
