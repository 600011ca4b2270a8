/*
 * Shows the tab fragment for a user chosen by the suid extra or, when that is empty, by the nick
 * extra. With a suid, FragmentMyTabs goes into the content container at once under the tag
 * "single_pane". With only a nick, a background thread looks up the user and reports to MyHandler.
 * MyHandler then either shows the tabs with the returned suid or closes this screen and opens
 * InviteFriendActivity with the nick. onUploadSuccessed finds the fragment by the same tag to pass
 * on an uploaded image URL.
 */
package com.yixia.vine.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.camera.util.StringUtils;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.UserResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.feed.InviteFriendActivity;

public class MyActivity extends FragmentBaseActivity {
	private RelativeLayout content;
	private View loading;
	private FragmentManager manager;
	private String suid;
	private String nick;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);

		content = (RelativeLayout) findViewById(R.id.content);

		// 等待中的动画
		loading = findViewById(R.id.loading);
		manager = getSupportFragmentManager();
		// The handler is created on the main thread in onCreate, so its messages are handled
		// there.
		myHandler = new MyHandler(this);
		suid = getIntent().getStringExtra("suid");
		nick = getIntent().getStringExtra("nick");
		// When both extras are empty, no fragment is added and the loading view stays visible.
		if (StringUtils.isNotEmpty(suid)) {
			addContentShowViewpager();
		} else if (StringUtils.isNotEmpty(nick)) {
			userNickGetSuid(nick);
		}
	}

	private void addContentShowViewpager() {
		loading.setVisibility(View.GONE);

		FragmentTransaction transaction = manager.beginTransaction();

		transaction.replace(R.id.content, FragmentMyTabs.instantiation(suid),
				"single_pane");

		// commitAllowingStateLoss lets the commit go through even after the activity state is
		// saved, which can happen when a lookup result arrives late; such a change may be lost on
		// restore.
		transaction.commitAllowingStateLoss();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	static class MyHandler extends Handler {

		private MyActivity activity;

		public MyHandler(MyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A result that arrives after the activity is destroyed is dropped; message 1 has
				// no such check.
				if (activity.isDestroyed()) {
					break;
				}
				UserResult result = (UserResult) msg.obj;
				// suid must be set before addContentShowViewpager, which passes it to
				// FragmentMyTabs.
				activity.suid = result.header.suid;
				activity.loading.setVisibility(View.GONE);
				activity.addContentShowViewpager();
				break;
			// Sent when the lookup returns null or a status other than 200.
			case 1:
				activity.finish();
				Intent intent = new Intent(activity, InviteFriendActivity.class);
				intent.putExtra(POUser.TOKEN.WEIBO_NICK.toString(),
						activity.nick);
				activity.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	public static final int ICON_SOURCE_TYPE_CAMERA = 0;
	public static final int ICON_SOURCE_TYPE_ALBUM = 1;
	public static final int COVER_SOURCE_TYPE_PERVIEW = 2;

	@Override
	protected void onUploadSuccessed(String imgUrl) {
		Logger.e("[MyActivity]:onUploadSuccessed");
		FragmentMyTabs fragment = (FragmentMyTabs) getSupportFragmentManager()
				.findFragmentByTag("single_pane");
		Logger.e("[MyActivity]", "fragment:" + fragment);
		if (fragment != null) {
			// cropType is not declared here and is passed on with the URL.
			fragment.onUploadSuccessed(cropType, imgUrl);
		}
	}

	public void userNickGetSuid(final String nick) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread and touches the UI only through myHandler messages 0
				// and 1.
				UserResult result = UserAPI.getUser(VineApplication.getUserToken(), "", 1, 20, "", nick);
				if (result != null && result.status == 200) {
					Message message = new Message();
					message.obj = result;
					message.what = 0;
					myHandler.sendMessage(message);
				} else {
					myHandler.sendEmptyMessage(1);
				}
			}
		});
		t.start();

	}

}
