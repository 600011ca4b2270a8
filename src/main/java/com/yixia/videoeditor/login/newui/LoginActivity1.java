/*
 * Login screen offering Weibo, WeChat and QQ sign-in through a shared LoginManager, plus phone
 * password login and phone registration in child activities. onCreate registers the activity as
 * the manager's LoginListener, builds the views, sends every button to the single onClick switch,
 * then starts the SDK data. Manager callbacks drive the progress dialog and toasts. A third-party
 * success or a successful child activity both end in onLoginSuccess, which routes by the current
 * user's state and then finishes. onActivityResult passes SDK authorization results to the Weibo
 * or QQ handlers before checking child request codes 1000 and 1001, and every finish plays the
 * slide-out animation.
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
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.login.auth.LoginManager;
import com.yixia.videoeditor.login.auth.LoginListener;
import com.yixia.videoeditor.login.ui.GuideCompleteInfo;
import com.yixia.videoeditor.login.ui.LoginPasswordActivity;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.widget.toast.ToastUtils;

public class LoginActivity1 extends BaseActivity implements View.OnClickListener, LoginListener {
    private ImageView closeButton;
    private TextView weiboButton, weixinButton, qqButton;
    private LinearLayout phoneLoginButton;
    private LinearLayout registerButton;
    private TextView agreeText;
    /**
     * Shared manager obtained in initThirdPartyLogin and released in onDestroy.
     */
    private LoginManager thirdPartyLogin;
    /**
     * Created only after startThirdPartySdk has run, so showProgress and hideProgress must
     * tolerate null. onDestroy sets it back to null.
     */
    private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Attaching first means the manager already has this listener when startThirdPartySdk
		// calls initData.
		initThirdPartyLogin();
		initViews();
		bindClickListeners();
		startThirdPartySdk();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
	}
	
	private void initViews() {
		// Must run before the findViewById calls, which would otherwise return null and break
		// bindClickListeners.
		setContentView(R.layout.dialog_login);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		weiboButton = (TextView) findViewById(R.id.login_weibo_button);
		weixinButton = (TextView) findViewById(R.id.login_weixin_button);
		qqButton = (TextView) findViewById(R.id.login_qq_button);
		phoneLoginButton = (LinearLayout) findViewById(R.id.login_phone_button);
		agreeText = (TextView) findViewById(R.id.agree_text_button);
		registerButton = (LinearLayout) findViewById(R.id.register_phone_button);
        // Needs agreeText, so it has to come after the lookups above.
        setAgreeText();
	}
	
	private void initThirdPartyLogin() {
		thirdPartyLogin = LoginManager.getInstance(this);
		thirdPartyLogin.attach(this);
	}
	
	private void startThirdPartySdk() {
		thirdPartyLogin.initData();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
        // Release failures are swallowed so that the dialog cleanup below still runs.
        try {
            thirdPartyLogin.release();
        } catch (Exception e) {
        }
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		phoneLoginButton.setOnClickListener(this);
		agreeText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_weibo_button:
				thirdPartyLogin.loginWeibo(this);
				break;
			case R.id.login_weixin_button:
				thirdPartyLogin.loginWeixin((LoginListener)this);
				break;
			case R.id.login_qq_button:
				thirdPartyLogin.loginQQ((LoginListener)this);
				break;
			case R.id.btn_close_dialog:
				// Closing reports RESULT_CANCELED to whichever activity launched this screen.
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.login_phone_button:
				// Request code 1000 is matched in onActivityResult, where RESULT_OK leads to
				// onLoginSuccess.
				startActivityForResult(new Intent(this, LoginPasswordActivity.class), 1000);
				break;
			case R.id.agree_text_button:
		        Intent intent = new Intent(this, InternalBrowserActivity.class);
		        intent.putExtra("url", getString(R.string.login_text_register_agree_url));
		        intent.putExtra("needRefresh", true);
		        intent.putExtra("needShare", false);
		        startActivity(intent);
		        break;
			case R.id.register_phone_button:
				// Request code 1001 is handled the same way as 1000 in onActivityResult.
				startActivityForResult(new Intent(this, PhoneRegisterActivity.class), 1001);
				break;
		}
	}

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public void onThirdLoginSuccess(int type, POUser user) {
        // Type and user are ignored here. Routing reads VideoApplication.getUser() instead.
        onLoginSuccess();
    }

    /**
     * Failure leaves the screen open and does not hide the dialog here. Hiding happens through
     * cancelLoginProgress.
     */
    @Override
    public void onLoginFailed(int type) {
    }

    @Override
    public void onLoginStart(int type) {
        showProgress();
    }

    @Override
    public void cancelLoginProgress() {
        hideProgress();
    }

    /**
     * This screen has no phone, code or password inputs, so these getters return null.
     */
    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void onLoginMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onLoginError(int resId) {
        ToastUtils.show(resId);
    }


    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public void onPhoneCode(String telphone, String vcode) {
    }

    @Override
    public void onPhoneChecked(String telphone) {
    }

    @Override
    public void onLoginReset() {
    }

    @Override
    public void onLoginNotice(String telphone) {
    }
    
    @Override
	public void onRegisterSuccess(int type, POUser user) {
    	// Registration success closes with RESULT_OK directly and skips the user-state routing in
    	// onLoginSuccess.
    	setResult(RESULT_OK);
    	finish();
	}
    
	
    // Grey text up to the agreement link, dark text from the link to the end
    private void setAgreeText() {
        String agreementText = getString(R.string.login_text_register_agree);
        SpannableString strBuilder = new SpannableString(getString(R.string.login_text_register_agree));
        // Language type 3 splits the text at "AUP", and every other language splits at "《". For a
        // 30-character string with the marker at index 10, characters 0–9 are grey and 10–29 are
        // dark.
        if (DeviceUtils.getLanguageType(this) == 3) {
            strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_919191)),
                    0, agreementText.indexOf("AUP"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_23232b)),
                    agreementText.indexOf("AUP"), agreementText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_919191)),
                    0, agreementText.indexOf("《"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_23232b)),
                    agreementText.indexOf("《"), agreementText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreeText.setText(strBuilder);
    }

    protected void onLoginSuccess() {
        // The isFinishing check keeps a second success callback from routing again while the
        // screen is already closing.
        if (this != null && !isFinishing()) {
            if (VideoApplication.getInstance() != null
                    && VideoApplication.getUser() != null) {
                // A first-login user goes to GuideCompleteInfo with no result set here, so the
                // caller gets whatever result was set earlier.
                if(VideoApplication.getUser().isFirstLogin){
                    openActivity(GuideCompleteInfo.class);
                } else {
                    if (StringUtils.isEmpty(VideoApplication.getUser().phone)) {
                        // A user without a phone is sent to PhoneRegisterActivity with type 2 and
                        // RESULT_OK only when loginFromCn is true. Otherwise the screen finishes
                        // with no result and no broadcast.
                        if (VideoApplication.getUser().loginFromCn) {
                            Intent changeIntent = new Intent();
                            changeIntent.putExtra("type", 2);
                            PhoneRegisterActivity.launch(this, changeIntent);
                            setResult(RESULT_OK);
                        }
                    } else {
	                    // The login broadcast goes out only for users who already have a phone
	                    // number.
	                    sendBroadcast(createLoginBroadcastIntent(), null);
	                    setResult(RESULT_OK);
                    }
                }
            }
            // Runs for every branch above, including when no user is available.
            finish();
        }
    }

    protected Intent createLoginBroadcastIntent() {
        // The broadcast carries the same loginFromType extra that createLoginResultIntent builds.
        return createLoginResultIntent().setAction("com.yixia.videoeditor.broadcast.activity.login");
    }

    private Intent createLoginResultIntent() {
        Intent result = new Intent();
        // Copies the launcher's loginFromType, or -10101 when the launching intent has no such
        // extra.
        result.putExtra("loginFromType", getIntent()
                .getIntExtra("loginFromType", -10101));
        return result;
    }

    protected void showProgress() {
        try {
            // Skipping show on a finishing activity avoids attaching a dialog to a closing window.
            // Any exception from show is swallowed.
            if (progressDialog != null && !isFinishing()) {
            	progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    protected void hideProgress() {
        try {
            // The isShowing check makes repeated cancel callbacks harmless.
            if (progressDialog != null && progressDialog.isShowing()) {
            	progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("LoginActivity1 onActivityResult requestCode:" + requestCode
				+ ",resultCode:" + resultCode);
		// While loginType is 1, every result goes to the Weibo ssoHandler whatever its request
		// code. Codes 1000 and 1001 are therefore not treated as child results in that state.
		if (ThirdPartyLoginHelper.getInstance(this).loginType == 1
				&& ThirdPartyLoginHelper.getInstance(this).ssoHandler != null) {
			try {
				if(ThirdPartyLoginHelper.getInstance(this).ssoHandler != null){
					ThirdPartyLoginHelper.getInstance(this).ssoHandler.authorizeCallBack(requestCode,
							resultCode, data);
				}	
			} catch (Exception e) {
			}
		} else if (ThirdPartyLoginHelper.getInstance(this).loginType == 3
				&& (requestCode == 11101 || requestCode == 10102)) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ThirdPartyLoginHelper.getInstance(this).qqListener);
		} else if(requestCode == 1000) {
            // Any result other than RESULT_OK from the child is ignored, and the screen stays
            // open.
            switch (resultCode) {
                case RESULT_OK:
                    onLoginSuccess();
                    break;
            }
        }else if(requestCode == 1001) {
            switch (resultCode) {
                case RESULT_OK:
                    onLoginSuccess();
                    break;
            }
        }
    }
    
    private void finishWithAnimation() {
        // Calling super.finish here is required, because calling finish would recurse back into
        // this method through the override.
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
    }

    @Override
    public void finish() {
        // Routing finish through here gives every close path the same bottom slide animation.
        finishWithAnimation();
    }
	
}
