package com.yixia.videoeditor.timingtask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.timingtask.BroadCastReceivers.AlarmReceiver;

import java.util.Calendar;

/**
 * 定时任务: a daily alarm at hours:minutes that wakes AlarmReceiver with type 1, which starts the
 * push service.
 */
public class TimingTask {

    public static int hours = 20;

    public static int minutes = 0;

    public static void start(Context context) {
        schedule(context, hours, minutes);
    }

    public static void schedule(Context context, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", 1);
        PendingIntent pending = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
    }
}
