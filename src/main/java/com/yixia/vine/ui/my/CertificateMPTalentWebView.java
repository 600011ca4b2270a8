/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title", with a
 * back button that closes the screen. onCreate configures the WebView, installs both clients, sets
 * up the title bar and then loads the page. The loading overlay stays up until OnWebViewClient
 * reports that a page has finished, which hides the overlay and shows the WebView. Links
 * containing "apk" are also handed to the system as a view intent.
 */
package com.yixia.vine.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.utils.StringUtils;

public class CertificateMPTalentWebView extends FragmentBaseActivity  {
	private WebView	webView;
	private RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_tip_webview);
		
		// 接收传递过来的参数
		String url = getIntent().getStringExtra("url");
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		
		// 设置一些webView的基本属性
		webView = (WebView)findViewById(R.id.feed_tip_webview);
		webView.setWebViewClient(new OnWebViewClient());
		// Both overrides only defer to the superclass, so JavaScript alerts and confirms get
		// WebChromeClient's default handling.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
		});
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		
		// Runs before loadUrl, so the back button and title are set while the page is still
		// loading.
		initListener();
		
		//开始加载网页
		webView.loadUrl(url);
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
		// Falls back to the app name when the "title" extra is absent or empty.
		String title = getIntent().getStringExtra("title");
		if(!StringUtils.isEmpty(title)){
			titleText.setText(title);
		}else{
			titleText.setText(R.string.app_name);
		}
	}
	
	private class OnWebViewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs for every finished load, including later navigations, so the overlay is
			// hidden from the first finished page onward.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing "apk" anywhere, for example ".../app.apk?x=1", is sent out
			// through ACTION_VIEW. The method still returns the superclass result afterwards.
			if(url.indexOf("apk") != -1){
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
