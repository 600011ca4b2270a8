package com.yixia.videoeditor.commom.utils;

import android.content.Context;

/**
 * 当前界面语言的类型：1 简体中文，2 繁体中文，3 其它（见 {@link DeviceUtils#getLanguageType}）
 */
public class LanguageUtils {

    public static int getLanguageType(Context context) {
        return DeviceUtils.getLanguageType(context);
    }
}
