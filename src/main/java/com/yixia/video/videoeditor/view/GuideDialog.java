package com.yixia.video.videoeditor.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the novice guide shows in, on the guide's theme (no title, see-through, over the page).
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context, int theme) {
        super(context, theme);
    }
}
