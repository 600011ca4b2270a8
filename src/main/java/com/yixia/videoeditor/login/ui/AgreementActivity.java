/*
 * Shows agreement text by loading a fixed web page into a WebView, with a loading layout covering
 * it until the page finishes. The title's left view leaves the screen through onBackPressed.
 */
package com.yixia.videoeditor.login.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled") public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	

	private WebView webView;
	private RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleTextView.setText(R.string.agreement_title);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		webView = (WebView) findViewById(R.id.wv);
		// A WebViewClient keeps link navigation inside this WebView instead of handing it to an
		// outside browser, and PageFinishedClient swaps the loading layout for the page.
		webView.setWebViewClient(new PageFinishedClient());
		WebSettings webSettings= webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);// 可以开启WebView加载flash
		webSettings.setLoadWithOverviewMode(true);
		
		webView.loadUrl("https://static.example/static20131031/app/html/explain.html?qq-pf-to=pcqq.c2c");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the view with this id closes the screen; clicks from any other view are ignored.
		case R.id.titleLeft:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class PageFinishedClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}
}
