/*
 * Shows the help page in a WebView with JavaScript, file access and app cache enabled. A loading
 * overlay stays visible until the first page finishes loading. The back arrow in the title bar
 * closes the screen. Links whose URL contains "apk" are also passed to an external viewer.
 */
package com.yixia.vine.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.base.FragmentBaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class HelpWebviewActivity extends FragmentBaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vine_about);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		webView = (WebView) findViewById(R.id.wv);
		// The client hides the loading overlay and reveals the WebView when a page finishes, so it
		// must be set before loadUrl.
		webView.setWebViewClient(new OnWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		// Sets up the title bar before the page starts loading.
		initListener();
		webView.loadUrl("http://m.videoapp.example/apphelp_miaopai.htm");

	}

	public void initListener() {
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText(R.string.setting_help);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_textview:
				this.finish();
				break;
		}

	}

	private class OnWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for every finished page, not only the first, so the overlay is never shown
			// again once a page has loaded.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing "apk" anywhere, not only as an extension, starts an ACTION_VIEW
			// intent for another app.
			if(url.indexOf("apk") != -1){
			    Uri uri = Uri.parse(url); 
			    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			    startActivity(intent);
			}
		    // Returns the default result, so the WebView's normal handling still applies after the
		    // intent has been started.
		    return super.shouldOverrideUrlLoading(view,url) ; 
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
