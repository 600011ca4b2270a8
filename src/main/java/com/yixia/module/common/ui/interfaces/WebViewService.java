/*
 * ARouter provider contract that attaches behaviour to a fragment's BridgeWebView and reports
 * whether it can handle a given URL.
 */
package com.yixia.module.common.ui.interfaces;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yixia.js_library.BridgeWebView;

public interface WebViewService extends IProvider {

    void bindWebView(BridgeWebView webView, Fragment fragment);

    boolean canHandleUrl(String url);
}
