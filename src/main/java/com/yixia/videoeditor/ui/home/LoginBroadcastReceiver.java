package com.yixia.videoeditor.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** After a sign-in the room is joined with the user's chat token; after a share nothing changes. */
class LoginBroadcastReceiver extends BroadcastReceiver {
    private final LiveActivity activity;

    LoginBroadcastReceiver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction())
                && !activity.isFinishing() && activity.streamId != null && activity.streamId.length() > 0) {
            activity.fetchImTokenAndJoin();
        }
    }
}
