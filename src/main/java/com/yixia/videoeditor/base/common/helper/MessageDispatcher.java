package com.yixia.videoeditor.base.common.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 消息轮询的调度：用闹钟在 DELAY_TIME 后再次启动 MessageService（服务每次轮询后自己停止）。
 */
public class MessageDispatcher {

    /** 与 MessageService.DELAY_TIME 相同：延迟120s */
    public static final long DELAY_TIME = 2 * 60 * 1000;

    private static final String MESSAGE_SERVICE = "com.yixia.videoeditor.service.MessageService";
    private static final int REQUEST_CODE = 2;

    /** 推送服务启动时：还没有排好的轮询就排一次 */
    public static void registerDispatch(Context context) {
        if (pending(context, PendingIntent.FLAG_NO_CREATE) == null) {
            startDispatch(context);
        }
    }

    /** 消息服务刚启动：下一次轮询排在 DELAY_TIME 之后 */
    public static void startDispatch(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY_TIME,
                    pending(context, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /** 收到一次消息：保证后面的轮询还排着 */
    public static void dispatch(Context context) {
        registerDispatch(context);
    }

    private static PendingIntent pending(Context context, int flag) {
        Intent intent = new Intent();
        intent.setClassName(context, MESSAGE_SERVICE);
        return PendingIntent.getService(context, REQUEST_CODE, intent, flag | PendingIntent.FLAG_IMMUTABLE);
    }
}
