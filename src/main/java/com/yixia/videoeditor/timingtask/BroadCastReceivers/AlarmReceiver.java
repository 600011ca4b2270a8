/*
 * Handles the alarm broadcast by reading the intent's integer "type" extra. A null intent or a
 * missing extra (read as -1) is ignored. Type 1 starts PushSDKService, and any other value does
 * nothing.
 */
package com.yixia.videoeditor.timingtask.BroadCastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.service.PushSDKService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log("sundu","定时时间到");
        if (intent==null||intent.getIntExtra("type",-1)==-1)return;
        switch (intent.getIntExtra("type",-1)) {
        // 定时执行的任务
            case 1:
                Intent serviceIntent = new Intent(context, PushSDKService.class);
                context.startService(serviceIntent);
                break;
        }
    }
}
