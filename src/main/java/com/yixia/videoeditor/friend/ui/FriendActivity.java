/*
 * Shows one friend-list screen, picking its fragment from the launching intent's "isFrom" extra.
 * It then turns results of activities it started into string events on ObserverHub. Request 900
 * gives weibo login or cancel, and request 1002 gives phone bind or unbind.
 */
package com.yixia.videoeditor.friend.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

/**
 * 添加好友页面
 *
 */
public class FriendActivity extends SingleFragmentActivity {

//这是添加好友列表
	@Override
	protected Fragment createFragment() {
		Intent intent = getIntent();
		if (intent != null) {
			// An "isFrom" of 0, or no extra at all, gives FriendListFragment, and any other value
			// gives FriendTabFragment.
			return intent.getIntExtra("isFrom", 0) == 0 ? new FriendListFragment()
					: new FriendTabFragment();
		}
		// Without an intent no fragment is created.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.log("FriendActivity requestCode :"+requestCode+",resultcode:"+resultCode);
		// For both request codes, a result other than OK or CANCELED sends no event.
		if (requestCode == 900) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// 登录成功
				ObserverHub.notifyObservers("login_weibo");
				break;
			case Activity.RESULT_CANCELED:
				// 取消登录
				ObserverHub.notifyObservers("cancle_weibo");
				break;
			default:
				break;
			}
		}

		if (requestCode == 1002) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// 绑定成功
				ObserverHub.notifyObservers("phone_bind");
				break;
			case Activity.RESULT_CANCELED:
				// 绑定失败
				ObserverHub.notifyObservers("phone_unbind");
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
