/*
 * Base activity for the login and phone screens: it holds the user being signed in, one progress
 * dialog and the request flows that subclasses start, and it reports back through overridable
 * hooks such as onSmsRequestResult, onLoginResult and onUserUpdated. A flow builds a parameter
 * map, posts it from an AsyncTask that shows the dialog before and hides it after, and on success
 * parses the answer into user. The phone, SMS and Weibo sign-ins then call onLoginSuccess, which
 * saves the user, binds push ids when there is a token and restarts app services. Weibo
 * authorization runs through an SDK SsoHandler kept in a field, because its answer comes back
 * through onActivityResult. Screens whose class name starts with com.yixia.vine. get a second set
 * of objects in onCreate and their own flows, which fill mUser and answer through postComplete,
 * postCaptchaAuthComplete and onCallbackResult.
 */
package com.yixia.videoeditor.login.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.MessageApi;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.api.result.ApiResult2;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.net.ApiClient;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.AppInfoUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.PasswordEncoder;
import com.yixia.videoeditor.commom.utils.PreferenceHelper;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.base.common.task.WellcomeTypeHandler;
import com.yixia.videoeditor.detail.manager.BaseDetailManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.CommonDialog.AlertDialogBuilder;
import com.yixia.widget.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class LoginBaseActivity extends UploadImageBaseActivity implements View.OnClickListener {
	/**
	 * The user a sign-in fills: the parse helpers write into it, onLoginSuccess saves and
	 * publishes it, and onUserUpdated receives it. onCreate creates it only when still null.
	 */
	protected POUser user;
	/** Started with startActivityForResult: a login answers the caller instead of going on. */
	protected boolean isForResult;
	protected TextView titleView;
	protected TextView skipView;
	protected TextView previousView;
	protected View backButton;
	/**
	 * Shared by every flow of this class; showProgress and hideProgress touch it only on the UI
	 * thread, so SDK callbacks and AsyncTask steps can call them alike.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set by authorizeWeibo and kept so onActivityResult can hand the SSO answer to it;
	 * mSsoHandler plays the same part for loginForSina.
	 */
	private SsoHandler ssoHandler;
	private com.sina.weibo.sdk.auth.AuthInfo authInfo;
	/**
	 * The vine screens built on this base (com.yixia.vine.*) keep their own names: the vine user,
	 * the title views, image loader and application, and the old Weibo SDK's sign-in below.
	 */
	protected com.yixia.vine.po.POUser mUser;
	protected ImageView titleLeft;
	protected TextView titleText;
	protected ImageView titleRight;
	public com.yixia.vine.utils.image.ImageFetcher mImageFetcher;
	protected com.yixia.vine.VineApplication vineApplication;
	/**
	 * Values of isType: loginForSina stores one, and uploadSinaToken reads it on its background
	 * thread to choose between signing in and binding.
	 */
	public static final int IS_LOGIN = 0;
	public static final int IS_BIND = 1;
	protected int isType;
	/** Opened from a link (AppStartFromSina): after the sign-in startUrl opens. */
	protected boolean isFromUrl;
	protected String startUrl;
	private com.weibo.sdk.android.sso.SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only subclasses in the com.yixia.vine. package get the vine application, image fetcher
		// and mUser, set up before super.onCreate; elsewhere they stay null, and postSmsAuth,
		// firstEnterInto and uploadSinaToken dereference them.
		if (getClass().getName().startsWith("com.yixia.vine.")) {
			com.yixia.vine.VineApplication.attach(getApplication());
			vineApplication = com.yixia.vine.VineApplication.getInstance();
			mImageFetcher = new com.yixia.vine.utils.image.ImageFetcher(this);
			mUser = new com.yixia.vine.po.POUser();
		}
		super.onCreate(savedInstanceState);
		authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.videoapp.example", "follow_app_official_microblog");
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
		isForResult = getCallingActivity() != null;
		if (user == null) {
			user = new POUser();
		}
	}

	protected void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The isShowing check makes extra hide calls harmless; authorizeWeibo, for one,
				// hides in its callback and submitLogin hides again after the request.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity when a flow is still
		// running at destroy.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	protected void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No show once the activity is finishing, since the dialog would attach to a
				// closing window.
				if (progressDialog != null && !isFinishing()) {
					progressDialog.show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void onLoginSuccess() {
		// The tracker is flushed and the user stored and made app-wide first, before the steps
		// below that read from VideoApplication.
		ActionTracker.getInstance().flush();
		UserManager.saveUser(this, user);
		UserManager.saveUserInfo(this, user);
		VideoApplication.setUser(user);
		// 绑定推送
		if (user != null && StringUtils.isNotEmpty(user.token)) {
			// When DeviceUtils.isMIUI() holds, only the MiPush registration id is bound; otherwise
			// the push channel and the PushAgent registration id are each bound in their own
			// AsyncTask, and an empty value skips only its own bind.
			if (DeviceUtils.isMIUI()) {
				final String regId = MiPushClient.getRegId(VideoApplication.getInstance());
				// Without a push registration id the bind is skipped; message services, the
				// welcome handler and the broadcast below still run.
				if (regId != null && !"".equals(regId)) {
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... voids) {
						return MessageApi.bindPush(3, regId);
					}
				}.execute();
				}
			} else {
				// 绑定推送 渠道号
				String pushChannel = VideoApplication.createDirectories().pushChannel;
				if (StringUtils.isNotEmpty(pushChannel)) {
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... voids) {
							return MessageApi.bindPush(15, VideoApplication.createDirectories().pushChannel);
						}
					}.execute();
				}
				// 绑定推送 token
				final String tokenId = PushAgent.getInstance(this).getRegistrationId();
				if (tokenId != null
						&& StringUtils.isNotEmpty(tokenId)) {
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... voids) {
						return MessageApi.bindPush(14, tokenId);
					}
				}.execute();
				}
			}
		}

		VideoApplication videoApplication = VideoApplication.createDirectories();
		videoApplication.startMessageServices();
		WellcomeTypeHandler wellcomeTypeHandler = new WellcomeTypeHandler(getApplicationContext(), VideoApplication.getSuid(),
				VideoApplication.getToken());
		wellcomeTypeHandler.execute();
		// isFirstLogin comes from the parsed answer; handleLoginSuccess reads the same flag from
		// the app-wide user to open the profile screen.
		if(user.isFirstLogin){
			Analytics.logFirstLogin(this);
		}
		// The update broadcast goes out from onPreExecute on the UI thread before any background
		// work. The detail check runs even when channel loading fails, and preferences are saved
		// only when both succeed, e.g. loaded true with check false gives no save.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Intent intent = new Intent("com.yixia.ui.my.android.USER_ACTION_UPDATE");
				sendBroadcast(intent);
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				boolean isSend = false;
				ChannelApi.init();
				isSend = ChannelApi.isLoaded();
				boolean detailChecked = new BaseDetailManager().check();
				isSend = isSend && detailChecked;
				return isSend;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					new PreferenceHelper().save();
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 104 always goes to onSsoResult, whatever the result code. Other codes are
		// treated as SSO answers: a cancel hides the dialog, an open dialog becomes cancelable
		// when ssoHandler exists, and the answer goes to each SSO handler that has been created.
		if (requestCode == 104) {
			if (resultCode == RESULT_OK) {
				onSsoResult();
			} else {
				onSsoResult();
			}
		} else {
			if (resultCode == RESULT_CANCELED) {
				hideProgress();
			}
			if (ssoHandler != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.setCancelable(true);
				}
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Empty hooks for subclasses: onSmsRequestResult hears whether a code request succeeded and
	 * onLoginResult whether a sign-in did.
	 */
	protected void onSmsRequestResult(boolean success) {

	}
	
	protected void onLoginResult(boolean success){
		
	}

	/**
	 * Plain code request: type 0 and verifytype 1; requestSmsCodeWithType then leaves the
	 * needUserType flag off.
	 */
	protected void requestSmsCode(final String phone, final String reqid, final String cap) {
		requestSmsCodeWithType(phone, 0, reqid, cap, 1);
	}
	
	protected void requestSmsCodeWithType(final String phone, final int type, final String reqid, final String cap, final int verifytype) {
		requestSmsCodeFull(phone, type, reqid, cap, verifytype, false);
	}
	
	protected void requestSmsCodeFull(final String phone, final int type, final String reqid, final String cap, final int verifytype, final boolean needUserType) {
		// An empty phone stops before any request, still answering the hook with false.
		if(StringUtils.isEmpty(phone)) {
			ToastUtils.show(R.string.phone_number_empty_text);
			onSmsRequestResult(false);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", String.valueOf(type));
		params.put("reqid", reqid);
		params.put("cap", cap);
		params.put("verifytype", verifytype);
		if(needUserType) {
			params.put("needUserType", 1);
		}
		new AsyncTask<Void, Void, ApiResult2>() {
			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected ApiResult2 doInBackground(Void... voids) {
				// Any failure in posting or parsing leaves null, which onPostExecute reports as a
				// network error.
				ApiResult2 apiResult2 = null;
				try {
					String url = ApiClient.getBaseUrl() + "sms_captcha.json";
					String rlt = ApiClient.post(url, params);
					if (rlt != null) {
						JSONObject json = new JSONObject(rlt);
						apiResult2 = new ApiResult2(json);
					}
				} catch (Exception e) {
				}
				return apiResult2;
			}

			@Override
			protected void onPostExecute(ApiResult2 apiResult2) {
				// The dialog is hidden before the finishing check, so it closes even when no hook
				// runs.
				hideProgress();
				if (isFinishing()) {
					return;
				}
				if (apiResult2 == null) {
					NetworkErrorHandler.showNetworkError();
					onSmsRequestResult(false);
					return;
				}
				// Every status other than 200 answers the hook with false first; 202 with a bound
				// account then explains the binding in a dialog, and other failures show the
				// server message or, with none, the network error.
				if (apiResult2.status == 200) {
					onSmsRequestResult(true);
				} else {
					onSmsRequestResult(false);
					if(apiResult2.status == 202 && StringUtils.isNotEmpty(apiResult2.bindAccount)){
						// Mask the account the phone is already bound to
						String bindAccount = "";
						// Only the first one or two characters are kept: "a" gives "a*", "ab"
						// gives "a*", "abcde" gives "ab**".
						if(apiResult2.bindAccount.length() <= 2){
							bindAccount = apiResult2.bindAccount.substring(0, 1) + "*";
						}else{
							bindAccount = apiResult2.bindAccount.substring(0, 2) + "**";
						}
						String socialName = "";
						// Three bindType values each pick a share label; any other leaves
						// socialName empty, and a nonzero unmapped value still uses the tip that
						// includes it.
						switch (apiResult2.bindType) {
						case 3:
							socialName = getResources().getString(R.string.share_layout_sina_text);
							break;
						case 10:
							socialName = getResources().getString(R.string.share_layout_weixin_text);
							break;
						case 7:
							socialName = getResources().getString(R.string.share_layout_qq_text);
							break;
						}
						String tips = "";
						if(apiResult2.bindType != 0){
							tips = getString(R.string.phone_bind_tip, phone, socialName, bindAccount);
						}else{
							tips = getString(R.string.phone_bind_tip1, phone, bindAccount);
						}
						showBindDialog(phone, bindAccount, tips);
					}else{
						if (StringUtils.isNotEmpty(apiResult2.msg)) {
							ToastUtils.show(apiResult2.msg);
						} else {
							NetworkErrorHandler.showNetworkError();
						}
					}
				}
			}

		}.execute();
	}
	
	protected String getUserAgent() {
		String agent = null;
		try {
			// Operating system string, app channel, Umeng channel, device model and SDK level
			// joined by slashes, then URL-encoded as UTF-8, so each slash is sent as %2F. The
			// result is null only if the encoding throws.
			agent = URLEncoder.encode(getString(R.string.os) + "/" + AppInfoUtils.getChannel(this) + "/"
					+ VideoApplication.createDirectories().getUmengChannel() + "/" + DeviceUtils.getDeviceModel() + "/" + DeviceUtils.getSDKVersionInt(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return agent;
	}
	
	protected void submitSmsAuth(final String phone, final int type, final String captcha, final String pwd, final int force, final String oldPhone) {
		// An empty captcha only shows a toast; no hook is told.
		if(StringUtils.isEmpty(captcha)) {
			ToastUtils.show(R.string.captcha_error_text);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		if(StringUtils.isNotEmpty(pwd)) {
			params.put("pwd", PasswordEncoder.encode(pwd));
		}
		if(StringUtils.isNotEmpty(oldPhone)) {
			params.put("oldPhone", oldPhone);
		}
		params.put("captcha", captcha);
		params.put("agent", getUserAgent());
		// Type 2 also sends the current session token, and its success only changes the phone of
		// the signed-in user instead of signing in.
		if (type == 2) {
			params.put("token", VideoApplication.getToken());
			params.put("type", String.valueOf(type));
		} else {
			params.put("type", String.valueOf(type));
		}
		params.put("withSign", "yizhibo");
		params.put("force", force);
		new AsyncTask<Void, Void, ApiResult2>() {
			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected ApiResult2 doInBackground(Void... voids) {
				ApiResult2 apiResult2 = null;
				try {
					String url = ApiClient.getBaseUrl() + "sms_auth.json";
					String rlt = null;
					if (type == 2) {
						url = ApiClient.getBaseUrl() + "sms_auth.json";
						rlt = ApiClient.post(url, params);
					} else {
						url = ApiClient.getBaseUrl() + "sms_auth.json";
						rlt = ApiClient.post(url, params);
					}
					if (rlt != null) {
						JSONObject json = new JSONObject(rlt);
						apiResult2 = new ApiResult2(json);
					}
				} catch (Exception e) {
				}
				return apiResult2;
			}

			@Override
			protected void onPostExecute(ApiResult2 apiResult2) {
				hideProgress();
				// As in the SMS request, a null result here shows the network error.
				if (isFinishing() || apiResult2 == null) {
					NetworkErrorHandler.showNetworkError();
					return;
				}
				if (apiResult2.status == 200) {
					if(type == 2) {
						// Phone change: the new number goes to user, the app-wide user and
						// preferences, and refreshSession restarts message services;
						// VideoApplication.getUser() must not be null on this path.
						user.phone = phone;
						VideoApplication.getUser().phone = phone;
						PreferenceUtils.putString(LoginBaseActivity.this, POUser.TOKEN.USERINFO.toString(),
								POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), phone);
						refreshSession();
					} else {
						// The user JSON is parsed into user before onLoginSuccess saves it. Both
						// branches then call onLoginResult(true) and onUserUpdated.
						user.status = apiResult2.status;
						ResponseUtils.parseUser(apiResult2.userJson, user);
						Analytics.logLogin(LoginBaseActivity.this, "MESSAGE_LOGIN");
						onLoginSuccess();
					}
					onLoginResult(true);
					onUserUpdated(user);
				} else {
					// A refusal shows the server message or the network error; onLoginResult is
					// not called on this path.
					if (StringUtils.isNotEmpty(apiResult2.msg)) {
						ToastUtils.show(apiResult2.msg);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
				}
			}

		}.execute();
	}
	
	/**
	 * Signs in with an account name (the phone) and its secret; extra and force go along as the
	 * server takes them. On success the user is saved as in submitSmsAuth and onUserUpdated runs.
	 */
	protected void login(final String name, final int type, final String secret, final String extra, final int force) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", name);
		params.put("type", String.valueOf(type));
		if (StringUtils.isNotEmpty(secret)) {
			params.put("pwd", PasswordEncoder.encode(secret));
		}
		if (StringUtils.isNotEmpty(extra)) {
			params.put("extra", extra);
		}
		params.put("force", force);
		params.put("agent", getUserAgent());
		new AsyncTask<Void, Void, ApiResult2>() {
			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected ApiResult2 doInBackground(Void... voids) {
				// A null body or any exception becomes null, which is shown as the network error
				// after the dialog is hidden.
				try {
					String rlt = ApiClient.post(ApiClient.getBaseUrl() + "login.json", params);
					return rlt == null ? null : new ApiResult2(new JSONObject(rlt));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(ApiResult2 apiResult2) {
				hideProgress();
				if (isFinishing()) {
					return;
				} else if (apiResult2 == null) {
					NetworkErrorHandler.showNetworkError();
				} else if (apiResult2.status == 200) {
					user.status = apiResult2.status;
					ResponseUtils.parseUser(apiResult2.userJson, user);
					Analytics.logLogin(LoginBaseActivity.this, "PHONE_LOGIN");
					onLoginSuccess();
					onUserUpdated(user);
				} else if (StringUtils.isNotEmpty(apiResult2.msg)) {
					ToastUtils.show(apiResult2.msg);
				} else {
					NetworkErrorHandler.showNetworkError();
				}
			}
		}.execute();
	}

	/** The user is signed in: the screen returns to whoever opened it for the video it was making. */
	protected void initVideoEditor() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Called with the filled user after each successful sign-in or phone change, and with null
	 * when Weibo authorization is cancelled, so implementations must accept null.
	 */
	protected abstract void onUserUpdated(POUser user);
	
	/**
	 * Only restarts the application's message services; the user is not reloaded.
	 */
	public void refreshSession() {
		VideoApplication videoApplication = VideoApplication.createDirectories();
		videoApplication.startMessageServices();
	}

	protected void submitSmsAuthSimple(final String phone, final int type, final String captcha, final String pwd, final int force) {
		// Passing an empty oldPhone means no oldPhone parameter is sent.
		submitSmsAuth(phone, type, captcha, pwd, force, "");
	}

	protected void onSsoResult() {

	}

	protected void onLogout(int i) {
	}
	
	@Override
    public void finish(){
		// Every finish, including the one in initVideoEditor, hides the keyboard first.
		hideSoftInput();
        super.finish();
    }
	
	@Override
	protected void hideSoftInput(){
		InputMethodManager manage = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// Nothing happens unless the input method is active and some view has focus, because
		// hiding needs that view's window token.
		if (manage.isActive()) {
		    View view = this.getCurrentFocus();
		    if (view != null && manage != null) {
		        manage.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    }
		}
	}
	
	/**
	 * The right button only closes the dialog. The left button clears the stored user data,
	 * broadcasts a logout with type 1 and calls onLogout(2), leaving what follows to the subclass.
	 */
	private void showBindDialog(String phone, String bindAccount, String tips) {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(LoginBaseActivity.this);
		dialogBuilder.setTitle(R.string.hint).setMessage(tips).setRightButton(R.string.dialog_know_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setLeftButton(R.string.dialog_login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						VideoApplication.clearUserData();
						Intent changeIntent = new Intent("com.yixia.vdieoeditor.broadcast.activity.logout");
						changeIntent.putExtra("type", 1);
						sendBroadcast(changeIntent);
						onLogout(2);
					}
				});
		dialogBuilder.create().show();
	}

	protected boolean isValidPhone(String phone) {
		// Optional +86 or 86 prefix, then 1 and exactly ten more digits: "+8613800000000" and
		// "13800000000" match, "2380000000" does not. A null phone throws from matcher.
		Pattern regex = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
		return regex.matcher(phone).find();
	}

	/** The title bar of the login layouts, looked up once a layout is set. */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs after each setContentView, so the fields follow the current layout; an id missing
		// from it leaves its field null. Vine screens also need titleLeft and titleRight to be
		// ImageViews for these casts.
		titleView = (TextView) findViewById(R.id.titleText);
		skipView = (TextView) findViewById(R.id.titleRightTextView);
		previousView = (TextView) findViewById(R.id.titleLeftTextView);
		backButton = findViewById(R.id.titleLeft);
		if (vineApplication != null) {
			titleLeft = (ImageView) findViewById(R.id.titleLeft);
			titleText = (TextView) findViewById(R.id.titleText);
			titleRight = (ImageView) findViewById(R.id.titleRight);
		}
	}

	/** Letters and digits; with allowSymbols also the printable ASCII symbols. */
	protected boolean isAllowedChar(String text, boolean allowSymbols) {
		// Both patterns use *, so an empty string passes and null fails. \x21-\x7e runs from '!'
		// to '~', so a space fails either way: "a!b" passes only with allowSymbols, and "a b"
		// fails with or without it.
		return text != null && Pattern.compile(allowSymbols ? "^[\\x21-\\x7e]*$" : "^[A-Za-z0-9]*$").matcher(text).matches();
	}

	protected Intent createIntent(Class<?> targetClass) {
		// Forwards loginFromType to the next screen, using -10101 when this screen had none, so
		// screens started this way see the same value.
		return new Intent(this, targetClass).putExtra("loginFromType", getIntent().getIntExtra("loginFromType", -10101));
	}

	protected void onLoadingChanged(boolean loading) {
		// submitLogin reports its loading state here; by default it drives the shared dialog, and
		// subclasses may override it.
		if (loading) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	protected void onLoginFinished() {
	}

	/**
	 * Signs in with phone and password (login.json). A refused login shows the server's message;
	 * no answer shows the network error.
	 */
	protected void loginByPhone(final String phone, final String pwd) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("pwd", PasswordEncoder.encode(pwd));
		// submitLogin adds the agent and withSign fields and handles the answer.
		submitLogin("login.json", params, "PHONE_LOGIN");
	}

	protected void authorizeWeibo() {
		authorizeWeibo(false);
	}

	protected void bindWeibo() {
		authorizeWeibo(true);
	}

	/** Weibo's sign-in; the token it gives signs in (login.json) or is bound to the user (bind_weibo.json). */
	private void authorizeWeibo(final boolean bind) {
		// The handler is kept in ssoHandler because the SDK's answer arrives through
		// onActivityResult; each callback below hides the dialog shown here.
		showProgress();
		ssoHandler = new SsoHandler(this, authInfo);
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				hideProgress();
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (token == null || !token.isSessionValid()) {
					ToastUtils.show(R.string.weibo_login_error);
					return;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("weiboToken", token.getToken());
				params.put("weiboId", token.getUid());
				// expire is sent in seconds, getExpiresTime() divided by 1000, e.g. 5000 gives
				// "5". A bind also sends the current session token and posts to bind_weibo.json.
				params.put("expire", String.valueOf(token.getExpiresTime() / 1000));
				if (bind) {
					params.put("token", VideoApplication.getToken());
				}
				submitLogin(bind ? "bind_weibo.json" : "login.json", params, "WEIBO_LOGIN");
			}

			@Override
			public void onWeiboException(WeiboException e) {
				hideProgress();
				ToastUtils.show(R.string.sns_weibo_authorize_error);
			}

			@Override
			public void onCancel() {
				hideProgress();
				onUserUpdated(null);
			}
		});
	}

	private void submitLogin(final String path, final HashMap<String, Object> params, final String method) {
		// The caller's map is changed in place: agent and withSign are added before the post.
		params.put("agent", getUserAgent());
		params.put("withSign", "yizhibo");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				onLoadingChanged(true);
			}

			@Override
			protected String doInBackground(Void... voids) {
				return ApiClient.post(ApiClient.getBaseUrl() + path, params);
			}

			@Override
			protected void onPostExecute(String response) {
				onLoadingChanged(false);
				if (isFinishing()) {
					return;
				}
				// ResponseUtils decides success from the raw body. A parse failure shows the
				// network error and skips every hook, onLoginResult(false) included; on success
				// onLoginSuccess saves the user before onLoginResult and onUserUpdated run.
				if (ResponseUtils.isSuccess(response)) {
					try {
						ResponseUtils.parseUser(response, user);
					} catch (Exception e) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					Analytics.logLogin(LoginBaseActivity.this, method);
					onLoginSuccess();
					onLoginResult(true);
					onUserUpdated(user);
				} else if (StringUtils.isNotEmpty(ResponseUtils.getMessage(response))) {
					ToastUtils.show(ResponseUtils.getMessage(response));
					onLoginResult(false);
				} else {
					NetworkErrorHandler.showNetworkError();
					onLoginResult(false);
				}
			}
		}.execute();
	}

	/**
	 * After a login that nobody waits for: a first login completes the profile, otherwise the
	 * login broadcast tells the open screens.
	 */
	protected void handleLoginSuccess() {
		// Reads the app-wide user, so it belongs after onLoginSuccess has set it. The first-login
		// branch neither broadcasts nor sets a result, and onLoginFinished runs in both branches.
		POUser current = VideoApplication.getUser();
		if (current != null && current.isFirstLogin) {
			startActivity(createIntent(GuideCompleteInfo.class));
		} else {
			if (isFromUrl && StringUtils.isNotEmpty(startUrl)) {
				startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(startUrl)));
			}
			sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.login")
					.putExtra("loginFromType", getIntent().getIntExtra("loginFromType", -10101)));
			setResult(RESULT_OK);
		}
		onLoginFinished();
	}

	/** A sign-in answer of status 200 must carry the user in result; one without shows the network error. */
	protected boolean checkResult(String result) {
		try {
			// True only when the body parses and its "result" key holds an object; a null or
			// unparseable body ends in the catch and returns false once the error is shown.
			if (new JSONObject(result).optJSONObject("result") != null) {
				return true;
			}
		} catch (Exception e) {
		}
		NetworkErrorHandler.showNetworkError();
		return false;
	}

	/** The vine screens' answer to a Weibo sign-in or bind: the vine user (signed in or bound). */
	protected void onCallbackResult(com.yixia.vine.po.POUser user) {
	}

	public void startActivity(Class<?> cls) {
		// Starts cls with no extras; unlike createIntent it does not pass loginFromType on.
		startActivity(new Intent(this, cls));
	}

	/** The vine screens' answer to an SMS code request (sent or not). */
	protected void postComplete(boolean isSuccess) {
	}

	/** The vine screens' answer to a code checked: the user is signed in, registered or bound. */
	protected void postCaptchaAuthComplete(boolean isSuccess) {
	}

	/** The vine screens end here (their own finish, result and all). */
	protected void finishActivity() {
	}

	protected void postSmsCaptcha(String phone) {
		postSmsCaptcha(phone, 0);
	}

	/** Asks the vine server to text a code to phone (sms_captcha.json); postComplete tells. */
	protected void postSmsCaptcha(String phone, int type) {
		// An empty phone answers postComplete(false) without a request.
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(R.string.phone_number_empty_text);
			postComplete(false);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", String.valueOf(type));
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected String doInBackground(Void... voids) {
				return com.yixia.vine.api.BaseAPI.getRequestString("http://api.videoapp.example/m/sms_captcha.json", params);
			}

			@Override
			protected void onPostExecute(String result) {
				hideProgress();
				// postComplete runs before the failure toast; the message shown is whatever
				// getJsonMsg finds in the body.
				boolean ok = com.yixia.vine.utils.JsonUtils.parserJson(result);
				postComplete(ok);
				if (!ok) {
					ToastUtils.show(com.yixia.vine.utils.JsonUtils.getJsonMsg(result));
				}
			}
		}.execute();
	}

	/**
	 * Checks the texted code: type 0 registers, 1 signs in (sms_auth.json) and the vine user is
	 * signed in; 2 binds phone to the signed-in user (mod_phone.json). Adding friends (the
	 * calling CheckPhoneActivity's "type" 5) keeps the phone even when the check fails.
	 */
	protected void postSmsAuth(final String phone, final int type, String captcha, String password) {
		if (StringUtils.isEmpty(captcha)) {
			ToastUtils.show(R.string.captcha_error_text);
			return;
		}
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		if (StringUtils.isNotEmpty(password)) {
			// The vine flows hash the password with getMD5 instead of PasswordEncoder, and type 2
			// sends the vine token in place of the type field.
			params.put("pwd", com.yixia.vine.utils.Utils.getMD5(password));
		}
		params.put("captcha", captcha);
		params.put("agent", getUserAgent());
		if (type == 2) {
			params.put("token", com.yixia.vine.VineApplication.getUserToken());
		} else {
			params.put("type", String.valueOf(type));
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected String doInBackground(Void... voids) {
				return com.yixia.vine.api.BaseAPI.postRequestString("http://api.videoapp.example/m/" + (type == 2 ? "mod_phone.json" : "sms_auth.json"), params);
			}

			@Override
			protected void onPostExecute(String result) {
				hideProgress();
				boolean ok = com.yixia.vine.utils.JsonUtils.parserJson(result);
				// Three outcomes: a success other than type 2 signs in mUser and restarts the vine
				// message service; a type 2 success, or a failure when the intent's "type" extra
				// is 5, stores only the phone; anything else shows the message and stops. For
				// example, a failed check with extra 5 still stores the phone and reports true.
				if (ok && type != 2) {
					com.yixia.vine.utils.JsonUtils.user(result, mUser);
					com.yixia.vine.utils.Utils.saveUserInfo(LoginBaseActivity.this, mUser);
					com.yixia.vine.utils.Utils.putSaveAccount(LoginBaseActivity.this, mUser);
					com.yixia.vine.VineApplication.setCurrentUser(mUser);
					vineApplication.stopAndStartMessageService();
					com.yixia.vine.VineApplication.setVCameraUser();
				} else if (ok || getIntent().getIntExtra("type", 0) == 5) {
					mUser.phone = phone;
					// getCurrentUser must not be null on this path.
					com.yixia.vine.VineApplication.getCurrentUser().phone = phone;
					com.yixia.vine.utils.Utils.putSharePreference(LoginBaseActivity.this, com.yixia.vine.po.POUser.TOKEN.USERINFO.toString(),
							com.yixia.vine.po.POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), phone);
				} else {
					ToastUtils.show(com.yixia.vine.utils.JsonUtils.getJsonMsg(result));
					return;
				}
				postCaptchaAuthComplete(true);
				onCallbackResult(mUser);
			}
		}.execute();
	}

	/**
	 * Where a vine sign-in goes on: a start from Weibo or WeChat to its landing, a first sign-in
	 * to the profile, a new version to the start guide, else the main tabs.
	 */
	protected void firstEnterInto() {
		// The guide preference holds the versionCode the help screen was last shown for: a stored
		// 10 with versionCode 12 stores 12 and opens HelpActivity, and the next sign-in finds them
		// equal and opens the tabs. finishActivity runs after whichever screen is started.
		String guide = com.yixia.vine.po.POUser.TOKEN.WELCOME_GUID.toString();
		if (com.yixia.vine.VineApplication.isFromSina) {
			startActivity(new Intent().setClassName(this, "com.yixia.vine.ui.login.AppStartFromSina2"));
		} else if (com.yixia.vine.VineApplication.isFromWeixin) {
			startActivity(com.yixia.videoeditor.wxapi.WXEntryActivity.class);
		} else if (mUser.isFirstLogin) {
			startActivity(GuideCompleteInfo.class);
		} else if (vineApplication.versionCode > com.yixia.vine.utils.Utils.getSharePreferenceInt(this, guide, guide)) {
			com.yixia.vine.utils.Utils.putSharePreference(this, guide, guide, vineApplication.versionCode);
			startActivity(com.yixia.vine.ui.login.HelpActivity.class);
		} else {
			startActivity(com.yixia.videoeditor.ui.FragmentTabsActivity.class);
		}
		finishActivity();
	}

	protected void loginForSina() {
		loginForSina(IS_LOGIN);
	}

	protected void bindForSina() {
		loginForSina(IS_BIND);
	}

	/** The old Weibo SDK's sign-in; its token signs in the vine user or binds it (sinasso.json). */
	protected void loginForSina(int type) {
		showProgress();
		// isType is a field, stored before authorizing, and uploadSinaToken reads it later on a
		// background thread; a second call before the first finishes changes it for both.
		isType = type;
		com.weibo.sdk.android.Weibo weibo = com.weibo.sdk.android.Weibo.getInstance(com.yixia.vine.utils.Constants.getSinaConsumerKey(), "http://www.videoapp.example", "");
		mSsoHandler = new com.weibo.sdk.android.sso.SsoHandler(this, weibo);
		mSsoHandler.authorize(new com.weibo.sdk.android.WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				hideProgress();
				String token = values.getString("access_token");
				String expiresIn = values.getString("expires_in");
				if (StringUtils.isEmpty(token) || StringUtils.isEmpty(expiresIn)) {
					ToastUtils.show(R.string.weibo_login_error);
					return;
				}
				com.weibo.sdk.android.Oauth2AccessToken accessToken = new com.weibo.sdk.android.Oauth2AccessToken(token, expiresIn);
				if (!accessToken.isSessionValid()) {
					ToastUtils.show(R.string.weibo_login_error);
					return;
				}
				// mUser keeps the raw expires_in value, while the server gets getExpiresTime()
				// divided by 1000; the token is also stored through AccessTokenKeeper.
				mUser.weiboExpiresTime = Long.valueOf(expiresIn);
				com.weibo.sdk.android.keep.AccessTokenKeeper.keepAccessToken(LoginBaseActivity.this, accessToken);
				uploadSinaToken(token, values.getString("refresh_token"), String.valueOf(accessToken.getExpiresTime() / 1000));
			}

			@Override
			public void onError(com.weibo.sdk.android.WeiboDialogError e) {
				hideProgress();
				ToastUtils.show(R.string.sns_weibo_authorize_error);
			}

			@Override
			public void onCancel() {
				hideProgress();
			}

			@Override
			public void onWeiboException(com.weibo.sdk.android.WeiboException e) {
				hideProgress();
				ToastUtils.show(R.string.sns_weibo_authorize_error);
			}
		});
	}

	private void uploadSinaToken(String weiboToken, String refreshToken, String expire) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("weiboToken", weiboToken);
		if (StringUtils.isNotEmpty(refreshToken)) {
			params.put("refreshToken", refreshToken);
		}
		params.put("expire", expire);
		params.put("agent", getUserAgent());
		params.put("channel", com.yixia.vine.VineApplication.getUmengChannel());
		new AsyncTask<Void, Void, com.yixia.vine.po.POUser>() {
			private String message;

			@Override
			protected void onPreExecute() {
				showProgress();
			}

			@Override
			protected com.yixia.vine.po.POUser doInBackground(Void... voids) {
				// The session token is added inside the background step, so a bind changes params
				// there.
				if (isType == IS_BIND) {
					params.put("token", com.yixia.vine.VineApplication.getUserToken());
				}
				String response = com.yixia.vine.api.BaseAPI.getRequestString("http://api.videoapp.example/m/sinasso.json", params);
				if (!com.yixia.vine.utils.JsonUtils.parserJson(response)) {
					message = com.yixia.vine.utils.JsonUtils.getJsonMsg(response);
					return null;
				}
				// A bind updates and saves the current vine user and leaves mUser untouched; a
				// sign-in fills mUser and makes it current, as postSmsAuth does.
				if (isType == IS_BIND) {
					com.yixia.vine.po.POUser current = com.yixia.vine.VineApplication.getCurrentUser();
					com.yixia.vine.utils.JsonUtils.jsonSinaBindResult(response, current);
					com.yixia.vine.utils.Utils.saveUserInfo(LoginBaseActivity.this, current);
					return current;
				}
				com.yixia.vine.utils.JsonUtils.user(response, mUser);
				com.yixia.vine.utils.Utils.saveUserInfo(LoginBaseActivity.this, mUser);
				com.yixia.vine.utils.Utils.putSaveAccount(LoginBaseActivity.this, mUser);
				com.yixia.vine.VineApplication.setCurrentUser(mUser);
				vineApplication.stopAndStartMessageService();
				com.yixia.vine.VineApplication.setVCameraUser();
				return mUser;
			}

			@Override
			protected void onPostExecute(com.yixia.vine.po.POUser result) {
				hideProgress();
				// A failure with no message in the body shows nothing.
				if (result != null) {
					onCallbackResult(result);
				} else if (StringUtils.isNotEmpty(message)) {
					ToastUtils.show(message);
				}
			}
		}.execute();
	}
}
