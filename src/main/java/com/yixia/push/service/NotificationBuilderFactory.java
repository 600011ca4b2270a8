package com.yixia.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/** A notification builder on the given channel ("push" when none is named), made once on Android 8+. */
public final class NotificationBuilderFactory {
    static final String DEFAULT_CHANNEL = "push";

    private NotificationBuilderFactory() {
    }

    public static NotificationCompat.Builder create(Context context, NotificationManager manager, String channelId) {
        String id = TextUtils.isEmpty(channelId) ? DEFAULT_CHANNEL : channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(context, id);
    }
}
