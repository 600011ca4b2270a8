package com.yixia.videoeditor.ui.record.view;

import android.app.Activity;

import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.record.xkx.ThemePreviewPopup;

/** The MV store's theme preview: the theme's preview video looped in a pop-up. */
public class ThemePopupWindow extends ThemePreviewPopup {

    public ThemePopupWindow(Activity activity) {
        super(activity);
    }
}
