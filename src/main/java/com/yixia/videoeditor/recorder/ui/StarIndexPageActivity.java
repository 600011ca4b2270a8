/*
 * In-app browser. It loads the "url" extra, or a URL string resource when the extra is empty, into
 * a WebView with JavaScript, DOM storage, app cache, a database and geolocation enabled. The title
 * comes from the "title" extra and is then replaced by each page's own title. The chrome client
 * shows full-screen custom views inside fullscreenContainer and sets isFullscreen. Both back paths
 * check, in order: leave full screen, go back in the WebView's history, or destroy the WebView and
 * close. StarWebViewClient passes URLs through a chain of scheme and action handlers and hides the
 * loading view when a page finishes.
 */
package com.yixia.videoeditor.recorder.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.webview.BaseWebViewClient;
import com.yixia.videoeditor.ui.view.webview.WebViewHandlerChain;
import com.yixia.videoeditor.ui.view.webview.ActionUrlHandler;
import com.yixia.videoeditor.ui.view.webview.SchemeUrlHandler;
import com.yixia.videoeditor.commom.utils.DialogUtils;

/**
 * 应用内部浏览器并不越界
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class StarIndexPageActivity extends BaseActivity {
	private RelativeLayout loadingView;
	private WebView webView;
	private RelativeLayout fullscreenContainer;
	/**
	 * True while a custom view is shown in fullscreenContainer; the back handlers check it first.
	 */
	private boolean isFullscreen;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internal_browser);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
		if (StringUtils.isEmpty(url)) {
			url = getString(R.string.miaopai_web_url);
		}
		Logger.info("loadUrl " + url);
		initTitleBar();
		loadingView = (RelativeLayout) findViewById(R.id.loadingview);
		fullscreenContainer = (RelativeLayout) findViewById(R.id.play_view);
		findViewById(R.id.play_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.wv);
        webView.setWebViewClient(new StarWebViewClient(this));
        webView.setWebChromeClient(chromeClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setAppCacheEnabled(true);
		// App cache and database files live in the app's private "cache" and "database"
		// directories; the geolocation database shares the database path.
		webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 10 * 1024 * 1024 bytes, i.e. 10 MB.
		webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		String dbPath = getApplicationContext().getDir("database",
		Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
//		使用地理位置的时候，要设为true
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dbPath);
		webView.loadUrl(url);
	}

	public void initTitleBar() {
		titleBackView.setVisibility(View.VISIBLE);
		titleBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (StringUtils.isNotEmpty(title)) {
			titleView.setText(title);
		}
	}

	private WebChromeClient chromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Asks the user through a dialog that holds the callback, then also runs the
			// WebChromeClient default for the same origin.
			DialogUtils.askGeolocation(StarIndexPageActivity.this, origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onExceededDatabaseQuota(String url_ ,
				String databaseIdentifier ,
				long currentQuota ,
				long estimatedSize ,
				long totalUsedQuota ,
				WebStorage.QuotaUpdater quotaUpdater){
			// Grants twice the estimated size, e.g. 5 MB requested gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded ,
				long totalUsedQuota ,
				WebStorage.QuotaUpdater quotaUpdater){
			// Grants twice the space needed.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

		@Override
		public void onCloseWindow(WebView window) {
		}

		@Override
		public void onReceivedTitle(WebView view, String titlew) {
			// Each page title replaces the title taken from the intent extra.
			titleView.setText(titlew);
		}


		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// While a callback is held, a new show request only signals the held one as hidden and
			// clears it; the new view is not added.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			} else {
				myView = view;
				RelativeLayout.LayoutParams mVideoParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mVideoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				view.setLayoutParams(mVideoParams);
				fullscreenContainer.addView(view);
				isFullscreen = true;
				fullscreenContainer.setVisibility(View.VISIBLE);
				myCallback = callback;
				chromeClient = this;
			}
		}

		@Override
		public void onHideCustomView() {
			// Acts only when a view is shown: it signals the callback, removes the view, hides the
			// container and clears isFullscreen so that back navigation works normally again.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				fullscreenContainer.removeView(myView);
				isFullscreen = false;
				fullscreenContainer.setVisibility(View.GONE);
				myView = null;
			}
		}
	};

	private class StarWebViewClient extends BaseWebViewClient {

        public StarWebViewClient(Activity activity) {
            super(activity);
            // The handler chain replaces the base one, with the scheme handler added before the
            // action handler.
            handlerChain = new WebViewHandlerChain();
            handlerChain.addHandler(new SchemeUrlHandler());
            handlerChain.addHandler(new ActionUrlHandler());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading view is swapped for the WebView on every finished page, before the base
            // handling runs.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }

	@Override
	public void onBackPressed() {
		Logger.debug("onBackPressed-------------------" );
		if (isFullscreen) {
			Logger.debug("onBackPressed-------------isPlay------");
			chromeClient.onHideCustomView();
		} else if (webView != null && webView.canGoBack()) {
			Logger.debug("onBackPressed-------------webView.canGoBack------");
			webView.goBack();
		} else {
			if (webView != null) {
				// Loads a blank page and drops the drawing cache before destroy, so the page is
				// unloaded first; webView is not used afterwards.
				webView.loadUrl("about:blank");
				webView.destroyDrawingCache();
				webView.destroy();
				Logger.debug("onBackPressed-------------webView.destroy------");
			}
			super.onBackPressed();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 只处理返回键
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Keys other than back get the default handling.
			return super.onKeyDown(keyCode, event);
		}
		Logger.debug("onBackPressed-------------------" );
        // Same order as onBackPressed, except that no blank page is loaded and the drawing cache
        // is not dropped before destroy; false is returned in every branch.
        if (isFullscreen) {
        	Logger.debug("onBackPressed-------------isPlay------");
        	chromeClient.onHideCustomView();
        } else if (webView != null && webView.canGoBack()) {
        	Logger.debug("onBackPressed-------------webView.canGoBack------");
            webView.goBack();
        } else {
        	if (webView != null) {
        		webView.destroy();
        		Logger.debug("onBackPressed-------------webView.destroy------");
        	}
        	super.onBackPressed();
        }
        return false;
    }
}
