package com.yixia.videoeditor.utils;

import android.content.Context;

import com.yixia.videoeditor.R;

/**
 * Toast 工具类，在 {@link com.yixia.videoeditor.commom.utils.ToastUtils} 之上的几种写法
 */
public class ToastUtils extends com.yixia.videoeditor.commom.utils.ToastUtils {

    public static void showText(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showError(int resId) {
        showLong(resId);
    }

    public static void showNetworkError() {
        showLong(R.string.networkerror);
    }

    public static void showAt(Context context, String text, int xOffset) {
        showCenterToast(context, text, xOffset);
    }
}
