/*
 * Runs the account sign-in flows shared by the app's login screens: Weibo single sign-on (used
 * both to log in and to bind Weibo to an existing account), phone plus password, and phone plus
 * SMS code. Each network call runs in an AsyncTask that shows the shared loading dialog before it
 * starts and hides it when the result arrives. Each result is parsed into the shared currentUser
 * object, which is filled in place. A successful login then goes through finishLoginSetup and is
 * handed to the subclass through onUserLoggedIn. After that, handleLoginResult or goHome decides
 * which screen comes next from the flags on the global current user.
 */
package com.yixia.videoeditor.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import model.ApiResult;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.MessageRepository;
import com.yixia.videoeditor.api.FollowApi;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.UserInfoUpdater;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.AppInfoUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ContentSyncTask;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.social.weibo.auth.token.SsoTokenStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginBaseActivity extends UploadImageBaseActivity implements View.OnClickListener {
	
	/**
	 * When true, handleLoginResult opens targetUrl in a viewer instead of routing home, so
	 * targetUrl must be set before a login finishes.
	 */
	protected boolean openUrlOnSuccess = false;
	protected String targetUrl;
	protected boolean guideShown = false;
	
	/**
	 * Set by loginWithWeibo: 0 means log in with the Weibo token, 1 means bind it to the signed-in
	 * account. It is read again on both threads of loginByWeiboToken.
	 */
	protected int loginType;
	
	/**
	 * Created in onCreate only if a subclass has not already set it. The ResponseUtils parsers
	 * then fill it in place, so every flow shares this one object.
	 */
	protected POUser currentUser;

	private ProgressDialog loadingDialog;

	/**
	 * Static and overwritten on each Weibo authorization; it holds the last token parsed by
	 * WeiboAuthCallback.
	 */
	public static Oauth2AccessToken currentWeiboToken;

	private AuthInfo authInfo;

	/**
	 * A new handler is built on each Weibo login. onActivityResult must forward results to it, or
	 * the SSO flow never reaches WeiboAuthCallback.
	 */
	private SsoHandler ssoHandler;

	private String weiboToken;
	private String weiboRefreshToken;
	private long weiboExpiresAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the SDK auth configuration (app key, redirect URL, scope) that every later
		// SsoHandler is created from, so this must run before loginWithWeibo.
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "follow_app_official_microblog");
		loadingDialog = new ProgressDialog(LoginBaseActivity.this);
		loadingDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
		if (currentUser == null) {
			currentUser = new POUser();
		}
	}

	protected void hideLoadingDialog() {
		// Posted to the UI thread so AsyncTask callbacks and SDK listeners on any thread can call
		// it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	protected void showLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog shown on a finishing activity can fail to attach its window, so showing
				// is skipped then.
				if (loadingDialog != null && !isFinishing()) {
					loadingDialog.show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Receives the logged-in or bound user. It receives null when the Weibo authorization is
	 * cancelled, so implementations must accept null.
	 */
	protected abstract void onUserLoggedIn(POUser user);

	protected void loginWithWeibo(int logintype) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
		} else {
			try {
				// The flag is cleared before the SSO hand-off, which leaves the app for the Weibo
				// client or web page.
				PreferenceUtils.putBoolean(this, "StartSensors.db", "backgroundStart", false);
				showLoadingDialog();
				loginType = logintype;
				ssoHandler = new SsoHandler(LoginBaseActivity.this, authInfo);
				// The SDK reports back through WeiboAuthCallback, for an SSO round trip only after
				// onActivityResult forwards the result.
				ssoHandler.authorize(new WeiboAuthCallback());
			} catch (Exception e) {
				}
		}
	}

	class WeiboAuthCallback implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The dialog is hidden first so that every branch below, including the early returns,
			// leaves it closed.
			hideLoadingDialog();
			// 从 Bundle 中解析 Token
			currentWeiboToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid session means the Bundle carried no usable token. The optional "code"
			// value is shown to the user instead.
			if (currentWeiboToken.isSessionValid()) {
				weiboToken = currentWeiboToken.getToken();
				weiboRefreshToken = currentWeiboToken.getRefreshToken();
				weiboExpiresAt = currentWeiboToken.getExpiresTime();
				currentWeiboToken.getUid();
				if (StringUtils.isEmpty(weiboToken)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(R.string.weibo_login_error);
						}});
				} else {
					try {
						// A non-positive expiry is treated as a failed login, and the token is
						// neither stored nor sent to the server.
						if (weiboExpiresAt <= 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(R.string.weibo_login_error);
								}});
							return;
						}
						currentUser.weiboExpiresTime = weiboExpiresAt;
					} catch (Exception e) {
						if (StringUtils.isEmpty(weiboToken)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(R.string.weibo_login_error);
								}});
							return;
						}
					}
					SsoTokenStore.saveToken(LoginBaseActivity.this, currentWeiboToken);
					// The SDK keeps the expiry in milliseconds and the server expects seconds. For
					// example, 1,500,000 ms is sent as "1500".
					loginByWeiboToken(weiboToken, weiboRefreshToken, String.valueOf(currentWeiboToken.getExpiresTime() / 1000));
				}
			} else {
				String code = values.getString("code");
				String message = getString(R.string.weibo_login_error);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginBaseActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			// A cancel is reported to the subclass as a login with a null user.
			onUserLoggedIn(null);
			hideLoadingDialog();
		}
		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(), R.string.sns_weibo_authorize_error, Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
		}
	}

	protected void loginWithWeibo() {
		loginWithWeibo(0);
	}

	protected void bindWeibo() {
		loginWithWeibo(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 104 is handled here and ends in onLoginFinished whatever the result code.
		// All other codes go to the Weibo SSO handler.
		if (requestCode == 104) {
			if (resultCode == RESULT_OK) {
				onLoginFinished();
			} else {
				onLoginFinished();
			}
		} else {
			if (resultCode == RESULT_CANCELED) {
				hideLoadingDialog();
			}
			if (ssoHandler != null) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					// The loading dialog becomes cancelable while the SDK processes the returned
					// authorization.
					loadingDialog.setCancelable(true);
				}
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	protected void onCaptchaSent(boolean success) {
	}

	protected void onVerifyResult(boolean success) {
	}

	protected void sendSmsCode(String phone, String reqid, String cap) {
		// The defaults are type 0, verify type 1, and no needUserType flag.
		sendSmsCodeWithType(phone, 0, reqid, cap, 1);
	}

	protected void sendSmsCodeWithType(String phone, int type, String reqid, String cap, int verifyType) {
		sendSmsCodeWithUserType(phone, type, reqid, cap, verifyType, false);
	}

	protected void sendSmsCodeWithUserType(final String phone, final int type, String reqid, String cap,
			final int verifyType, boolean needUserType) {
		// An empty number is rejected locally and reported as onCaptchaSent(false) without any
		// request.
		if(StringUtils.isEmpty(phone)){
			ToastUtils.show(R.string.phone_number_empty_text);
			onCaptchaSent(false);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", String.valueOf(type));
		params.put("reqid", reqid);
		params.put("cap", cap);
		params.put("verifytype", verifyType);
		if (needUserType) {
			params.put("needUserType", 1);
		}
		new AsyncTask<Void, Void, ApiResult>() {

			@Override
			protected ApiResult doInBackground(Void... args) {
				ApiResult result = null;

				try {
					String request = ApiClient.getBaseUrl() + "sms_captcha.json";
					String resp = ApiClient.request(request, params);
					// Any network or JSON failure leaves result null. onPostExecute then only
					// hides the dialog and invokes no callback.
					result = new ApiResult(new JSONObject(resp));
				} catch (Exception e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(final ApiResult result) {
				hideLoadingDialog();
				if (!isFinishing() && result != null) {
					if (result.status == 200) {
						onCaptchaSent(true);
					} else {
						onCaptchaSent(false);
						// Status 202 with a boundName means the number is already tied to another
						// account. The user sees a masked form of that name in a dialog.
						if (result.status == 202 && StringUtils.isNotEmpty(result.boundName)) {
							String phone2 = "*";
							// Masking keeps one leading character for names of up to two
							// characters and two otherwise. For example, "ab" becomes "a*" and
							// "abcdef" becomes "ab**".
							if (result.boundName.length() <= 2) {
								phone2 = result.boundName.substring(0, 1) + phone2;
							} else {
								phone2 = result.boundName.substring(0, 2) + phone2 + phone2;
							}
							String typeName = "";
							// Only account types 3, 7 and 10 get a platform label. Any other
							// non-zero type still uses phone_bind_tip, with an empty label.
							switch (result.accountType) {
							case 3:
								typeName = getResources().getString(R.string.share_layout_sina_text);
								break;
							case 7:
								typeName = getResources().getString(R.string.share_layout_qq_text);
								break;
							case 10:
								typeName = getResources().getString(R.string.share_layout_weixin_text);
								break;
							default:
								break;
							}
							String msgbody = "";
							if (result.accountType != 0) {
								msgbody = getString(R.string.phone_bind_tip, phone, typeName, phone2);
							} else {
								msgbody = getString(R.string.phone_bind_tip1, phone, phone2);
							}
							showBindPhoneDialog(phone, phone2, msgbody);
						} else {
							if (StringUtils.isNotEmpty(result.msg)) {
								ToastUtils.show(result.msg);
							} else {
								NetworkErrorHandler.showNetworkError();
							}
						}
					}
				}

			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}
		}.execute();
	}

	/**
	 * 密码登录
	 */
	protected void loginWithPassword(String phone, String pwd) {
		// An empty phone number is rejected before any request and reported through
		// onCaptchaSent(false).
		if(StringUtils.isEmpty(phone)){
			ToastUtils.show(R.string.phone_number_error_text);
			onCaptchaSent(false);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", "md5");
		// Only the MD5 digest of the password is sent, labelled by type "md5".
		params.put("pwd", PreferenceUtils.md5(pwd));
		params.put("othertype", String.valueOf(0));
		params.put("withSign", "yizhibo");

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String request = ApiClient.getBaseUrl() + "login.json";
				String resp = ApiClient.request(request, params);
				return resp;
			}

			@Override
			protected void onPostExecute(final String resp) {
				hideLoadingDialog();
				if (ResponseUtils.isSuccess(resp)) {
					final POUser user = currentUser;
					// The parser writes into currentUser itself, since user is the same reference.
					ResponseUtils.parseUser(resp, user);
					try {
						// The Weibo token that comes back with the user is stored as an SSO token.
						// A failure here is only printed and does not stop the login.
						Oauth2AccessToken token = new Oauth2AccessToken(currentUser.getWeiboToken(), String.valueOf(user.weiboExpiresTime));
						SsoTokenStore.saveToken(LoginBaseActivity.this, token);
					} catch (Exception e) {
						e.printStackTrace();
					}
					StatisticsUtil.onEvent(LoginBaseActivity.this, "PHONE_LOGIN");
					// finishLoginSetup runs before onUserLoggedIn, so the user is already saved
					// and set globally when the subclass is told.
					finishLoginSetup();
					onUserLoggedIn(user);
				} else if (StringUtils.isNotEmpty(resp)) {
					ToastUtils.show(ResponseUtils.getMessage(resp));
				} else {
					NetworkErrorHandler.showNetworkError();
				}
			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}

		}.execute();
	}
	private void loginByWeiboToken(String weiboToken, String refreshToken, String time) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// Empty token fields are left out of the request rather than sent as empty values.
		if(StringUtils.isNotEmpty(weiboToken))
		params.put("weiboToken", weiboToken);
		if(StringUtils.isNotEmpty(refreshToken))
		params.put("refreshToken", refreshToken);
		if(StringUtils.isNotEmpty(time))
		params.put("expire", time);
		params.put("agent", buildAgentParam());
	 	params.put("withSign", "yizhibo");
		params.put("channel", VideoApplication.getChannel());

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String paramT = null;

				if (loginType == 0) {
					paramT = ApiClient.request(ApiClient.getBaseUrl() + "sinasso.json", params);
				} else if (loginType == 1) {
					// Binding also sends the current session token so the server can attach Weibo
					// to the existing account.
					params.put("token", VideoApplication.getToken());
					paramT = ApiClient.request(ApiClient.getBaseUrl() + "sinasso.json", params);
				}
				Logger.debug("[LoginBaseActivity]paramT "+paramT);
				return paramT;
			}

			@Override
			protected void onPostExecute(final String paramT) {
				hideLoadingDialog();
				// For a login, the response fills currentUser and goes through the full
				// finishLoginSetup. For a bind, only the bind info is merged into the global user
				// and saved. Any loginType other than 0 or 1 sends no request and shows nothing.
				if (loginType == 0) {
					if (ResponseUtils.isSuccess(paramT)) {
						ResponseUtils.parseUser(paramT, currentUser);
						finishLoginSetup();
						StatisticsUtil.onEvent(LoginBaseActivity.this, "SINA_WEIBO");
						onUserLoggedIn(currentUser);
					} else {
						try {
							ToastUtils.show(new JSONObject(paramT).optString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (loginType == 1) {
					if (ResponseUtils.isSuccess(paramT)) {
						ResponseUtils.parseBindInfo(paramT, VideoApplication.getCurrentUser());
						PreferenceUtils.saveUser(LoginBaseActivity.this, VideoApplication.getCurrentUser());
						onUserLoggedIn(VideoApplication.getCurrentUser());
					} else {
						try {
							ToastUtils.show(new JSONObject(paramT).optString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}

		}.execute();
	}

	/**
	 * Joins OS name, version name, channel, screen width and screen height with slashes, then
	 * URL-encodes the string as UTF-8. For example, a width of 1080 and a height of 1920 end in
	 * "%2F1080%2F1920". It returns null only if encoding throws.
	 */
	protected String buildAgentParam() {
		String agent = null;
		try {
			agent = URLEncoder.encode(getString(R.string.os)+ "/" 
					+ AppInfoUtils.getVersionName(this) + "/" 
					+ VideoApplication.getChannel() + "/" 
					+ ScreenUtils.getScreenWidth() + "/" 
					+ ScreenUtils.getScreenHeight(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return agent;
	}

	protected void verifySmsCodeWithOldPhone(final String phone, final int type, String captcha, final String pwd, int force, final String oldPhone) {
		// An empty code is rejected with a toast, and no verification callback fires.
		if(StringUtils.isEmpty(captcha)){
			ToastUtils.show(R.string.captcha_error_text);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		if (StringUtils.isNotEmpty(pwd)) {
			params.put("pwd", PreferenceUtils.md5(pwd));
		}
		if (StringUtils.isNotEmpty(oldPhone)) {
			params.put("oldPhone", oldPhone);
		}
		params.put("captcha", captcha);
		params.put("agent", buildAgentParam());
		// Type 2 also sends the session token, because it changes the phone of an account that is
		// already signed in.
		if (type == 2) {
			params.put("token", VideoApplication.getToken());
			params.put("type", String.valueOf(type));
		}else{
			params.put("type", String.valueOf(type));
		}
		params.put("withSign", "yizhibo");
		params.put("force", force);
		
		new AsyncTask<Void, Void, ApiResult>() {

			@Override
			protected ApiResult doInBackground(Void... args) {
				ApiResult result = null;

				try {
					String resp = type == 2
							? ApiClient.request(ApiClient.getBaseUrl() + "sms_auth.json", params)
							: ApiClient.request(ApiClient.getBaseUrl() + "sms_auth.json", params);
					result = new ApiResult(new JSONObject(resp));
				} catch (Exception e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(final ApiResult result) {
				hideLoadingDialog();
				if (!isFinishing() && result != null) {
					if (result.status == 200) {
						// For type 2, the new number is written to currentUser, the global user
						// and preferences, and the user info is refreshed. For other types, the
						// response data is parsed as a fresh login and passed through
						// finishLoginSetup.
						if (type == 2) {
							currentUser.phone = phone;
							VideoApplication.getCurrentUser().phone = phone;
							PreferenceUtils.putString(LoginBaseActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), phone);
							refreshUser();
						} else {
							currentUser.status = result.status;
							POUser user = currentUser;
							ResponseUtils.parseUser(result.data, user);
							StatisticsUtil.onEvent(LoginBaseActivity.this, "MESSAGE_LOGIN");
							finishLoginSetup();
						}
						
						// onVerifyResult is reached only on status 200. Both branches then report
						// currentUser as logged in.
						onVerifyResult(true);
						onUserLoggedIn(currentUser);
					} else {
						if(StringUtils.isNotEmpty(result.msg)){
							ToastUtils.show(result.msg);
						}else{
							NetworkErrorHandler.showNetworkError();
						}
						
					}
				}else{
					NetworkErrorHandler.showNetworkError();
				}
			}

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}
		}.execute();
	}
	public void refreshUser() {
		application.refreshUserInfo();
	} 

	protected void verifySmsCode(String phone, int loginType, String captcha, String pwd, int force) {
		verifySmsCodeWithOldPhone(phone, loginType, captcha, pwd, force, "");
	}

	protected void onLoginFinished() {
	}

	protected void onLogoutAction(int type) {
	}

	protected void finishLoginSetup() {
		// The user is persisted with both saveUser and saveUserInfo and then set as the global
		// user, before the background work below reads it.
		PreferenceUtils.saveUser(LoginBaseActivity.this, currentUser);

		PreferenceUtils.saveUserInfo(LoginBaseActivity.this, currentUser);
		VideoApplication.setCurrentUser(currentUser);

		// Push registration only runs when the user has a session token. The outcome is stored as
		// 1 for success or -1 for failure under "regid_regsuccess".
		if (currentUser != null && StringUtils.isNotEmpty(currentUser.token)) {
			final String regId = MiPushClient.getRegId(application);
			final String token = currentUser.token;
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					boolean success = MessageRepository.registerPushId(token, regId);
					return success;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					PrefsStore.putInt("regid_regsuccess", (result) ? 1 : -1);
				}

			}.execute();
		}
		application.refreshUserInfo();
		// The sync starts after setCurrentUser above, using the global user id and token.
		new ContentSyncTask(getApplicationContext(), VideoApplication.getUserId(), VideoApplication.getToken()).start(new String[0]);

		if (currentUser.isFirstLogin) {
			StatisticsUtil.onFirstLogin(this);
		}
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// The result of loadFollows is not part of the success value. Only friend follows
				// and fans must both succeed for UserInfoUpdater to run.
				FollowApi.loadFollows();
				boolean ffollowResp = FollowApi.loadFriendFollows();
				boolean fansResp = FollowApi.loadFans();
				return ffollowResp && fansResp;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					UserInfoUpdater userControlor = new UserInfoUpdater();
					userControlor.update();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The user-update broadcast goes out before the follow data is loaded.
				Intent broadcastIntent = new Intent("com.yixia.ui.my.android.USER_ACTION_UPDATE");
				LoginBaseActivity.this.sendBroadcast(broadcastIntent);
			}
		}.execute();

	}
	
	// 登录后跳转相关方法
	protected void goHome() {
		if (this == null || isFinishing() || application == null)
			return;
		// Nothing happens unless the global user exists with status 200.
		if (VideoApplication.getCurrentUser() != null && VideoApplication.getCurrentUser().status == 200) {
			// A first login on the "Cn" path goes to the phone check only when another login
			// method was used and no phone is known. Every other first login opens
			// GuideCompleteInfo.
			if (VideoApplication.getCurrentUser().isFirstLogin) {
				if (VideoApplication.getCurrentUser().loginFromCn) {
					if (VideoApplication.getCurrentUser().otherLoginMethod == 0)
						openActivity(GuideCompleteInfo.class);
					else {
						if (StringUtils.isNotEmpty(VideoApplication.getCurrentUser().phone))
							openActivity(GuideCompleteInfo.class);
						else
							openActivityWithExtra(CheckPhoneActivity.class, "type", 10, false);
					}
				} else {
					openActivity(GuideCompleteInfo.class);
				}
				onLoginFinished();
			} else if (StringUtils.isEmpty(VideoApplication.getCurrentUser().phone) && VideoApplication.getCurrentUser().loginFromCn) {
				openActivityWithExtra(CheckPhoneActivity.class, "type", 10, false);
			} else if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
				// A Weibo-method login (3) completes only if the stored Weibo expiry is positive.
				// Otherwise it shows the expiry hint and stays on this screen.
				if(VideoApplication.getCurrentUser()!=null && VideoApplication.getCurrentUser().weiboExpiresTime > 0){
					sendBroadcast(buildLoginBroadcastIntent(), null);
					setResult(RESULT_OK);
					onLoginFinished();
				}else {
					Logger.debug("VideoApplication.getCurrentUser().weiboExpiresTime "+VideoApplication.getCurrentUser().weiboExpiresTime);
					ToastUtils.show(R.string.weibo_expired_hint);
				}
			} else if (VideoApplication.getCurrentUser().otherLoginMethod == 7) {
					sendBroadcast(buildLoginBroadcastIntent(), null);
					setResult(RESULT_OK);
					finish();
			} else if (VideoApplication.getCurrentUser().otherLoginMethod == 10) {
					sendBroadcast(buildLoginBroadcastIntent(), null);
					setResult(RESULT_OK);
					finish();
			} else if (VideoApplication.getCurrentUser().otherLoginMethod == 0) {
					sendBroadcast(buildLoginBroadcastIntent(), null);
					setResult(RESULT_OK);
					finish();
			} else {
				// Any other login method opens the main tabs unless the application's guide flag
				// is already set.
				if (!application.guideShown) {
					shouldSkipGuide();
						openActivity(FragmentTabsActivity.class);
				}
				onLoginFinished();
			}
		}
	}

	protected void handleLoginResult() {
		Logger.debug("[loginActivity] VideoApplication.isFromSina "+VideoApplication.isFromSina);
		// Checks run in priority order: the isFromSina flag first, then openUrlOnSuccess, then the
		// goHome routing.
		if (VideoApplication.isFromSina) {
			setResult(RESULT_OK);
			onLoginFinished();
		} else if (openUrlOnSuccess) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(targetUrl));
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		} else {
			goHome();
		}
		
	}

	private Intent newLoginIntent() {
		Intent result = new Intent();
		// The caller's loginFromType is copied through unchanged. When the extra is absent, the
		// default -10101 is used, the same default that getLoginFromType returns.
		int fromType = getIntent().getIntExtra("loginFromType", -10101);
		result.putExtra("loginFromType", fromType);
		return result;
	}

	protected Intent newIntentFor(Class<?> targetClassType) {
		return newLoginIntent().setClass(context, targetClassType);
	}

	protected Intent buildLoginBroadcastIntent() {
		return newLoginIntent().setAction("com.yixia.videoeditor.broadcast.activity.login");
	}

	public static int getLoginFromType(Intent intent) {
		return intent != null ? intent.getIntExtra("loginFromType", -10101) : -10101;
	}

	@Override
	public void finish() {
		// The keyboard is hidden while the focused view still has a window token, which it may no
		// longer have after super.finish.
		hideSoftInput();
		super.finish();
	}

	@Override
	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and some view has focus.
		if (imm.isActive()) {
			View view = getCurrentFocus();
			if (view != null && imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	protected boolean shouldSkipGuide() {
		return false;
	}

	private void showBindPhoneDialog(String phone, String maskedName, String msgbody) {
		new ConfirmDialog.DialogBuilder(LoginBaseActivity.this)
				.setTitle(R.string.hint)
				.setMessage(msgbody)
				.setPositiveButton(R.string.dialog_know_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The positive button only closes the dialog.
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.dialog_login,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The negative button logs out locally, broadcasts a logout of
								// type 1, and lets the subclass react through onLogoutAction(2).
								VideoApplication.logout();
								Intent intent = new Intent("com.yixia.vdieoeditor.broadcast.activity.logout");
								intent.putExtra("type", 1);
								sendBroadcast(intent);
								onLogoutAction(2);
							}
						}).create().show();
	}

	/**
	 * 判断qq是否可用
	 */
	public static boolean isQqInstalled(Activity activity) {
		boolean isInstall = false;
		// Scans every installed package for an exact name match. It returns false when the list is
		// null or the name is absent.
		List<PackageInfo> pinfo = activity.getPackageManager().getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					isInstall = true;
					break;
				}
			}
		}
		return isInstall;
	}
	/**
	 * 判断手机号码规则
	 */
	protected boolean isValidPhone(String phone) {
		// This accepts an optional "+86" or "86" prefix followed by 1 and ten more digits. The
		// anchors make find a full match: "13800000000" and "+8613800000000" pass, while
		// "23800000000" fails. phone must not be null.
		Pattern PHONE_PATTERN = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
		Matcher matcher = PHONE_PATTERN.matcher(phone);
		if (!matcher.find()) {
			return false;
		} else {
			return true;
		}
	}
	/*
	 * 验证密码格式
	 */
	protected boolean isValidCharacters(String pwd, boolean flag) {
		Pattern pNumber = Pattern.compile("[0-9]*");
		Pattern pLetter = Pattern.compile("[a-zA-Z]");
		Pattern pChina = Pattern.compile("[\u4e00-\u9fa5]");
		// Each character is checked on its own, and the first disallowed one returns false. An
		// empty string returns true.
		for (int i = 0; i < pwd.length(); i++) {
			String sub = pwd.substring(i, i + 1);
			Matcher mNumber = pNumber.matcher(sub);
			Matcher mLetter = pLetter.matcher(sub);
			if(flag){
				// With flag set, the allowed characters are digits, ASCII letters and the listed
				// punctuation. For example, "ab_1" passes.
				if (!mNumber.matches() && !mLetter.matches() && !"`~!@#$%^&*()-_=+,.;':|><?".contains(sub)) {
					return false;
				}
			}else{
				Matcher mChina = pChina.matcher(sub);
				// Without flag, the allowed characters are digits, ASCII letters and characters in
				// U+4E00 to U+9FA5. For example, "ab_1" fails on the underscore.
				if (!mNumber.matches() && !mLetter.matches() && !mChina.matches()) {
					return false;
				}
			}

		}
		return true;

	}

}
