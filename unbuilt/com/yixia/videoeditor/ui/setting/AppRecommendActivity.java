/*
 * Shows the app recommendation page, whose URL comes from a string resource, in a WebView whose
 * settings match the about page. The title bar offers back, a refresh button that reloads the
 * page, and the same diagnostics toast after repeated title taps. RecommendWebViewClient hides the
 * loading layout once a page finishes and hands any link containing "apk" to an external
 * ACTION_VIEW handler instead of loading it.
 */
package com.yixia.videoeditor.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ToastUtils;

@SuppressLint("SetJavaScriptEnabled")
public class AppRecommendActivity extends BaseActivity implements View.OnClickListener{

	/** 加载中视图 **/
	private RelativeLayout loadingLayout;
	/** 网页浏览控件 **/
	private WebView webView;
    /**
     * Counts title taps toward the diagnostics toast; reset to 0 each time the toast shows.
     */
    private int clickCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);	
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		titleRight.setImageResource(R.drawable.refresh);
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads whatever page the WebView currently shows, not necessarily the start
				// URL.
				webView.reload();
			}
		});
		
		titleText.setText(R.string.app_recommended);
		titleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check uses the value before the increment: taps 1 to 6 do nothing, tap 7
				// shows the toast and resets the count.
				if (clickCount++ > 5) {
					ToastUtils.showLong(getString(R.string.show_channel_version_versioncode,
							VideoApplication.getChannel(), 
							versionInfo.versionName,
							String.valueOf(versionInfo.versionCode),
							ScreenUtils.getScreenWidth((Context) AppRecommendActivity.this) + "*" + ScreenUtils.getScreenHeight((Context) AppRecommendActivity.this),
							String.valueOf(ScreenUtils.getDensity(AppRecommendActivity.this))));
					clickCount = 0;
				}
			}
		});
		
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingview);
		webView = (WebView)findViewById(R.id.wv);
		webView.setWebViewClient(new RecommendWebViewClient());
		// Both overrides only defer to the default WebChromeClient behaviour for JavaScript
		// confirm and alert dialogs.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		webView.loadUrl(getString(R.string.miaopai_app_recommend_url));//取得URL资源
	}
	/**
	 * 点击事件处理方法 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:	//返回
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网页浏览视图
	 */
	private class RecommendWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every finished load, keeping the WebView shown and the loading layout
			// hidden.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			if (url.indexOf("apk") != -1) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				result = true;
			} else {
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
	};
}
