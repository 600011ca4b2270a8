/*
 * Shows the agreement page in a WebView, with a back button in the title bar and a loading layout
 * that covers the page until it loads. onCreate configures the WebView and starts the load.
 * PageFinishClient then hides the loading layout and reveals the WebView once loading ends.
 */
package com.yixia.videoeditor.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout loadingLayout;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		// The left title button is given its own listener that calls onBackPressed.
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}); 
		titleText.setText(R.string.agreement_title);
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingview);
	    webView = (WebView)findViewById(R.id.wv);
	    // The client is set before loadUrl, so the first page's onPageFinished reaches
	    // PageFinishClient and swaps the loading layout for the WebView.
	    webView.setWebViewClient(new PageFinishClient());
	    WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true); 
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
	    
		String url = "http://static.example/static20131031/miaopai/html/explain.html?qq-pf-to=pcqq.c2c";
		webView.loadUrl(url);
	}
	
	/**
	 * 网页加载完成
	 */
	private class PageFinishClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs on every finished page load, so later navigations only set the same
			// visibility again.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the titleLeft id finishes the activity; clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		default:
			break;
		}
	}
}
