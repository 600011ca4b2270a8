/*
 * Runs an in-app browser on a WebView. It opens the "url" extra, or a URL from a string resource
 * when that is empty, and shows the "title" extra. onCreate configures storage, caching,
 * JavaScript and geolocation before loading the page. The chrome client asks the user about
 * location access, grants twice the requested storage quota, copies page titles into the title bar
 * and shows full-screen video in playView. The back key, onBackPressed and the play-back button
 * share one order: leave full-screen first, then go back in history, and only then destroy the
 * WebView and close.
 */
package com.yixia.videoeditor.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.webview.BaseWebViewClient;
import com.yixia.videoeditor.ui.view.webview.WebViewHandlerChain;
import com.yixia.videoeditor.ui.view.webview.WebViewPermissionHandler;
import com.yixia.videoeditor.ui.view.webview.WebViewProgressHandler;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * 
 * 此类描述的是：应用内置的浏览器
 */
@SuppressLint("SetJavaScriptEnabled")
public class StarIndexPageActivity extends BaseActivity {
	private RelativeLayout loadingView;
	private RelativeLayout playView;

	private WebView webView;
	private String url;
	private String title;
	/**
	 * True while a full-screen view from the page is shown in playView; back handling checks it
	 * before anything else.
	 */
	private boolean isFullScreen;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internal_browser);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		// An empty or missing url extra falls back to the string resource.
		if(StringUtils.isEmpty(url)) {
			url = getString(R.string.miaopai_web_url);
		}
		Logger.info("loadUrl " + url);
		initTitleBar();
		loadingView = (RelativeLayout) findViewById(R.id.loadingview);
        playView=(RelativeLayout)findViewById(R.id.play_view);
        // playView is the container for full-screen video; its back button takes the same path as
        // the system back.
        findViewById(R.id.play_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		webView = (WebView) findViewById(R.id.wv);
		// The web client hides the loading view when a page finishes; the chrome client handles
		// full-screen video, titles, location prompts and quotas.
		webView.setWebViewClient(new ContentWebViewClient(this));
		webView.setWebChromeClient(chromeClient);

		WebSettings webSettiongs = webView.getSettings();
		webSettiongs.setLightTouchEnabled(true);
		webSettiongs.setPluginState(WebSettings.PluginState.ON);

		// Fit the page to the screen width
		webSettiongs.setUseWideViewPort(true);
		webSettiongs.setLoadWithOverviewMode(true);
      
		webSettiongs.setDomStorageEnabled(true);

		// Enable JavaScript
		webSettiongs.setJavaScriptEnabled(true);

		// Enable DOM storage API class
		webSettiongs.setDomStorageEnabled(true);

		// Enable the application Cache API class, the default is closed
		webSettiongs.setAppCacheEnabled(true);

		// Set the application Cache file path, only supports a single
		// application cache for each application
		String appCachePath = getApplicationContext()
				.getDir("cache", MODE_PRIVATE).getPath();
		// Cache files go to a private app directory named "cache".
		webSettiongs.setAppCachePath(appCachePath);

		// Use the default cache mode
		webSettiongs.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Set the application cache capacity max size
		webSettiongs.setAppCacheMaxSize(1024 * 1024 * 10);

		// Allow file access
		webSettiongs.setAllowFileAccess(true);
		// Pages may read files, but scripts in file pages may not read other file URLs or content
		// from any other origin.
		webSettiongs.setAllowFileAccessFromFileURLs(false);
		webSettiongs.setAllowUniversalAccessFromFileURLs(false);

		// Enable plugins
		webSettiongs.setPluginState(WebSettings.PluginState.ON);

		// Give rendering high priority
		webSettiongs.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Load the web page to support the javascript pop-up window
		webSettiongs.setJavaScriptCanOpenWindowsAutomatically(true);

		// Enable the HTML5 database storage API
		webSettiongs.setDatabaseEnabled(true);

		// One private directory serves both the HTML5 database and the geolocation database.
		String dabasePath = getApplicationContext()
				.getDir("database", MODE_PRIVATE).getPath();
		webSettiongs.setDatabasePath(dabasePath);

		// Set whether to allow geo-location
		webSettiongs.setGeolocationEnabled(true);
		webSettiongs.setGeolocationDatabasePath(dabasePath);
		// Web display content
		webView.loadUrl(url);

	}

	/**
	 * Kept in a field so back handling can call onHideCustomView directly; myView and myCallback
	 * track the one full-screen view shown at a time.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		private View myView = null;
		private WebChromeClient.CustomViewCallback myCallback = null;
		  @Override
		    public void onGeolocationPermissionsShowPrompt(String origin,
		            GeolocationPermissions.Callback callback) {
		        // The dialog shows the requesting origin: OK grants access, while Cancel or
		        // dismissing denies it. The false retain flag means the answer is not remembered.
		        final String requestOrigin = origin;
		        final GeolocationPermissions.Callback requestCallback = callback;
		        new AlertDialog.Builder(StarIndexPageActivity.this)
		                .setMessage(requestOrigin)
		                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        requestCallback.invoke(requestOrigin, true, false);
		                    }
		                })
		                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        requestCallback.invoke(requestOrigin, false, false);
		                    }
		                })
		                .setOnCancelListener(new DialogInterface.OnCancelListener() {
		                    @Override
		                    public void onCancel(DialogInterface dialog) {
		                        requestCallback.invoke(requestOrigin, false, false);
		                    }
		                })
		                .show();
		        super.onGeolocationPermissionsShowPrompt(origin, callback);
		    }
        
		  /* Increase the web application cache size */
		  @Override
		  public void onExceededDatabaseQuota(String url,
		  String databaseIdentifier, long currentQuota, long estimatedSize,
		  long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		  // Both quota callbacks grant twice the size asked for; e.g. an estimate of 5 MB raises
		  // the quota to 10 MB.
		  quotaUpdater.updateQuota(2L * estimatedSize); } @Override
		  public void onReachedMaxAppCacheSize(long spaceNeeded, long
		  totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		  quotaUpdater.updateQuota(2L * spaceNeeded); }
		 

		@Override
		public void onReceivedTitle(WebView view, String titleName) {
			// Page titles replace any title set from the extra.
			titleView.setText(titleName);
		};

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// If a callback is still held, this call only releases it and shows nothing. Otherwise
			// the view is centred in playView, made visible, and its callback is kept for
			// onHideCustomView.
			if (myCallback != null) {
			      myCallback.onCustomViewHidden();
				myCallback = null;
			} else {
				myView= view;
			android.widget.RelativeLayout.LayoutParams layoutParams	=new RelativeLayout.LayoutParams(
			                                     ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			 layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					view.setLayoutParams(layoutParams);
					playView.addView(view);
					isFullScreen = true;
					playView.setVisibility(View.VISIBLE);
					myCallback = callback;
				chromeClient=this;
			
			}
		}

		@Override
		public void onCloseWindow(WebView window) {
			
		}

		/**
		 * 退出全屏视频时的回调
		 */
		@Override
		public void onHideCustomView() {
			// Does nothing unless a view is shown; the callback is told first, then the view is
			// removed and playView hidden.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
					playView.removeView(myView);
				isFullScreen = false;
				playView.setVisibility(View.GONE);
				myView = null;
			}
		}
	};

	public void initTitleBar() {
		titleLeftView.setVisibility(View.VISIBLE);
		titleLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// An empty title extra leaves the layout's title in place until the page reports one.
		if (StringUtils.isNotEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * Adds a permission handler and then a progress handler, in that order, to the chain the base
	 * client uses.
	 */
	private class ContentWebViewClient extends BaseWebViewClient {
		public ContentWebViewClient(Activity activity) {
			super(activity);
			this.handlerChain = new WebViewHandlerChain();
			handlerChain.addHandler(new WebViewPermissionHandler());
			handlerChain.addHandler(new WebViewProgressHandler());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The loading view is hidden and the page shown before the base class runs its own
			// handling.
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}
    
	@Override
	public void onBackPressed() {
		Logger.debug("onBackPressed-------------------");
		// Order: leave full-screen, else step back in history, else blank the page, destroy the
		// WebView and let the activity close.
		if (isFullScreen) {
			Logger.debug("onBackPressed-------------isPlay------");
			chromeClient.onHideCustomView();
			
		} else if (webView != null && webView.canGoBack()) {
			Logger.debug("onBackPressed-------------webView.canGoBack------");
			webView.goBack();
		} else {
			if (webView != null) {
				webView.loadUrl("about:blank");
				webView.destroyDrawingCache();
				webView.destroy();
				Logger.debug("onBackPressed-------------webView.destroy------");

			}
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys get the default behaviour. For back, this repeats the order of onBackPressed,
		// but it destroys the WebView without loading about:blank first.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Logger.debug("onBackPressed-------------------");
		if (isFullScreen) {
			Logger.debug("onBackPressed-------------isPlay------");
			chromeClient.onHideCustomView();
			
		} else if (webView != null && webView.canGoBack()) {
			Logger.debug("onBackPressed-------------webView.canGoBack------");
			webView.goBack();
		} else {
			if (webView != null) {
				webView.destroy();
				Logger.debug("onBackPressed-------------webView.destroy------");

			}
			super.onBackPressed();
		}
		// Only the back key runs this back handling, and returning false still lets the
		// default handling run.
		return false;
	}

}
