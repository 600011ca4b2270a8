/*
 * Shows a web page passed in the launching intent's "url" extra inside a WebView, with a title bar
 * whose text comes from the "title" extra and whose right button opens the recorder tagged with
 * that topic. onCreate reads the extras, wires the title buttons, configures the WebView and loads
 * the page only when isWebUrl accepts it. The anonymous WebChromeClient moves full-screen custom
 * views into playView and sets isPlay. onBackPressed checks isPlay first, so Back closes that view
 * before it steps back through page history or leaves the activity.
 */
package com.yixia.vine.ui.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.videoeditor.commom.utils.DialogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class ActionsDetailActivity extends FragmentBaseActivity {

	private String actionsId;
	private String topic;
	private int type;
	private RelativeLayout loadingLayout;
	private WebView webView;
	private String loadUrl;
	private RelativeLayout playView;
	private boolean isPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vine_about);
		actionsId = getIntent().getStringExtra("id");
		// topic must be read before initListener runs, because initListener copies it into the
		// title text.
		topic = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 1);
		loadUrl = getIntent().getStringExtra("url");
		initListener();
		titleRight.setImageResource(R.drawable.icon_titlebar_record);
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the topic from the intent's "title" extra to the recorder as "topic", and
				// this class name as "from".
				startActivity(new Intent(ActionsDetailActivity.this, MediaRecorderActivity.class).putExtra("from", "ActionsDetailActivity").putExtra("topic", topic));
			}
		});

		// loadingLayout stays visible until OnWebViewClient.onPageFinished hides it.
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		playView = (RelativeLayout) findViewById(R.id.play_view);
		// The play_back button goes through onBackPressed, so while a custom view is showing it
		// only hides that view.
		findViewById(R.id.play_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		webView = (WebView) findViewById(R.id.wv);
		webView.setWebViewClient(new OnWebViewClient());
		// mChromeClient is a field initializer, so it already holds the anonymous client when
		// onCreate runs.
		webView.setWebChromeClient(mChromeClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// getDir returns an app-private directory and creates it if it is missing.
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 10 bytes is a 10 MiB app cache limit.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
		webSettings.setAllowFileAccess(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		String databaseDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databaseDir);
		webSettings.setGeolocationEnabled(true);
		// Geolocation permission data shares the same directory as the web databases.
		webSettings.setGeolocationDatabasePath(databaseDir);
		// Only http or https addresses are loaded; for any other value nothing is loaded.
		if (isWebUrl(loadUrl)) {
			webView.loadUrl(loadUrl);
		}

	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	public void initListener() {
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleText.setText(topic);
	}

	private class OnWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every finished page, including later navigations inside the WebView, so
			// the loading layout stays hidden after the first load.
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onBackPressed() {
		// The order matters: an open custom view is closed first, then web history is popped, and
		// only when neither applies does the activity handle Back itself.
		if (isPlay) {
			mChromeClient.onHideCustomView();
		} else if(webView!=null && webView.canGoBack()){
			webView.goBack();
		}else {
			super.onBackPressed();
		}
	}

	private WebChromeClient mChromeClient = new WebChromeClient() {

		// myView and myCallback hold the custom view currently shown and its callback; myView null
		// means nothing is shown.
		private View myView = null;
		private WebChromeClient.CustomViewCallback myCallback = null;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Hands the origin and callback to DialogUtils.askGeolocation before calling the
			// default implementation.
			DialogUtils.askGeolocation(ActionsDetailActivity.this, origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimate; for example, an estimated 3 MB gives a 6 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the space needed; for example, 2 MB needed gives a 4 MB limit.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// While a callback is still held, a new request only reports the earlier view as
			// hidden and returns, so the new view is not added.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			myView = view;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which turns centering on for the custom view.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			view.setLayoutParams(layoutParams);
			playView.addView(view);
			isPlay = true;
			playView.setVisibility(View.VISIBLE);
			myCallback = callback;
			mChromeClient = this;
		}

		@Override
		public void onCloseWindow(WebView window) {
		}

		@Override
		public void onHideCustomView() {
			// Does nothing when no view is shown, so repeated calls are no-ops.
			if (myView != null) {
				if (myCallback != null) {
					// The WebView is told the view is hidden before it is removed from playView
					// and isPlay is cleared.
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				playView.removeView(myView);
				isPlay = false;
				playView.setVisibility(View.GONE);
				myView = null;
			}
		}
	};

}
