package com.yixia.videoeditor.recorder.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.yixia.videoeditor.po.POThemeSingle;

/**
 * Shown while a sticker category downloads from the sticker panel: the category and how far its
 * download has come; it closes when the download ends, done or failed.
 */
public class MaskSelectionDialog extends Dialog {

    private final TextView progressText;

    public MaskSelectionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressText = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        progressText.setPadding(padding, padding, padding, padding);
        progressText.setGravity(Gravity.CENTER);
        setContentView(progressText);
    }

    public void onItemProgress(POThemeSingle theme, int progress) {
        progressText.setText((theme.themeDisplayName != null ? theme.themeDisplayName + "  " : "") + progress + "%");
    }

    public void onItemDownloaded(POThemeSingle theme) {
        dismiss();
    }
}
