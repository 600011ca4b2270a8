/*
 * Supplies a new FriendIndexFragment each time its finishWithSlide override is called.
 */
package com.yixia.videoeditor.friend.ui;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

/**
 * 添加好友页面
 *
 */
public class FriendIndexActivity extends SingleFragmentActivity {

	@Override
	protected Fragment finishWithSlide() {
		return new FriendIndexFragment();
	}
}
