/*
 * Edits the user's profile signature. A TextWatcher recomputes the remaining count on every edit
 * and removes the last character while the count is negative. The right title button validates the
 * text and posts it with the token to modify-info.json from an AsyncTask. On success the new text
 * is copied into the cached user and preferences and the screen closes; on failure the server
 * message is shown for three seconds. The count label also works as a clear button behind a
 * confirmation dialog.
 */
package com.yixia.videoeditor.my.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

import java.util.HashMap;

public class SignatureActivity extends BaseActivity implements OnClickListener{
	// 签名相关
	protected POUser user;
	private String signature = null;
	private EditText signatureEdit = null;

	/**
	 * Counted in updateLeftCount's units, where a Chinese character costs 1 and the English count
	 * costs half, so the value can be fractional.
	 */
	private double leftCount; // 在intput box中还能输入的字符数
	private int initialLimit = 18; // 初始的字符限制数

	private int minLength = 4; // 字符最少限制数
	/**
	 * This is the budget read through getMaxLength, which subclasses can override.
	 */
	private int maxLength= 18; // 字符最大限制数
	protected int getMaxLength() {
		return maxLength;
	}
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// updateLeftCount must run first so that leftCount reflects the text just typed.
			updateLeftCount();
			// 超出字数限制时删掉一个字符
			if (leftCount < 0) {
				int len = s.toString().length();
				// This removes the last character. setText fires this
				// watcher again, which repeats until leftCount is no longer negative.
				String shortened = s.delete(len - 1, len).toString();
				signatureEdit.setText(shortened);
				// setText moves the cursor to the start, so it is put back at the end.
				signatureEdit.setSelection(shortened.length());
			}
		}
	};
	private TextView errorView;
	private TextView countView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard opens together with the screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.signature);
		// 左上角回退
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(this);

		titleTextView.setText(getString(R.string.my_change_signature));
		titleRightTextView.setTypeface(null,
				Typeface.NORMAL);
		// 右上角保存
		rightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setText(getString(R.string.action_ok));
		titleRightTextView.setOnClickListener(this);
		signatureEdit = (EditText) findViewById(R.id.edt_sign);
		signatureEdit.setFocusable(true);
		signatureEdit.addTextChangedListener(textWatcher);
		errorView = (TextView)findViewById(R.id.nick_error_textview);
		countView = (TextView)findViewById(R.id.text_view);
        countView.setOnClickListener(this);
		user = VideoApplication.getUser();

	}

	@Override
	protected void onStart() {
		// This runs on every start, so unsaved edits are replaced by the stored signature. setText
		// fires the watcher, which brings the count label up to date.
		if(StringUtils.isNotEmpty(VideoApplication.getUser().desc)){
			signatureEdit.setText(VideoApplication.getUser().desc);
			signatureEdit.setSelection(VideoApplication.getUser().desc.length());
		}
		super.onStart();
	}

	/**
	 * The dialog cannot be dismissed by tapping outside it. Confirming calls setText(""), which
	 * runs the watcher and resets the label to the full limit.
	 */
	private void showClearDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.hint)
				.setMessage(
						getString(R.string.dialog_msg_clear_content))
				.setPositiveButton(R.string.dialog_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								signatureEdit.setText("");
							}
						})
				.setNegativeButton(R.string.dialog_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();

	}

	// 保存签名
	public void submitSignature() {

		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNoNetwork();

		} else {

			// Emptiness is checked on the raw text, so whitespace-only input passes this check. It
			// then fails the length check, because its trimmed length is 0.
			signature = signatureEdit.getText().toString();
			if (StringUtils.isEmpty(signature)) {
				// 显示对话框
				signatureEdit.requestFocus();
				DialogUtils
						.showMessage(this, getString(R.string.tips),
								getString(R.string.signature_empty_error));

				return;
			}
			// The length is measured in getTextLength units, e.g. "你好ab" gives 2+2+1+1 = 6, which
			// is below 8 and is rejected. Eighteen Chinese characters give 36, the largest value
			// allowed.
			int textLength = getTextLength(signature.trim());
			Logger2.debug("[SignatureActivity]", "TextLength:"+textLength);
			// 检查输入长度
			if (textLength < 8 || textLength > 36) {
				DialogUtils
						.showMessage(this, getString(R.string.tips),
								getString(R.string.change_signature_length));
				return;

			}
			if (signature.length() != 0) {
				// Only CJK ideographs U+4E00 to U+9FA5, ASCII letters, digits, hyphen and
				// underscore match, so inner spaces or punctuation are rejected. This check uses
				// the untrimmed text.
				if (!StringUtils.matchSequence(false,
						"^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_]*$", signature)) {
					DialogUtils
							.showMessage(this, getString(R.string.tips),
									getString(R.string.change_name_error_invaild_char));
					return;
				}
			}

			// The untrimmed text is what gets saved.
			saveSignature(signature);
		}

	}

	/**
	 * Each character between U+0391 and U+FFE5 adds 2 and every other character adds 1, e.g. "ab中"
	 * is 4 and an empty string is 0.
	 */
	public int getTextLength(String value) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}
	protected void saveSignature(final String value) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("desc", value);
		params.put("token", VideoApplication.getToken());
		// The request runs in doInBackground off the main thread, and onPostExecute hands the
		// response back on the main thread, where the views are updated.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Void... voids) {
				return ApiClient
						.request(ApiClient.getBaseUrl() + "modify-info.json",
								params);
			}

			@Override
			protected void onPostExecute(String string) {
				onResult(string);

			}

			protected void onResult(final String result) {
				if (ResponseUtils.isSuccess(result)) {

					ToastUtils
							.show(R.string.operation_success);
					// The in-memory user is updated first, then the same value is written under
					// the USERINFO file and the USER_DESC key.
					VideoApplication.getUser().desc = value;

					PreferenceUtils.putString(SignatureActivity.this,
							POUser.TOKEN.USERINFO
									.toString(),
							POUser.TOKEN.USER_DESC
									.toString(),
							VideoApplication.getUser().desc);
					finish();

				} else {
					errorView.setText(ResponseUtils
							.getMessage(result));
					errorView.setVisibility(View.VISIBLE);
					// The Handler is created in onPostExecute on the main thread, so the message
					// is hidden there after 3000 ms.
					new Handler().postDelayed(
							new Runnable() {

								@Override
								public void run() {
									errorView.setText("");
									errorView.setVisibility(View.GONE);
								}
							}, 3000);

				}

			}

		}.execute();
	}

	@Override
	public void finish() {
		super.finish();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titleLeft:

				finish();
				break;
			case R.id.titleRightTextView:
				submitSignature();
				break;
            case R.id.text_view:
				showClearDialog();
            	break;
			default:
				break;
		}
		
	}
	/**
	 * Worked example with max 18: 2 Chinese characters and an English count of 2 leave 18 − 2 −
	 * 2/2 = 15.
	 */
	private void updateLeftCount() {
		String value = StringUtils.trim(signatureEdit.getText().toString());

		// Empty or blank text shows the full limit and removes any drawable from the label.
		if (StringUtils.isEmpty(value)) {
			countView.setText(Integer.toString(getMaxLength()));
			countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			int chineseCount = StringUtils.getChineseCharCount(value);
			double englishCount = StringUtils.getEnglishCount(value);

		
				double chineses = chineseCount;
				double nums = englishCount / 2;

				leftCount = getMaxLength() - chineses - nums;
				Logger2.debug("[SignatureActivity]", "leftCount:"+leftCount);

				// The int cast truncates, so 14.5 shows 14. Negative values use floor instead, so
				// −0.5 shows −1 and not 0.
				if (leftCount >= 0) {
					int leftCountInt = (int)leftCount;
					countView.setText(Integer
							.toString(leftCountInt));
				} else {
					int leftCountInt = (int) Math.floor(leftCount);
					countView.setText(Integer
							.toString(leftCountInt));
					countView.setText(Integer
							.toString(leftCountInt));
				}
			
		}

	}

}
