package com.yixia.videoeditor.ui.helper;

import android.content.Context;
import android.view.View;

/** A tip shown over a card: hiding it stops its animation and takes it off the screen. */
public class TipHelper {

    public static void hideTip(Context context, View tip) {
        if (tip != null) {
            tip.clearAnimation();
            tip.setVisibility(View.GONE);
        }
    }
}
