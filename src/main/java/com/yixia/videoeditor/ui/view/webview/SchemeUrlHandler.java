package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * An address of another scheme than the web's (an app's link) opens in the app that answers it,
 * when one is installed; it never loads in the page.
 */
public class SchemeUrlHandler implements WebViewHandlerChain.Handler {

    @Override
    public boolean handle(Activity activity, WebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http") || scheme.equals("about") || scheme.equals("file")
                || scheme.equals("data") || scheme.equals("javascript") || scheme.equals("intent")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }
}
