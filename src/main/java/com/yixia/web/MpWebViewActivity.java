package com.yixia.web;

import android.os.Bundle;

import com.yixia.module.common.ui.webview.WebViewActivity;

/**
 * The legacy route table's web page ("yx:miaopai/MpWebViewActivity"): the built-in browser screen,
 * loading the address the route hands on under "loadUrl" in its "RouterBundle".
 */
public class MpWebViewActivity extends WebViewActivity {

    @Override
    public boolean readArguments() {
        Bundle bundle = getIntent().getBundleExtra("RouterBundle");
        url = bundle != null ? bundle.getString("loadUrl") : null;
        return true;
    }
}
