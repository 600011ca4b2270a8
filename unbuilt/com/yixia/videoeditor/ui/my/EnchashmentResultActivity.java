/*
 * Shows the outcome of a withdrawal from the username, total_fee and pay_name extras. The OK
 * button sends a system-wide enchashment_success broadcast and closes the screen.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.StringUtils;

public class EnchashmentResultActivity extends BaseActivity {

	private TextView phoneText;
	private TextView countText;
	private TextView payNameText;
	private TextView okButton;
	
	private String username;
	private String totalFee;
	private String payName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enchashment_result);
		initViews();
		showResultInfo();
	}
	
	@SuppressWarnings("deprecation")
	private void initViews(){
		// The back button is hidden but still holds a finish listener.
		titleLeft.setVisibility(View.INVISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleText.setText(R.string.enchashment_result_title);
		
		payNameText = (TextView) findViewById(R.id.enchashment_rsult_pay_name);
		countText = (TextView) findViewById(R.id.enchashment_rsult_count);
		phoneText = (TextView) findViewById(R.id.enchashment_rsult_phone);
		okButton = (TextView) findViewById(R.id.result_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sent with sendBroadcast, not through a local broadcast manager.
				sendBroadcast(new Intent("com.yixia.videoeditor.enchashment_success"));
				EnchashmentResultActivity.this.finish();
				
			}
		});
		
	}
	
	private void showResultInfo(){
		if (null != getIntent()) {
			username = getIntent().getStringExtra("username");
			// String.valueOf never gives an empty string, e.g. 12.5 gives "12.5" and a missing
			// extra gives "0.0", so the amount block below always runs.
			totalFee = String.valueOf(getIntent().getDoubleExtra("total_fee", 0));
			payName = getIntent().getStringExtra("pay_name");
			// 用户名，号码前三位加'****'加后四位格式
			if (phoneText != null && StringUtils.isNotEmpty(username)
					&& StringUtils.isNotEmpty(username)) {
				// Masking needs at least 7 characters. A shorter username is shown as is.
				phoneText.setText(username.length() < 7 ? username : username.substring(0, 3) + "****"
						+ username.substring(7, username.length()));
			}
			// 金额部分使用不同颜色
			if (countText != null && StringUtils.isNotEmpty(totalFee)) {
				SpannableString ss  = new SpannableString(getString(R.string.enchashment_count_format, totalFee));
				// The color span covers every character of the formatted text except the last.
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_black_color)), 0, ss.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
				countText.setText(ss);
			}
			// 微信还是支付宝
			if (payNameText != null && StringUtils.isNotEmpty(payName)) {
				payNameText.setText(payName);
				// 支付宝账号明码显示
				if(payName.equals(getString(R.string.alipay_lable))){
					phoneText.setText(username);
				}
				// 用户名明码显示
				if (phoneText != null && StringUtils.isNotEmpty(username)
						&& StringUtils.isNotEmpty(username)) {
					phoneText.setText(username);
				}
			}
		}
	}
	
}
