package com.yixia.videoeditor.ui.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * An address that names an Android action (intent:...) starts that action, when an app answers it;
 * it never loads in the page.
 */
public class ActionUrlHandler implements WebViewHandlerChain.Handler {

    @Override
    public boolean handle(Activity activity, WebView view, String url) {
        if (url == null || !url.startsWith("intent:")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        } catch (URISyntaxException e) {
            // a malformed action address is dropped
        }
        return true;
    }
}
