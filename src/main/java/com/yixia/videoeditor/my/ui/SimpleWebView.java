/*
 * Shows a web page inside the app. The URL comes from the "url" extra, falling back to
 * "SAXMOB_URL". The "title" extra sets the header, and "hasBottomBar" decides whether the back,
 * forward and refresh controls appear. SimpleWebViewClient drives those controls: a page start
 * marks refreshing, and a page finish hides the loading view, shows the page's own title and
 * updates the button states. Any link containing "apk" is also passed to an ACTION_VIEW intent.
 */
package com.yixia.videoeditor.my.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class SimpleWebView extends BaseActivity {
	private WebView webView;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;

	private boolean refreshing;
	private LinearLayout bottomBar;
	private RelativeLayout loadingView;
	private boolean hasBottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview);

		String url = getIntent().getStringExtra("url");
		// Defaults to false, so the navigation bar is hidden unless the extra asks for it.
		hasBottomBar = getIntent().getBooleanExtra("hasBottomBar", false);
		if (StringUtils.isEmpty(url)) {
			url = getIntent().getStringExtra("SAXMOB_URL");
		}

		loadingView = (RelativeLayout) findViewById(R.id.loadingview);
		
		// The bar is always built so that its buttons exist, and it is then hidden when not
		// requested.
		initBottomBar();
		if (!hasBottomBar) {
			bottomBar.setVisibility(View.GONE);
		}

		webView = (WebView) findViewById(R.id.feed_tip_webview);
		webView.setWebViewClient(new SimpleWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

		// JavaScript is enabled and may open windows, while file access, including from file URLs,
		// is turned off.
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);

		initTitleBar();

		// With no URL in either extra nothing loads, and the loading view stays visible because
		// only onPageFinished hides it.
		if (StringUtils.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	private class SimpleWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Without the bottom bar the refreshing flag is never set or cleared.
			if (hasBottomBar) {
				markRefreshing();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// Once any page finishes, its title replaces the one taken from the "title" extra.
			titleTextView.setText(webView.getTitle());
			if (hasBottomBar) {
				updateNavState();
			}
			super.onPageFinished(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL with "apk" anywhere in it, e.g. ".../app.apk" or "?f=apk", is also offered
			// to other apps. The base class returns false, so the WebView keeps loading it too.
			if(url.indexOf("apk") != -1){
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	public void initTitleBar() {
		titleLeftTextView.setVisibility(View.VISIBLE);
		 titleLeftTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		String txt = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(txt)) {
			titleTextView.setText(txt);
		} else {
			titleTextView.setText(R.string.app_name);
		}
	}

	private void initBottomBar() {
		bottomBar = (LinearLayout) findViewById(R.id.lay_bottombar);
		bottomBar.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.btn_back);
		forwardButton = (ImageView) findViewById(R.id.btn_forward);
		refreshButton = (ImageView) findViewById(R.id.btn_refresh);
		backButton.setOnClickListener(navClickListener);
		forwardButton.setOnClickListener(navClickListener);
		refreshButton.setOnClickListener(navClickListener);
	}

	private void markRefreshing() {
		refreshing = true;
		refreshButton
				.setImageResource(R.drawable.webview_page_refresh_press);
	}

	/**
	 * Clears refreshing, then shows enabled-looking drawables where navigation is possible and
	 * pressed-looking ones where it is not.
	 */
	private void updateNavState() {
		refreshing = false;
		if (webView.canGoBack()) {
			backButton.setImageResource(R.drawable.web_back_bg);
		} else {
			backButton
					.setImageResource(R.drawable.webview_page_back_press);
		}
		if (webView.canGoForward()) {
			forwardButton
					.setImageResource(R.drawable.web_forward_bg);
		} else {
			forwardButton
					.setImageResource(R.drawable.webview_page_forward_press);
		}
		refreshButton.setImageResource(R.drawable.web_refresh_bg);
	}

	private OnClickListener navClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;
			case R.id.btn_forward:
				if (webView.canGoForward()) {
					webView.goForward();
				}
				break;
			case R.id.btn_refresh:
				// A refresh tap is ignored while a load is in progress, until updateNavState
				// clears the flag when the page finishes.
				if (!refreshing) {
					webView.reload();
				}
				break;
			}
		}
	};

}
