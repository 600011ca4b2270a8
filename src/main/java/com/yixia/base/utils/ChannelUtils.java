/*
 * Resolves the app's distribution channel at startup and initializes the UMConfigure analytics SDK
 * with it. setChannel tries its sources in a fixed order: a system file, the property read by
 * getHuaweiChannel, the lookup in getMiChannel, a second system file, and finally the channel
 * embedded in the APK. The first source that gives a non-empty value stops the search, and the
 * result is stored in the static CHANNEL field, which DeliverUtils later sends as pcId. Only the
 * APK branch takes its key from manifest meta-data; that key and the channel are cached in shared
 * preferences for later launches.
 */
package com.yixia.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.leon.channel.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;
import com.yixia.base.AppConfig;
import com.yixia.base.BaseApp;
import com.yixia.base.prefs.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

public class ChannelUtils {

    /**
     * Holds the channel chosen by setChannel and stays null until setChannel runs.
     */
    public static String CHANNEL;
    /**
     * App key read from AppConfig. initUmengChannel uses it for every source except the final APK
     * and preferences branch, which passes its own key.
     */
    public static String UMENGKEY;

    public static void setChannel(Context context) {
        // AppConfig is initialized here because UMENGKEY is read from it on the next line.
        AppConfig.init(context);
        // bl stays true until some source yields a channel, and each later step runs only while it
        // is still true.
        boolean bl = true;
        UMENGKEY = AppConfig.getString("CONF_UMENGKEY", "YOUR_UMENG_APPKEY");
        try {
            String miaoPaiChannel = "/system/etc/mpchannel.txt";
            if (StringUtils.isNotEmpty(miaoPaiChannel)) {
                File f = new File(miaoPaiChannel);
                if (f != null && f.exists() && f.canRead()) {
                    FileInputStream fin = new FileInputStream(f);
                    // available() sizes the buffer and a single read fills it, so the file's whole
                    // text becomes CHANNEL as it is, untrimmed.
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    String result = new String(buffer);
                    if (StringUtils.isNotEmpty(result)) {
                        CHANNEL = result;
                        ChannelUtils.initUmengChannel(CHANNEL, context);
                        bl = false;
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading the file or during init leaves bl true, so the fallback
            // sources below still run.
            e.printStackTrace();
        }
        if (bl) {
            String huaweiChannel = getHuaweiChannel();
            if (StringUtils.isNotEmpty(huaweiChannel)) {
                CHANNEL = huaweiChannel;
                bl = false;
                ChannelUtils.initUmengChannel(CHANNEL, context);
            }
            if (bl) {
                String miChannel = getMiChannel();
                if (StringUtils.isNotEmpty(miChannel)) {
                    bl = false;
                    // Any non-empty result from getMiChannel maps to the fixed channel name set
                    // here; the returned value itself is not used.
                    CHANNEL = "xiaomi_phone";
                    ChannelUtils.initUmengChannel(CHANNEL, context);
                }
            }
            // Same whole-file read as the first system file, but from a second path that is tried
            // later in the order.
            if (bl) {
                    try {
                        String buildinChannel = "/system/etc/appchannel.txt";
                        if (StringUtils.isNotEmpty(buildinChannel)) {
                            File f = new File(buildinChannel);
                            if (f != null && f.exists() && f.canRead()) {
                                FileInputStream fin = new FileInputStream(f);
                                int length = fin.available();
                                byte[] buffer = new byte[length];
                                fin.read(buffer);
                                String result = new String(buffer);
                                if (StringUtils.isNotEmpty(result)) {
                                    CHANNEL = result;
                                    ChannelUtils.initUmengChannel(CHANNEL, context);
                                    bl = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            // Final fallback. On first use it reads the key from manifest meta-data and the
            // channel from the APK, then stores both in the system_channel preferences. Later
            // launches reuse the stored pair instead of reading them again.
            if (bl) {
                String appInfo = PrefUtils.getSharePreference(BaseApp.getApp(), "system_channel", "UMENG_APPKEY");
                // An empty stored key marks a launch where nothing has been cached yet.
                if (appInfo.equals("")) {
                    appInfo = ChannelUtils.getChannelName(BaseApp.getApp(), "UMENG_APPKEY");
                    String channel = getChannelFromApk(BaseApp.getApp());
                    PrefUtils.putString(BaseApp.getApp(), "system_channel", "UMENG_APPKEY", appInfo);
                    PrefUtils.putString(BaseApp.getApp(), "system_channel", "UMENG_CHANNEL", channel);
                    CHANNEL = channel;
                    ChannelUtils.initUmeng(appInfo, channel, context);
                } else {
                    CHANNEL = PrefUtils.getSharePreference(BaseApp.getApp(), "system_channel", "UMENG_CHANNEL");
                    ChannelUtils.initUmeng(PrefUtils.getSharePreference(BaseApp.getApp(), "system_channel", "UMENG_APPKEY"), CHANNEL, context);
                }
            }
        }
    }

    /**
     * 小米获取渠道号
     */
    public final static String getMiChannel() {
        String channel = null;
        try {
            // Looks up a class and method by reflection and passes the package name. Any missing
            // class, missing method or failed call leaves the result null.
            Class<?> clazz = Class.forName("miui.os.MiuiInit");
            Method getMiuiChannelPath = clazz.getMethod("getMiuiChannelPath", String.class);
            channel = (String)getMiuiChannelPath.invoke(null, BaseApp.getApp().getPackageName());
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * 华为获取渠道号
     */
    public final static String getHuaweiChannel() {
        // Calls the hidden SystemProperties.get(key, default) through reflection with an empty
        // default. An unset property or any failure therefore returns the empty string rather than
        // null.
        String channel = "";
        try {
            try {
                Class<?> SysProps = Class.forName("android.os.SystemProperties");
                Class<?>[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = String.class;
                Method SysProps_get = SysProps.getMethod("get", typeArgs);
                Object[] paramsArgs = new Object[2];
                paramsArgs[0] = "ro.com.yixia.videoeditor";
                paramsArgs[1] = "";
                channel = (String)SysProps_get.invoke(SysProps, paramsArgs);
            } catch (Exception e) {
                e.printStackTrace();
                channel = "";
            }
        } catch (Throwable e) {
        }
        return channel;
    }

    @NonNull
    public static String getChannelFromApk(Context context) {
        // Reads the channel that the ChannelReaderUtil library finds embedded in the APK. If it
        // finds none, the method falls back to "miaopai", so the result is never empty.
        String channelName = ChannelReaderUtil.getChannel(context);
        if (TextUtils.isEmpty(channelName)) {
            channelName = "miaopai";
        }
        return channelName;
    }

    /**
     * Returns null for a null context and an empty string when the package lookup fails. Otherwise
     * it returns the meta-data string for key, which is null when that key is absent; the value is
     * logged in both non-null cases.
     */
    public static String getChannelName(Context context, String key) {
        if (context == null) {
            return null;
        } else {
            String channelName = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Log.e("channel", "channel readed = " + channelName);
            return channelName;
        }
    }

    /**
     * Used by every source except the last, which passes its own key to initUmeng.
     */
    private static void initUmengChannel(final String channel, Context context) {
        initUmeng(UMENGKEY, channel, context);
    }

    private static void initUmeng(final String key, final String channel, Context context) {
        // Initializes the SDK as a phone device and passes null as the final argument, the push
        // secret.
        UMConfigure.init(context, key, channel,UMConfigure.DEVICE_TYPE_PHONE, null);
    }

}
