/*
 * Collects an Alipay account name and a real name from two text fields and checks them when the
 * submit view is tapped. onCreate binds the views and registers the activity as the click
 * listener. onClick hides the soft keyboard, stores the trimmed inputs in the two String fields
 * and shows a toast for the first empty one.
 */
package com.yixia.videoeditor.ui.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

public class AlipayUserInfoSubmitActivity extends BaseActivity implements OnClickListener{
	private EditText usernameEdit;
	private EditText realUsernameEdit;
	private TextView submitView;
	private String username;
	private String realUsername;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_userinfo_submit_activity);
		
		usernameEdit = (EditText) findViewById(R.id.alipay_username);
		realUsernameEdit = (EditText) findViewById(R.id.alipay_real_username);
		submitView = (TextView) findViewById(R.id.alipay_submit);
		
		submitView.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_submit:
			// 输入法弹出式样
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// A field becomes null if its EditText was not found, and the emptiness checks below
			// also cover that case. Trimming means input made only of spaces counts as empty.
			username = usernameEdit == null ? null : usernameEdit.getText().toString().trim();
			realUsername = realUsernameEdit == null ? null : realUsernameEdit.getText().toString().trim();
			// Only one message appears per tap. The account name is checked first, and the real
			// name only when the account name is present.
			if (StringUtils.isEmpty(username)) {
				ToastUtils.showToast(R.string.alipay_username);
			} else if(StringUtils.isEmpty(realUsername)) {
				ToastUtils.showToast(R.string.alipay_real_username);
			}
			break;
			
		default:
			break;
		}
	}
}
