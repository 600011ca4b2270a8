// Stand-in for the Umeng push SDK: the service a push message is handed to, as an Intent whose
package com.umeng.message;
// "body" extra holds the message JSON.

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {
    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
