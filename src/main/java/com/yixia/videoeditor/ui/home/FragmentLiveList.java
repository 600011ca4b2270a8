/*
 * Shows the live list as a web page inside a pull-to-refresh WebView. onViewCreated finds the
 * views, installs LiveWebViewClient, applies the web settings, clears the cache and loads the
 * page. Refresh requests go through LiveRefreshListener. loadUrl appends the user id when there is
 * one, resets timedOut and posts a delayed message to LoadTimeoutHandler before loading. The
 * loading view stays up until the page finishes. Tapping the no-data view switches back to the
 * loading state and calls loadUrl again.
 */
package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.PullToRefreshWebView;

import com.yixia.videoeditor.ui.view.webview.BaseWebViewClient;
import com.yixia.videoeditor.ui.view.webview.JsBridgeHandler;
import com.yixia.videoeditor.ui.view.webview.JsBridgeHelper;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * 直播列表(H5)
 */
public class FragmentLiveList extends FragmentBase implements View.OnClickListener {

    /**
     * Static accessors below expose these private views, and loadUrl, to classes outside this
     * fragment.
     */
    private PullToRefreshWebView refreshView;
    private String url;//url地址
    private View noDataView;
    private WebView webView;
    /**
     * Reset to false at the start of every loadUrl call.
     */
    private boolean timedOut = false;
    /**
     * Receives message 0 five seconds after each loadUrl call; one message is posted per call.
     */
    private Handler timeoutHandler = new LoadTimeoutHandler(this);

    public static PullToRefreshWebView getRefreshView(FragmentLiveList list) {
        return list.refreshView;
    }

    public static View getLoadingView(FragmentLiveList list) {
        return list.loadingView;
    }

    public static WebView getWebView(FragmentLiveList list) {
        return list.webView;
    }

    public static void reload(FragmentLiveList list) {
        list.loadUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.live_list, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Base page address; loadUrl appends "/" plus the user id when one is set.
        url = "https://m.videoapp.example/live/hot_live";
        loadingView = view.findViewById(R.id.loading);
        // Visible from the start; it is hidden only in LiveWebViewClient.onPageFinished.
        loadingView.setVisibility(View.VISIBLE);
        noDataView = view.findViewById(R.id.nodata);
        noDataView.setOnClickListener(this);
        refreshView = (PullToRefreshWebView) view.findViewById(R.id.find_webview);
        webView = refreshView.getRefreshableView();
        webView.setScrollbarFadingEnabled(false);
        webView.setBackgroundColor(getResources().getColor(R.color.main_back_color));
        webView.setWebViewClient(new LiveWebViewClient(getActivity(), refreshView));
        configureWebSettings();
        // The cache is cleared before the first load, so the cache-first mode set in
        // configureWebSettings cannot serve an older copy of the page.
        webView.clearCache(true); // 去掉缓存
        loadUrl();
        // The listener is set after the first load has already been started.
        refreshView.setOnRefreshListener(new LiveRefreshListener(this));

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // This switches the visibility to the loading state and reloads the page.
            case R.id.nodata:
                noDataView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                loadUrl();
                break;
        }
    }

    /**
     * Sets refreshView and jsBridgeHelper, both inherited from BaseWebViewClient, and registers a
     * single JsBridgeHandler on the helper.
     */
    class LiveWebViewClient extends BaseWebViewClient {

        protected LiveWebViewClient(Activity context, PullToRefreshWebView refreshView) {
            super(context);
            this.refreshView = refreshView;
            jsBridgeHelper = new JsBridgeHelper();
            JsBridgeHandler bridgeHandler = new JsBridgeHandler();
            jsBridgeHelper.addHandler(bridgeHandler);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading view is hidden before the base client handles the finished page.
            FragmentLiveList.this.loadingView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }


    }


    /**
     * With uid "42" the page loaded is url + "/42"; with an empty uid the base url is used. The
     * timeout is armed before loadUrl so it covers the whole load.
     */
    private void loadUrl() {
        String uid = VideoApplication.getSuid();
        String pageUrl = url;
        if (StringUtils.isNotEmpty(uid)) {
            pageUrl = url + "/" + uid;

        }
        // 初始化超时策略
        timedOut = false;
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);
            /* 读取页面 */
        webView.loadUrl(pageUrl);

    }

    /**
     * JavaScript and DOM storage are enabled, and wide viewport with overview mode scales the page
     * to the view width. Zoom is supported, but built-in zoom controls end up off because the last
     * call sets them to false.
     */
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);

    }

}
