/*
 * Collects a phone number, password and SMS captcha, checks them locally, then submits them
 * through the inherited submitSmsAuthSimple. The base class reports back through onLoginResult,
 * which either opens PhoneCaptchaActivity for a result or logs in with the stored credentials, and
 * onUserUpdated then initializes the editor. For type 6 the back button first asks the server to
 * unbind the phone on a background task and closes the screen when it finishes.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.JsonUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.POUser;

import java.util.HashMap;

/**
 * Phone entry screen whose title, back or skip action and post-register target all depend on the
 * shared PhoneCaptchaActivity.entryType.
 */
public class PhoneRegisterActivity extends LoginBaseActivity{
	private EditText phoneInput, passwordInput, captchaInput ;
	private TextView nextStepButton, sendCaptchaButton;
	/**
	 * accountName and accountSecret are filled only when the next-step checks pass and are reused
	 * by login in onLoginResult; accountExtra is not assigned in this class, so login receives
	 * null for it.
	 */
	private String accountName, accountSecret, accountExtra;
	
	private int countdownSeconds = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_register_activity);
		
		// Writes a static field shared with PhoneCaptchaActivity; a missing extra counts as type 1,
		// and every later branch here reads this value.
		PhoneCaptchaActivity.entryType = getIntent().getIntExtra("type", 1);
		// Types 1 to 6 all show the bind-phone title; type 0 or any other value shows the
		// input-phone title.
		if (PhoneCaptchaActivity.entryType == 1
				|| PhoneCaptchaActivity.entryType == 2
				|| PhoneCaptchaActivity.entryType == 3
				|| PhoneCaptchaActivity.entryType == 5
				|| PhoneCaptchaActivity.entryType == 4) {
			titleView.setText(R.string.bind_phone_number_text);
		}else if(PhoneCaptchaActivity.entryType == 6) {
			titleView.setText(R.string.bind_phone_number_text);
		}else {
			titleView.setText(R.string.input_phone_number_text);
		}
		// Only type 2 gets a skip action, which just closes the screen; every other type gets a
		// back button instead.
		if(PhoneCaptchaActivity.entryType == 2){
			skipView.setText(R.string.skip);
			skipView.setVisibility(View.VISIBLE);
			skipView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			previousView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
			previousView.setText(R.string.previous);
			previousView.setVisibility(View.VISIBLE);
			previousView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With type 6, back starts the unbind request, and the screen closes only when
					// that task completes.
					if(PhoneCaptchaActivity.entryType == 6){
						unbindMobile(VideoApplication.getToken());
					}else{
						finish();
					}
				}
			});
		}
		
		phoneInput = (EditText) findViewById(R.id.phone_number);
		passwordInput = (EditText) findViewById(R.id.password);
		captchaInput = (EditText) findViewById(R.id.captcha);
		
		sendCaptchaButton = (TextView) findViewById(R.id.send_captcha);
		sendCaptchaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captcha request gets the raw field text, with no local check of the number
				// first.
				postSmsCaptcha(phoneInput.getText().toString());
			}
		});
		
		nextStepButton = (TextView) findViewById(R.id.next_step);
		// Type 0 keeps whatever text the layout gives the button.
		if (PhoneCaptchaActivity.entryType != 0) {
			nextStepButton.setText(R.string.nexttip);
		}
		nextStepButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(phoneInput != null && passwordInput != null) {
					String phoneNumber = phoneInput.getText().toString();
					String password = passwordInput.getText().toString();
					String captcha = captchaInput.getText().toString();
					
					// Checks run in order: empty phone, empty password, phone format, then empty
					// captcha; for example, a malformed number with an empty captcha shows the
					// phone-format error, not the captcha one.
					if (phoneNumber.length() == 0) {
						ToastUtils.show(R.string.phone_number_empty_text);
					}else if(password.length() == 0){
						ToastUtils.show(R.string.password_error);
					}else if(isValidPhone(phoneNumber)){
						if(captcha.length() == 0){
							ToastUtils.show(R.string.captcha_empty_text);
						}else{
							// Stored before submitting so onLoginResult can log in with the same
							// values after the asynchronous reply.
							accountName = phoneNumber; accountSecret = password;
							submitSmsAuthSimple(phoneNumber, 0, captcha, password, 0);
						}
					}else{
						ToastUtils.show(R.string.phone_number_error_text);
					}
				}
			}
		});
	}
	
	@Override
	protected void onLoginResult(boolean result){
		Logger.info("[PhoneRegisterActivity]result:" + result);
		if (result) {
			 // Types 2 to 4 open PhoneCaptchaActivity with request code 2, types 5 and 6 with code
			 // 3, and any other type logs in directly.
			 if(PhoneCaptchaActivity.entryType == 2
					|| PhoneCaptchaActivity.entryType == 3
					|| PhoneCaptchaActivity.entryType == 4){
				startActivityForResult(new Intent(this, PhoneCaptchaActivity.class)
						.putExtra("type", PhoneCaptchaActivity.entryType).putExtra("phone_number", phoneInput.getText().toString())
						, 2);
			}else if(PhoneCaptchaActivity.entryType == 5 
					|| PhoneCaptchaActivity.entryType == 6){
				startActivityForResult(new Intent(this, PhoneCaptchaActivity.class)
						.putExtra("type", PhoneCaptchaActivity.entryType).putExtra("phone_number", phoneInput.getText().toString())
						, 3);
			 }else{
				 login(accountName, 0, accountSecret, accountExtra, 0);
			 }
		}
		// The base handler runs after the branch, for failed results as well as successful ones.
		super.onLoginResult(result);
	}
	
	@Override
	protected void onUserUpdated(POUser userInfo) {
		// This screen's only reaction to updated user info is to initialize the editor.
		initVideoEditor();
	}
	
	@Override
	public void finish() {
		if(PhoneCaptchaActivity.entryType == 2){
		}
		super.finish();
	}
	
	private void unbindMobile(String token){
		final HashMap<String, String> params = new HashMap<String, String>();
		// An empty token argument falls back to the application-wide token.
		if(StringUtils.isNotEmpty(token)){
			params.put("token", token);
		}else{
			params.put("token", VideoApplication.getToken());
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				// The request runs off the main thread; success is judged by JsonUtils.isSuccess
				// on the response text.
				String data = ApiClient.request(ApiClient.getBaseUrl() + "unbind_mob.json", params);
				boolean unbindSuccess = JsonUtils.isSuccess(data);
				return unbindSuccess;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				onUnbindResult(result);
			}
			
			protected void onUnbindResult(boolean result){
				 // On success the cached phone on the user object and the stored phone preference
				 // are both cleared; the screen closes whether or not the unbind succeeded.
				 if(result){
					 VideoApplication.getUser().phone = null;
					 PreferenceUtils.putString(PhoneRegisterActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), null);
					 finish();
				 }else {
					 finish();
				 }
		   }
		}.execute();
	}

	/** Opens this screen with the caller's extras ("type" says what the phone is for). */
	public static void launch(android.app.Activity activity, Intent intent) {
		// setClass only retargets the caller's intent, so its extras, including "type", reach
		// onCreate unchanged.
		intent.setClass(activity, PhoneRegisterActivity.class);
		activity.startActivity(intent);
	}
}
