/*
 * Base activity for sign-in screens. It runs Weibo single sign-on, phone and password login, SMS
 * captcha and auth, password change and the routing after login. The login, bind, captcha and
 * password requests all follow one pattern: build a parameter map on the calling thread, show the
 * shared progress dialog, run the request in an AsyncTask, then hide the dialog and report through
 * overridable hooks (postComplete, postCaptchaAuthComplete, finishActivity) and the abstract
 * onCallbackResult. mUser receives parsed login responses, and isType, set by loginForSina,
 * decides whether the uploaded Weibo token logs in or binds. Subclasses must pass activity results
 * through onActivityResult here so the SSO flow can finish.
 */
package com.yixia.vine.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.sso.SsoHandler;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.wxapi.WXEntryActivity;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.guide.GuideCompleteInfo;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.utils.Constants;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (登录)用户接口
 */
public abstract class LoginBaseActivity extends FragmentBaseActivity implements View.OnClickListener {

	/**
	 * Weibo SDK instance created in onCreate; loginForSina hands it to a new SsoHandler on each
	 * call, so onCreate must run first.
	 */
	private Weibo mWeibo;

	/**
	 * Target that successful login responses are parsed into; onCreate creates an empty one only
	 * when it is still null.
	 */
	protected POUser mUser;

	/**
	 * Called after a successful Weibo login or bind, phone login or SMS auth. In the Weibo path it
	 * runs on the AsyncTask background thread; in the phone and SMS paths it runs on the UI thread
	 * from onPostExecute.
	 */
	protected abstract void onCallbackResult(POUser user);

	/**
	 * Consecutive request codes 100 to 104, so REQUEST_CODE_ADVER equals 104, the value
	 * onActivityResult compares against directly.
	 */
	public static final int REQUEST_CODE_YIXIA_SIGNIN = 100;
	public static final int REQUEST_CODE_TENCENT_SIGNIN = REQUEST_CODE_YIXIA_SIGNIN + 1;
	public static final int REQUEST_CODE_RENREN_SIGNIN = REQUEST_CODE_TENCENT_SIGNIN + 1;
	public static final int REQUEST_CODE_HELP = REQUEST_CODE_RENREN_SIGNIN + 1;
	public static final int REQUEST_CODE_ADVER = REQUEST_CODE_HELP + 1;

	private SsoHandler mSsoHandler;

	/**
	 * Shared by every instance; read from AccessTokenKeeper in onCreate and replaced only when an
	 * authorization returns a non-empty expires_in.
	 */
	public static Oauth2AccessToken accessToken;

	protected LinearLayout loginLayout;

	private ProgressDialog progressDlg;

	/**
	 * Raw strings from the last authorization bundle, kept unparsed until onComplete checks them.
	 */
	private String token, refresh_token, expires_in;

	/**
	 * When set, firstEnterInto opens startUrl in a viewing intent instead of going home.
	 */
	protected boolean isFromUrl;

	protected String startUrl;

	protected boolean isWeiboTokenError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);

		mWeibo = Weibo.getInstance(Constants.getSinaConsumerKey(), "http://www.videoapp.example", "");
		try {
			// Probes that the SSO class is present; a missing class is only printed and onCreate
			// continues.
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		accessToken = AccessTokenKeeper.readAccessToken(this);
		// One dialog is reused by every request; show and dismiss both post to the UI thread, so
		// background code may call them.
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.progessbar_toast_opeateing));
		if (mUser == null) {
			mUser = new POUser();
		}
	}

	/**
	 * 取消进度框动画 ,用于登录，绑定回调结果
	 */
	protected void cancelProgressDialog() {
		// Posted to the UI thread so background callers such as the token upload task can use it;
		// the isShowing check makes repeated calls do nothing.
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDlg != null && progressDlg.isShowing()) {
					progressDlg.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window is torn down, so a dialog still open from an unfinished
		// request closes with the activity.
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
		super.onDestroy();
	}

	protected void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The isFinishing guard stops a request that starts while the activity is closing
				// from showing a dialog on that window.
				if (progressDlg != null && !isFinishing()) {
					progressDlg.show();
				}
			}
		});
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 用于微博第三方登录，绑定回调结果
	 * 
	 */
	class AuthDialogListener implements WeiboAuthListener {

		/**
		 * Rebuilds accessToken from access_token and expires_in. Only when the session is valid,
		 * the token is non-empty and expires_in is not a non-positive integer does it store the
		 * token and upload it. For example, expires_in "86400" sets weiboExpiresTime to 86400, and
		 * the expire parameter is the token's millisecond expiry time divided by 1000.
		 */
		@Override
		public void onComplete(Bundle values) {
			cancelProgressDialog();
			token = values.getString("access_token");
			refresh_token = values.getString("refresh_token");
			expires_in = values.getString("expires_in");
			String code = values.getString("code");

			Logger.systemErr("expires_in " + expires_in);
			// Reports which fields arrived through the feedback endpoint in the background:
			// booleans for the token, refresh token and code, plus the raw expires_in.
			new AsyncTaskPostIdea().execute("token " + StringUtils.isNotEmpty(token) + " , refresh_token " + StringUtils.isNotEmpty(refresh_token) + " ， expires_in " + expires_in + ", code " + StringUtils.isNotEmpty(code));
			// With no expires_in, accessToken keeps its earlier value, so the validity check below
			// tests the token read in onCreate or from a previous authorization.
			if (StringUtils.isEmpty(expires_in)) {
				Toast.makeText(LoginBaseActivity.this, "expires_in is null", Toast.LENGTH_SHORT).show();
			} else {
				accessToken = new Oauth2AccessToken(token, expires_in);
			}
			/**
			 * 过期单位为：毫秒
			 */
			if (accessToken.isSessionValid()) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String date = format.format(new java.util.Date(accessToken.getExpiresTime()));
				Logger.systemErr("[LoginBaseActivity]认证成功: \r\nexpires_in: " + expires_in + "\r\n有效期："
						+ date + " \r\naccessToken.getExpiresTime() " + accessToken.getExpiresTime());

				try {
					Class.forName("com.weibo.sdk.android.api.WeiboAPI");
				} catch (ClassNotFoundException e) {
				}
				if (StringUtils.isEmpty(token)) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.showToast(R.string.weibo_login_error);
						}
					});
				} else {
					try {
						// A non-numeric expires_in makes Integer.valueOf throw. The token is
						// already known to be non-empty here, so the catch falls through to saving
						// and uploading, and weiboExpiresTime keeps its old value.
						if (Integer.valueOf(expires_in) <= 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.showToast(R.string.weibo_login_error);
								}
							});
							return;
						} else {
							mUser.weiboExpiresTime = Long.valueOf(expires_in);
						}
					} catch (Exception e) {
						if (StringUtils.isEmpty(token)) {
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.showToast(R.string.weibo_login_error);
								}
							});
							return;
						}
					}
					// The token is persisted before the upload starts, so it stays stored whatever
					// the server replies.
					AccessTokenKeeper.keepAccessToken(LoginBaseActivity.this, accessToken);
					uploadSinaToken(token, refresh_token, String.valueOf(accessToken.getExpiresTime() / 1000));
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtils.showToast(R.string.weibo_login_error);
					}
				});

			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Errors and cancellation only hide the dialog; no hook is called, so subclasses see
			// no result.
			cancelProgressDialog();
			Toast.makeText(getApplicationContext(), R.string.sns_weibo_authorize_error, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {

			cancelProgressDialog();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(), R.string.sns_weibo_authorize_error, Toast.LENGTH_SHORT).show();
			cancelProgressDialog();
		}

	}

	/**
	 * Values for isType. loginForSina sets it, and the token upload task reads it inside its
	 * background task to choose between logging in and binding to the current user.
	 */
	public static final int IS_LOGIN = 0;
	public static final int IS_BIND = 1;
	protected int isType;

	protected void loginForSina(int type) {
		showProgressDialog();
		isType = type;
		// A fresh handler per call; onActivityResult forwards results only to the latest one.
		mSsoHandler = new SsoHandler(LoginBaseActivity.this, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	protected void loginForSina() {
		loginForSina(IS_LOGIN);
	}

	protected void bindForSina() {
		loginForSina(IS_BIND);
	}

	protected void onBindWeiboSuccessed() {

	}

	/**
	 * Persists mUser, saves it as a known account, makes it the application's current user and
	 * restarts the message service. First logins are also counted, and the camera user is set
	 * last.
	 */
	protected void onLoginSuccessed() {

		Utils.saveUserInfo(this, mUser);

		Utils.putSaveAccount(this, mUser);// 本地记录成功用户信息
		VineApplication.setCurrentUser(mUser);
		vineApplication.stopAndStartMessageService();
		if (mUser.isFirstLogin) {
			UMengStatistics.loginRegisterStatistics(this);
		}

		VineApplication.setVCameraUser();
	}

	/**
	 * 更新首页或更多界面
	 */
	protected void forceRefresh() {

	}

	/**
	 * 重载onActivityResult方法后，需要先执行父方法，否则弹出微博软件授权后，无法正常回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.systemErr("requestCode resultCode data" + requestCode + " " + resultCode + " " + data);
		super.onActivityResult(requestCode, resultCode, data);

		// 104 is REQUEST_CODE_ADVER. On RESULT_OK the subclass just finishes; any other result
		// opens the tab screen first.
		if (requestCode == 104) {
			if (resultCode == RESULT_OK) {
				finishActivity();
			} else {
				startActivity(FragmentTabsActivity.class);
				finishActivity();
			}
		} else {
			// A cancelled result hides the dialog. All results other than 104 still reach the SSO
			// handler, which then calls AuthDialogListener.
			if (resultCode == FragmentBaseActivity.RESULT_CANCELED) {
				cancelProgressDialog();
			}
			if (mSsoHandler != null) {
				if (progressDlg != null && progressDlg.isShowing()) {
					// Making the dialog cancellable lets the user close it if the SSO callback
					// never dismisses it.
					progressDlg.setCancelable(true);
				}
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

	}

	/**
	 * Empty token, refresh token or expiry values are left out of the request; agent and channel
	 * are added in every case.
	 */
	private void uploadSinaToken(final String weiboToken, final String refreshToken, final String expire) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(weiboToken)) {
			params.put("weiboToken", weiboToken);
		}
		if (StringUtils.isNotEmpty(refreshToken)) {
			params.put("refreshToken", refreshToken);
		}
		if (StringUtils.isNotEmpty(expire)) {
			params.put("expire", expire);
		}
		params.put("agent", getAgent());
		params.put("channel", VineApplication.getUmengChannel());
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				showProgressDialog();
			}

			@Override
			protected void onPostExecute(Void result) {
				cancelProgressDialog();
			}

			@Override
			protected Void doInBackground(Void... args) {
				String paramT = null;
				// Login parses the reply into mUser and runs onLoginSuccessed. Bind adds the user
				// token and merges the reply into the current application user. Any other isType
				// sends nothing, and paramT stays null.
				if (isType == IS_LOGIN) {

					paramT = BaseAPI.getRequestString("http://api.videoapp.example/m/sinasso.json", params);

					if (JsonUtils.parserJson(paramT)) {

						JsonUtils.user(paramT, mUser);
						onLoginSuccessed();
						UMengStatistics.loginSuccessStatistics(LoginBaseActivity.this, "SINA_WEIBO");
						onCallbackResult(mUser);
					} else {
						try {
							JSONObject json = new JSONObject(paramT);
							// On failure the server's msg field is shown; a body that is not JSON
							// is only printed.
							ToastUtils.showToast(json.optString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (isType == IS_BIND) {
					params.put("token", VineApplication.getUserToken());
					paramT = BaseAPI.getRequestString("http://api.videoapp.example/m/sinasso.json", params);
					if (JsonUtils.parserJson(paramT)) {
						JsonUtils.jsonSinaBindResult(paramT, VineApplication.getCurrentUser());
						Utils.saveUserInfo(LoginBaseActivity.this, VineApplication.getCurrentUser());
						onCallbackResult(VineApplication.getCurrentUser());
					} else {
						try {
							JSONObject json = new JSONObject(paramT);
							ToastUtils.showToast(json.optString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
				Logger.systemErr("paramT " + paramT);
				return null;
			}
		}.execute();
	}

	/**
	 * Posts a text with the user token, OS name plus SDK level, manufacturer_model and app version
	 * to the feedback endpoint. It returns true only when the reply's status is 200, and false on
	 * any exception or other status; onComplete ignores the result.
	 */
	private class AsyncTaskPostIdea extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			String feedStr = params[0];
			hash.put("token", VineApplication.getUserToken());
			Logger.d("feedback content = " + feedStr);
			hash.put("content", feedStr);
			hash.put("os", new StringBuilder(getString(R.string.os)).append(DeviceUtils.getSDKVersionInt()).toString());
			hash.put("model", new StringBuilder(String.valueOf(DeviceUtils.getManufacturer())).append("_").append(DeviceUtils.getDeviceModel()).toString());
			hash.put("ver", getString(R.string.version));

			try {
				String body = BaseAPI.postRequestString("http://api.videoapp.example/m/feedback.json", hash);
				JSONObject json = new JSONObject(body);

				if (json.optInt("status") == 200) {
					return true;
				}
			} catch (Exception e) {
				Logger.e(e);

			}

			return false;
		}

	}

	protected void postComplete(boolean isSuccess) {

	}

	protected void postCaptchaAuthComplete(boolean isSuccess) {

	}

	protected void postSmsCaptcha(final String phone) {
		// Type 0 is the captcha type used when none is given.
		postSmsCaptcha(phone, 0);

	}

	protected void postSmsCaptcha(final String phone, int type) {
		// An empty phone reports failure immediately without a request. Otherwise postComplete
		// reports the server outcome after the dialog closes.
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showToast(R.string.phone_number_empty_text);
			postComplete(false);
		} else {
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phone);
			params.put("type", String.valueOf(type));

			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {

					showProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					cancelProgressDialog();
					if (JsonUtils.parserJson(result)) {
						postComplete(true);
					} else {
						postComplete(false);
						ToastUtils.showToast(JsonUtils.getJsonMsg(result));

						Logger.e("[postSmsCaptcha]", "JsonUtils.getJsonMsg(result):" + JsonUtils.getJsonMsg(result));
					}
				}

				@Override
				protected String doInBackground(Void... args) {

					String paramT = BaseAPI.getRequestString("http://api.videoapp.example/m/sms_captcha.json", params);
					Logger.systemErr("paramT " + paramT);
					return paramT;
				}
			}.execute();
		}
	}

	protected void loginForMobile(final String phone, String password) {
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showToast(R.string.phone_number_error_text);
			postComplete(false);
		} else {
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phone);
			params.put("type", "md5");
			// Only the MD5 digest of the password is sent, labelled by type md5, with othertype 0.
			params.put("pwd", Utils.getMD5(password));
			params.put("othertype", String.valueOf(0));
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					showProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					cancelProgressDialog();
					if (JsonUtils.parserJson(result)) {
						JsonUtils.user(result, mUser);
						try {
							// 把微博token存储一下
							Oauth2AccessToken accessToken = new Oauth2AccessToken(mUser.getWeiboToken(), String.valueOf(mUser.weiboExpiresTime));
							AccessTokenKeeper.keepAccessToken(LoginBaseActivity.this, accessToken);
						} catch (Exception e) {
							e.printStackTrace();
						}
						UMengStatistics.loginSuccessStatistics(LoginBaseActivity.this, "PHONE_LOGIN");
						onLoginSuccessed();
						onCallbackResult(mUser);
					} else {
						ToastUtils.showToast(JsonUtils.getJsonMsg(result));
					}
				}

				@Override
				protected String doInBackground(Void... args) {

					String paramT = BaseAPI.getRequestString("http://api.videoapp.example/m/login.json", params);

					Logger.systemErr("paramT " + paramT);
					return paramT;
				}
			}.execute();
		}
	}

	/**
	 * Joins os/version/channel/model/sdk level and URL-encodes the result as UTF-8, so each slash
	 * becomes %2F. The result is null only if encoding throws.
	 */
	protected String getAgent() {
		String agent = null;
		try {
			agent = URLEncoder.encode(new StringBuilder(getString(R.string.os)).append("/").append(getString(R.string.version)).append("/")
					.append(VineApplication.getUmengChannel()).append("/").append(DeviceUtils.getDeviceModel()).append("/").append(DeviceUtils.getSDKVersionInt()).toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return agent;
	}

	/**
	 * Type 2 changes the logged-in user's phone, sending the user token to the phone-change
	 * endpoint. Other types log in with an SMS captcha and send type as a string. The password is
	 * optional and is sent as MD5.
	 */
	protected void postSmsAuth(final String phone, final int type, final String captcha, final String password) {
		// An empty captcha shows a toast and sends nothing; unlike the phone checks, no
		// postComplete hook is called.
		if (StringUtils.isEmpty(captcha)) {
			ToastUtils.showToast(R.string.captcha_error_text);
		} else {
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phone);
			if (StringUtils.isNotEmpty(password)) {
				params.put("pwd", Utils.getMD5(password));
			}
			params.put("captcha", captcha);
			params.put("agent", getAgent());
			if (type == 2) {
				params.put("token", VineApplication.getUserToken());
			} else {
				params.put("type", String.valueOf(type));

			}

			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {

					showProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					cancelProgressDialog();
					if (JsonUtils.parserJson(result)) {
						// Type 2 updates the phone on mUser, on the current application user and
						// in shared preferences. Other types parse the reply as a full login.
						if (type == 2) {
							mUser.phone = phone;
							VineApplication.getCurrentUser().phone = phone;
							Utils.putSharePreference(LoginBaseActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), phone);
						} else {
							JsonUtils.user(result, mUser);
							UMengStatistics.loginSuccessStatistics(LoginBaseActivity.this, "MESSAGE_LOGIN");
							onLoginSuccessed();
						}
						postCaptchaAuthComplete(true);
						onCallbackResult(mUser);

					} else if (CheckPhoneActivity.type == 5) {
						// CheckPhoneActivity.type 为 5 时，请求失败也保存手机号并按成功回调
						Utils.putSharePreference(LoginBaseActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), phone);
						mUser.phone = phone;
						VineApplication.getCurrentUser().phone = phone;
						postCaptchaAuthComplete(true);
						onCallbackResult(mUser);
					} else {
						ToastUtils.showToast(JsonUtils.getJsonMsg(result));
					}
				}

				@Override
				protected String doInBackground(Void... args) {
					String paramT = null;
					if (type == 2) {
						paramT = BaseAPI.postRequestString("http://api.videoapp.example/m/mod_phone.json", params);
					} else {
						paramT = BaseAPI.postRequestString("http://api.videoapp.example/m/sms_auth.json", params);
					}
					Logger.systemErr("paramT type:" + type + " json: " + paramT);
					return paramT;
				}
			}.execute();
		}
	}

	protected void finishActivity() {

	}

	protected void goHome() {
		// Leaves without navigating when the activity is already finishing.
		if (LoginBaseActivity.this == null || LoginBaseActivity.this.isFinishing()) {
			return;
		}
		// Version code stored the last time the help screen was shown; a higher application
		// versionCode shows it again and records the new value.
		int versionCode = Utils.getSharePreferenceInt(LoginBaseActivity.this, POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString());
		// Without a current user whose status is 200 (LOGIN_SUCCESS), the login form is revealed
		// and the activity stays open.
		if (vineApplication == null || VineApplication.getCurrentUser() == null || VineApplication.getCurrentUser().status != 200) {
			showLoginLayout(true);
			return;
		}

		if (VineApplication.getCurrentUser().isFirstLogin) {
			startActivity(new Intent(LoginBaseActivity.this, GuideCompleteInfo.class));
			finishActivity();

		} else if (VineApplication.getCurrentUser().otherLoginMethod == 3) {
			// For users with otherLoginMethod 3, a non-positive Weibo expiry shows a hint and
			// stops here without finishing the activity.
			if (VineApplication.getCurrentUser() == null || VineApplication.getCurrentUser().weiboExpiresTime <= 0) {
				Logger.systemErr("VineApplication.getCurrentUser().weiboExpiresTime " + VineApplication.getCurrentUser().weiboExpiresTime);
				ToastUtils.showToast(R.string.weibo_expired_hint);
				return;
			}
			if (vineApplication.versionCode > versionCode) {
				Utils.putSharePreference(LoginBaseActivity.this, POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString(), vineApplication.versionCode);
				Intent guide = new Intent(LoginBaseActivity.this, HelpActivity.class);
				startActivityForResult(guide, REQUEST_CODE_HELP);
			} else {

				if (!vineApplication.isFromInternal) {
					// When the ad screen opens, the early return skips finishActivity; the ad
					// result comes back as request 104 in onActivityResult.
					if (showAdverImageView()) {
						return;
					}
					startActivity(FragmentTabsActivity.class);
				}

			}
			finishActivity();
		} else {
			if (vineApplication.versionCode > versionCode) {
				Utils.putSharePreference(LoginBaseActivity.this, POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString(), vineApplication.versionCode);
				Intent guide = new Intent(LoginBaseActivity.this, HelpActivity.class);
				startActivityForResult(guide, REQUEST_CODE_HELP);
				finishActivity();
			} else {

				if (!vineApplication.isFromInternal) {

					// In this branch the tab screen opens whether or not the ad screen was also
					// launched.
					showAdverImageView();
					startActivity(FragmentTabsActivity.class);

				}
				finishActivity();

			}
		}
	}

	/**
	 * Checks the entry sources in order: isFromSina, then isFromWeixin, then isFromUrl, and
	 * otherwise goHome. The URL branch ends with RESULT_OK and finish rather than finishActivity.
	 */
	protected void firstEnterInto() {

		Logger.systemErr("[loginActivity] VineApplication.isFromSina " + VineApplication.isFromSina);
		Logger.systemErr("[loginActivity] VineApplication.isFromWeixin " + VineApplication.isFromWeixin);

		if (VineApplication.isFromSina) {
			Intent intent = new Intent(LoginBaseActivity.this, AppStartFromSina2.class);
			startActivity(intent);
			finishActivity();
		} else if (VineApplication.isFromWeixin) {
			startActivity(new Intent(this, WXEntryActivity.class));
			finishActivity();
		} else if (isFromUrl) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(startUrl));
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		} else {
			goHome();
		}
	}

	protected void changePassword(final String oldPassword, final String password) {
		// Both old and new passwords are sent as MD5 with passtype md5. Only success calls
		// postComplete; a failure just shows the server message.
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", VineApplication.getUserToken());
		params.put("old", Utils.getMD5(oldPassword));
		params.put("pwd", Utils.getMD5(password));
		params.put("passtype", "md5");

		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				showProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				cancelProgressDialog();
				if (JsonUtils.parserJson(result)) {
					postComplete(true);
				} else {
					ToastUtils.showToast(JsonUtils.getJsonMsg(result));
				}
			}

			@Override
			protected String doInBackground(Void... args) {

				String paramT = BaseAPI.getRequestString("http://api.videoapp.example/m/modify-info.json", params);
				Logger.systemErr("paramT " + paramT);
				return paramT;
			}
		}.execute();

	}

	/**
	 * 广告图片地址已保存且距 adver_time 超过一天时打开广告界面，未保存时下载广告图片
	 * 
	 * @return 是否已打开广告界面
	 */
	protected boolean showAdverImageView() {

		String adverPath = Utils.getSharePreference(this, "adver", "adver_image");
		if (StringUtils.isNotEmpty(adverPath)) {
			// The default of 1 makes a missing time count as long past: now minus 1 ms is far more
			// than a day, so the ad screen opens.
			long adverTime = Utils.getSharePreferenceLongDefault(this, "adver", "adver_time", 1);

			if (adverTime > 0) {
				long diff = new Date().getTime() - adverTime;
				// 1000*60*60*24 = 86,400,000 ms, one day, which still fits in an int.
				if (diff > 1000 * 60 * 60 * 24) {
					Logger.systemErr("第二次进入，启动广告");
					final Intent intent = new Intent(this, AdverActivity.class);
					startActivityForResult(intent, REQUEST_CODE_ADVER);
					return true;
				}
			}

		} else {
			downloadAdverImage();
		}
		return false;
	}

	/**
	 * 下载广告图片
	 */
	protected void downloadAdverImage() {
		// Runs on a plain thread with no dialog. It fetches the current ad url. If a saved url's
		// cached file is missing or empty, it downloads the saved url. If the file exists but the
		// url changed, it deletes the file, saves the new url and downloads it. If nothing is
		// saved, it downloads and saves the new url.
		new Thread() {
			public void run() {

				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("os", getString(R.string.os));
				hash.put("version", getString(R.string.version));
				hash.put("resolution", DeviceUtils.getScreenResolution(getApplicationContext()));
				String result = BaseAPI.getRequestString("http://api.videoapp.example/m/ad_info.json", hash);
				try {
					// A reply that cannot be parsed as JSON is printed and the thread ends without
					// saving anything.
					String imgUrl = new JSONObject(result).optString("url");

					String adverUrl = Utils.getSharePreference(vineApplication, "adver", "adver_image");
					if (StringUtils.isNotEmpty(adverUrl)) {
						File cacheDir = ImageCache.getDiskCacheDir(vineApplication, "adver");
						// The cached file is named by the hash key of the saved url, inside the
						// adver disk cache directory.
						File file = new File(cacheDir, ImageCache.hashKeyForDisk(adverUrl));
						if (file == null || !file.exists() || file.length() == 0) {
							Logger.systemErr("图片url已保存，本地未下载，开始下载图片");
							mImageFetcher.downloadImageToFile(vineApplication, adverUrl, "adver");
						} else {
							if (!adverUrl.equalsIgnoreCase(imgUrl)) {
								if (file != null) {
									file.delete();
								}
								Logger.systemErr("图片更换，重新下载图片");
								Utils.removeSharePreference(vineApplication, "adver", "adver_image");
								Utils.putSharePreference(vineApplication, "adver", "adver_image", imgUrl);
								mImageFetcher.downloadImageToFile(vineApplication, imgUrl, "adver");
							}
						}
					} else {
						Logger.systemErr("下载图片");
						mImageFetcher.downloadImageToFile(vineApplication, imgUrl, "adver");
						Utils.putSharePreference(vineApplication, "adver", "adver_image", imgUrl);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Server status codes; goHome treats a current user whose status is 200 as logged in.
	 */
	public static final int LOGIN_SUCCESS = 200;

	public static final int ACCOUNT_ERROR = 404;

	public static final int PASSWORD_ERROR = 403;

	protected void showLoginLayout(boolean isAnimtion) {
		// Does nothing when the layout id was absent from the content view; the bottom slide-in
		// animation is attached only when requested.
		if (loginLayout != null) {
			if (isAnimtion) {
				loginLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.view_bottom_in));
			}
			loginLayout.setVisibility(View.VISIBLE);
		}
	}

}
