package com.yixia.video.videoeditor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * Asks the user to allow the app's notifications; a tap opens the system's settings of the app.
 */
public class NotificationTipsDialog extends Dialog {

    private final Activity activity;

    public NotificationTipsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showTips() {
        TextView tips = new TextView(activity);
        tips.setText(R.string.infra4_notification_tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                dismiss();
            }
        });
        setContentView(tips);
        show();
    }
}
