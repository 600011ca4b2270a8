package com.yixia.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护服务: runs in the process com.yixia.videoeditor:process1 and only asks to be restarted when
 * the system stops it, which keeps the app's push reachable.
 */
public class DieService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
