package com.yixia.videoeditor.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

/**
 * Opens a MessageListFragment2 for the "type" and "title" in the intent, or "msg" with an empty
 * title when there is no intent.
 */
public class MessageIndexActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		Intent intentData = getIntent();
		if (intentData != null) {
			// Throws if the intent has no extras.
			return MessageIndexActivity.newInstance(
					intentData.getExtras().getString("type"),
					intentData.getExtras().getString("title"));
		}
		return MessageIndexActivity.newInstance("msg", "");
	}

	public static MessageListFragment2 newInstance(String type, String title) {
		MessageListFragment2 fragment = new MessageListFragment2();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}
}
