package com.yixia.videoeditor.ui.text;

import android.content.Context;

/** Text of a message or comment as shown in a row; null shows as empty. */
public class ContentFormatter {

    public static CharSequence format(Context context, String content) {
        return content == null ? "" : content;
    }
}
