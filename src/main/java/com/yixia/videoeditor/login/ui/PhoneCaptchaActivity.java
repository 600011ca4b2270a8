/*
 * Shows an image captcha for a phone number passed in, checks the typed code with the server, and
 * hands the result back to the caller. refreshCaptcha picks a new UUID request id and loads the
 * image for it. verifyCaptcha sends that same id, the app token and the typed code for checking. A
 * success runs onSmsRequestResult(true), which returns the code, id and type as RESULT_OK. Close
 * and back return RESULT_CANCELED.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.widget.toast.ToastUtils;

import java.util.HashMap;

/**
 * 手机图片验证码
 */
public class PhoneCaptchaActivity extends LoginBaseActivity {

	private LinearLayout changeImageLayout;
	private TextView nextButton;
	private ImageView closeButton;
	private EditText imageCodeInput;
	private SimpleDraweeView captchaImageView;
	private TextView changeImageCodeView;
	/**
	 * Replaced on each refresh; the check must use the id of the image on screen, so verifying
	 * after a refresh sends the newest id.
	 */
	private String captchaRequestId;
	private String phoneNumber;

	/**
	 * Static, so all instances share it; each onCreate overwrites it from the "type" extra,
	 * default 0.
	 */
	public static int entryType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_captcha_activity);
		entryType = getIntent().getIntExtra("type", 0);
		phoneNumber = getIntent().getStringExtra("phone_number");
		getWindow().setSoftInputMode(37);
		changeImageLayout = (LinearLayout) findViewById(R.id.changeImageLay);
		// Tapping this area loads a new captcha image under a fresh id.
		changeImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshCaptcha();
			}
		});

		nextButton = (TextView) findViewById(R.id.next_step);
		imageCodeInput = (EditText) findViewById(R.id.imageCodeText);
		imageCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions may arrive without a key event
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// An Enter key event is consumed and does nothing more; other actions fall
					// through to default handling.
					return true;
				}
				return false;
			}
		});
		captchaImageView = (SimpleDraweeView) findViewById(R.id.imageCode);
		changeImageCodeView = (TextView) findViewById(R.id.changeImageCode);
		imageCodeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled only at four or more trimmed characters. With the four-character
				// filter below, that means exactly four: "ab1 " trims to "ab1" and keeps the
				// button disabled.
				if (s == null || s.toString().trim().length() < 4) {
					nextButton.setEnabled(false);
				} else {
					nextButton.setEnabled(true);
				}
			}
		});
		refreshCaptcha();
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (imageCodeInput == null) {
					ToastUtils.show(com.yixia.videoeditor.R.string.phone_number_empty_text);
					return;
				}
				// The phone number from the intent is checked only at tap time, so a bad number is
				// reported here.
				if (!isValidPhone(phoneNumber)) {
					ToastUtils.show(R.string.phone_number_error_text);
					return;
				}
				String imageCodeTextStr = imageCodeInput.getText().toString().trim();
				if (imageCodeTextStr.length() == 0) {
					ToastUtils.show(R.string.imagecode_empty_text);
					return;
				}
				// Sends the current request id with the typed code.
				verifyCaptcha(captchaRequestId, imageCodeTextStr);
			}
		});
		imageCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing reports a cancel to the caller.
				setResult(RESULT_CANCELED);
				finishWithAnimation(false);
			}
		});

		refreshCaptcha();
	}
	
	@Override
	public void onBackPressed() {
	    setResult(RESULT_CANCELED);
	    finishWithAnimation(false);
	    super.onBackPressed();
	}

	private void refreshCaptcha() {
		// A new UUID becomes the reqid query value, giving base URL + "sms_img_cap.json?reqid=" +
		// that id.
		captchaRequestId = StringUtils.getUUID();
		ImageLoader.display(captchaImageView, Uri.parse(ApiClient.getBaseUrl() + "sms_img_cap.json"
				+ "?reqid=" + captchaRequestId));
	}

	@Override
	protected void onSmsRequestResult(boolean success) {
		// On success, the typed code goes under "imageCodeTextStr", the id under "imageCodeId" and
		// entryType under "type".
		if (success) {
			Intent intent = new Intent();
			intent.putExtra("imageCodeTextStr", imageCodeInput.getText().toString().trim());
			intent.putExtra("imageCodeId", captchaRequestId);
			intent.putExtra("type", entryType);
			setResult(RESULT_OK, intent);
			finishWithAnimation(false);
		}
		// The base class is informed of both outcomes.
		super.onSmsRequestResult(success);
	}

	@Override
	protected void onUserUpdated(POUser user) {

	}

	protected void verifyCaptcha(String reqId, String cap) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("reqid", reqId);
		params.put("token", VideoApplication.getToken());
		params.put("cap", cap);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				// Progress shows before the request and is hidden in onPostExecute.
				showProgress();
			}

			@Override
			protected String doInBackground(Void... voids) {
				// The request runs off the main thread and returns the raw JSON string.
				return ApiClient.request(ApiClient.getBaseUrl()
						+ "chk_img_cap.json", params);
			}

			@Override
			protected void onPostExecute(String json) {
				hideProgress();
				// On failure, a non-empty response shows the server's message; an empty response
				// is treated as a network error.
				if (ResponseUtils.isSuccess(json)) {
					onSmsRequestResult(true);
				} else {
					onSmsRequestResult(false);
					if (StringUtils.isNotEmpty(json)) {
						switch (ResponseUtils.getStatus(json)) {
							case -2 :
							default :
						}
						ToastUtils.show(ResponseUtils.getMessage(json));
					} else {
						NetworkErrorHandler.showNetworkError();
					}
				}
			}
		}.execute();
	}
}
