/*
 * Displays a web page inside the app, taking its address from the "url" extra or, when that is
 * empty, from "SAXMOB_URL". onCreate wires the views, configures the WebView and loads the page.
 * PageClient's callbacks then drive the rest of the screen: they hide the loading overlay, replace
 * the title with the page's title and, when the bottom bar is enabled, update the bar. The
 * refreshing flag is shared between those callbacks and the refresh button. It makes the button
 * ignore clicks while a load is in progress.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.StringUtils;

public class SimpleWebView extends BaseActivity {

	private WebView webView;

	private RelativeLayout loadingView;
	private LinearLayout bottomBar;

	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;

	/**
	 * Only changes when hasBottomBar is true: it is set on page start and cleared on page finish.
	 * Without a bottom bar it stays false.
	 */
	private boolean refreshing;
	
	/**
	 * Read once in onCreate from the "hasBottomBar" extra, defaulting to false. It decides whether
	 * page callbacks touch the bar at all.
	 */
	private boolean hasBottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview);
		
		String url = getIntent().getStringExtra("url");
		this.hasBottomBar = getIntent().getBooleanExtra("hasBottomBar", false);
		
		// StringUtils.isEmpty covers both a missing extra and an empty one, so either case falls
		// through to the alternate key.
		if(StringUtils.isEmpty(url)){
			url = getIntent().getStringExtra("SAXMOB_URL");
		}
		
		loadingView = (RelativeLayout) findViewById(R.id.loadingview);
		// The bar is always built, even when it is about to be hidden. This means the button
		// fields and their listener are never null.
		initBottomBar();
		if(!this.hasBottomBar){
			this.bottomBar.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.feed_tip_webview);
		webView.setWebViewClient(new PageClient());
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
		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		settings.setAllowFileAccess(true); 
		// File URLs may still be opened (previous line), but scripts in them cannot reach other
		// file URLs or other origins.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setLightTouchEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);  
	
		setupTitleBar();
		
		// With no usable URL nothing is loaded. The loading overlay stays as laid out, because
		// only onPageFinished hides it.
		if(StringUtils.isNotEmpty(url)){
			webView.loadUrl(url);
		}
	}

	public void setupTitleBar() {
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SimpleWebView.this.finish();
            }
        });
		
		// This title is temporary: onPageFinished overwrites it with the loaded page's title.
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title)) {
			titleText.setText(title);
		} else {
			titleText.setText(R.string.app_name);
		}
	}

	private void initBottomBar() {
		this.bottomBar = (LinearLayout) this.findViewById(R.id.lay_bottombar);
		this.bottomBar.setVisibility(View.VISIBLE);
		this.backButton = (ImageView) this.findViewById(R.id.btn_back);
		this.forwardButton = (ImageView) this.findViewById(R.id.btn_forward);
		this.refreshButton = (ImageView) this.findViewById(R.id.btn_refresh);
		this.backButton.setOnClickListener(this.toolbarClickListener);
		this.forwardButton.setOnClickListener(this.toolbarClickListener);
		this.refreshButton.setOnClickListener(this.toolbarClickListener);
	}

	/**
	 * One listener serves all three bar buttons and dispatches on the view id. Back and forward
	 * are no-ops when the WebView has no history in that direction.
	 */
	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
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
				if (!refreshing) {
					webView.reload();
				}
				break;
			}
		}
	};

	private class PageClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Without a bottom bar the refresh icon and the refreshing flag are never touched.
			if(hasBottomBar){
				setLoadingState();
			}
			
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// Replaces whatever title the intent supplied, including with an empty or null page
			// title.
			titleText.setText(webView.getTitle());
			if(hasBottomBar){
				updateNavState();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.indexOf("apk") != -1){
				Uri uri = Uri.parse(url);
				Intent intent =new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);  
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private void setLoadingState() {
		refreshing = true;
		refreshButton.setImageResource(R.drawable.webview_page_refresh_press);
	}

	/**
	 * Each arrow shows its normal drawable when that direction is available, and the "press"
	 * drawable otherwise. Called only from onPageFinished, after the history has settled.
	 */
	private void updateNavState() {
		refreshing = false;
		if (webView.canGoBack()) {
			backButton.setImageResource(R.drawable.web_back_bg);
		} else {
			backButton.setImageResource(R.drawable.webview_page_back_press);
		}
		if (webView.canGoForward()) {
			forwardButton.setImageResource(R.drawable.web_forward_bg);
		} else {
			forwardButton.setImageResource(R.drawable.webview_page_forward_press);
		}
		refreshButton.setImageResource(R.drawable.web_refresh_bg);
	}

}
