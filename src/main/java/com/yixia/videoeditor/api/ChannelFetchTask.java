package com.yixia.videoeditor.api;

import android.content.Context;

import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * Started by the main tabs when the app came through an app store that counts its installs: tells
 * the stat server, off the main thread, which store channel this start came from.
 */
public class ChannelFetchTask extends ThreadTask<Void, Void, Void> {

    private final Context context;

    public ChannelFetchTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String channel = ((ProxyApplication) context).getUmengChannel();
        ActionTracker.getInstance().trackEvent(channel, "channel", "start", null, null);
        return null;
    }
}
