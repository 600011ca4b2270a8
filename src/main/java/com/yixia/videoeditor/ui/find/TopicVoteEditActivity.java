/*
 * Lets the user write or edit the text for one side of a topic vote and submit it. The topic id,
 * existing text and side come from the launching intent. A TextWatcher keeps the remaining-count
 * label current and cuts the text back when it goes over the limit. Confirm checks the input,
 * shows a loading dialog and posts the vote through VoteSubmitTask. On result 0 the task returns
 * the trimmed text to the caller under "content" and finishes.
 */
package com.yixia.videoeditor.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

/**
 * 添加或修改投票
 *
 */
public class TopicVoteEditActivity extends BaseActivity implements View.OnClickListener {
	private TextView surplusWordsView; // 剩余字数显示
	private EditText contentEdit; // 内容输入框
	private String contentText; // 内容文本
	/**
	 * Defaults to 1 when the "option_id" extra is missing, and is also sent as the chosen option
	 * in the vote request.
	 */
	private int optionId;// 1为观点A，否则为观点B
	private Dialog loadingDialog;
	private String topicId;
	/**
	 * Set by updateWordCount; the watcher truncates the text only while this is true.
	 */
	private boolean overLimit = false;// 是否超出了字数限制
	/**
	 * Limit minus the weighted count; it can be fractional because characters counted by
	 * getEnglishCount weigh half.
	 */
	private double remainingCount;// 剩余可输入的字数
	/** 默认为0 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate and layout inflation: the keyboard is forced open and the
		// window pans instead of resizing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_vote_edit);
		// 不显示左侧图标
		titleLeftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rightTextView = (TextView) findViewById(R.id.titleRightTextView);
		surplusWordsView = (TextView) findViewById(R.id.surplus_words);
		titleLeftTextView.setOnClickListener(this);
		titleLeftTextView.setText(R.string.dialog_cancel);
		rightTextView.setText(R.string.dialog_confirm);
		rightTextView.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.des);

		topicId = getIntent().getStringExtra("stpId");
		contentText = getIntent().getStringExtra("content");
		optionId = getIntent().getIntExtra("option_id", 1);
		if (optionId == 1) {
			titleTextView.setText(R.string.topic_title_opinionA);
			contentEdit.setHint(R.string.topic_write_opinionA);
		} else {
			titleTextView.setText(R.string.topic_title_opinionB);
			contentEdit.setHint(R.string.topic_write_opinionB);
		}
		// Registered before the prefill below, so setting existing content also runs the watcher
		// and updates the remaining-count label.
		contentEdit.addTextChangedListener(textWatcher);
		type = getIntent().getIntExtra("type", 0);
		if (StringUtils.isNotEmpty(contentText)) {
			contentEdit.setText(contentText);
		}
		setSoftInputVisible(true);
		enableLayoutListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRightTextView:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests focus first when needed, because the keyboard is shown for the focused field;
	 * exceptions from the helper calls are only logged.
	 */
	private void setSoftInputVisible(boolean visible) {
		try {
			if (visible) {
				if (!contentEdit.isFocused()) {
					contentEdit.setFocusable(true);
					contentEdit.requestFocus();
				}
				DeviceUtils.showSoftInput(this, contentEdit);
			} else {
				DeviceUtils.hideSoftInput(this, contentEdit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交投票内容
	 */
	private void submit() {
		// 获取文本内容
		contentText = contentEdit.getText().toString().trim();
		// Blocks submission when the trimmed text is empty or no topic id came in; both cases show
		// the same empty-content message.
		if (!StringUtils.isNotEmpty(contentText) || !StringUtils.isNotEmpty(topicId)) {
			ToastUtils.show("投票内容不能为空");
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return;
		}
		// contentText now holds the trimmed text, which the background task sends and later
		// returns to the caller.
		showLoading();
		new VoteSubmitTask().execute();
	}

	/**
	 * 显示加载对话框
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.DialogLoading);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.show();
		}
		loadingDialog.show();
	}

	class VoteSubmitTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Runs off the UI thread; a null result is treated as failure in onPostExecute.
			return TopicApi.submitVote(topicId, optionId, contentText);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// If the activity is already finishing nothing is shown here; the loading dialog is
			// then dismissed in onDestroy.
			if (isFinishing())
				return;
			super.onPostExecute(result);
			dismissLoading();
			// Only a result of 0 counts as success; null or any other code shows the network error
			// and leaves the editor open for another try.
			if (result != null && result == 0) {
				Intent data = new Intent();
				data.putExtra("content", contentText);
				setResult(RESULT_OK, data);
				finish();
			} else {
				NetworkErrorHandler.showNetworkError();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes sure the loading dialog does not stay attached to the destroyed activity's window.
		dismissLoading();
	}

	/**
	 * 隐藏加载状态
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected int getMaxWordCount() {
		// 28 units: one per character counted by getChineseCharCount and half per character
		// counted by getEnglishCount, so for example 28 of the former or 56 of the latter fill it.
		return 14 * 2;
	}

	/**
	 * 监听内容输入框
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateWordCount();
			if (overLimit) {
				// 截取到限制字数内的文本
				String inputtedText = StringUtils.trim(contentEdit.getText().toString());
				// findFittingLength gives the longest prefix within the limit. The setText call
				// runs this watcher again, but the shorter text then fits, so overLimit becomes
				// false and the truncation stops.
				String realText = inputtedText.substring(0, findFittingLength(inputtedText));
				contentEdit.setText(realText);
				Editable etable = contentEdit.getText();
				// Moves the cursor to the end of the shortened text.
				Selection.setSelection(etable, etable.length());
			}
		}

	};

	/**
	 * 获得可输入字数内的有效文本长度
	 */
	private int findFittingLength(String inputtedText) {
		if (!StringUtils.isEmpty(inputtedText)) {
			// Scans prefixes from one character shorter downward and returns the first length
			// whose weighted count fits. Example: 30 Chinese-counted characters give 28-29<0 at
			// i=29, then 28-28=0 at i=28, so 28 is returned. Empty input, or no fitting prefix,
			// yields 0.
			for (int i = inputtedText.length() - 1; i >= 0; i--) {
				String t = inputtedText.substring(0, i);
				int chineseCharCount = StringUtils.getChineseCharCount(t);
				double englishWordCount = StringUtils.getEnglishCount(t) / 2.0;
				double restCount = this.getMaxWordCount() - chineseCharCount - englishWordCount;
				if (restCount >= 0) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 更新剩余可输入的字数
	 * 
	 * @return 当前输入字数未超出限制返回true
	 */
	private boolean updateWordCount() {
		String inputText = contentEdit.getText().toString();
		inputText = StringUtils.trim(inputText);
		if (StringUtils.isEmpty(inputText)) {
			surplusWordsView.setText(getMaxWordCount() + "");
			overLimit = false;
		} else {
			int chineseWordCount = StringUtils.getChineseCharCount(inputText);
			double englishWordCount = StringUtils.getEnglishCount(inputText) / 2.0;
			// Example: 20 Chinese-counted and 9 English-counted characters give 28 - 20 - 4.5 =
			// 3.5, which is shown as 3 after flooring below.
			remainingCount = this.getMaxWordCount() - chineseWordCount - englishWordCount;
			if (remainingCount >= 0) {
				overLimit = false;
			} else {
				// A negative remainder pins the label to 0 and returns false, and the watcher then
				// truncates the text.
				overLimit = true;
				surplusWordsView.setText("0");
				return false;
			}
			int count = (int) Math.floor(remainingCount);
			surplusWordsView.setText(Integer.toString(count));
		}
		return true;
	}
}
