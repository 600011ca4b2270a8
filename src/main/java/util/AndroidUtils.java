/*
 * Static helpers that read device facts: network type, user agent, identifiers, storage sizes,
 * screen and bar heights, and full-screen gesture mode. getSystemId builds one id from the Android
 * ID or a random UUID, passes it through MD5.encode and saves it in KeyValueStore, so later calls
 * reuse it. getAndroidId keeps its value in a shared static field. Several methods reach hidden or
 * vendor classes by reflection and fall back to 0 or false when that fails.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ixrorel.basic.utils.MD5;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import storage.KeyValueStore;

public class AndroidUtils {
    /**
     * Cache shared by every getAndroidId call. It stays null until a read succeeds, and it is
     * public, so any code can read or overwrite it.
     */
    public static String androidId;

    /** The network's type name (WIFI, MOBILE), empty when offline. */
    public static String getNetworkType(Context context) {
        return com.yixia.videoeditor.commom.utils.NetworkUtils.getNetworkTypeName(context);
    }

    /** The hardware address is not readable by apps since Android 6: empty. */
    public static String getMacAddress(Context context) {
        return "";
    }

    /** The system HTTP agent of this device. */
    public static String getUserAgent(Context context) {
        // Gives an empty string when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    /**
     * 判断 SDcard 是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getAndroidId(Context context) {
        if (androidId == null) {
            try {
                // Looks up the ANDROID_ID key through Settings.System. Any Throwable is printed
                // and leaves androidId null, so the next call tries again.
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return androidId;
    }

    /**
     * 获取手机内部剩余存储空间
     *
     * @return 以字节为单位
     */
    public static long getAvailableStorageSize() {
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are free blocks times block size. For example, 1000 blocks of 4096 bytes
            // give 4,096,000. Both factors are long, so the product is computed in 64 bits.
            return availableBlocks * blockSize;
        } else {
            // A result of -1 means external storage is not mounted, so callers must treat a
            // negative size as unknown.
            return -1;
        }
    }

    public static String getSystemId(Context context) {
        // A stored id is returned first, so once an id is saved every later call gives the same
        // value.
        String systemId = KeyValueStore.getInstance().getString("basic/final_system_id", null);

        if (TextUtils.isEmpty(systemId)) {
            try {
                String androidId = getAndroidId(context);
                String _androidId = androidId;
                // Falls back to a random UUID when the Android ID is empty or equals this fixed
                // value. A UUID differs on every call, so only the saved copy keeps the id stable.
                if (TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c")) {
                    _androidId = UUID.randomUUID().toString();
                }
                systemId = MD5.encode(_androidId);
            } finally {
                // The save happens only for a non-empty id. If MD5.encode throws, systemId is
                // still empty, nothing is stored and the exception propagates.
                if (!TextUtils.isEmpty(systemId)) {
                    KeyValueStore.getInstance().putString("basic/final_system_id", systemId);
                }
            }
        }


        return systemId;
    }

    /**
     * 获取底部导航栏高度
     *
     * @param context 上下文
     *
     * @return 底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // A non-zero force_fsg_nav_bar global setting returns 0 at once, before any display is
        // measured.
        if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            // 全面屏
            return 0;
        }

        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);

        int realHeight = displayMetrics.heightPixels;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int appHeight = dm.heightPixels;

        // getMetrics leaves out system decorations while getRealMetrics does not, so the
        // difference is the bar height. For example, 2340 - 2210 = 130 px.
        return realHeight - appHeight;
    }

    /**
     * Returns null on every call; no device id is read.
     */
    @Nullable
    public static String getDeviceId(Context context) {
        return null;
    }

    @Nullable
    public static String getDeviceIdAt(Context context, int slotIndex) {
        return null;
    }

    /**
     * 获取真实屏幕信息
     *
     * @param context 上下文
     *
     * @return 真实屏幕参数
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        return displayMetrics;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        Resources res = context.getResources();
        return res.getDisplayMetrics();
    }

    /**
     * 获取系统状态栏高度
     *
     * @param context 上下文
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // Gets the status_bar_height resource id from the internal dimen class by reflection
            // and resolves it to pixels. Any failure is printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimen = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(dimen).toString());
            int statusBarHeight = context.getResources().getDimensionPixelSize(x);

            return statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取手机内部总的存储空间
     *
     * @return 字节为单位
     */
    public static long getTotalStorageSize() {
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Same steps as the available-space method, but it counts all blocks. It also returns
            // -1 when storage is not mounted.
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;

        try {
            ClassLoader cl = context.getClassLoader();
            // Loads the vendor class by name and calls its static hasNotchInScreen. Where the
            // class is missing, the exception is printed and false is returned.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isFullScreenGesture(Context context) {
        // Huawei devices are judged by the notch check. Every other maker is judged by the same
        // force_fsg_nav_bar setting used in getNavigationBarHeight.
        if ("huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return hasHuaweiNotch(context);
        }

        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }
}
