package com.yixia.videoeditor.utils;

import com.yixia.videoeditor.R;

/**
 * Toast 工具类，在 {@link com.yixia.videoeditor.commom.utils.ToastUtils} 之上的几种写法
 */
public class ToastUtils extends com.yixia.videoeditor.commom.utils.ToastUtils {

    public static void showNetworkError() {
        showLong(R.string.networkerror);
    }
}
