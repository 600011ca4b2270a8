/*
 * Login screen that offers Weibo, WeChat and QQ login through LoginManager, phone login and phone
 * registration as sub-activities (request codes 1000 and 1001), and a link to the agreement page.
 * Third-party SDK results come back through onActivityResult, routed by ThirdPartyLoginHelper's
 * loginType and the request code. Third-party success and an OK result from either phone screen
 * both go through onLoginSuccess, which picks the next screen from the current user's state.
 * finish is overridden so every exit plays a bottom slide transition and pauses the shared player.
 */
package com.yixia.videoeditor.login.newui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.LanguageUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.auth.LoginListener;
import com.yixia.videoeditor.login.auth.LoginManager;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.login.ui.GuideCompleteInfo;
import com.yixia.videoeditor.login.ui.LoginPasswordActivity;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.videoplay.utils.PlayerFlags;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.widget.toast.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginListener {
	private ImageView closeButton;
	
	private TextView weiboButton;
	private TextView weixinButton;
	private TextView qqButton;
	private LinearLayout phoneLoginButton;
	private TextView agreeTextView;
	private LinearLayout registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setSlideable(false);
		// The manager must be attached before initLoginData uses it, and views must exist before
		// click listeners are bound. The dialog is created last, so the null checks in show and
		// hide cover callbacks that arrive earlier.
		initLoginManager();
		initViews();
		bindClickListeners();
		initLoginData();
		progressDialog3 = new ProgressDialog(LoginActivity.this);
		progressDialog3.setMessage(getString(R.string.progessbar_toast_opeateing));
		autoTinyWindow = false;
	}
	
	private void initViews(){
		setContentView(R.layout.dialog_login);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		weiboButton = (TextView) findViewById(R.id.login_weibo_button);
		weixinButton = (TextView) findViewById(R.id.login_weixin_button);
		qqButton = (TextView) findViewById(R.id.login_qq_button);
		phoneLoginButton = (LinearLayout) findViewById(R.id.login_phone_button);
		agreeTextView = (TextView) findViewById(R.id.agree_text_button);
		registerButton = (LinearLayout) findViewById(R.id.register_phone_button);
		
		setAgreeText();
	}
	
	private void initLoginManager() {
		loginManager = LoginManager.getInstance(this);
		loginManager.attach(this);
	}

	private void initLoginData() {
		loginManager.initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from release are swallowed so the dialog below is still dismissed during
		// destroy.
		try {
			loginManager.release();
		} catch (Exception e) {
		}
		if (progressDialog3 != null) {
			progressDialog3.dismiss();
			progressDialog3 = null;
		}
	}
	
	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		phoneLoginButton.setOnClickListener(this);
		agreeTextView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_weibo_button:
			loginManager.loginWeibo(LoginActivity.this);
			break;
			
		case R.id.login_weixin_button:
			loginManager.loginWeixin((LoginListener) LoginActivity.this);
			break;
			
		case R.id.login_qq_button:
			loginManager.loginQQ((LoginListener) LoginActivity.this);
			break;
			
		// finish here goes through the overridden finish, so closing also plays the slide-out and
		// pauses the player.
		case R.id.btn_close_dialog:
			setResult(RESULT_CANCELED);
			finish();
			break;
			
		case R.id.agree_text_button:
			Intent intent = new Intent(LoginActivity.this, InternalBrowserActivity.class);
			intent.putExtra("url", getString(R.string.login_text_register_agree_url));
			intent.putExtra("needRefresh", true);
			intent.putExtra("needShare", false);
			startActivity(intent);
			break;
			
		case R.id.register_phone_button:		
			// Request codes 1001 and 1000 are matched in onActivityResult, and only RESULT_OK from
			// these screens counts as a login.
			startActivityForResult(new Intent(LoginActivity.this, PhoneRegisterActivity.class), 1001);
			break;
			
		case R.id.login_phone_button:
			startActivityForResult(new Intent(LoginActivity.this, LoginPasswordActivity.class), 1000);
			break;

		default:
			break;
		}
	}
	
	@Override
	public int getLoginType() {
		return 0;
	}

	@Override
	public void onThirdLoginSuccess(int flag, POUser po) {
		onLoginSuccess();
	}




	@Override
	public void onPhoneCode(String phone, String phoneCode) {

	}

    /**
     * A failure leaves the screen open so the user can pick another method. onLoginError likewise
     * only shows a toast.
     */
    @Override
    public void onLoginFailed(int resCode) {
    }

	@Override
	public void onLoginStart(int flag) {
		showLoginProgress();
	}

	@Override
	public void onPhoneChecked(String phone) {

	}

	@Override
	public void cancelLoginProgress() {
		hideLoginProgress();
	}

	@Override
	public String getPhone() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public String getVerifyCode() {
		return null;
	}

	@Override
	public void onLoginMessage(String message) {
		ToastUtils.show(message);
	}

	@Override
	public void onLoginError(int strId) {
		ToastUtils.show(strId);
	}

	@Override
	public String getCountryCode() {
		return null;
	}

	@Override
	public void onLoginReset() {
		
	}

	@Override
	public void onLoginNotice(String message) {

	}

	@Override
	public void onRegisterSuccess(int flag, POUser po) {
		setResult(RESULT_OK);
		finish();
	}

	private void setAgreeText() {
		String text = getString(R.string.login_text_register_agree);
		SpannableString agreeAgreeValue = new SpannableString(getString(R.string.login_text_register_agree));
		if (LanguageUtils.getLanguageType(this) == 3) {
			// Text before the marker is drawn gray, and text from the marker to the end is drawn
			// dark. The marker is "AUP" for language type 3 and "《" otherwise. The string must
			// contain its marker, since indexOf returning -1 makes setSpan throw.
			agreeAgreeValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_919191)), 0, text.indexOf("AUP"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreeAgreeValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_23232b)), text.indexOf("AUP"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			agreeAgreeValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_919191)), 0, text.indexOf("《"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreeAgreeValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_23232b)), text.indexOf("《"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		agreeTextView.setText(agreeAgreeValue);
	}
	
	private LoginManager loginManager;
	
	protected void onLoginSuccess() {
		// Callbacks may arrive after the activity began finishing; returning early avoids
		// launching screens or finishing twice.
		if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
			return;
		}

		// Without an application or a user, the screen closes with no result set.
		if(VideoApplication.getInstance() == null ||VideoApplication.getUser() == null) {
			LoginActivity.this.finish();
			return;
		}
		// 第一次注册需要去完善/检查资料
		
		if (VideoApplication.getUser().isFirstLogin) {  // 补充资料
			// A first login opens the profile-completion screen and then finishes with no result
			// set and no broadcast.
			LoginActivity.this.openActivity(GuideCompleteInfo.class);
		} else if (StringUtils.isEmpty(VideoApplication.getUser().phone)) {  // 中国用户绑定手机号码
			// A user without a phone number is sent to phone binding (type 2) only if loginFromCn
			// is set. Any other user without a phone finishes with no result set.
			if(VideoApplication.getUser().loginFromCn) {
				Intent intent = new Intent();
				intent.putExtra("type",2);
				PhoneRegisterActivity.launch(LoginActivity.this,intent);
				setResult(RESULT_OK);
			}
		} else {
			// Only this branch sends the login broadcast before reporting RESULT_OK.
			LoginActivity.this.sendBroadcast(buildLoginBroadcast(),null);
			setResult(RESULT_OK);
		}

		finish();
	}
	
	/**
	 * 在登录后要发送的广播
	 */
	protected Intent buildLoginBroadcast() {
		return newLoginResultIntent().setAction("com.yixia.videoeditor.broadcast.activity.login");
	}

	private Intent newLoginResultIntent() {
		Intent intent = new Intent();
		// The launcher's loginFromType is copied into the broadcast; -10101 stands in when the
		// launcher gave none, matching getLoginFromType.
		intent.putExtra("loginFromType", getIntent().getIntExtra("loginFromType", -10101));
		return intent;
	}

	public static int getLoginFromType(Intent dataIntent) {
		if (dataIntent != null) {
			return dataIntent.getIntExtra("loginFromType", -10101);
		}
		return -10101;
	}
	
	/**
	 * 登录时的progressDialog
	 */
	private ProgressDialog progressDialog3;

	protected void showLoginProgress() {
		// Exceptions from showing or dismissing the dialog are swallowed, so late callbacks cannot
		// crash the screen.
		try {
			if (progressDialog3!= null && !LoginActivity.this.isFinishing()) {
				progressDialog3.show();
			}
		} catch (Exception e) {
		}
	}

	protected void hideLoginProgress() {
		try {
			if (progressDialog3 != null && progressDialog3.isShowing()) {
				progressDialog3.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger2.log("LoginActivity onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
		// The checks are ordered. While loginType is 1 with an SSO handler, every result, whatever
		// its request code, goes to that handler. QQ results count only for loginType 3 with
		// request codes 11101 or 10102.
		if (ThirdPartyLoginHelper.getInstance(baseContext).loginType == 1 && ThirdPartyLoginHelper.getInstance(baseContext).ssoHandler != null) {
			try {
				if (ThirdPartyLoginHelper.getInstance(this).ssoHandler != null) {
					ThirdPartyLoginHelper.getInstance(this).ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			} catch (Exception e) {
			}
		} else if (ThirdPartyLoginHelper.getInstance(baseContext).loginType == 3 && (requestCode == 11101 || requestCode == 10102)) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ThirdPartyLoginHelper.getInstance(baseContext).qqListener);
		} else if (requestCode == 1000) {//手机登陆
			switch (resultCode) {
				case RESULT_OK:
					onLoginSuccess();
					break;

				default:
					break;
			}
		} else if (requestCode == 1001) {//手机注册

			switch (resultCode) {
				case RESULT_OK:

					onLoginSuccess();
					break;

				default:
					break;
			}
		}


	}

	private void finishWithAnimation() {
		// overridePendingTransition has to come right after super.finish to replace the default
		// exit animation.
		super.finish();
		overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
	}


    @Override
    public void finish() {
        finishWithAnimation();
        // fromLogin is set before pausing so player code can tell the pause came from the login
        // screen.
        if (PlayerHolder.getPlayer() != null) {
            PlayerFlags.fromLogin = true;
            PlayerHolder.getPlayer().pausePlayback(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PlayerHolder.getPlayer() != null) {
            PlayerHolder.getPlayer().resumeFromState(false, false);
        }
    }

}
