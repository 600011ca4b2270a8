package com.yixia.videoeditor.service;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/** What the system's notifications look like, so the app's custom ones can match them. */
public class NotificationsUtils {

    /**
     * True when the notification bar is dark: the system draws its notification titles in a light
     * colour then.
     */
    public static boolean isDarkNotiFicationBar(Context context) {
        TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                new int[]{android.R.attr.textColor});
        int titleColor = a.getColor(0, Color.BLACK);
        a.recycle();
        double luminance = (0.299 * Color.red(titleColor) + 0.587 * Color.green(titleColor) + 0.114 * Color.blue(titleColor)) / 255;
        return luminance > 0.5;
    }
}
