package com.yixia.vine.ui.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;

/**
 * 邀请微博好友：显示调用方传来的微博头像和昵称（POUser.TOKEN.WEIBO_ICON / WEIBO_NICK）。
 */
public class InviteFriendActivity extends FragmentBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_activity);
		titleText.setText(R.string.relation_invite);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String nick = getIntent().getStringExtra(POUser.TOKEN.WEIBO_NICK.toString());
		String icon = getIntent().getStringExtra(POUser.TOKEN.WEIBO_ICON.toString());
		((TextView) findViewById(R.id.nick)).setText(nick);
		if (icon != null) {
			mImageFetcher.loadImage(icon, (ImageView) findViewById(R.id.icon));
		}
	}
}
