package com.yixia.vine.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.login.BindPhoneActivity;
import com.yixia.vine.utils.StringUtils;

/**
 * 绑定的账号：手机（type 1）、新浪微博（2）、腾讯（3）、人人（4）。已绑定的一项打开
 * UnBindWeiboActivity（带 type）；未绑定的手机去绑定手机。type 记下最后打开的一项。
 */
public class AddFriendsActivity extends FragmentBaseActivity {

	public static int type = 1;

	private static final int[] ROW_IDS = { R.id.add_friends_phone, R.id.add_friends_sina, R.id.add_friends_tencent, R.id.add_friends_renren };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends_activity);
		titleText.setText(R.string.vine4_bind_accounts);
		titleLeft.setOnClickListener(this);
		for (int id : ROW_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (v.getId() == ROW_IDS[i]) {
				POUser user = VineApplication.getCurrentUser();
				boolean bound = user != null && (i == 0 ? StringUtils.isNotEmpty(user.phone) : i == 1 ? user.isWeibo : i == 2 ? user.isQq : user.isRenRen);
				if (bound) {
					startActivity(new Intent(this, UnBindWeiboActivity.class).putExtra("type", i + 1));
				} else if (i == 0) {
					startActivity(BindPhoneActivity.class);
				}
				return;
			}
		}
		super.onClick(v);
	}
}
