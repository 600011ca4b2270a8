/*
 * Shows the in-app recommendation page in a WebView, reusing the about layout's loading view and
 * WebView ids. onCreate wires the back button and a refresh icon that reloads the current page. It
 * also adds the same seven-tap title toast with channel, version and screen data. ApkLinkClient
 * hides the loading layout once a page finishes. It also hands any link containing "apk" to the
 * system as a view intent instead of loading it in the WebView.
 */
package com.yixia.videoeditor.setting.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

/**
 * 应用推荐
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AppRecommendActivity extends BaseActivity implements OnClickListener {
	private WebView webView;
	private RelativeLayout loadingLayout;
	/**
	 * Counts title taps and is reset after each info toast.
	 */
	private int clickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rightImageView.setImageResource(R.drawable.refresh);
		rightImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads whatever page is currently shown, which may be one reached by following
				// links rather than the start URL.
				webView.reload();
			}
		});
		titleTextView.setText(R.string.app_recommended);
		// 连续点击标题显示渠道、版本及屏幕信息
		titleTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old value is compared before incrementing, so the 7th tap sees 6 > 5, shows
				// the toast and sets the count back to 0.
				if (clickCount++ > 5) {
					ToastUtils.showLongToast(getString(R.string.show_channel_version_versioncode, VideoApplication.createDirectories().getUmengChannel(), VideoApplication.getInstance().versionName, String.valueOf(VideoApplication.getInstance().versionCode), DeviceUtils.getScreenHeight(AppRecommendActivity.this) + "*" + DeviceUtils.getScreenWidth(AppRecommendActivity.this), String.valueOf(DeviceUtils.getScreenDensity(AppRecommendActivity.this))));
					clickCount = 0;
				}
			}
		});

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		webView = (WebView) findViewById(R.id.wv);
		webView.setWebViewClient(new ApkLinkClient());
		// Both overrides return the base result, so page alerts and confirms keep the WebView's
		// default handling.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		// 启动js支持
		WebSettings setting = webView.getSettings();
		setting.setAppCacheEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(true);
		setting.setLightTouchEnabled(true);
		setting.setPluginState(PluginState.ON);
		setting.setLoadWithOverviewMode(true);
		webView.loadUrl(getString(R.string.miaopai_app_recommend_url));
	}

	@Override
	public void onClick(View v) {
		// Only the title-left id finishes the activity here; the back arrow itself is wired
		// separately in onCreate to onBackPressed.
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * apk下载
	 * 
	 */
	private class ApkLinkClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("apk") != -1) { // url中包含apk,交给系统打开以下载apk
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Returning true tells the WebView not to load this URL itself. Other URLs fall
				// through to the base method, which lets the WebView load them.
				startActivity(intent);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
