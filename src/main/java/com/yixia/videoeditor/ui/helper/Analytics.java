package com.yixia.videoeditor.ui.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面事件统计（交给统计 SDK）
 */
public class Analytics {

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
