package com.yixia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yixia.module.common.ui.webview.WebViewActivity;

/**
 * Opens an ad's target link: inside the app's web view, or in the device's browser.
 */
public class UrlUtils {

    public static void openInternalUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openExternalUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
