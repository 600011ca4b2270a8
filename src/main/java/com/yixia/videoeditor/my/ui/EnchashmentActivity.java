/*
 * Lets the signed-in user withdraw an amount passed in the launching intent, to Weixin or Alipay,
 * after phone verification. onCreate masks the profile phone, wires the click listeners and text
 * watcher, builds a captcha countdown handler and registers a local broadcast receiver for Weixin
 * results. Sending a captcha first opens PhoneCaptchaActivity (request 1004), whose returned image
 * code triggers the SMS request, and rebinding a phone opens PhoneRegisterActivity (request 1002).
 * The withdraw button validates phone, captcha and payment choice before opening the Alipay dialog
 * or Weixin authorization. Both transfers post on an AsyncTask and open EnchashmentResultActivity
 * on success.
 */
package com.yixia.videoeditor.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.videoeditor.login.ui.PhoneCaptchaActivity;
import com.yixia.videoeditor.my.view.AlipayInfoDialog;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.helper.TokenProvider;
import com.yixia.widget.toast.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnchashmentActivity extends LoginBaseActivity implements View.OnClickListener {

	/**
	 * Each message it handles is one one-second tick of the send-captcha cooldown; it re-posts
	 * itself while countdown stays above zero.
	 */
	private Handler countdownHandler;
	
	private EditText phoneNumberEdit;
	/**
	 * Profile phone at creation or after a successful rebind. While it is non-empty, a
	 * send-captcha tap keeps using phoneNumber instead of the masked field text.
	 */
	private String boundPhone;
	private TextView replacePhoneButton;
	private TextView sendCaptchaButton;
	private EditText captchaEdit;

	private TextView enchashmentButton;

	private TextView payCountView;
	private CheckedTextView weixinPayCheck;
	private CheckedTextView alipayCheck;

	/** 是否绑定手机号==0:未绑定,1:绑定 */
	public static int phoneBound;

	/** 提现金额 */
	private Double moneyCount;

	/** 图形验证码 */
	private String imageCodeText;
	private String imageCodeId;
	/**
	 * Seconds left before send-captcha is usable again; reset to 60 on each successful SMS
	 * request.
	 */
	private int countdown = 60;
	private CheckBox agreeCheckBox;

	/**
	 * Number checked on withdrawal and used for SMS requests; starts as the profile phone and is
	 * replaced by the field text on each send-captcha tap when no phone is bound.
	 */
	private String phoneNumber;
	/**
	 * Latest trimmed captcha, refreshed by phoneTextWatcher and sent with both the Weixin and the
	 * Alipay transfer.
	 */
	private String captcha;
	
	private IWXAPI weixinApi;
	private LocalBroadcastManager broadcastManager;
	
	private String alipayAccount;
	private String alipayRealName;
	private AlipayInfoDialog alipayDialog;
	
	@Override
	protected void onUserUpdated(POUser user) {
		
	}
	
	/**
	 * On a successful login result the withdrawal resumes with the checked method: the Alipay
	 * dialog when its box is checked, Weixin authorization otherwise.
	 */
	@Override
	protected void onLoginResult(boolean result) {
		super.onLoginResult(result);
		if(result) {
			if(alipayCheck.isChecked()) {
				showAlipayDialog(this);
			} else {
				startWeixinAuth();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideable(false);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_enchashment);
		
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
		phoneNumber = VideoApplication.getUser().phone;
		boundPhone = phoneNumber;
		// Masks the middle of a valid number, e.g. "13812345678" gives "138" + "****" + "5678". A
		// number that fails isValidPhone stays shown in full from the line above.
		if(StringUtils.isNotEmpty(phoneNumber)) {
			phoneNumberEdit.setText(VideoApplication.getUser().phone);
			if(StringUtils.isNotEmpty(boundPhone) && isValidPhone(boundPhone)) {
				phoneNumberEdit.setText(boundPhone.substring(0, 3) + "****" + boundPhone.substring(7, boundPhone.length()));
			}
		}
		
		if(getIntent() != null) {
			// A missing extra leaves the amount at 0.0.
			moneyCount = getIntent().getDoubleExtra("moneyCount", 0.00);
		}

		captchaEdit = (EditText) findViewById(R.id.captcha);
		replacePhoneButton = (TextView) findViewById(R.id.replace_phone);
		sendCaptchaButton = (TextView) findViewById(R.id.send_captcha);
		sendCaptchaButton.setOnClickListener(this);
		
		enchashmentButton = (TextView) findViewById(R.id.enchashment_action);
		
		weixinPayCheck = (CheckedTextView)findViewById(R.id.checkbox_weixin_pay);
		alipayCheck = (CheckedTextView)findViewById(R.id.checkbox_alipay);
		agreeCheckBox = (CheckBox) findViewById(R.id.pay_agree_check);
		payCountView = (TextView) findViewById(R.id.pay_count);
		

		agreeCheckBox.setOnClickListener(this);
		weixinPayCheck.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		enchashmentButton.setOnClickListener(this);
		titleLeftTextView.setOnClickListener(this);
		
		titleTextView.setText(R.string.reward_gwithdraw);
		// Double.toString shows e.g. 12.5 as "12.5" and 10 as "10.0".
		payCountView.setText(Double.toString(moneyCount));
		
		// A profile phone that matches the pattern locks the field; otherwise the user types the
		// number here.
		phoneNumberEdit.setEnabled(!isValidPhone(VideoApplication.getUser().phone));
		phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
		// phoneBound also picks the SMS request type in sendCaptchaForType and is passed as "type"
		// to PhoneCaptchaActivity.
		if (StringUtils.isNotEmpty(VideoApplication.getUser().phone)) {
			phoneBound = 1; // 手机号已经绑定时
			replacePhoneButton.setVisibility(View.VISIBLE);
		} else {
			phoneBound = 0; // 未绑定
		}

		// The agreement box shows when the profile phone is empty or fails the pattern, and hides
		// only for a valid bound number.
		agreeCheckBox.setVisibility(!StringUtils.isNotEmpty(VideoApplication.getUser().phone) || !isValidPhone(VideoApplication.getUser().phone) ? View.VISIBLE : View.GONE);
		replacePhoneButton.setOnClickListener(this);
		// The same watcher on both fields keeps the send-captcha state and the captcha value
		// current when either changes.
		captchaEdit.addTextChangedListener(phoneTextWatcher);
		
		// dispatchMessage is overridden, so every message counts as a tick whatever its what
		// value. From 60 the button shows 59 down to 1 at one-second steps. The tick that reaches
		// 0 restores its look, re-enables it and drops any pending tick.
		countdownHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				countdown--;
				if (countdown > 0) {
					sendCaptchaButton.setEnabled(false);
					sendCaptchaButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
					sendEmptyMessageDelayed(0, 1000);
					sendCaptchaButton.setBackgroundResource(R.drawable.rectangle_gray3_shape);
					sendCaptchaButton.setTextColor(getResources().getColor(R.color.button_press_textcolor));
				} else {
					sendCaptchaButton.setText(R.string.send_captcha_text2);
					sendCaptchaButton.setBackgroundResource(R.drawable.yellow_button_bg_corner);
					sendCaptchaButton.setEnabled(true);
					removeMessages(0);
				}
			}
		};
		imageCodeText = "";
		
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// The receiver reads a "status" and a "code" extra from this action and is unregistered in
		// onDestroy.
		broadcastManager.registerReceiver(weixinResultReceiver, new IntentFilter("com.yixia.videoeditor.broadcast.activity.weixin_transfers"));
		enableLayoutListener();
	}

	private void startWeixinAuth() {
		// The flag is cleared only after a successful Weixin transfer.
		AppConfig.weixinFlowActive = true;
		// An IWXAPI from the application is preferred. A new one is created and registered only
		// when that returns null.
		weixinApi = VideoApplication.createDirectories().resetConfig();
		if(weixinApi == null) {
			weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
			weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		}
        // The authorization request goes out only when the Weixin app is installed and supports
        // the API; otherwise a matching toast is shown.
        if (!weixinApi.isWXAppInstalled()) {
            ToastUtils.show(R.string.sns_weixin_uninstall);
        } else if (!weixinApi.isWXAppSupportAPI()) {
            ToastUtils.show(R.string.sns_weixin_version_low);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // Appending the current time in milliseconds gives each request a distinct state
            // string.
            req.state = "videoapp" + new Date().getTime();
            weixinApi.sendReq(req);
        }
	}
	
	/**
	 * Posts the authorization code, token, captcha and amount to the Weixin transfer endpoint. An
	 * empty code shows a toast and runs the SMS-failure path, which clears imageCodeText and
	 * re-enables the send-captcha button. No network stops before any request.
	 */
	protected void requestWeixinTransfer(final String code, final String captchaStr, final double totalFee) {
		if(StringUtils.isEmpty(code)) {
			ToastUtils.show(R.string.we_chat_code_isnull);
			onSmsRequestResult(false);
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return;
		}
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("token", TokenProvider.buildToken(this, VideoApplication.getToken()));
		params.put("format", "ver1");
		params.put("captcha", captchaStr);
		params.put("total_fee", totalFee);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected String doInBackground(Void... voids) {
				// The post runs off the UI thread; onPostExecute then handles the response back on
				// the UI thread.
				return postWeixinTransfer(voids);
			}

			@Override
			protected void onPostExecute(String result) {
				handleWeixinResult(result);
			}

			protected void handleWeixinResult(String result) {
				// A non-empty failure body is shown as the server's message; an empty one is
				// reported as a network error.
				if(ResponseUtils.isSuccess(result)) {
					showWeixinResult(true);
					AppConfig.weixinFlowActive = false;
				} else {
					showWeixinResult(false);
					if(StringUtils.isNotEmpty(result)) {
						ToastUtils.show(ResponseUtils.getMessage(result));
					} else {
						NetworkErrorHandler.showNetworkError();
					}
				}
			};
			
			protected String postWeixinTransfer(Void... voids) {
				return ApiClient.post("https://pay.videoapp.example/m/weixin_transfer.json", params, true);
			}
		}.execute();
	}

	/**
	 * Only a true result acts: it opens the result screen with the phone as username, or "" when
	 * none is set, and closes this screen.
	 */
	private void showWeixinResult(boolean result) {
		if(result) {
			Intent intent = new Intent(this, EnchashmentResultActivity.class);
			intent.putExtra("username", StringUtils.isNotEmpty(phoneNumber) ? phoneNumber : "");
			intent.putExtra("total_fee", moneyCount);
			intent.putExtra("pay_name", getString(R.string.share_layout_weixin_text));
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 按类型发送验证码
	 */
	private void sendCaptchaForType(int type, String phone, String imageCodeid, String imageCodeNum) {
		// Type 0, no bound phone, uses requestSmsCode, and type 1 uses requestSmsCodeWithType.
		// Both send to the phoneNumber field; any other type sends nothing.
		switch (type) {
		case 0:
			requestSmsCode(phoneNumber, imageCodeid, imageCodeNum);
			break;
		case 1:
			requestSmsCodeWithType(phoneNumber, 1, imageCodeid, imageCodeNum, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Success restarts the cooldown at 60 with the first tick a second later. Failure clears the
	 * image code and re-enables the button so the user can retry.
	 */
	@Override
	protected void onSmsRequestResult(boolean result) {
		if (result) {
			countdown = 60;
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			imageCodeText = "";
			sendCaptchaButton.setEnabled(true);
		}
	}

	/**
	 * Accepts an optional "+86" or "86" prefix followed by "1" and exactly ten digits, anchored at
	 * both ends. So "13812345678" and "+8613812345678" pass, and "23812345678" or "1381234567"
	 * fail.
	 */
	@Override
	protected boolean isValidPhone(String phone) {
		Pattern p = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
		Matcher m = p.matcher(phone);
		return m.find();
	}
	
	private TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (phoneNumberEdit != null) {
				String phone = phoneNumberEdit.getText().toString().trim();
				captcha = captchaEdit.getText().toString().trim();
				// With a valid profile phone the button is always enabled; otherwise only when the
				// typed text matches the pattern.
				sendCaptchaButton.setEnabled(((StringUtils.isNotEmpty(VideoApplication.getUser().phone) && isValidPhone(VideoApplication.getUser().phone)) ? true : isValidPhone(phone)));
				if ((StringUtils.isNotEmpty(VideoApplication.getUser().phone) && isValidPhone(VideoApplication.getUser().phone)) || !isValidPhone(phone) || captcha.length() <= 5);
			}
		}
	};
	
	BroadcastReceiver weixinResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Status 0 with a non-empty code starts the Weixin transfer with the current captcha
			// and amount, and status 0 without a code does nothing. Any other status shows a
			// failure toast, including -1 when the extra is absent.
			if ("com.yixia.videoeditor.broadcast.activity.weixin_transfers".equals(intent.getAction())) {
				int status = intent.getIntExtra("status", -1);
				final String code = intent.getStringExtra("code");
				switch (status) {
				case 0:
					if(StringUtils.isNotEmpty(code)) {
						requestWeixinTransfer(code, captcha, moneyCount);
					}
					break;
				default:
					ToastUtils.show(R.string.reflect_failure);
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.replace_phone:
			// The rebind outcome returns under request 1002 in onActivityResult.
			startActivityForResult(new Intent(this, PhoneRegisterActivity.class).putExtra("type", 3), 1002);
			break;

		case R.id.send_captcha:
			if (phoneNumberEdit == null) {
				ToastUtils.show(R.string.phone_number_empty_text);
			} else {
				// A bound phone takes precedence. The field text is read on each tap when no phone
				// is bound.
				if(!StringUtils.isNotEmpty(boundPhone)) phoneNumber = phoneNumberEdit.getText().toString();
				// A bound phone is checked as stored; an unbound user's typed text is checked
				// before the captcha screen opens.
				if(phoneNumber.length()==0) {
					ToastUtils.show(R.string.phone_number_empty_text);
				} else if (!isValidPhone(phoneNumber)) {
					ToastUtils.show(R.string.phone_number_error_text);
				} else {
					// The captcha screen returns the image code under request 1004, and that
					// result sends the SMS.
					startActivityForResult(new Intent(this, PhoneCaptchaActivity.class).putExtra("type", phoneBound).putExtra("phone_number", phoneNumber), 1004);
				}
			}
			break;

		case R.id.checkbox_alipay:
			// These two cases make the checked views act as a radio pair, so exactly one method
			// stays selected after either tap.
			weixinPayCheck.setChecked(false);
			alipayCheck.setChecked(true);
			break;

		case R.id.checkbox_weixin_pay:
			weixinPayCheck.setChecked(true);
			alipayCheck.setChecked(false);
			break;

		case R.id.enchashment_action: { // 点击提现执行此方法
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			if (!NetworkUtils.isNetworkAvailable(this)) {
				NetworkErrorHandler.showNetworkError();
			} else {
				// Checks run in order: phone, then captcha, then payment method, each failing with
				// its own toast.
				if(StringUtils.isEmpty(VideoApplication.getUser().phone) && StringUtils.isEmpty(phoneNumber)) {
					ToastUtils.show(R.string.please_get_verificationcode);
				} else if (StringUtils.isEmpty(phoneNumber)) {
					ToastUtils.show(R.string.phone_number_empty_text);
				} else if (!isValidPhone(phoneNumber)) {
					ToastUtils.show(R.string.phone_number_error_text);
				} else {
					String captchaStr = (captchaEdit == null) ? null : captchaEdit.getText().toString().trim();
					if (StringUtils.isEmpty(captchaStr)) {
						ToastUtils.show(R.string.captcha_empty_text);
					} else if (!weixinPayCheck.isChecked() && !alipayCheck.isChecked()) {
						ToastUtils.show(R.string.Enchashment_way_text);
					} else {
						if (NetworkUtils.isNetworkAvailable(this)) {
							// A user with no profile phone submits the SMS captcha with type 2 and
							// returns here without opening a payment step. onLoginResult is the
							// method in this class that opens it on a true result.
							if(StringUtils.isEmpty(VideoApplication.getUser().phone)) {
								submitSmsAuthSimple(phoneNumber, 2, captchaStr, null, 0);
								return;
							}
							if(alipayCheck.isChecked()) {
								showAlipayDialog(this);
							} else {
								startWeixinAuth();
							}
						} else {
							NetworkErrorHandler.showNetworkError();
						}
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	private void showAlipayDialog(final Context context) {
		// Returns silently when the context is null or LoginGuard's login check fails.
		if(context == null || !LoginGuard.checkLogin(context)) {
			return;
		}
		// One dialog is created and reused, while its listener is set again on every show.
		if(alipayDialog == null) {
			alipayDialog = new AlipayInfoDialog(context);
		}
		alipayDialog.setButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.alipay_submit:
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
									| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					// The dialog's two fields are read on submit and stored, so
					// onAlipayTransferResult can pass the account as the result screen's username.
					alipayAccount = (alipayDialog.alipayUsernameEdit == null) ? null : alipayDialog.alipayUsernameEdit.getText().toString().trim();
					alipayRealName = (alipayDialog.alipayRealNameEdit == null) ? null : alipayDialog.alipayRealNameEdit.getText().toString().trim();
					if (StringUtils.isEmpty(alipayAccount)) {
						ToastUtils.show(R.string.alipay_username);
					} else if (StringUtils.isEmpty(alipayRealName)) {
						ToastUtils.show(R.string.alipay_real_username);
					} else {
						if (StringUtils.isNotEmpty(alipayAccount)
								&& StringUtils.isNotEmpty(alipayRealName)) {
							// The captcha and amount come from this activity's fields, not from
							// the dialog.
							requestAlipayTransfer(alipayAccount, alipayRealName, captcha, moneyCount);
						}
					}
					break;
				case R.id.btn_close_dialog:
					if(alipayDialog != null && alipayDialog.isShowing()) {
						alipayDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		});
		alipayDialog.show();
	}
	
	/**
	 * Repeats the empty and network checks, so a caller other than the dialog still gets a toast
	 * rather than a request with missing fields.
	 */
	protected void requestAlipayTransfer(final String alipayAccount, final String alipayRealName, final String captcha2, final double totalFee) {
		if(StringUtils.isEmpty(alipayAccount)) {
			ToastUtils.show(R.string.alipay_username);
			return;
		}
		
		if(StringUtils.isEmpty(alipayRealName)) {
			ToastUtils.show(R.string.alipay_real_username);
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return;
		}
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", TokenProvider.buildToken(this, VideoApplication.getToken()));
		params.put("format", "ver1");
		params.put("account", alipayAccount);
		params.put("name", alipayRealName);
		params.put("captcha", captcha2);
		params.put("total_fee", totalFee);
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected void onPreExecute() {
				// The dialog's loading state covers the request and is cleared first thing in
				// handleAlipayResult.
				alipayDialog.showLoading();
			}

			@Override
			protected String doInBackground(Void... voids) {
				return postAlipayTransfer(voids);
			}

			@Override
			protected void onPostExecute(String result) {
				handleAlipayResult(result);
			}

			protected void handleAlipayResult(String result) {
				alipayDialog.hideLoading();
				Logger.debug("postSmsCaptcha result:" + result);
				// A failure shows the generic submit toast from onAlipayTransferResult, then the
				// server message or a network error, so the user sees two toasts.
				if(ResponseUtils.isSuccess(result)) {
					onAlipayTransferResult(true);
				} else {
					onAlipayTransferResult(false);
					if(StringUtils.isNotEmpty(result)) {
						ToastUtils.show(ResponseUtils.getMessage(result));
					} else {
						NetworkErrorHandler.showNetworkError();
					}
				}
			};
			
			protected String postAlipayTransfer(Void... voids) {
				return ApiClient.post("https://pay.videoapp.example/m/alipay_transfer.json", params, true);
			}
		}.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops Weixin result broadcasts from reaching this activity after it is
		// destroyed.
		if(broadcastManager != null && weixinResultReceiver != null) {
			broadcastManager.unregisterReceiver(weixinResultReceiver);
		}
	}
	
	/**
	 * Success opens the result screen with the Alipay account and amount, dismisses the dialog if
	 * shown and finishes with finishWithAnimation(false).
	 */
	protected void onAlipayTransferResult(boolean result) {
		if(result) {
			Intent intent = new Intent(this, EnchashmentResultActivity.class);
			intent.putExtra("username", alipayAccount);
			intent.putExtra("total_fee", moneyCount);
			intent.putExtra("pay_name", getString(R.string.zhifubao));
			startActivity(intent);
			if(alipayDialog.isShowing()) {
				alipayDialog.dismiss();
			}
			finishWithAnimation(false);
		} else {
			ToastUtils.show(R.string.alipay_submit_result);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For 1004, the SMS is sent only when the image code text, its id and phoneNumber are all
		// non-empty. Any other result code re-enables the send-captcha button.
		if(requestCode==1004){
			switch (resultCode) {
			case RESULT_OK:
				if(data!=null){
					imageCodeText = data.getStringExtra("imageCodeTextStr");
					imageCodeId = data.getStringExtra("imageCodeId");
					if (StringUtils.isNotEmpty(imageCodeText) && StringUtils.isNotEmpty(imageCodeId) && StringUtils.isNotEmpty(phoneNumber)) {
						sendCaptchaButton.setEnabled(true);
						ToastUtils.show(R.string.send_captcha_ing);
						sendCaptchaForType(phoneBound, phoneNumber, imageCodeId, imageCodeText);
					}
				}
				break;
			default:
				sendCaptchaButton.setEnabled(true);
				//到这里的时候，很显然验证码发送失败，所以恢复验证码按钮的点击功能
				break;
			}
		}else 
			/**
			 * 如果绑定手机成功了，就更新界面
			 */
			if(requestCode==1002){
				// On success both phoneNumber and boundPhone are reloaded from the profile and the
				// field is masked again. On any other result the previous boundPhone is re-masked
				// so the field shows the masked number again.
				switch (resultCode) {
				case RESULT_OK:
					// 绑定手机成功，更新界面和数据源
					phoneNumber = VideoApplication.getUser().phone;
					boundPhone = VideoApplication.getUser().phone;

					if(StringUtils.isNotEmpty(boundPhone) && isValidPhone(boundPhone)) {
						phoneNumberEdit.setText(boundPhone.substring(0, 3) + "****" + boundPhone.substring(7, boundPhone.length()));
					}
					break;
				default:
					//到这里的时候，很显然绑定手机失败，所以恢复手机号码的显示功能
					if(StringUtils.isNotEmpty(boundPhone) && isValidPhone(boundPhone)) {
						phoneNumberEdit.setText(boundPhone.substring(0, 3) + "****" + boundPhone.substring(7, boundPhone.length()));
					}
					break;
				}
			}
	}
}
