/*
 * Collects an Alipay account name and real name through a form with a submit button. onCreate
 * binds the two fields and makes the activity the button's click listener. A submit tap hides the
 * soft keyboard and stores both trimmed texts in fields. It then shows a prompt toast for the
 * first empty value, checking the account name before the real name.
 */
package com.yixia.videoeditor.my.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

/**
 * 支付宝用户信息界面
 */
public class AlipayUserInfoSubmitActivity extends BaseActivity implements View.OnClickListener {

	private EditText alipayUsernameEdit;
	private EditText alipayRealNameEdit;

	private TextView submitButton;

	private String alipayUsername;
	private String alipayRealName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_userinfo_submit_activity);

		alipayUsernameEdit = (EditText) findViewById(R.id.alipay_username);

		alipayRealNameEdit = (EditText) findViewById(R.id.alipay_real_username);

		submitButton = (TextView) findViewById(R.id.alipay_submit);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_submit:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Trimming makes input of only spaces count as empty, so "  " becomes "" and triggers
			// the account-name prompt below.
			alipayUsername = (alipayUsernameEdit == null) ? null : alipayUsernameEdit.getText().toString().trim();
			alipayRealName = (alipayRealNameEdit == null) ? null : alipayRealNameEdit.getText().toString().trim();
			if (StringUtils.isEmpty(alipayUsername)) {
				ToastUtils.show(R.string.alipay_username);
			} else if (StringUtils.isEmpty(alipayRealName)) {
				ToastUtils.show(R.string.alipay_real_username);
			}
			break;
		default:
			break;
		}
	}
}
