/*
 * Hosts a web page in a WebView and ties it to native recording and image upload. Intent extras
 * set the source, topic, theme and starting type, and the type decides what the bottom buttons do;
 * onPageFinished re-derives the type from each loaded URL. The page reaches native code through
 * the upload_android object, whose image() opens a picker with request 100. onActivityResult
 * decodes the chosen image, uploads it on a worker thread and hands the escaped result back to the
 * page through javascript:android_show. uploadStatus is shared by these steps, so a result that
 * arrives after a new pick has started is dropped.
 */
package com.yixia.vine.ui.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class SuperBoyActivity extends LoginBaseActivity {

	/**
	 * Passed to MediaRecorderActivity as the RECORD_TIME extra, both from the bottom button and
	 * from the page-finished handler.
	 */
	public static final int SUPER_BOY_RECORD_TIME = 30 * 1000;

	private WebView webView;
	private RelativeLayout loadingLayout;
	private View bottom;
	private TextView bottomLeft, bottomRight, bottomRight2;

	private String from;
	private String topic;
	private String theme;
	private String loadUrl;

	/**
	 * Values used: 0 not registered, 1 registered and 2 taking part. onPageFinished also sets 3 or
	 * 4 from the step parameter.
	 */
	private int type;

	/**
	 * 超囧男上传图片的状态: 0.未上传， 1.正在选图过程中， 2.正在上传过程中。
	 */
	private int uploadStatus;
	
	/**
	 * Shared between onActivityResult and the upload thread, which recycles the bitmap and sets
	 * the field to null once the upload call returns.
	 */
	private Bitmap superBoyBitmap;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_superboy);

		from = getIntent().getStringExtra("from");
		topic = getIntent().getStringExtra("topic");
		type = getIntent().getIntExtra("type", 0);
		theme = getIntent().getStringExtra("theme");
		// An empty or missing theme falls back to "Superboy", so the recorder always receives a
		// theme.
		if (StringUtils.isEmpty(theme)) {
			theme = "Superboy";
		}
		loadUrl = getIntent().getStringExtra("url");

		// titleLeft and titleRight are inherited from LoginBaseActivity and are used here only
		// after setContentView.
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bottom = findViewById(R.id.bottom);
		bottomLeft = (TextView) findViewById(R.id.textview_bottom_left);
		bottomRight = (TextView) findViewById(R.id.textview_bottom_right);
		bottomRight2 = (TextView) findViewById(R.id.textview_bottom_right2);
		
		bottomRight2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only types 1 and 2 act, by hiding the bottom bar; every other type ignores the
				// tap.
				switch (type) {
				case 0:
					//未报名
					break;
				case 1:
					//已报名
					bottom.setVisibility(View.GONE);
					break;
				case 2:
					//参与征集的
					bottom.setVisibility(View.GONE);
					break;
				case 3:
					break;
				default:
					break;
				}
			}
		});
	
		
		bottomRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 0 goes on to the registration check only when isWeibo returns true. Every
				// other type opens the recorder with the theme, topic and record time.
				switch (type) {
				case 0:
					//未报名，报名
					if(isWeibo()){
						checkUserInfoAfterLogin();
					}
					break;
				default:
					startActivity(new Intent(v.getContext(), MediaRecorderActivity.class)
							.putExtra("theme", theme)
							.putExtra("topic", topic)
							.putExtra("RECORD_TIME", SUPER_BOY_RECORD_TIME));
					break;
				}
			}
		});
		titleRight.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		webView = (WebView) findViewById(R.id.wv);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		webView.setWebViewClient(new MyWebViewClient());
		webviewInit();

		checkUserInfo();
		// Registered after the WebViewClient and settings are in place, so the pages loaded from
		// then on can call upload_android.image().
		webView.addJavascriptInterface(new UploadFileAndroid(), "upload_android");
	}

	@SuppressWarnings("deprecation")
	private void webviewInit() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(true);
		webSettings.setBuiltInZoomControls(true);
		// JavaScript must stay enabled for both the upload_android interface and the javascript:
		// calls made from onActivityResult.
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}
	
	private void checkUserInfoAfterLogin() {
	}

	private void checkUserInfo() {
	}
	
	@Override
	public void onBackPressed() {
		// Steps back through the page history first, and leaves the activity only when there is no
		// history left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			webView.refreshDrawableState();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// When the from extra matches this launch-source string (in any case), the tabs screen is
		// opened before finishing, so leaving this page lands there.
		if (StringUtils.isNotEmpty(from)
				&& from.equalsIgnoreCase("AppStartFromSina")) {
			startActivity(FragmentTabsActivity.class);
		}
		super.finish();
	}

	private boolean isWeibo() {
		boolean isWeibo;
		if (VineApplication.getCurrentUser().isWeibo) {
			isWeibo = true;
		} else {
			VineApplication.isLogin();
			isWeibo = false;
		}
		return isWeibo;
	}

	private void changeInfo() {
	}

	@Override
	protected void onCallbackResult(POUser user) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//取消上传
		if (resultCode != RESULT_OK) {
			webView.loadUrl("javascript:android_cancel_upload();");
		}
		switch (requestCode) {
		case 100:
			// The picked content URI is tried first. When that yields no bitmap, the "data" extra
			// in the result bundle is used instead.
			Uri uri = data != null && resultCode == RESULT_OK ? data.getData()
					: null;
			if (uri != null) {
				try {
					superBoyBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (superBoyBitmap == null) {
				Bundle bundle = data != null && resultCode == RESULT_OK ? data
						.getExtras() : null;
				if (bundle != null) {
					try {
						superBoyBitmap = (Bitmap) bundle.get("data");
					} catch (Exception e) {
					}
				}
			}
			if (superBoyBitmap != null) {
				// Status 2 marks the upload as running. image() sets the status to 1 when a new
				// pick starts, so an upload that finishes afterwards is only logged.
				uploadStatus = 2;
				new Thread() {
					public void run() {
						final String result = Utils.uploadSuperImage(
								superBoyBitmap, VineApplication
										.getCurrentUser().weiboId);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (uploadStatus == 2) {
									webView.loadUrl("javascript:android_show('"
											+ escapeJsString(result) + "');");
									uploadStatus = 0;
								} else {
									Logger.systemErr("取消上传，不返回js图片地址  uploadStatus " + uploadStatus);
								}
							}
						});
						// The recycle runs on the worker thread after the UI runnable is posted.
						// That runnable uses only the result string, never the bitmap.
						if (superBoyBitmap != null && !superBoyBitmap.isRecycled()) {
							superBoyBitmap.recycle();
						}
						superBoyBitmap = null;
					};
				}.start();
			}
			break;
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.systemErr("[SuperBoyActivity]onPageStarted " + url);
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.systemErr("[SuperBoyActivity]onPageFinished " + url);
			Logger.systemErr("[SuperBoyActivity] getHost " + Uri.parse(url).getHost());
			Logger.systemErr("[SuperBoyActivity] getPath " + Uri.parse(url).getPath());
			String step = Uri.parse(url).getQueryParameter("step");
			String host = Uri.parse(url).getHost();
			String path = Uri.parse(url).getPath();
			// A missing step becomes "0", so the step checks below never act on null and match
			// neither of their branches.
			if (StringUtils.isEmpty(step)) {
				step = "0";
			}
			// The branches are checked in order and the first match wins. The first host opens the
			// recorder. The second host with "person" in the path and "w=yx" in the URL sets type
			// 2 and marks the user registered; the same host with only "w=yx" sets 1 or 0 from the
			// login and registration state. Otherwise, a step containing 1 or 2 gives type 3, and
			// one containing 3 or 4 gives type 4 and marks the user registered. For example, any
			// other host with step=12 gives type 3.
			if (StringUtils.isNotEmpty(host) && host.equalsIgnoreCase("square.app")) {
				startActivity(new Intent(view.getContext(), MediaRecorderActivity.class)
				.putExtra("theme", theme)
				.putExtra("topic", topic)
				.putExtra("RECORD_TIME", SUPER_BOY_RECORD_TIME));
			} else if (StringUtils.isNotEmpty(host) && host.contains("superboy.sina.cn") && StringUtils.isNotEmpty(path) && path.contains("person") && url.contains("w=yx")) {
				type = 2;
				VineApplication.getCurrentUser().isSuperBoyReg = true;
				changeInfo();
			} else if (StringUtils.isNotEmpty(host) && host.contains("superboy.sina.cn") && url.contains("w=yx")) {
				if (VineApplication.isLogin() && VineApplication.getCurrentUser().isSuperBoyReg) {
					type = 1;
				} else {
					type = 0;
				}
				changeInfo();
			} else if (step.contains("1") || step.contains("2")) {
				type = 3;
				changeInfo();
			} else if (step.contains("3") || step.contains("4")) {
				type = 4;
				VineApplication.getCurrentUser().isSuperBoyReg = true;
				changeInfo();
			}
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		return cameraIntent;
	}

	/**
	 * Every character outside a-z, A-Z and 0-9 becomes a backslash-u escape of four hex digits, so
	 * a quote cannot end the JS string literal it is placed in. In "a'b" the apostrophe becomes
	 * backslash, u, 0027. String.valueOf turns a null value into "null".
	 */
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		// The camera intent is offered as an extra choice, and image() adds the get-content intent
		// as EXTRA_INTENT, so the chooser lists both.
		chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
		return chooser;
	}
	
	private final class UploadFileAndroid {

		/**
		 * 打开相册，相机选图，并不上传
		 */
		public void image() {
			// Marks a pick as started, which also stops any running upload from returning its
			// result. The chosen image comes back in onActivityResult under request 100.
			uploadStatus = 1;//正在选图过程中
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			Intent chooser = createChooserIntent(createCameraIntent());
			chooser.putExtra(Intent.EXTRA_INTENT, i);
			startActivityForResult(chooser, 100);
		}

	}

	/** The base's own sign-ins are not started here; the vine user comes through onCallbackResult. */
	@Override
	protected void onUserUpdated(com.yixia.videoeditor.po.POUser user) {
	}
}
