package com.yixia.videoeditor.base.common.helper;

import android.app.NotificationManager;
import android.content.Context;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/**
 * The app's notifications (cancelled by id) and the push channels' device tokens (channel 3 MiPush,
 * 14 Umeng, 15 Huawei), kept until the login binds them to the account.
 */
public class NotificationHelper {

    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void saveToken(int channel, String token) {
        PreferenceUtils.putString("push_token_" + channel, token);
    }
}
