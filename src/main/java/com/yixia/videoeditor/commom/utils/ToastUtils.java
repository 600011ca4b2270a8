package com.yixia.videoeditor.commom.utils;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类，没有传 Context 时用 Application
 */
public class ToastUtils {

    private static Toast toast;

    /** 当前进程的 Application */
    protected static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    protected static void show(Context context, CharSequence text, int duration, int gravity, int xOffset) {
        if (context == null || text == null) return;
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (gravity != 0) toast.setGravity(gravity, xOffset, 0);
        toast.show();
    }

    protected static void show(Context context, int resId, int duration) {
        if (context == null) return;
        show(context, context.getString(resId), duration, 0, 0);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, 0, 0);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        show(appContext(), text);
    }

    public static void show(int resId) {
        show(appContext(), resId);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showLong(int resId) {
        show(appContext(), resId, Toast.LENGTH_LONG);
    }

    public static void showLong(String text) {
        show(appContext(), text, Toast.LENGTH_LONG, 0, 0);
    }

    /** 屏幕中部、水平偏移 xOffset 处显示，用于倒计时 */
    public static void showCenterToast(Context context, String text, int xOffset) {
        show(context, text, Toast.LENGTH_SHORT, Gravity.LEFT | Gravity.CENTER_VERTICAL, xOffset);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
