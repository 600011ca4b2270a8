package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Addresses of the share apps (WeChat, QQ, Weibo) go to those apps, when one is installed.
 */
public class ShareJsHandler implements WebViewHandlerChain.Handler {

    @Override
    public boolean handle(Activity activity, WebView view, String url) {
        if (url == null || !(url.startsWith("weixin://") || url.startsWith("mqqapi://") || url.startsWith("sinaweibo://"))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }
}
