package com.yixia.videoeditor.web;

import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.my.ui.SimpleWebView;

/**
 * Opens a page in the app's own web screen.
 */
public class WebHelper {

    public static void openUrl(Context context, String url, boolean hasBottomBar) {
        Intent intent = new Intent(context, SimpleWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("hasBottomBar", hasBottomBar);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
