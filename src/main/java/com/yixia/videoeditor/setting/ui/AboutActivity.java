/*
 * Shows the about page in a WebView and keeps it hidden behind a loading layout until
 * PageLoadClient reports the page finished. onCreate sets up the title bar and loads the about URL
 * from a string resource. Tapping the title repeatedly shows a long toast with the channel,
 * version name and code, screen height*width and density; clickCount tracks the taps.
 */
package com.yixia.videoeditor.setting.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 关于Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends BaseActivity implements OnClickListener {
	
	private RelativeLayout loadingLayout;
	/**
	 * Counts title taps and is reset to 0 each time the info toast is shown.
	 */
	private int clickCount;
	
	private class PageLoadClient extends WebViewClient {

		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Swaps the loading layout for the WebView. Both fields are assigned in onCreate
			// before loadUrl, so they are set by the time this callback fires.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
		
	}
	
	private WebView webView;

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
		titleTextView.setText(R.string.setting_about);

		// 连续点击标题显示渠道、版本及屏幕信息
		titleTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The old value is compared before the increment, so taps 1 to 6 see 0 to 5 and do
				// nothing. The 7th tap sees 6 > 5, shows the toast and resets the count, so the
				// toast appears once every seven taps.
				if (clickCount++ > 5) {
					ToastUtils.showLongToast(getString(R.string.show_channel_version_versioncode, VideoApplication.createDirectories().getUmengChannel(), VideoApplication.getInstance().versionName, String.valueOf(VideoApplication.getInstance().versionCode), DeviceUtils.getScreenHeight(AboutActivity.this) + "*" + DeviceUtils.getScreenWidth(AboutActivity.this), String.valueOf(DeviceUtils.getScreenDensity(AboutActivity.this))));
					clickCount = 0;
				}
			}
		});
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		webView = (WebView) findViewById(R.id.wv);
		// The client is installed before loadUrl at the end of onCreate, so the first page's
		// finish callback reaches it.
		webView.setWebViewClient(new PageLoadClient());
		
		//启动js支持
		WebSettings setting = webView.getSettings();
		setting.setAppCacheEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(true);
		setting.setLightTouchEnabled(true);
		setting.setPluginState(PluginState.ON);
		setting.setLoadWithOverviewMode(true);
		
		getIntent().getStringExtra("url");
		webView.loadUrl(getString(R.string.about_url));
	}

	@Override
	public void onClick(View v) {
		// Handles clicks routed to the activity itself; only the title-left id finishes the
		// activity, and every other id is ignored.
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;

		default:
			break;
		}
	}
}
