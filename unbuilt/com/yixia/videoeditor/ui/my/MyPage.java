/*
 * Hosts a single MyPageFragment built from the intent's "suid" and "nick" extras. While the
 * activity lives, it relays app broadcasts about channels, forwards, profiles and blocking to
 * observable. The receiver is registered in onCreate and unregistered in onDestroy, so broadcasts
 * reach it only between those two calls.
 */
package com.yixia.videoeditor.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class MyPage extends SingleFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yixia.videoeditor.broadcast.activity.relation.change");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.channel");//channel删除
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.forward");//forward删除
		filter.addAction("com.yixia.videoeditor.broadcast.activity.set.top");//置顶
		filter.addAction("com.yixia.videoeditor.broadcast.activity.forward.suc");//forward成功
		filter.addAction("com.yixia.videoeditor.broadcast.activity.profile.suc");//profile成功
		filter.addAction("com.yixia.videoeditor.broadcast.action.shield");//用户屏蔽后
		registerReceiver(channelReceiver, filter);
	}

	@Override
	protected Fragment createFragment() {
		// With no intent, the method returns null and no fragment is made.
		Fragment fragment = null;
		if (getIntent() != null) {
			fragment = new MyPageFragment();
			Bundle arguments = new Bundle();
			arguments.putString("suid", getIntent().getStringExtra("suid"));
			arguments.putString("nick", getIntent().getStringExtra("nick"));
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	private final BroadcastReceiver channelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Delete, set-top and forward-success broadcasts pass the intent itself on, while
			// profile success and blocking pass only the integers 11 and 14. The relation-change
			// action is registered but matches no branch, so it is dropped.
			if ("com.yixia.videoeditor.broadcast.activity.del.channel".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.del.forward".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.set.top".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.forward.suc".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.profile.suc".equals(intent.getAction())) {
				observable.notifyObservers(Integer.valueOf(11));
			} else if ("com.yixia.videoeditor.broadcast.action.shield".equals(intent.getAction())) {
				observable.notifyObservers(Integer.valueOf(14));
			}

		}
	};

	@Override
	protected void onDestroy() {
		if (channelReceiver != null)
			unregisterReceiver(channelReceiver);
		super.onDestroy();
	}
}
