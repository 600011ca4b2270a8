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

    /** Sent when an upload ends: "success", and "scid" of the published video. */
    public static final String ACTION_UPLOAD_RESULT = "com.yixia.videoeditor.action.UPLOAD_RESULT";

    private Context context;

    public MessageDispatcher(Context context) {
        this.context = context;
    }

    /** A video was published: the screens hear it, and the messages are polled again at once. */
    public void dispatchSuccess(String scid) {
        context.sendBroadcast(new Intent(ACTION_UPLOAD_RESULT).putExtra("success", true).putExtra("scid", scid));
        schedule(context, 0);
    }

    public void dispatchFailure() {
        context.sendBroadcast(new Intent(ACTION_UPLOAD_RESULT).putExtra("success", false));
    }

    /** 推送服务启动时：还没有排好的轮询就排一次 */
    public static void registerDispatch(Context context) {
        if (pending(context, PendingIntent.FLAG_NO_CREATE) == null) {
            startDispatch(context);
        }
    }

    /** 消息服务刚启动：下一次轮询排在 DELAY_TIME 之后 */
    public static void startDispatch(Context context) {
        schedule(context, DELAY_TIME);
    }

    /** 下一次轮询排在 delay 毫秒之后（替换已排的那次） */
    public static void schedule(Context context, long delay) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
                    pending(context, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    private static PendingIntent pending(Context context, int flag) {
        Intent intent = new Intent();
        intent.setClassName(context, MESSAGE_SERVICE);
        return PendingIntent.getService(context, REQUEST_CODE, intent, flag | PendingIntent.FLAG_IMMUTABLE);
    }
}
