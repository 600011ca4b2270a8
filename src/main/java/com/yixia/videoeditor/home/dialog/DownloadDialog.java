package com.yixia.videoeditor.home.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import android.widget.ImageView;

import com.yixia.videoeditor.recorder.ui.DownloadApkService;

/**
 * Offers a partner app that is not installed: its picture and text, and a button that has
 * {@link DownloadApkService} download it.
 */
public class DownloadDialog {

    /** What the dialog shows: a background picture, two more pictures (0: none) and a text. */
    public static class DialogConfig {
        public final int backgroundRes;
        public final int iconRes;
        public final int titleRes;
        public final int textRes;

        public DialogConfig(int backgroundRes, int iconRes, int titleRes, int textRes) {
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.textRes = textRes;
        }
    }

    private final Activity activity;
    private AlertDialog dialog;

    public DownloadDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(DialogConfig config, final DownloadApkService.APKEntity apk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(config.textRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(activity, DownloadApkService.class);
                        intent.setFlags(1 << 30);
                        intent.putExtra("type", apk.type);
                        intent.putExtra("url", apk.downLoadUrl);
                        activity.startService(intent);
                    }
                });
        if (config.titleRes != 0) {
            ImageView title = new ImageView(activity);
            title.setImageResource(config.titleRes);
            builder.setCustomTitle(title);
        }
        if (config.iconRes != 0) {
            builder.setIcon(config.iconRes);
        }
        dialog = builder.create();
        dialog.show();
        if (config.backgroundRes != 0) {
            dialog.getWindow().setBackgroundDrawableResource(config.backgroundRes);
        }
    }
}
