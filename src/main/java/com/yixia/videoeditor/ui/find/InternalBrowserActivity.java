/*
 * Hosts a bridge-enabled web view that loads a page URL, taken from the intent or a default string
 * resource, with token, device id and OS appended as query parameters. Page script reaches native
 * features through named bridge handlers: sharing, changing the title bar's right-hand control,
 * closing, opening a share sheet, picking a photo and starting login. Native code talks back by
 * loading "javascript:" URLs such as onPageFinished, getShareInfo, videoPause, share_to_friend and
 * loadImgByBase64. One share callback holds a state that blocks new share requests while a share
 * is starting, and a login broadcast or result code 1005 reloads the page with the current token.
 */
package com.yixia.videoeditor.ui.find;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.DeviceIdHelper;
import com.yixia.videoeditor.login.newui.BindWeiboActivity;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.ActionSheetDialog;
import com.yixia.videoeditor.ui.view.webview.JsWebViewClient;
import com.yixia.videoeditor.ui.view.webview.WebViewHandlerChain;
import com.yixia.videoeditor.ui.view.webview.ShareJsHandler;
import com.yixia.videoeditor.ui.view.webview.ImageJsHandler;
import com.yixia.videoeditor.commom.utils.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalBrowserActivity extends UploadImageBaseActivity {

	private BridgeWebView webView;
	private ViewGroup mainLayout;
	private String url;
	private RelativeLayout loadingView;
	/**
	 * needShare decides whether the share icon in the title bar starts visible; the intent default
	 * is true.
	 */
	private boolean needRefresh, needShare;
	/**
	 * scid is passed through to several share calls; title is shown in the title bar until the
	 * page reports its own title.
	 */
	private String scid, title;
	private String themeId;
	private RelativeLayout playView;
	/**
	 * Set and cleared by the chrome client's custom-view callbacks; onBackPressed reads it to
	 * close the overlay before touching web history.
	 */
	private boolean isCustomViewShown;
	/**
	 * Shown when a share starts and dismissed when it is cancelled; the share callback built in
	 * registerJsHandlers drives it, so it must exist before handlers run.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.activity_internal_browser);
		} catch (Exception e) {
		}
		try {
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
			scid = getIntent().getStringExtra("scid");
			themeId = getIntent().getStringExtra("themeId");
			needRefresh = getIntent().getBooleanExtra("needRefresh", false);
			// needShare defaults to true, so the share icon appears unless the caller passes
			// false.
			needShare = getIntent().getBooleanExtra("needShare", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog = new ProgressDialog(this);  
		progressDialog.setMessage(getResources().getText(R.string.shareing));
		// With no "url" extra, the default string resource is used, so appendUrlParams always
		// works on a non-null string.
		if (StringUtils.isEmpty(url)) {
			url = getString(R.string.miaopai_web_url);
		}
		// Runs before loadUrl below so the first request already carries the token, unique_id and
		// os parameters.
		appendUrlParams();
		// Reads title and needShare, so it must come after the extras are read.
		initTitleBar();
		loadingView = (RelativeLayout) findViewById(R.id.loadingview);
		playView = (RelativeLayout) findViewById(R.id.play_view);
		findViewById(R.id.play_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mainLayout = (ViewGroup) findViewById(R.id.main);
		webView = (BridgeWebView) findViewById(R.id.wv);
		// Color 0 is fully transparent.
		webView.setBackgroundColor(0);
		WebSettings setting = webView.getSettings();
		setting.setLightTouchEnabled(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setDomStorageEnabled(true);
		setting.setJavaScriptEnabled(true);
		// Adds a marker to the user agent so the page can tell it is running inside this app.
		setting.setUserAgentString(setting.getUserAgentString()+" miaopai_android");
		setting.setAppCacheEnabled(true);
		setting.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Cap of 1024 * 1024 * 10 = 10,485,760 bytes.
		setting.setAppCacheMaxSize(1024 * 1024 * 10);
		setting.setAllowFileAccess(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDatabaseEnabled(true);
		
		// The same private directory holds both the web database and the geolocation database.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置定位的数据库路径  
		setting.setDatabasePath(dir);
		//启用地理定位  
		setting.setGeolocationEnabled(true);
		//设置定位的数据库路径  
		setting.setGeolocationDatabasePath(dir);  
		
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL; nothing is fetched
		// here, and the hand-off is skipped while the activity is finishing.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				if (isFinishing()) {
					return;
				}

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		});
		webView.setWebViewClient(new PageWebViewClient(this, webView));
		webView.setWebChromeClient(webChromeClient);
		
		// Handlers are registered before loadUrl so the page can call them as soon as it runs.
		registerJsHandlers();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yixia.videoeditor.broadcast.activity.login");
		// Matched by unregisterReceiver in onDestroy.
		registerReceiver(loginReceiver, filter);
		webView.loadUrl(url);
	}

	private void appendUrlParams() {
		if (url.contains("?")) {
		} else {
			url = url + "?";
		}

		// The token is skipped when the substring "token" appears anywhere in the URL, not only as
		// a parameter name.
		if (StringUtils.isNotEmpty(VideoApplication.getToken())
				&& !url.contains("token")) {
			url = url + "&token=" + VideoApplication.getToken();
		}
		UUID uuid = new DeviceIdHelper(VideoApplication.loadPackageInfo()).getUuid();
		// unique_id is added only when a UUID is available.
		if (uuid != null) {
			url = url + "&unique_id=" + uuid;
		}
		url = url + "&os=android";
		url = url.replace("?&", "?");
	}
	/**
	 * Every handler below reads page data as a JSON string. isNull is true for both a missing key
	 * and a JSON null, so absent fields become null instead of throwing. Malformed JSON is caught
	 * and printed, and none of these handlers invokes the CallBackFunction.
	 */
	private void registerJsHandlers() {
		// shareType starts at 0, becomes 1 in onStart and 2 in onFinish or onSuccess. Share
		// handlers return early while it is 1, so a second tap during a starting share is ignored.
		// The UI work is posted with runOnUiThread so it runs on the main thread whatever thread
		// calls back.
		final FeedUtils.ShareCallback shareCallback = new FeedUtils.ShareCallback() {
			private int shareType;

			@Override
			public void onFinish() {// 取消回调
				shareType = 2;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
					}
				});
			};

			@Override
			public void onStart() {// 开始分享
				shareType = 1;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.show();
					}
				});
			}

			@Override
			public void onSuccess() {// 分享结束
				shareType = 2;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Tells the page the share succeeded by calling its share_to_friend
						// function with the token and stat "1".
						webView.loadUrl("javascript:share_to_friend({\"token\":\"" + VideoApplication.getToken() + "\",\"stat\":\"1\"});");
					}
				});
			}

			@Override
			public int getShareType() {// 分享状态
				return shareType;
			}
		};

		// Same fields and call as "shareToWexin" below, except the boolean passed to
		// sendWXPicForFriendsFromH5 is true here and false there.
		webView.registerHandler("shareToWeixinTimeline",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						if (shareCallback.getShareType() == 1) {
							return;
						}
						Logger2.debug("samuel",
								"[h5<>shareToWeixinTimeline] js data::" + data);

						try {
							JSONObject jsonObject = new JSONObject(data);
							String title = jsonObject
									.isNull("title") ? null : jsonObject
									.getString("title");
							String desc = jsonObject
									.isNull("desc") ? null : jsonObject
									.getString("desc");
							String link = jsonObject
									.isNull("link") ? null : jsonObject
									.getString("link");
							String imgUrl = jsonObject
									.isNull("imgUrl") ? null : jsonObject
									.getString("imgUrl");
							Analytics.onEvent(InternalBrowserActivity.this, "shareToWeixinFriends");
							new FeedUtils(InternalBrowserActivity.this)
									.sendWXPicForFriendsFromH5(
											InternalBrowserActivity.this, scid,
											link, desc, title, imgUrl, true,
											shareCallback);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		webView.registerHandler("shareToWexin",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						if (shareCallback.getShareType() == 1) {
							return;
						}
						Logger2.debug("samuel", "[h5<>shareToWexin] js data::"
								+ data);
						try {
							JSONObject jsonObject = new JSONObject(data);
							String title = jsonObject
									.isNull("title") ? null : jsonObject
									.getString("title");
							String desc = jsonObject
									.isNull("desc") ? null : jsonObject
									.getString("desc");
							String link = jsonObject
									.isNull("link") ? null : jsonObject
									.getString("link");
							String imgUrl = jsonObject
									.isNull("imgUrl") ? null : jsonObject
									.getString("imgUrl");
							String type = jsonObject
									.isNull("type") ? null : jsonObject
									.getString("type");
							String dataUrl = jsonObject
									.isNull("dataUrl") ? null : jsonObject
									.getString("dataUrl");
							Analytics.onEvent(InternalBrowserActivity.this, "shareToWexin");
							new FeedUtils(InternalBrowserActivity.this)
									.sendWXPicForFriendsFromH5(
											InternalBrowserActivity.this, scid,
											link, desc, title, imgUrl, false,
											shareCallback);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		webView.registerHandler("shareToWeibo",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {

						if (shareCallback.getShareType() == 1) {
							return;
						}

						// When the user has not bound that account, the bind screen opens instead
						// and this share request is dropped.
						if (!VideoApplication.getUser().isWeibo) {
							startActivity(new Intent(InternalBrowserActivity.this,
									BindWeiboActivity.class).putExtra(
									"isFromShareItem", true));
						} else {
							Logger2.debug("samuel",
									"[h5<>shareToWeibo] js data::" + data);
							try {
								JSONObject jsonObject = new JSONObject(data);
								String title = jsonObject
										.isNull("title") ? null : jsonObject
										.getString("title");
								String link = jsonObject
										.isNull("link") ? null : jsonObject
										.getString("link");
								String imgUrl = jsonObject
										.isNull("imgUrl") ? null : jsonObject
										.getString("imgUrl");
								String desc = jsonObject
										.isNull("desc") ? null : jsonObject
										.getString("desc");
								String content = (StringUtils.isNotEmpty(title) ? title
										: "")
										+ (StringUtils.isNotEmpty(desc) ? desc
												: "");
								content = getString(
										R.string.starvideo_sns_share_weibo,
										StringUtils.isNotEmpty(content) ? content
												: "");
								if (StringUtils.isNotEmpty(content)) {
									int length = StringUtils
											.getChineseCharCount(content)
											+ StringUtils
													.getEnglishCount(content) / 2;
									if (length > 140) {
										String subStr = content.substring(
												content.lastIndexOf("("),
												content.length());
										String newContent = content.substring(
												0,
												content.length()
														- subStr.length());
										String newContent2 = newContent
												.substring(0, 137
														- subStr.length())
												+ "..." + subStr;
									}
								}
								// The share receives the raw title, desc, imgUrl and link with a
								// null last argument. The broad catch also covers runtime errors
								// from the string handling above.
								Analytics.onEvent(InternalBrowserActivity.this, "shareToWeibo");
								new FeedUtils(InternalBrowserActivity.this)
										.shareToWeiBoNom(title, desc, imgUrl,
												link, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

		webView.registerHandler("shareToQQZone", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if (shareCallback.getShareType() == 1) {
					return;
				}
				Logger2.debug("samuel", "[h5<>shareToQQZone] js data::" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String title = jsonObject
							.isNull("title") ? null : jsonObject
							.getString("title");
					String link = jsonObject
							.isNull("link") ? null : jsonObject
							.getString("link");
					String imgUrl = jsonObject
							.isNull("imgUrl") ? null : jsonObject
							.getString("imgUrl");
					Analytics.onEvent(InternalBrowserActivity.this, "shareToQQZone");
					// Passes an empty summary and the activity's scid.
					new FeedUtils(InternalBrowserActivity.this)
							.doShareToQzone(title, "", link, imgUrl, scid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		webView.registerHandler("shareToQQ", new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						if (shareCallback.getShareType() == 1) {
							return;
						}
						Logger2.debug("samuel", "[h5<>shareToQQ] js data::" + data);
						try {
							JSONObject jsonObject = new JSONObject(data);
							String title = jsonObject
									.isNull("title") ? null : jsonObject
									.getString("title");
							String link = jsonObject
									.isNull("link") ? null : jsonObject
									.getString("link");
							String imgUrl = jsonObject
									.isNull("imgUrl") ? null : jsonObject
									.getString("imgUrl");
							// The page's "desc" key is sent as the summary.
							String summary = jsonObject
									.isNull("desc") ? null : jsonObject
									.getString("desc");
							Analytics.onEvent(InternalBrowserActivity.this, "shareToQQ");
							new FeedUtils(InternalBrowserActivity.this)
									.doShareToQQ(title, summary, imgUrl, link);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
		
		// Drives the title bar's right-hand control. type 0, also used when missing, hides both
		// the icon and the text button. type 1 shows a text button that loads the given URL, but
		// only when both title and url are non-empty; otherwise nothing changes. type 2 shows the
		// share icon. Other values do nothing, and a non-numeric type makes getInt throw a
		// JSONException that is caught below.
		webView.registerHandler("interactiveHeadAdrH5",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						try {
							Logger2.debug("samuel",
									"[h5<>interactiveHeadAdrH5] js data::" + data);
							if (!TextUtils.isEmpty(data)) {
								JSONObject jsonObject = new JSONObject(data);
								int type = jsonObject
										.isNull("type") ? 0 : jsonObject
										.getInt("type");
								String title = jsonObject
										.isNull("title") ? null : jsonObject
										.getString("title");
								String url = jsonObject
										.isNull("url") ? null : jsonObject
										.getString("url");
								switch (type) {
								case 0:
									rightImageView.setVisibility(View.GONE);
									titleRightTextView.setVisibility(View.GONE);
									break; 
								case 1:
									if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(url)) {
										rightImageView.setVisibility(View.GONE);
										titleRightTextView.setVisibility(View.VISIBLE);
										titleRightTextView.setText(title);
										// The local url shadows the field, and a final copy lets
										// the click listener capture it.
										final String finalUrl = url;
										titleRightTextView.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												webView.loadUrl(finalUrl);
											}
										});
									}
									break;
								case 2:
									rightImageView.setVisibility(View.VISIBLE);
									titleRightTextView.setVisibility(View.GONE);
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
		webView.registerHandler("closeBrowser",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						InternalBrowserActivity.this.finish();					}
				});
		// Second half of a round trip: the share icon loads javascript:getShareInfo(), and the
		// page answers by calling this handler with the title, shareUrl and imgUrl used for the
		// native share sheet.
		webView.registerHandler("getShareInfo",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							String title = jsonObject
									.isNull("title") ? null : jsonObject
									.getString("title");
							String shareUrl = jsonObject
									.isNull("shareUrl") ? null : jsonObject
									.getString("shareUrl");
							String imgUrl = jsonObject
									.isNull("imgUrl") ? null : jsonObject
									.getString("imgUrl");
							POTopic topic = new POTopic();
							topic.content = title;
							new FeedUtils(InternalBrowserActivity.this).showWebViewShare(shareUrl, title, imgUrl,false);
						} catch (JSONException e) {
							e.printStackTrace();
							
						}
					}
				});
		// 相机、相册选择
		webView.registerHandler("applicantUpCamera",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						// Type 1 makes the picker use camera request code 5 and album request code
						// 4.
						showPickerDialog(1);
					}
				});
		
		
		//登录授权
		webView.registerHandler("loginFromH5",
				new BridgeHandler() {
					@Override
					public void handler(String data, CallBackFunction function) {
						// Request type 201 is what loginReceiver checks for, so only logins
						// started from the page trigger the token reload there.
						LoginGuard.startLogin((Context) InternalBrowserActivity.this, 201);
					}
				});
	}

	/**
	 * Keeps the custom full-screen view and its callback between onShowCustomView and
	 * onHideCustomView.
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Shows the app's own geolocation dialog and hands it the callback that answers the
			// request.
			DialogUtils.askGeolocation(InternalBrowserActivity.this, origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
		
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,  
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {  
			// Grants twice the estimate; for example, an estimatedSize of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);  
		}
		
		@Override  
		public void onReachedMaxAppCacheSize(final long spaceNeeded,  
				final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {  
			// Grants twice the space needed; for example, 2 MB needed gives a 4 MB quota.
			quotaUpdater.updateQuota(spaceNeeded * 2);  
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title replaces any title given in the intent.
			titleTextView.setText(title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// While a callback is still held, this request is answered by reporting the view as
			// hidden and clearing the callback, and the new view is not shown.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			myView = view;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, so the view is centered in the overlay.
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			view.setLayoutParams(params);
			playView.addView(view);
			isCustomViewShown = true;
			playView.setVisibility(View.VISIBLE);
			myCallback = callback;
			webChromeClient = this;
		}

		@Override
		public void onHideCustomView() {
			// Acts only while a custom view is shown. It notifies the web view, removes the view
			// from the overlay and clears isCustomViewShown so back presses return to web history.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				playView.removeView(myView);
				isCustomViewShown = false;
				playView.setVisibility(View.GONE);
				myView = null;
			}
		};
        @Override
        public void onCloseWindow(WebView window) {

        }
	};
	private class PageWebViewClient extends JsWebViewClient {
		public PageWebViewClient(Activity aty, BridgeWebView wv) {
			super(aty, wv);
			// Builds a handler chain that holds ShareJsHandler and then ImageJsHandler, in that
			// order.
			handlerChain = new WebViewHandlerChain();
			handlerChain.addHandler(new ShareJsHandler());
			handlerChain.addHandler(new ImageJsHandler());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Replaces the loading view with the web view once a page finishes, then lets the base
			// client run before calling the page's onPageFinished function.
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
			webView.loadUrl("javascript:onPageFinished();");
		}
	}
	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.yixia.videoeditor.broadcast.activity.login".equals(action)) {
				if (LoginActivity.getLoginFromType(intent) == 201) {
					url = url + (url.contains("?") ? "&" : "?") + "token=" + VideoApplication.getToken()
							+ "&loginFrom=byPageClick";
					webView.loadUrl(url);
				}
			}
		}
	};
	
	/**
	 * The title bar views are not declared in this class and come from the superclass. The left
	 * button finishes the activity at once, skipping the web history that the back key walks.
	 */
	public void initTitleBar() {
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (StringUtils.isNotEmpty(title)) {
			titleTextView.setText(title);
		}

		rightImageView.setVisibility(needShare ? View.VISIBLE : View.GONE);
		rightImageView.setImageResource(R.drawable.topic_share_selector);
		rightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Asks the page for share data. The page replies through the "getShareInfo"
					// bridge handler, which opens the share sheet.
					webView.loadUrl("javascript:getShareInfo();");
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Order is custom-view overlay first, then web history, then the default back action that
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (isCustomViewShown) {
			webChromeClient.onHideCustomView();
		} else {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Detaches the web view from its parent before destroying it. The progress dialog is
			// dismissed only inside this branch, when a web view exists.
			mainLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroyDrawingCache();
			webView.destroy();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		try {
			// Tells the page to pause video playback; any failure is ignored. onStop sends the
			// same call.
			webView.loadUrl("javascript:videoPause();");
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		try {
			webView.loadUrl("javascript:videoPause();");
		} catch (Exception e) {
		}
		super.onStop();
	}

	/**
	 * Does nothing when uploadHelper is null. The dialog is created once and reused, but its
	 * listeners are replaced on each call, so the latest type wins. The key listener consumes
	 * every key, including back, so the dialog closes only through an item whose id is neither
	 * capture nor album.
	 */
	public void showPickerDialog(final int type) {
		if (uploadHelper == null) {
			return;
		}
		if (uploadHelper.pickerDialog == null) {
			uploadHelper.pickerDialog = new ActionSheetDialog(this, R.style.ListDialog);
		}
		uploadHelper.pickerDialog.setCanceledOnTouchOutside(false);
		uploadHelper.pickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
		uploadHelper.pickerDialog.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.reset_capture:
					// Type 0 uses camera code 2 and album code 1; any other type uses camera code
					// 5 and album code 4.
					if(type == 0){
						uploadHelper.openCamera(2);
					}else{
						uploadHelper.openCamera(5);
					}
					break;
				case R.id.reset_abum:
					if(type == 0){
						uploadHelper.openAlbum(1);
					}else{
						uploadHelper.openAlbum(4);
					}
					break;
				default:
					uploadHelper.pickerDialog.dismiss();
					break;

				}
			}
		});

		if (uploadHelper.pickerDialog != null) {
			uploadHelper.pickerDialog.showAtGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * The two switches are independent; a break inside case 6 leaves only the first one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.log("interBrowserActivity onActivityResult " + requestCode + ",data:" + data
				+ ",resultCode:"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		try {
			switch (requestCode) {
			case 6:
				try {
					// The "image-path" extra only gates the work; the bitmap is decoded from
					// uploadHelper.imageFile. A null data Intent throws here and is caught by the
					// inner catch.
					String path = data
							.getStringExtra("image-path");
					if(path == null){
						break;
					}
					uploadHelper.avatarBitmap = BitmapFactory
							.decodeFile(uploadHelper.imageFile.getPath());
					if (uploadHelper.avatarBitmap != null) {
						// Scales to exactly 480 by 480 whatever the source aspect ratio, then
						// sends the image to the page's loadImgByBase64 function as a base64 PNG.
						uploadHelper.avatarBitmap = Bitmap.createScaledBitmap(uploadHelper.avatarBitmap,
								480, 480, true);
						if (uploadHelper.avatarBitmap != null) {
							String base64 = bitmapToBase64(uploadHelper.avatarBitmap);
							if (StringUtils.isNotEmpty(base64)) {
								if (webView != null) {
									webView.loadUrl("javascript:loadImgByBase64('"
											+ base64 + "')");
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			switch (requestCode) {
			case 1005:
				switch (resultCode) {
				case Activity.RESULT_OK:
					String url = webView.getUrl();
					if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
						if (url.contains("?")) {
							url = url.replace("?", "?token=" + VideoApplication.getToken() + "&");
						}else if (url.contains("#")){
							url = url.replace("#", "?token=" + VideoApplication.getToken() + "&#");
						}else{
							url = url + "?token=" + VideoApplication.getToken();
						}
					}
					webView.loadUrl(url);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger2.error("Exception:" + e.getMessage());
		}
	}

	/**
	 * PNG output is lossless, so the quality of 100 has no effect. Flag 2 is Base64.NO_WRAP, which
	 * keeps the result on one line so it fits inside the single-quoted javascript: URL. Returns an
	 * empty string if an IOException occurs.
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		StringBuffer sb = new StringBuffer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			baos.flush();
			baos.close();

			sb.append(Base64.encodeToString(baos.toByteArray(), 2));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
}
