// Stand-in for the Aliyun push (ACCS) channel service: opens no channel and stops at once.
package com.taobao.accs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChannelService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
