/*
 * Runs a login screen that offers Weibo, QQ, Weixin and phone sign-in. Each third-party route gets
 * a token or code from the platform SDK and posts it to the app server (qqsso.json or wxsso.json).
 * It then parses the reply into currentUser and hands off to onUserLoggedIn. Tencent callbacks
 * come back through onActivityResult into qqListener, while Weixin results arrive as a broadcast
 * caught by weixinReceiver. The loginInProgress flag is shared by onClick, the listeners and the
 * receiver to block repeated taps. Receiver registration is tracked by two flags so that onDestroy
 * unregisters only what was registered.
 */
package com.yixia.videoeditor.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.social.weibo.auth.token.store.SsoTokenStore;
import com.yixia.camera.util.NetworkHelper;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.util.StatisticsUtil;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends LoginBaseActivity implements IWeiboHandler.Response {

	private ImageView closeButton;
	/**
	 * Read from the isFromShareItem extra; when true, onCreate calls bindWeibo instead of
	 * registering receivers, and onUserLoggedIn just closes the screen.
	 */
	private boolean isFromShareItem;
	/**
	 * Read from the is_logout extra; when true, onCreate skips the delayed goHome call.
	 */
	public boolean isLogout;

	private IWXAPI wxApi;
	/**
	 * Set from the Weixin broadcast's code extra just before it is passed to loginWithWeixin.
	 */
	private String weixinCode;
	private SpannableString agreeText = null;

	// 正在第三方登录的标志位，防止多次点击
	boolean loginInProgress = false;

	// 广播接收器是否已注册
	private boolean receiversRegistered = false;

	// Weixin receiver registered on demand when onCreate did not register it
	private boolean weixinReceiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing intent or a false is_redpacket extra both select the default dialog layout.
		if (getIntent() == null
				|| !getIntent().getBooleanExtra("is_redpacket", false))
			setContentView(R.layout.dialog_login);
		else
			setContentView(R.layout.dialog_login_redpacket);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.login_weibo_button).setOnClickListener(this);
		// The Tencent instance is kept on the application object, where startQqLogin, saveQqToken
		// and fetchQqUserInfo all read it back.
		VideoApplication.getInstance().tencent = Tencent.createInstance("YOUR_QQ_APP_ID"
				, this);

		findViewById(R.id.login_qq_button).setOnClickListener(this);
		findViewById(R.id.login_weixin_button).setOnClickListener(this);
		findViewById(R.id.login_phone_button).setOnClickListener(this);

		// 注册即同意协议，添加下划线，点击后跳转协议详情页
        TextView agreeTextButton = (TextView) findViewById(R.id.agree_text_button);
        SpannableString text = new SpannableString(getString(R.string.login_text_register_agree));
        // The underline starts at index 3, so the first three characters stay plain; for a
        // 10-character string, characters 3 to 9 are underlined.
        text.setSpan(new UnderlineSpan(), 3, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTextButton.setText(text);
        agreeTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            		Intent intent = new Intent(LoginActivity.this, InternalBrowserActivity.class);
					intent.putExtra("url", getString(R.string.login_text_register_agree_url));
					intent.putExtra("needRefresh", true);
					intent.putExtra("needShare", false);
					startActivity(intent);
            }
        });
		findViewById(R.id.register_phone_button).setOnClickListener(this);
		// finish() only asks the activity to close, so the rest of onCreate still runs after it.
		if (getIntent().getBooleanExtra("isFromInternal", false)) {
			finish();
		}

		isFromShareItem = getIntent().getBooleanExtra("isFromShareItem", false);

		isLogout = getIntent().getBooleanExtra("is_logout", false);
		final Handler handler = new Handler();
		if (getIntent().getBooleanExtra("newMessage", false)) {
			finish();
		}

		// openUrlOnSuccess and targetUrl are fields of the base class; startUrl is read only when
		// isFromUrl is true.
		openUrlOnSuccess = getIntent().getBooleanExtra("isFromUrl", false);
		if (openUrlOnSuccess) {
			targetUrl = getIntent().getStringExtra("startUrl");
		}


		// With ssoEnabled, Weibo login starts straight away, and neither broadcast receiver is
		// registered on that path. receiversRegistered stays false; the first Weixin tap registers
		// the Weixin receiver and sets weixinReceiverRegistered, which onDestroy checks too.
		if (VideoApplication.ssoEnabled) {
			newLoginIntent();
		} else {
				if (isFromShareItem) {
					bindWeibo();
				} else {
					if (!isLogout) {
						if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
							// doInBackground returns true only when the current user exists and
							// has status 200; on false, onPostExecute sets weiboExpiresTime to 0,
							// unless the activity is already finishing.
							new AsyncTask<Void, Integer, Boolean>() {
								protected Boolean doInBackground(Void... params) {
									if (VideoApplication.getCurrentUser() != null && VideoApplication.getCurrentUser().status == 200) {
										if (NetworkHelper.isNetworkAvailable(LoginActivity.this)) {
											return true;
										} else {
											return true;
										}
									}
									return false;
								}

								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									if (LoginActivity.this != null && !LoginActivity.this.isFinishing()) {
										if (false == result) {
											VideoApplication.getCurrentUser().weiboExpiresTime = 0;
										}
									}
								}
							}.execute();
						}
						// Runs only when is_logout is false, whatever the user's login method, and
						// calls goHome after a 500 ms delay.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								goHome();
							}
						}, 500);
					}

					// Both receivers are registered together only on the non-SSO, non-share path,
					// and receiversRegistered records that for onDestroy.
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.yixia.videoeditor.broadcast.activity.login");
					registerAppReceiver(loginReceiver, filter);

					IntentFilter weixinFilter = new IntentFilter();
					weixinFilter.addAction("com.yixia.videoeditor.broadcast.activity.login.weixin");
					registerAppReceiver(weixinReceiver, weixinFilter);
					receiversRegistered = true;
				}

		}
	}

	/**
	 * From API 33 the flag overload is used, and RECEIVER_NOT_EXPORTED stops broadcasts from other
	 * apps reaching the receiver; older versions use the plain overload.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public void newLoginIntent() {
		loginWithWeibo();
	}

	@Override
	public void onLoginFinished() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each unregister is guarded by the flag that recorded its registration, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		if (receiversRegistered && loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		if ((receiversRegistered || weixinReceiverRegistered) && weixinReceiver != null) {
			unregisterReceiver(weixinReceiver);
		}
	}

	/**
	 * On the login action, notifies loginObservable with 200, sets RESULT_OK and closes, so
	 * whoever started this screen sees a successful result.
	 */
	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction())) {
				Logger.debug("BROADCAST_ACTIVITY_LOGIN_ACTION-----------------");
				loginObservable.notifyObservers(200);
				LoginActivity.this.setResult(Activity.RESULT_OK);
				finish();
			}
		}
	};

	private final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.yixia.videoeditor.broadcast.activity.login.weixin".equals(intent.getAction())) {
				// Only status 1 carries a code and starts the server login; any other status,
				// including a missing one read as 0, just clears loginInProgress below.
				switch (intent.getIntExtra("status", 0)) {
				case 1:
					weixinCode = intent.getStringExtra("code");
					loginWithWeixin(weixinCode);
					break;
				}
				loginInProgress = false;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("LoginActivity onActivityResult:" + resultCode + ",resultCode:" + resultCode);
		Logger.info("XX", "onActivityResult ");
		// Only these two request codes are forwarded to Tencent.onActivityResultData with
		// qqListener; any other request code is ignored here.
		if(requestCode == 11101 ||
				requestCode == 10102) {
			  Tencent.onActivityResultData(requestCode,resultCode,data,qqListener);
		}
	}

	/**
	 * Base Tencent listener. onComplete casts the response to JSONObject and passes it to the
	 * onAuthData hook, which does nothing unless a subclass overrides it.
	 */
	class QqAuthListener implements IUiListener{

		@Override
		public void onComplete(Object response) {
			Logger.info("ok");
			JSONObject values = (JSONObject) response;
			QqAuthListener.this.onAuthData(values);
		}
		protected void onAuthData(JSONObject values) {

		}
		@Override
		public void onError(UiError e) {
			Logger.info("onError: " + e.errorDetail);
		}
		@Override
		public void onCancel() {
		}

	}

	/**
	 * Every outcome (complete, cancel, error) clears loginInProgress, so the QQ button works again
	 * after any reply. Completion stores the token, then fetches the profile.
	 */
	IUiListener qqListener = new QqAuthListener(){
		@Override
		protected void onAuthData(JSONObject values) {
			loginInProgress = false;
			Logger.info("XX", "doComplete");
			saveQqToken(values);
			fetchQqUserInfo();
		}
		@Override
		public void onCancel() {
			loginInProgress = false;
			super.onCancel();
		}
		@Override
		public void onError(UiError e) {
			loginInProgress = false;
			super.onError(e);
		}


	};
	/**
	 * getString throws when any of the three keys is absent, and the exception is swallowed. The
	 * token and open id are stored only when all three values are non-empty.
	 */
	public void saveQqToken(JSONObject values) {
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				// 保存QQ授权信息
				VideoApplication.getInstance().tencent.setAccessToken(token, expires);
				VideoApplication.getInstance().tencent.setOpenId(openId);
			}

		} catch (Exception e) {
		}
	}
	/**
	 * Nothing happens if no Tencent instance exists. The profile reply proceeds only when it
	 * contains figureurl, and then copies icon, nickname, expiry, open id and token onto the
	 * current user before loginWithQq posts them.
	 */
	final void fetchQqUserInfo() {
		if (VideoApplication.getInstance().tencent != null) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError arg0) {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Object response) {
					JSONObject jp = (JSONObject) response;
					Logger.info("XX", "updateUserInfo response=" + response.toString());
					if (jp.has("figureurl")) {
						try {
							// This log line uses getString, so a reply without figureurl_qq_2
							// throws here, and the catch skips loginWithQq.
							Logger.info("figureurl_qq_2 " + jp.getString("figureurl_qq_2"));
							VideoApplication.getCurrentUser().qqIcon = jp.optString("figureurl_qq_2");
							VideoApplication.getCurrentUser().qqWeiboNick = jp.optString("nickname");

							VideoApplication.getCurrentUser().qqExpire = VideoApplication.getInstance().tencent.getExpiresIn();
							VideoApplication.getCurrentUser().qqWeiboId = VideoApplication.getInstance().tencent.getOpenId();
							VideoApplication.getCurrentUser().qqWeiboToken = VideoApplication.getInstance().tencent.getAccessToken();
							loginWithQq();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};

			QQToken qqToken = VideoApplication.getInstance().tencent.getQQToken();
		    VideoApplication.userInfo = new UserInfo(this, qqToken);
		    VideoApplication.userInfo.getUserInfo(listener);
		}
	}

	private void loginWithQq() {
		final HashMap params = new HashMap<>();
		params.put("weiboToken", VideoApplication.getCurrentUser().qqWeiboToken);
		params.put("expire", VideoApplication.getCurrentUser().qqExpire);
		params.put("weiboId", VideoApplication.getCurrentUser().qqWeiboId);
		params.put("icon", VideoApplication.getCurrentUser().qqIcon);
		try {
			// The nickname is URL-encoded as UTF-8; for example "a b" becomes "a+b".
			params.put("nick", URLEncoder.encode(VideoApplication.getCurrentUser().qqWeiboNick, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("agent", buildAgentParam());
		params.put("channel", VideoApplication.getChannel());
		params.put("withSign", "yizhibo");
		new AsyncTask<Void, Integer, String>() {
			protected void onPreExecute() {
				showLoadingDialog();
			}

			protected String doInBackground(Void... args) {
				return requestQqSso(args);
			}

			protected String requestQqSso(Void... args) {
				return ApiClient.post(ApiClient.getBaseUrl() + "qqsso.json", params);
			}

			protected void onPostExecute(String result) {
				onQqSsoResult(result);
			}

			// On success the reply fills currentUser, and its Weibo token and expiry are saved as
			// an Oauth2AccessToken before setup, tracking and onUserLoggedIn. On failure the
			// server's msg field is shown, and a reply that is not JSON shows nothing.
			protected void onQqSsoResult(String result) {
				hideLoadingDialog();
				if (ResponseUtils.isSuccess(result)) {
					ResponseUtils.parseUser(result, currentUser);
					try {
						Oauth2AccessToken token = new Oauth2AccessToken(currentUser.getWeiboToken(), String.valueOf(currentUser.weiboExpiresTime));
						SsoTokenStore.save(LoginActivity.this, token);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finishLoginSetup();
					StatisticsUtil.trackLogin(LoginActivity.this, "QQ");
					onUserLoggedIn(currentUser);
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						String msg = obj.optString("msg");
						ToastUtils.show(msg);
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	@Override
	public void onResponse(BaseResponse arg0) {
	}

	@Override
	protected void onUserLoggedIn(POUser user) {
        if (guideShown) {
                setResult(RESULT_OK);
                finish();
        } else if (isFromShareItem) {
            finish();
        } else {
			goHomeAfterLogin();
		}

	}

	@Override
	public void onClick(View v) {
		// The network check comes first for every button, including the close text, so nothing
		// responds while offline.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return;
		}

		switch (v.getId()) {
		case R.id.login_weixin_button:
			if (loginInProgress) {
				return;
			}
			// When onCreate took the SSO or share path, the Weixin receiver is registered here
			// once, and weixinReceiverRegistered records it for onDestroy.
			if (!receiversRegistered && !weixinReceiverRegistered) {
				IntentFilter weixinFilter = new IntentFilter();
				weixinFilter.addAction("com.yixia.videoeditor.broadcast.activity.login.weixin");
				registerAppReceiver(weixinReceiver, weixinFilter);
				weixinReceiverRegistered = true;
			}
			VideoApplication.weixinLoginInProgress = true;
			// Set before the SDK checks; each early return below resets it so a later tap can try
			// again.
			loginInProgress = true;
			// 获取IWXAPI的实例，没有则新建并注册
			wxApi = VideoApplication.getInstance().getWxApi();
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
				wxApi.registerApp("YOUR_WEIXIN_APP_ID");
			}

			if (!wxApi.isWXAppInstalled()) {
				loginInProgress = false;
				ToastUtils.show(R.string.sns_weixin_uninstall);
				return;
			}
			if (!wxApi.isWXAppSupportAPI()) {
				loginInProgress = false;
				ToastUtils.show(R.string.sns_weixin_version_low);
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state is the fixed prefix plus the current epoch milliseconds; at 1000 ms it
			// would be "miaopai1000".
			req.state = "miaopai" + new Date().getTime();
			wxApi.sendReq(req);

			break;
		case R.id.login_qq_button:
			if (loginInProgress) {
				return;
			}
			startQqLogin();
			break;
		case R.id.textview3:
			closeWithAnimation();
			break;
		case R.id.register_phone_button:
			try {
				startActivity(newIntentFor(CheckPhoneActivity.class).putExtra("type", 0));
			} catch (Exception e) {
				Logger.error(e);
			}
			break;
		case R.id.login_phone_button:
				startActivity(newIntentFor(LoginPasswordActivity.class).putExtra("is_login", true));
			break;
		case R.id.login_weibo_button:
			newLoginIntent();
			break;
		}
	}

	/**
	 * If a QQ session is already valid, this call only logs out, and the user has to tap again to
	 * log in. loginInProgress is set only when a login starts and stays true until qqListener
	 * fires. The logout path does not set it.
	 */
	private void startQqLogin() {
		boolean isAndroidQQInstalled = isQqInstalled(this);
		if (!isAndroidQQInstalled) {
			ToastUtils.show(R.string.install_qq_hint);
		} else {
			if (!VideoApplication.getInstance().tencent.isSessionValid()) {
				loginInProgress = true;
				Logger.info("XX", "loginQQ loginListener ");
				VideoApplication.getInstance().tencent.login(this, "all", qqListener);
			} else {
				VideoApplication.getInstance().tencent.logout(this);
			}
		}
	}

	private void closeWithAnimation() {
		// Calls super.finish() directly, because the overridden finish() below calls this method
		// and would otherwise recurse.
		super.finish();
		overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
	}

	@Override
	public void finish() {
		closeWithAnimation();
	}

	private void loginWithWeixin(final String code) {
		new AsyncTask<Void, Integer, String>() {
			protected void onPreExecute() {
				showLoadingDialog();
			}

			protected String doInBackground(Void... arg0) {
				return requestWeixinSso(arg0);
			}

			// Any exception during the post is caught and leaves result null, and that null is
			// what onWeixinResult checks with isSuccess.
			protected String requestWeixinSso(Void... arg0) {
				String result = null;
				try {
					HashMap params = new HashMap<>();
					params.put("code", code);
					params.put("agent", buildAgentParam());
					params.put("channel", VideoApplication.getChannel());
					params.put("withSign", "yizhibo");
					result = ApiClient.post(ApiClient.getBaseUrl() + "wxsso.json", params);
					Logger.log(LoginActivity.this, "result examplesoft " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPostExecute(String result) {
				onWeixinResult(result);
			}

			// On success, currentUser is filled and the same setup, tracking and onUserLoggedIn
			// steps run as for QQ, without saving a token; any other result shows the retry toast.
			protected void onWeixinResult(String result) {
				hideLoadingDialog();
				if (ResponseUtils.isSuccess(result)) {
					ResponseUtils.parseUser(result, currentUser);
					finishLoginSetup();
					StatisticsUtil.trackLogin(LoginActivity.this, "WEIXIN");
					onUserLoggedIn(currentUser);
				}
				else{
					ToastUtils.show(R.string.login_retry);
				}
			}
		}.execute();
	}
}
