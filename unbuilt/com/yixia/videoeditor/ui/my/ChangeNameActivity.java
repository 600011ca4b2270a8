/*
 * Lets the user edit their nickname and send it to the server. onCreate fills the field with the
 * current nickname and wires the title bar and clear button to onClick. The right title button
 * calls submit, which checks the network, emptiness, a weighted length of 4 to 30 and the allowed
 * characters before calling modifyNickname. That method posts the name and token from a
 * ThreadTask; on success it updates the in-memory user and the saved preference and closes,
 * otherwise it shows the server message for three seconds. The newName field carries the submitted
 * text to the result callback.
 */
package com.yixia.videoeditor.ui.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POUser.TOKEN;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameActivity extends BaseActivity implements OnClickListener {
	protected POUser user;
	private String newName = null;
	private EditText nameEdit = null;
	/**
	 * Both limits are measured by getCharLength, where a character in its wide range counts as
	 * two. A name can therefore hold at most 15 such characters or 30 ASCII ones.
	 */
	private int maxLength = 30; // 长度为 4-30
	private int minLength = 4;
	
	private TextView errorView;
	private TextView clearView;
	private ProgressDialog progressDialog = null; // 修改昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.change_name);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(R.string.changename));
		nameEdit = (EditText) findViewById(R.id.rename_name_edt);
		nameEdit.setText(VideoApplication.getUser().nickname);
		// Puts the cursor after the existing nickname. This line and the one above expect the
		// current user to have a non-null nickname.
		nameEdit.setSelection(VideoApplication.getUser().nickname.length());
		errorView = (TextView) findViewById(R.id.nick_error_textview);
		clearView = (TextView) findViewById(R.id.clear);
		clearView.setOnClickListener(this);
		
		// titleLeft, titleText and titleRight come from BaseActivity. Both title buttons route
		// their clicks to onClick in this activity.
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.editnickname);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText(R.string.action_ok);
		titleRight.setOnClickListener(this);

		user = VideoApplication.getUser(); // 获取用户信息
	}

	// 点击确定
	public void submit() {

		if (!NetworkUtils.isNetworkAvailable(this)) { // 判断是否有网络
			NetworkErrorHandler.showNoNetwork();
		} else {
			// The raw text, not the trimmed text, is what gets checked against the pattern, sent
			// and saved. Only the length check uses the trimmed value.
			newName = nameEdit.getText().toString();
			// 判断字符串是否为空
			if (StringUtils.isEmpty(newName)) { 
				nameEdit.requestFocus();
				DialogUtils.showAlert(this, getString(R.string.tips),
						getString(R.string.change_name_error_null));
			} else if (getCharLength(newName.trim()) < minLength // 不能小于四个字符
					|| getCharLength(newName.trim()) > maxLength) { // 不能大于三十个字符
				DialogUtils.showAlert(this, getString(R.string.tips),
						getString(R.string.change_name_length));
			} else if (newName.length() != 0 // 字符串长度不为0
					&& (PreferenceUtils.matches(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$",newName) == false)) {// 正则表达式
				DialogUtils.showAlert(this, getString(R.string.tips),
						getString(R.string.change_name_error_invaild_char));
			} else {
				progressDialog.show();
				modifyNickname(newName);
			}
		}
	}

	// 获取输入Name的字符长度
	public int getCharLength(String str) {
		// Sums a weight for each char: 2 for one in the range U+0391 to U+FFE5, which spans Greek,
		// Cyrillic, CJK and full-width forms, and 1 for any other. Each half of a surrogate pair
		// falls in that range, so an emoji counts as 4.
		int valueLength = 0;
		// 中文正则 
		String chinese = "[\u0391-\uffe5]";
		for (int i = 0; i < str.length(); i++) {
			final String temp = str.substring(i, i + 1);
			// 中文判断
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	// 修改昵称网络请求
	protected void modifyNickname(String nickName) {

		// The form body sends the new nickname together with the session token held by
		// VideoApplication.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("nick", nickName);
		params.put("token", VideoApplication.getToken()); 
		ThreadTask<Void, Void, String> task = new ThreadTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {
				// The raw response string is passed unchanged to onPostExecute, which decides
				// success through ResponseUtils.
				String paramT = ApiClient.post(
						ApiClient.getBaseUrl() + "modify-info.json", params);
				Logger.info("paramT " + paramT);
				return paramT;
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog opened in submit is dismissed whether or not the request worked.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (ResponseUtils.isSuccess(result)) {
					ToastUtils.showToast(R.string.operation_success);
					// The shared user object is updated first. The same value is then persisted
					// under the USERINFO/NICK_YIXIA keys, so it is still there after a restart.
					VideoApplication.getUser().nickname = newName;
					PreferenceUtils.putString(ChangeNameActivity.this,
							TOKEN.USERINFO.toString(),
							TOKEN.NICK_YIXIA.toString(),
							VideoApplication.getUser().nickname);
					ChangeNameActivity.this.finish();
				} else {
					errorView.setText(ResponseUtils.getMessage(result));
					errorView.setVisibility(View.VISIBLE);
					// 延时隐藏错误信息
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							errorView.setText("");
							errorView.setVisibility(View.GONE);
						}
					}, 3000);
				}

			}

		};
		task.execute();
	}

	@Override
	public void finish() {

		super.finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:

			// Leaves without sending anything; the nickname stays unchanged.
			finish();
			break;
		case R.id.titleRightTextView:
			submit();

			break;
		case R.id.clear:
			// Clears the field only. A submit right after this fails the empty check.
			nameEdit.setText("");
			break;
		}

	}

}
