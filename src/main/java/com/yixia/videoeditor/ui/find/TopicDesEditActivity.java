/*
 * Edits a topic's description, taking the topic id from the "stpId" extra and the current text
 * from the "content" extra. Text is limited to 100 units: each character counted by
 * getChineseCharCount costs one unit and each one counted by getEnglishCount costs half. A text
 * watcher recomputes the remaining count after every change and, when the text is over the limit,
 * cuts the trimmed text to the longest prefix that fits. Confirm checks the text and the network,
 * shows a loading dialog and saves in a background task. A result of 0 returns the new content
 * with RESULT_OK and closes the activity, and Cancel simply finishes it.
 */
package com.yixia.videoeditor.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

public class TopicDesEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText desEditText;

	private Dialog loadingDialog6;
	private String topicId;
	private TextWatcher textWatcher;
	private TextView surplusWordsView;
	/**
	 * Set by updateRemainingWords; afterTextChanged truncates the text only while this is true.
	 */
	private boolean overLimit = false;
	/**
	 * Starts as the intent's text and becomes the trimmed text on submit; SaveTopicDescTask sends
	 * it and returns it in the result intent.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(37);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_des_edit);
		titleTextView.setText(R.string.topic_edit_info_title);
		titleLeftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rightTextView = (TextView) this.findViewById(R.id.titleRightTextView);
		surplusWordsView = (TextView) this.findViewById(R.id.surplus_words);
		titleLeftTextView.setOnClickListener(this);
		titleLeftTextView.setText(R.string.dialog_cancel);
		rightTextView.setText(R.string.dialog_confirm);
		rightTextView.setOnClickListener(this);
		desEditText = (EditText) this.findViewById(R.id.des);
		topicId = this.getIntent().getStringExtra("stpId");

		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRemainingWords();
				// setText fires the watcher again, but the shortened text fits, so overLimit turns
				// false and the nesting stops; leading and trailing spaces are lost in the cut.
				if (overLimit) {
					String newContent = StringUtils.trim(desEditText.getText().toString());
					newContent = newContent.substring(0, countAllowedLength(newContent));
					desEditText.setText(newContent);
					desEditText.setSelection(desEditText.getText().length());
				}
			}
		};
		// The watcher is attached before the initial text is set, so the counter shows at once and
		// an overlong initial text is cut at once.
		desEditText.addTextChangedListener(textWatcher);

		content = this.getIntent().getStringExtra("content");
		desEditText.setText(content);

		toggleSoftInput(true);

		enableLayoutListener();
	}

	/**
	 * 提交话题描述
	 */
	private void findHostActivity() {
		// An empty trimmed text or a missing topic id gives a toast, and having no network gives
		// the network error; only valid input starts the save.
		content = desEditText.getText().toString().trim();
		if (StringUtils.isNotEmpty(content) && StringUtils.isNotEmpty(topicId)) {
			if (NetworkUtils.isNetworkAvailable(TopicDesEditActivity.this)) {
				// The loading dialog is shown before the save task starts. It is dismissed when the
				// task finishes or in onDestroy.
				releaseHostActivity();
				new SaveTopicDescTask().execute();
			} else {
				NetworkErrorHandler.showNetworkError();
			}
		} else {
			ToastUtils.show(getResources().getString(R.string.topic_desc_not_null));
		}
	}

	/**
	 * The dialog is built once and reused on later submits.
	 */
	private void releaseHostActivity() {
		if (loadingDialog6 == null) {
			loadingDialog6 = new Dialog(this, R.style.DialogLoading);
			loadingDialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog6.setContentView(R.layout.dialog_loading);
			loadingDialog6.show();
		}
		loadingDialog6.show();
	}

	class SaveTopicDescTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// A result of 0 counts as success in onPostExecute; any other value or null shows the
			// network error.
			return TopicApi.updateTopicDesc(topicId, content, "", "", "");

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// If the activity is already finishing, the result is ignored and onDestroy dismisses
			// the dialog.
			if (!isFinishing()) {

				if (result != null && result == 0) {
					Intent intent = new Intent();
					intent.putExtra("content", content);
					setResult(Activity.RESULT_OK, intent);
					dismissLoading();
					finish();

				} else {
					dismissLoading();
					NetworkErrorHandler.showNetworkError();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.titleRightTextView:
				findHostActivity();
				break;
		}

	}

	/**
	 * 弹出或隐藏软键盘
	 */
	private void toggleSoftInput(boolean isShow) {
		try {
			if (isShow) {
				if (!desEditText.isFocused()) {
					desEditText.setFocusable(true);
					desEditText.requestFocus();
				}
				DeviceUtils.showSoftInput(this, desEditText);
			} else {
				DeviceUtils.hideSoftInput(this, desEditText);
			}
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity is destroyed mid-save.
		dismissLoading();
	}

	private void dismissLoading() {
		if (loadingDialog6 != null) {
			loadingDialog6.dismiss();
		}
	}

	/**
	 * Remaining units, which can be fractional: 3 Chinese and 5 English characters give 100 - 3 -
	 * 2.5 = 94.5, shown as 94.
	 */
	private double remainingWords;

	/**
	 * 最长字数
	 */
	protected int maxLength() {
		return 100;
	}

	/**
	 * 字数计算
	 */
	private boolean updateRemainingWords() {
		String trimedInputText = StringUtils.trim(desEditText.getText().toString());
		if (StringUtils.isEmpty(trimedInputText)) {
			surplusWordsView.setText("" + maxLength());
			overLimit = false;
		} else {
			int zhLength = StringUtils.getChineseCharCount(trimedInputText);
			int enLength = StringUtils.getEnglishCount(trimedInputText);
			remainingWords = maxLength() - zhLength - (enLength / 2.0);
			if (remainingWords >= 0) {
				overLimit = false;
				int cnt = (int) Math.floor(remainingWords);
				surplusWordsView.setText(Integer.toString(cnt));
			} else {
				overLimit = true;
				surplusWordsView.setText("0");
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests prefixes from length - 1 downward and returns the first that fits, or 0 for empty
	 * text. With 101 Chinese characters, the prefix of 100 leaves 100 - 100 = 0 units and 100 is
	 * returned.
	 */
	private int countAllowedLength(String text) {
		if (!StringUtils.isEmpty(text)) {
			for (int i = text.length() - 1; i >= 0; --i) {
				String limitedText = text.substring(0, i);
				int zhLength = StringUtils.getChineseCharCount(limitedText);
				double enLength = StringUtils.getEnglishCount(limitedText) / 2.0;
				if (maxLength() - zhLength - enLength >= 0) {
					return i;
				}
			}
		}
		return 0;
	}
}
