/*
 * Shows the about page, whose URL comes from the about_url string resource, in a WebView with
 * JavaScript, file access and the app cache turned on. The loading layout covers the screen until
 * a page finishes loading. Tapping the title repeatedly shows a long toast with the channel,
 * version name and code, screen size and density.
 */
package com.yixia.videoeditor.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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
public class AboutActivity extends BaseActivity implements View.OnClickListener{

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
		titleText.setText(R.string.setting_about);
		titleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check uses the value before the increment: taps 1 to 6 see 0 to 5 and do
				// nothing, tap 7 sees 6 and shows the toast, then the count restarts.
				if (clickCount++ > 5) {
					ToastUtils.showLong(getString(R.string.show_channel_version_versioncode,
							VideoApplication.getChannel(), 
							versionInfo.versionName,
							String.valueOf(versionInfo.versionCode),
							ScreenUtils.getScreenWidth((Context) AboutActivity.this) + "*" + ScreenUtils.getScreenHeight((Context) AboutActivity.this),
							String.valueOf(ScreenUtils.getDensity(AboutActivity.this))));
					clickCount = 0;
				}
			}
		});
		
		// The loading layout stays visible until AboutWebViewClient reports a finished page.
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingview);
		webView = (WebView)findViewById(R.id.wv);
		webView.setWebViewClient(new AboutWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(getString(R.string.about_url));//取得URL资源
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
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every finished load, including later navigations, and simply keeps the
			// WebView shown and the loading layout hidden.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	};
}
