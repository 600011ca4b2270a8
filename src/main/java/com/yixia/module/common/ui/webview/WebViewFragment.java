package com.yixia.module.common.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yixia.js_library.BridgeWebView;
import com.yixia.js_library.JsCallback;
import com.yixia.module.common.ui.R;
import com.yixia.module.common.ui.interfaces.WebViewService;

import app.common.BaseFragment;
import webview.CloseWebHandler;
import webview.EventMessage;
import webview.OpenLinkHandler;
import webview.OpenWebHandler;
import webview.WebConstants;
import webview.WebEventListener;

/**
 * The H5 page of the built-in browser: loads the url of its arguments ("param_url") in a
 * {@link BridgeWebView}, tells a host that is a {@link WebEventListener} the page's title (message
 * code 1) and load progress, and answers the page's openWeb, openLink and closeWeb calls.
 */
public class WebViewFragment extends BaseFragment {
    public BridgeWebView webView;
    public String url;

    public static class Companion {
        public static WebViewFragment newInstance(String url) {
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(WebConstants.paramUrl, url);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yixia_web_view;
    }

    @Override
    public void findViews(@NonNull View view) {
        webView = view.findViewById(R.id.web_view);
    }

    @Override
    public void initViews(@NonNull View view) {
        url = getArguments() != null ? getArguments().getString(WebConstants.paramUrl) : null;
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getActivity() instanceof WebEventListener) {
                    ((WebEventListener) getActivity()).onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getActivity() instanceof WebEventListener) {
                    ((WebEventListener) getActivity()).onMessage(new EventMessage(1, title));
                }
            }
        });
        webView.registerHandler("openWeb", new OpenWebHandler(this));
        webView.registerHandler("openLink", new OpenLinkHandler(this));
        webView.registerHandler("closeWeb", new CloseWebHandler(this));
    }

    @Override
    public void initData() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * @return true when the page went back in its own history
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Opens the url the page gives in a new browser screen.
     */
    public void openWeb(String data, String callId, JsCallback callback) {
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("url", data);
        startActivity(intent);
    }

    /**
     * Hands the link to the app's web service, which opens what it knows.
     */
    public void openLink(String linkUrl, String callId, JsCallback callback) {
        WebViewService service = ARouter.getInstance().navigation(WebViewService.class);
        if (service != null) {
            service.canHandleUrl(linkUrl);
        }
    }

    public void close(String data, String callId, JsCallback callback) {
        close();
    }

    public void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
