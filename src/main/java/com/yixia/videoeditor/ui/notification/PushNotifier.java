package com.yixia.videoeditor.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * The pushes' side of the app: a text shown as a notification (id 9, which clearing the message
 * notifications takes away), a push's message shown in the app once it opened, and the push tasks
 * that arrived or were opened, counted by task id.
 */
public class PushNotifier {

    private static final String CHANNEL = "push";
    private static final int NOTIFICATION_ID = 9;

    public static void show(String text) {
        Context context = ProxyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.app_icon).setContentTitle(context.getString(R.string.app_name))
                .setContentText(text).setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void showMessage(String message) {
        Toast.makeText(ProxyApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void onPushArrived(String taskId) {
        ActionTracker.getInstance().trackClick("push_arrive", taskId, 0);
    }

    public static void handleTask(Context context, String taskId) {
        ActionTracker.getInstance().trackClick("push_open", taskId, 1);
    }
}
