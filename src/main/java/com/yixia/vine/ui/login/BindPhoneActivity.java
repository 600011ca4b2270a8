/*
 * Intermediate screen shown before phone binding: the back arrow closes it, and the next-step
 * button opens PhoneRegisterActivity with type 4 while leaving this screen on the stack.
 */
package com.yixia.vine.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;

/**
 * 绑定中转页面
 */
public class BindPhoneActivity extends FragmentBaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_activity_firstenter);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.lable_phonebind);
		TextView tv_bind=(TextView) findViewById(R.id.next_step);
		tv_bind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			super.finish();
			break;
		case R.id.next_step://跳转到输入手机号页面
			startActivity(new Intent(this,PhoneRegisterActivity.class).putExtra("type", 4));
			break;
		default:
			break;
		}
	}

}
