/*
 * Verifies a phone number with an SMS code in one of six flows: register, login, and four ways of
 * reaching phone binding. The int "type" extra picks the flow. onCreate shows the number with its
 * area prefix and starts a 30-second resend countdown, driven by a Handler that re-posts itself
 * once a second. It wires the resend and next-step buttons to the base class's postSmsCaptcha and
 * postSmsAuth. postComplete restarts the countdown after a resend succeeds, and onCallbackResult
 * sends the verified user onward according to the same type.
 */
package com.yixia.vine.ui.login;

import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.guide.GuideImportContact;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

/**
 * 
 * 短信验证码
 * 
 */
public class CheckPhoneActivity extends LoginBaseActivity {

	/**
	 * Static, so every instance and callback reads the value written by the screen created most
	 * recently; onCreate sets it from the TYPE extra and falls back to register (0).
	 */
	public static int type = 0; // 0 为注册 1为登录 2为绑定 3.绑定 4升级版本 5.添加好友
	/** 注册 */
	public static final int register_type = 0;
	/** 登录 */
	public static final int login_type = 1;
	/** 登录跳转绑定 */
	public static final int bind_from_login_type = 2;
	/** 账号管理跳转绑定 */
	public static final int bind_from_account_manage_type = 3;
	/** 新版本跳转绑定 */
	public static final int bind_from_new_version = 4;
	/** 添加好友跳转绑定 */
	public static final int bind_from_addfriends_type = 5;
	public static final String TYPE = "type";
	/**
	 * Seconds left before a resend is allowed; the handler lowers it by one per tick and
	 * postComplete resets it to 30 after a send succeeds.
	 */
	private int countDown = 30;

	private EditText captchaEditText;
	private TextView sendCaptchaTextView, phoneNumberTextView, nextStepTextView;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_phone_activity);
		type = getIntent().getIntExtra(TYPE, 0);
		final String phoneNumber = getIntent().getStringExtra(
				"phone_number");
		String areaNumber = getIntent().getStringExtra(
				"area_number");
		// A missing or empty area_number extra falls back to +86, which is used only in the
		// displayed text.
		if (StringUtils.isEmpty(areaNumber)) {
			areaNumber = "+86";
		}
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		titleText.setText(R.string.check_phone_number_text);

		phoneNumberTextView = (TextView) findViewById(R.id.phone_register_text2);
		phoneNumberTextView.setText(getString(R.string.captcha_phone_number_text, areaNumber + phoneNumber));

		sendCaptchaTextView = (TextView) findViewById(R.id.send_captcha);
		sendCaptchaTextView.setText(getString(R.string.send_captcha_text,
				String.valueOf(countDown)));
		sendCaptchaTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled on every tap; it is enabled again only when the countdown reaches zero
				// or postComplete reports a failed send.
				sendCaptchaTextView.setEnabled(false);
				// 倒计时结束后才重新发送验证码
				if (countDown <= 0) {
					// Type 1 uses the two-argument postSmsCaptcha with flag 1; types 0 and 2 to 5
					// use the one-argument form.
					switch (type) {
					case 0:
						postSmsCaptcha(phoneNumber);
						break;
					case 1:
						postSmsCaptcha(phoneNumber, 1);
						break;
					case 2:
						postSmsCaptcha(phoneNumber);
						break;
					case 3:
					case 4:
						postSmsCaptcha(phoneNumber);
						break;
					case 5:
						postSmsCaptcha(phoneNumber);
						break;
					}
				}
			}
		});
		captchaEditText = (EditText) findViewById(R.id.captcha);

		nextStepTextView = (TextView) findViewById(R.id.next_step);
		nextStepTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (captchaEditText == null) {
					ToastUtils.showToast(R.string.captcha_error_text);
				} else {
					String captcha = captchaEditText.getText().toString();
					if (StringUtils.isEmpty(captcha)) {
						ToastUtils.showToast(R.string.captcha_error_text);
					} else {
						// Maps the flow to the mode passed to postSmsAuth: 0 for register, 1 for
						// login and 2 for all four bind types, so type 4 sends mode 2.
						switch (type) {
						case 0:
							postSmsAuth(phoneNumber, 0, captcha, null);
							break;
						case 1:
							postSmsAuth(phoneNumber, 1, captcha, null);
							break;
						case 2:
						case 3:
						case 4:
						case 5:
							postSmsAuth(phoneNumber, 2, captcha, null);
							break;
						}
					}
				}
			}
		});
		handler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// Each message stands for one second: starting from 30, the first tick shows 29
				// and the thirtieth tick reaches 0, which switches to the resend text and enables
				// the button.
				countDown--;
				if (countDown > 0) {
					sendCaptchaTextView.setText(getString(
							R.string.send_captcha_text, String
									.valueOf(countDown)));
					sendEmptyMessageDelayed(0, 1000);
				} else {
					sendCaptchaTextView
							.setText(R.string.send_captcha_text2);
					sendCaptchaTextView.setEnabled(true);
					// Drops any tick still queued so the countdown stops at zero.
					removeMessages(0);
				}
			};
		};
		// Only the first tick is posted here; the handler queues every later tick itself.
		handler.sendEmptyMessageDelayed(0, 1000);

		// Only the bind-from-login flow gets a skip button in place of the back arrow; both return
		// RESULT_CANCELED to the caller.
		if (type == bind_from_login_type) {
			titleRightTextView.setText("跳过");
			titleRightTextView.setVisibility(View.VISIBLE);
			titleRightTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					onBackPressed();

				}
			});
		} else {
			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					onBackPressed();

				}
			});
		}

	}

	/**
	 * On success it locks the resend button and restarts the 30-second countdown with a fresh
	 * tick; on failure it re-enables the button so the user can retry at once. The base handling
	 * runs afterwards in both cases.
	 */
	protected void postComplete(boolean isSuccessed) {
		if (isSuccessed) {
			sendCaptchaTextView.setEnabled(false);
			countDown = 30;
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			sendCaptchaTextView.setEnabled(true);
		}
		super.postComplete(isSuccessed);
	}

	@Override
	protected void finishActivity() {
		Logger.systemErr("[CheckPhoneActivity] finishActivity... ");
		// Reports success to the caller before closing, then lets the base class do its own
		// finishing.
		setResult(RESULT_OK);
		finish();
		super.finishActivity();
	}

	@Override
	protected void onCallbackResult(POUser user) {
		// Register and login go to firstEnterInto, while the bind flows open GuideImportContact
		// with the type and close. Type 5 sets no result, so the caller gets the activity's
		// default RESULT_CANCELED unless a result was set earlier.
		switch (type) {
		case 0:// 注册以后
			firstEnterInto();
			break;
		case 1:// 登录以后
			firstEnterInto();
			break;
		case 2:// 其它渠道登录以后
		case 3:// 绑定
			startActivity(new Intent(this, GuideImportContact.class).putExtra(
					"type", type));
			setResult(RESULT_OK);
			finish();
			break;
		case 4:// 升级
			startActivity(new Intent(this, GuideImportContact.class).putExtra(
					"type", type));
			setResult(RESULT_OK);
			finish();
			break;
		case 5:// 添加好友
			startActivity(new Intent(this, GuideImportContact.class).putExtra(
					"type", type));
			finish();
			break;
		}
	}

	/** The base's own sign-ins are not started here; the vine user comes through onCallbackResult. */
	@Override
	protected void onUserUpdated(com.yixia.videoeditor.po.POUser user) {
	}
}
