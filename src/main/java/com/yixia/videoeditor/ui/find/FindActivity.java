/*
 * FindActivity hosts a single FragmentFind, which shows a portal page in a pull-to-refresh web
 * view with a search bar placed above it. createFragment passes any search keyword on as a
 * fragment argument. onViewCreated finds the views, sets up the web client and settings, and
 * starts the first load. Each load shows the loading view and posts a delayed message to the
 * timeout handler, and FindWebClient hides the loading view when a page finishes. The listener and
 * handler classes reach the fragment's private state through its static accessors.
 */
package com.yixia.videoeditor.ui.find;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.PullToRefreshWebView;

import com.yixia.videoeditor.ui.view.webview.BaseWebViewClient;
import com.yixia.videoeditor.ui.view.webview.JsBridgeHandler;
import com.yixia.videoeditor.ui.view.webview.JsBridgeHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;

public class FindActivity extends SingleFragmentActivity {


    @Override
    protected Fragment createFragment() {
        FragmentFind fragmentFind;
        // The "KeyWords" extra is forwarded only when it is not empty. Otherwise the fragment gets
        // no arguments and getArguments() returns null in onViewCreated.
        if (getIntent() != null) {
            String keyWords = getIntent().getStringExtra("KeyWords");
            if (StringUtils.isNotEmpty(keyWords)) {
                fragmentFind = new FragmentFind();
                Bundle bundle = new Bundle();
                bundle.putString("KeyWords", keyWords);
                fragmentFind.setArguments(bundle);
                return fragmentFind;
            }
        }
        return new FragmentFind();
    }

    /**
     * As a static nested class with a no-argument constructor, it can be created by the fragment
     * manager without an enclosing activity instance.
     */
    public static final class FragmentFind extends FragmentBase implements View.OnClickListener {

        private PullToRefreshWebView refreshView;
        private WebView webView;
        private View noDataView;
        private String url;//当前显示网页地址
        private String keyWords;//搜索关键字
        /**
         * This loaded field hides FragmentBase.loaded, so the code in this class reads and writes
         * only this one. loadUrl resets it to false.
         */
        private boolean loaded = false;
        /**
         * It is created with the field, so it already exists when onViewCreated first calls
         * loadUrl and posts to it.
         */
        private Handler handler = new SearchTimeoutHandler(this);

        // Accessors used by the listener and handler classes
        public static PullToRefreshWebView getRefreshView(FragmentFind fragment) {
            return fragment.refreshView;
        }

        public static View getLoadingView(FragmentFind fragment) {
            return fragment.loadingView;
        }

        public static String getKeyWords(FragmentFind fragment) {
            return fragment.keyWords;
        }

        public static void finishActivityOf(FragmentFind fragment) {
            fragment.finishActivity();
        }

        public static WebView getWebView(FragmentFind fragment) {
            return fragment.webView;
        }

        public static void reloadUrl(FragmentFind fragment) {
            fragment.loadUrl();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_find, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            url = "https://m.video-portal.example/app/v6_index";
            //初始化控件
            loadingView = view.findViewById(R.id.loading);
            loadingView.setVisibility(View.VISIBLE);
            noDataView = view.findViewById(R.id.nodata);
            noDataView.setOnClickListener(this);
            // titleText and titleLeftText were looked up by super.onViewCreated. titleLeftText is
            // set only when the layout's titleLeft is a TextView; if it is not, the click listener
            // below gets a null view.
            titleText.setText(R.string.square_search_button);
            refreshView = (PullToRefreshWebView) view.findViewById(R.id.find_webview);
            webView = refreshView.getRefreshableView();

            View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.include_search, null);
            // Index 1 puts the search bar as the refresh view's second child.
            refreshView.addView(searchView, 1);
            searchView.findViewById(R.id.search_view).setOnClickListener(new SearchClickListener(this));
            titleLeftText.setOnClickListener(new TitleLeftClickListener(this));
            webView.setScrollbarFadingEnabled(false);
            webView.setBackgroundColor(getResources().getColor(R.color.main_back_color));
            webView.setWebViewClient(new FindWebClient(getActivity(), refreshView));
            configureWebSettings();
            loadUrl();
            refreshView.setOnRefreshListener(new RefreshListener(this));
            // The keyword is read only after the first load has started, so it is available only
            // to code that runs later, such as the listeners.
            if (getArguments() != null) {
                keyWords = getArguments().getString("KeyWords");
            }
        }

        /**
         * The app-wide token is used, not FragmentBase's token field. For example, token "t1"
         * loads url + "/t1", and an empty token loads the bare url. Each call, including each
         * refresh, sets loaded to false and posts message 0 to the handler with a 5000 ms delay.
         */
        private void loadUrl() {
            String token = VideoApplication.getToken();
            String loadUrl = StringUtils.isNotEmpty(token) ? url + "/" + token : url;
            loaded = false;
            handler.sendEmptyMessageDelayed(0, 5000);
            webView.loadUrl(loadUrl);
        }

        private void configureWebSettings() {
            WebSettings setting = webView.getSettings();
            // With this mode, cached resources are used even when they have expired, and the
            // network is used only when nothing is cached.
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            setting.setDomStorageEnabled(true);
            setting.setAllowFileAccess(true);// 设置允许访问文件数据
            setting.setAppCacheEnabled(true);
            // Both directories come from getSafeContext, so they resolve even when the fragment is
            // detached. getDir creates them privately under an "app_" prefixed name.
            String cacheDir = getSafeContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            setting.setAppCachePath(cacheDir);
            // 8 * 1024 * 1024 = 8,388,608 bytes.
            setting.setAppCacheMaxSize(8 * 1024 * 1024);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setDatabaseEnabled(true);
            String dir = getSafeContext().getDir("database", Context.MODE_PRIVATE).getPath();
            setting.setDatabasePath(dir);

            setting.setSupportZoom(true); // 支持缩放
            setting.setDisplayZoomControls(true);
            setting.setBuiltInZoomControls(true); // 启用内置缩放装置
            setting.setDomStorageEnabled(true);
            setting.setJavaScriptEnabled(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            // The later call holds, so built-in zoom controls end up off even though they were
            // enabled above.
            setting.setBuiltInZoomControls(false);
        }

        @Override
        public void onClick(View v) {
            // The click is reported to the monitoring agent before the view id is checked.
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.nodata:
                    // Tapping the no-data view switches to the loading state and hides the web
                    // view. No load is started in this method.
                    noDataView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * FindWebClient is an inner class, so it can reach the enclosing fragment's loadingView.
         */
        class FindWebClient extends BaseWebViewClient {

            protected FindWebClient(Activity activity, PullToRefreshWebView refreshView) {
                super(activity);
                // refreshView and jsBridgeHelper are fields inherited from BaseWebViewClient. They
                // are assigned after the super constructor has run.
                this.refreshView = refreshView;
                this.jsBridgeHelper = new JsBridgeHelper();
                this.jsBridgeHelper.addHandler(new JsBridgeHandler());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading view is hidden before the base handling runs, and this happens for
                // every finished page, including reloads after a refresh.
                FragmentFind.this.loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        }
    }
}
