/*
 * Runs a withdrawal screen. The user confirms a phone number, gets an SMS captcha after an
 * image-code step, picks WeChat or Alipay and withdraws the amount passed in as the moneyCount
 * extra. Sending a captcha opens PhoneCaptchaActivity for request 4, and the image code it returns
 * drives sendSmsCode and, on success, a 60-second countdown on the send button. Withdrawing checks
 * the inputs and verifies the captcha first when the user has no bound phone. It then either shows
 * an Alipay account dialog or starts a WeChat auth request whose code comes back through a local
 * broadcast. Both paths post the captcha and amount from a background task and, on success, open
 * EnchashmentResultActivity with the payee, amount and method name.
 */
package com.yixia.videoeditor.ui.my;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.helper.TokenHelper;
import com.yixia.videoeditor.ui.login.CheckPhoneActivity;
import com.yixia.videoeditor.ui.login.LoginBaseActivity;
import com.yixia.videoeditor.ui.login.PhoneCaptchaActivity;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * sendSmsCode, verifySmsCode, finishLoginSetup, titleLeft and titleText are inherited, and the
 * protected overrides below receive the SMS and verification outcomes.
 */
public class EnchashmentActivity extends LoginBaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	/**
	 * Number the captcha is sent to and checked against: the bound user phone, or, when no valid
	 * phone is bound, whatever the input held at the last send-captcha click.
	 */
	private String phone;
	private EditText captchaInput;
	/**
	 * Trimmed captcha text, refreshed by inputWatcher on every edit of either input; the WeChat
	 * and Alipay submissions read this field, not the local copy taken in onClick.
	 */
	private String captcha;
	private TextView replacePhoneText;
	private TextView sendCaptchaButton;// 发送验证码
	private TextView enchashmentButton;// 提现

	/**
	 * Image verification id and text returned by PhoneCaptchaActivity; imageCode is reset to empty
	 * when a captcha send fails.
	 */
	private String imageCodeId;
	private String imageCode;
	
	/**
	 * Amount to withdraw, from the moneyCount extra (0 when the extra is absent); it is displayed,
	 * posted as total_fee and passed on to the result screen.
	 */
	private Double moneyCount;
	private TextView payCountText;
	/**
	 * Unmasked copy of the bound phone, used to put the masked number back after the change-phone
	 * screen returns.
	 */
	private String savedPhone;

	private CheckBox agreeCheck; // 同意用户提现协议
	private CheckedTextView weixinCheck; // 微信提现
	private CheckedTextView alipayCheck; // 支付宝提现

	/**
	 * Seconds left before another captcha may be requested; reset to 60 on each successful send
	 * and lowered by one per handler message.
	 */
	private int countdown = 60;// 验证码获取倒计时60s
	private Handler countdownHandler;
	private AlipayDialog alipayDialog;

	// 验证码类型
	public static int captchaType;

	/**
	 * WeChat API handle, taken from the application or created and registered on first use in
	 * newLoginIntent.
	 */
	private IWXAPI wxApi;
	private LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_enchashment);

		phoneInput = (EditText) findViewById(R.id.phone_number);
		phone = VideoApplication.getCurrentUser().phone;
		savedPhone = (phone);
		if (StringUtils.isNotEmpty(phone)) {
			phoneInput.setText(VideoApplication.getCurrentUser().phone);
			// The raw number is replaced by a mask that keeps the first three characters and
			// everything from index 7, e.g. 13812345678 becomes 138****5678.
			if (StringUtils.isNotEmpty(savedPhone) && isValidPhone(savedPhone)) {
				phoneInput.setText(savedPhone.substring(0, 3)
						+ "****"
						+ savedPhone.substring(7, savedPhone.length()));
			}
		}
		if (getIntent() != null) {
			moneyCount = getIntent().getDoubleExtra("moneyCount", 0);
		}
		captchaInput = (EditText) findViewById(R.id.captcha);
		replacePhoneText = (TextView) findViewById(R.id.replace_phone);
		sendCaptchaButton = (TextView) findViewById(R.id.send_captcha);
		sendCaptchaButton.setOnClickListener(this);
		enchashmentButton = (TextView) findViewById(R.id.enchashment_action);
		weixinCheck = (CheckedTextView) findViewById(R.id.checkbox_weixin_pay);
		alipayCheck = (CheckedTextView) findViewById(R.id.checkbox_alipay);
		agreeCheck = (CheckBox) findViewById(R.id.pay_agree_check);
		payCountText = (TextView) findViewById(R.id.pay_count);

		// 是否同意服务协议
		agreeCheck.setOnClickListener(this);

		weixinCheck.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		enchashmentButton.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.reward_gwithdraw);
		payCountText.setText(Double.toString(moneyCount));
		// The field is editable only when no valid phone is bound, so a masked number is not
		// edited.
		phoneInput.setEnabled(!isValidPhone(VideoApplication.getCurrentUser().phone));
		phoneInput.addTextChangedListener(inputWatcher);

		// captchaType 1 selects the withdrawal SMS form in sendCaptchaByType and is also passed to
		// PhoneCaptchaActivity; 0 is used when no phone is bound.
		if (StringUtils.isNotEmpty(VideoApplication.getCurrentUser().phone)) {
			captchaType = 1;
			replacePhoneText.setVisibility(View.VISIBLE);
		} else {
			captchaType = 0;
		}

		// The agreement box appears only without a valid bound phone; its checked-change listener
		// below gates the phone input and withdraw button.
		agreeCheck.setVisibility(StringUtils
				.isNotEmpty(VideoApplication.getCurrentUser().phone)
				&& isValidPhone(VideoApplication.getCurrentUser().phone) ? View.GONE : View.VISIBLE);
		replacePhoneText.setOnClickListener(this);

		captchaInput.addTextChangedListener(inputWatcher);
		// Each message lowers the countdown and reposts itself one second later while it is above
		// zero, e.g. from 60 the first tick shows 59. At zero the button gets its enabled style
		// back and pending ticks are removed.
		countdownHandler = new Handler() {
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

		imageCode = "";

		// Registered here so the WeChat result broadcast is caught; onDestroy unregisters it.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(weixinReceiver, new IntentFilter(
				"com.yixia.videoeditor.broadcast.activity.weixin_transfers"));

		// Checking the agreement enables the phone field and withdraw button, and unchecking
		// disables both. Clicks on the box also reach onClick, which has no case for it.
		agreeCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							phoneInput.setEnabled(true);
							enchashmentButton.setEnabled(true);
						} else {
							phoneInput.setEnabled(false);
							enchashmentButton.setEnabled(false);
						}
					}
				});
	}

	@Override
	protected void onUserLoggedIn(POUser user) {

	}

	/**
	 * Receives the outcome of the verifySmsCode call made on withdraw when no phone is bound. On
	 * success it continues to the chosen payout exactly as the bound-phone path does; on failure
	 * nothing happens here.
	 */
	@Override
	protected void onVerifyResult(boolean verifyResult) {
		super.onVerifyResult(verifyResult);
		if (verifyResult) {
			if (alipayCheck.isChecked()) {
				showAlipayDialog(this);
			} else {
				newLoginIntent();
			}
		}
	}

	/**
	 * Sets the application-wide isWeixinTransfer flag, which is cleared only after a successful
	 * transfer. It then sends a SendAuth request if WeChat is installed and supports the API, and
	 * otherwise shows a toast; the state appends the current time in milliseconds to a fixed
	 * prefix.
	 */
	private void newLoginIntent() {
		VideoApplication.isWeixinTransfer = true;
		wxApi = VideoApplication.getInstance().getWxApi();
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showToast(R.string.sns_weixin_uninstall);
		} else if (!wxApi.isWXAppSupportAPI()) {
			ToastUtils.showToast(R.string.sns_weixin_version_low);
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "videoeditor" + new Date().getTime();
			wxApi.sendReq(req);
		}
	}

	/**
	 * Status 0 with a non-empty code submits the transfer, and status 0 with an empty code is
	 * ignored. Any other status, including a missing one (-1), shows a failure toast.
	 */
	BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.yixia.videoeditor.broadcast.activity.weixin_transfers".equals(intent
					.getAction())) {
				final String weixinCode = intent.getStringExtra("code");
				switch (intent.getIntExtra("status", -1)) {
				case 0: // 成功
					if (StringUtils.isNotEmpty(weixinCode)) {
						submitWeixinTransfer(weixinCode, captcha, moneyCount);
					}
					break;
				default:
					ToastUtils.showToast(R.string.reflect_failure);
					break;
				}
			}
		}
	};

	/**
	 * Posts the WeChat code, a token built from the user token, the captcha and the amount as
	 * total_fee off the main thread; onPostExecute runs on the UI thread, so the result handling
	 * can touch views. An empty code is reported through onCaptchaSent(false), which re-enables
	 * the send button.
	 */
	protected void submitWeixinTransfer(final String weixinCode,
										final String captcha, final double count) {
		if (StringUtils.isEmpty(weixinCode)) {
			ToastUtils.showToast(R.string.we_chat_code_isnull);
			onCaptchaSent(false);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return;
		}
		final HashMap<String, Object> formParams = new HashMap<String, Object>();
		formParams.put("code", weixinCode);
		formParams.put("token",TokenHelper.makeToken(this, VideoApplication.getUserToken()));
		formParams.put("format", "ver1");
		formParams.put("captcha", captcha);
		formParams.put("total_fee", count);

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				String url = "https://pay.example/m/weixin_transfer.json";
				return ApiClient.post(url, formParams, true);
			}

			@Override
			protected void onPostExecute(String result) {
				handleWeixinResult(result);
			}

			// A failed response with a body shows the server message from it, and an empty body
			// counts as a network error. Success opens the result screen and clears
			// isWeixinTransfer.
			protected void handleWeixinResult(String result) {
				if (!ResponseUtils.isSuccess(result)) {
					openWeixinResult(false);
					if (StringUtils.isNotEmpty(result)) {
						ToastUtils.showToast(ResponseUtils.getMessage(result));
					} else {
						NetworkErrorHandler.showNetworkError();
					}
				} else {
					openWeixinResult(true);
					VideoApplication.isWeixinTransfer = false;
				}
			}

		}.execute();

	}

	/**
	 * Only success acts: it starts the result screen with the phone as payee (empty if unset) and
	 * finishes this activity. For false nothing happens, and the caller shows the error.
	 */
	private void openWeixinResult(boolean b) {
		if (b) {
			Intent enchashmentWeixinResult = new Intent(this,
					EnchashmentResultActivity.class);
			enchashmentWeixinResult.putExtra("username",
					StringUtils.isNotEmpty(phone) ? phone : "");
			enchashmentWeixinResult.putExtra("total_fee", moneyCount);
			enchashmentWeixinResult.putExtra("pay_name",
					getString(R.string.share_layout_weixin_text));
			startActivity(enchashmentWeixinResult);
			finish();
		}
	}

	/**
	 * Dispatches to the inherited sendSmsCode overloads using the phone field. Type 0 uses the
	 * three-argument form, type 1 the form with extra arguments 1 and 1, and any other type sends
	 * nothing.
	 */
	private void sendCaptchaByType(int captchaType,
								   String phoneNum, String imageCodeId, String imageCode) {
		switch (captchaType) {
		case 0:
			sendSmsCode(phone, imageCodeId, imageCode);
			break;
		case 1:
			// 提现
			sendSmsCode(phone, 1, imageCodeId, imageCode, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * On success the countdown restarts at 60 with its first tick one second later. On failure the
	 * image code is dropped and the send button re-enabled for a retry.
	 */
	@Override
	protected void onCaptchaSent(boolean succeed) {
		if (succeed) {
			countdown = 60;
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			imageCode = "";
			sendCaptchaButton.setEnabled(true);
		}
	}

	@Override
	protected boolean isValidPhone(String phoneNum) {
		// Optional +86 or 86 prefix, then 1 and ten more digits, anchored at both ends:
		// 13812345678 and +8613812345678 pass, 1381234567 fails.
		Pattern p = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
		Matcher m = p.matcher(phoneNum);
		return m.find();
	}

	/**
	 * Attached to both inputs. After each edit it refreshes the captcha field and enables the send
	 * button when a valid phone is bound or the typed number is valid.
	 */
	private TextWatcher inputWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			if (null != phoneInput) {
				String phoneNum = phoneInput.getText().toString().trim();
				captcha = captchaInput.getText().toString().trim();
				sendCaptchaButton.setEnabled((StringUtils.isNotEmpty(VideoApplication.getCurrentUser().phone) && isValidPhone(VideoApplication.getCurrentUser().phone)) ? true
						: isValidPhone(phoneNum));
			}
		}
	};

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		// Opens the change-phone screen with type 9; its result arrives in onActivityResult under
		// request 10.
		case R.id.replace_phone: // 换绑号码
			intent = new Intent(this, CheckPhoneActivity.class);
			intent.putExtra("type", 9);
			startActivityForResult(intent, 10);
		break;
		case R.id.send_captcha: // 获取验证码
			if (phoneInput == null) {
				ToastUtils.showToast(R.string.phone_number_empty_text);
			} else {
				// Unless a valid phone is bound, "phone" is read from the input on every send.
				if (!(StringUtils.isNotEmpty(VideoApplication.getCurrentUser().phone)
						&& isValidPhone(VideoApplication.getCurrentUser().phone))) {
					phone = phoneInput.getText().toString();
				}
				if (phone.length() == 0) {
					ToastUtils.showToast(R.string.phone_number_empty_text);
				} else if (!isValidPhone(phone)) {
					ToastUtils.showToast(R.string.phone_number_error_text);
				} else {
					// The SMS itself is sent only after the image-code screen returns under
					// request 4.
					intent = new Intent(this, PhoneCaptchaActivity.class);
					intent.putExtra("type", captchaType);
					intent.putExtra("phone_number", phone);
					startActivityForResult(intent, 4);
				}
			}
			break;
		// The two payout options act as a radio pair: selecting one clears the other.
		case R.id.checkbox_alipay:// 支付宝提现
			weixinCheck.setChecked(false);
			alipayCheck.setChecked(true);
			break;
		case R.id.checkbox_weixin_pay:// 微信提现
			weixinCheck.setChecked(true);
			alipayCheck.setChecked(false);
			break;
		case R.id.enchashment_action:// 提现
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Checks run in order, and the first failure shows its toast and stops: network, a
			// phone being present, phone format, a non-empty captcha, a chosen payout method.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				NetworkErrorHandler.showNetworkError();
				return;
			}

			if (StringUtils.isEmpty(VideoApplication.getCurrentUser().phone) && StringUtils.isEmpty(phone)) {
				ToastUtils.showToast(R.string.please_get_verificationcode);
				return;
			}
			if (StringUtils.isEmpty(phone)) {
				ToastUtils.showToast(R.string.phone_number_empty_text);
				return;
			}
			if (!isValidPhone(phone)) {
				ToastUtils.showToast(R.string.phone_number_error_text);
				return;
			}
			final String captcha = null == captchaInput ? null : captchaInput
					.getText().toString().trim();
			if (StringUtils.isEmpty(captcha)) {
				ToastUtils.showToast(R.string.captcha_empty_text);
				return;
			}
			// 提现方式
			if (!weixinCheck.isChecked() && !alipayCheck.isChecked()) {
				ToastUtils.showToast(R.string.Enchashment_way_text);
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(this)) {
				NetworkErrorHandler.showNetworkError();
				return;
			}
			// Without a bound phone the captcha is verified first and the payout continues in
			// onVerifyResult. With one, the payout starts at once and the captcha is only sent
			// along with the transfer request.
			if (StringUtils.isEmpty(VideoApplication.getCurrentUser().phone)) {
				verifySmsCode(phone, 2,
						captcha, null, 0);
			} else {
				if (alipayCheck.isChecked()) {
					showAlipayDialog(this);
				} else {
					newLoginIntent();
				}
			}
			break;
		default:
			break;
		}
	}


	@SuppressWarnings("deprecation")
	private void showAlipayDialog(final Context mcText) {
		// Returns for a null or invalid context. The dialog is created once and reused, but its
		// click listener is replaced on each call.
		if (null == mcText || !PreferenceUtils.isValidContext(mcText)) {
			return;
		}
		if (alipayDialog == null) {
			alipayDialog = new AlipayDialog(mcText);
		}

		alipayDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_close_dialog:
					if (alipayDialog != null && alipayDialog.isShowing())
						alipayDialog.dismiss();
					break;
				case R.id.alipay_submit:// 确认提交
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					// Account and real name are trimmed into fields; the first empty one gets a
					// toast, otherwise the transfer is submitted with the captcha field and
					// moneyCount.
					alipayAccount = (null == alipayDialog.accountInput) ? null
							: alipayDialog.accountInput.getText().toString()
							.trim();
					alipayRealName = (null == alipayDialog.nameInput) ? null
							: alipayDialog.nameInput.getText().toString()
							.trim();
					if (StringUtils.isEmpty(alipayAccount)) {
						ToastUtils.showToast(R.string.alipay_username);
					} else if (StringUtils.isEmpty(alipayRealName)) {
						ToastUtils.showToast(R.string.alipay_real_username);
					} else {
						if (StringUtils.isNotEmpty(alipayAccount)
								&& StringUtils.isNotEmpty(alipayRealName)) {
							submitAlipayTransfer(alipayAccount,
									alipayRealName, captcha, moneyCount);
						}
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
	 * Last Alipay account and name read from the dialog; the account becomes the payee shown on
	 * the result screen.
	 */
	private String alipayRealName;
	private String alipayAccount;

	/**
	 * Mirrors the WeChat transfer but sends account and name instead of a code, and shows the
	 * dialog's loading state from before the request until the result is handled.
	 */
	protected void submitAlipayTransfer(final String account,
			final String name, final String captcha, final double count) {
		if (StringUtils.isEmpty(account)) {
			ToastUtils.showToast(R.string.alipay_username);
			return;
		}
		if (StringUtils.isEmpty(name)) {
			ToastUtils.showToast(R.string.alipay_real_username);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return;
		}
		final HashMap<String, Object> formParams = new HashMap<String, Object>();
		formParams.put("token", TokenHelper.makeToken(this, VideoApplication.getUserToken()));
		formParams.put("format", "ver1");
		formParams.put("account", account);
		formParams.put("name", name);
		formParams.put("captcha", captcha);
		formParams.put("total_fee", count);
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				alipayDialog.showLoading();
			}

			@Override
			protected String doInBackground(Void... params) {
				String url = "https://pay.example/m/alipay_transfer.json";
				return ApiClient.post(url, formParams, true);
			}

			@Override
			protected void onPostExecute(String result) {
				handleAlipayResult(result);
			}

			protected void handleAlipayResult(String result) {
				alipayDialog.hideLoading();
				Logger.debug("postSmsCaptcha result:" + result);
				// A failure first shows the generic Alipay failure toast from openAlipayResult,
				// then the server message or a network error.
				if (!ResponseUtils.isSuccess(result)) {
					openAlipayResult(false);
					if (StringUtils.isNotEmpty(result)) {
						ToastUtils.showToast(ResponseUtils.getMessage(result));
					} else {
						NetworkErrorHandler.showNetworkError();
						
					}
				} else {
					openAlipayResult(true);
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != broadcastManager && weixinReceiver != null) {
			broadcastManager.unregisterReceiver(weixinReceiver);
		}
	}

	/**
	 * On success starts the result screen with the Alipay account as payee, dismisses the dialog
	 * and calls the inherited finishLoginSetup(false) instead of finish.
	 */
	protected void openAlipayResult(boolean resultSucceed) {
		if (resultSucceed) {
			Intent enchashmentAlipayResult = new Intent(this,
					EnchashmentResultActivity.class);
			enchashmentAlipayResult.putExtra("username", this.alipayAccount);
			enchashmentAlipayResult.putExtra("total_fee", moneyCount);
			enchashmentAlipayResult.putExtra("pay_name",
					getString(R.string.zhifubao));
			startActivity(enchashmentAlipayResult);
			if (alipayDialog.isShowing()) {
				alipayDialog.dismiss();
			}
			finishLoginSetup(false);
		} else {
			ToastUtils.showToast(R.string.alipay_submit_result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 4 sends the SMS only when the image code, its id and a phone are all present. A
		// cancelled result re-enables the send button, while OK with missing data leaves the
		// button as it is.
		if (requestCode == 4) {
			//短信验证码
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					imageCode = data.getStringExtra("imageCodeTextStr");
					imageCodeId = data.getStringExtra("imageCodeId");
					if (StringUtils.isNotEmpty(imageCode)
							&& StringUtils.isNotEmpty(imageCodeId)
							&& StringUtils.isNotEmpty(phone)) {
						sendCaptchaButton.setEnabled(true);
						ToastUtils.showToast(R.string.send_captcha_ing);
						sendCaptchaByType(captchaType, phone, imageCodeId,
								imageCode);
					}
				}
				break;
			default:
				sendCaptchaButton.setEnabled(true);
			}
		} else if (requestCode == 10) {
			// 重置手机验证
			switch (resultCode) {
			case RESULT_OK:
				// After a successful phone change, both the working number and the saved copy are
				// reloaded from the current user before masking.
				phone = VideoApplication.getCurrentUser().phone;
				savedPhone = VideoApplication.getCurrentUser().phone;
				if (StringUtils.isNotEmpty(savedPhone) && isValidPhone(savedPhone)) {
					phoneInput.setText(savedPhone.substring(0, 3)
							+ "****"
							+ savedPhone.substring(7, savedPhone.length()));
				}
				break;
			default:
				// Any other result puts the mask of the previous saved number back into the field.
				if (StringUtils.isNotEmpty(savedPhone) && isValidPhone(savedPhone)) {
					phoneInput.setText(savedPhone.substring(0, 3)
							+ "****"
							+ savedPhone.substring(7, savedPhone.length()));
				}
				break;
			}
		}
	}
}
