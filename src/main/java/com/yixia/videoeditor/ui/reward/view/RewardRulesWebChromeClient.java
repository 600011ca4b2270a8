/*
 * A WebChromeClient that keeps a reference to its owning ProblemWebDialog and passes JavaScript
 * confirm and alert prompts straight to the default WebChromeClient handling.
 */
package com.yixia.videoeditor.ui.reward.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class RewardRulesWebChromeClient extends WebChromeClient {

    final ProblemWebDialog owner;

    public RewardRulesWebChromeClient(ProblemWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
