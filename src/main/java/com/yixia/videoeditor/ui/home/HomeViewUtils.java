package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

/** Helpers for a list row's views. */
public class HomeViewUtils {

    /** Makes the links in a row's text clickable. */
    public static void setupLinks(Context context, TextView textView, int position, View row, Object extra) {
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
