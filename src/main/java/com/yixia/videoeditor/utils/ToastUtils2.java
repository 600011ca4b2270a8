package com.yixia.videoeditor.utils;

import com.yixia.videoeditor.R;

/**
 * 网络相关的提示
 */
public class ToastUtils2 extends com.yixia.videoeditor.commom.utils.ToastUtils {

    /** 请求失败 */
    public static void showNetworkError() {
        show(R.string.networkerror);
    }

    /** 没有网络 */
    public static void showNoNetwork() {
        show(R.string.nonetwork);
    }
}
