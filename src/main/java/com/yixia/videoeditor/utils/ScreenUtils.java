package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 屏幕与设备信息，见 {@link com.yixia.videoeditor.commom.utils.ScreenUtils}
 */
public class ScreenUtils extends com.yixia.videoeditor.commom.utils.ScreenUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** MIUI 等定制系统 */
    public static boolean isCustomRom() {
        return com.yixia.videoeditor.commom.utils.DeviceUtils.isMIUI();
    }

    public static boolean isJellyBeanOrAbove() {
        return hasJellyBean();
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLowEndDevice() {
        return isLowEndCpu();
    }

    public static boolean isHighEnd() {
        return !isLowEndCpu();
    }

    /** 屏幕像素数（宽 x 高） */
    public static int getScreenPixels() {
        android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels * dm.heightPixels;
    }

    /** The screen width; without a context (a list page's field, set before it is attached) the system's. */
    public static int getScreenSize(Context context) {
        return context == null ? getScreenWidth() : getScreenWidth(context);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        cleanup(activity);
    }

    public static void hideKeyboardForView(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** 关闭页面前收起软键盘 */
    public static void cleanup(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) hideSoftInput(activity, focus);
    }
}
