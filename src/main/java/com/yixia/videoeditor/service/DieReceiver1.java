package com.yixia.videoeditor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 守护广播: restarts DieService in process1 when the daemon wakes it.
 */
public class DieReceiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DieService.class));
    }
}
