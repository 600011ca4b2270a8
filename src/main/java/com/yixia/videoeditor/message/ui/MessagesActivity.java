package com.yixia.videoeditor.message.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class MessagesActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return findHostActivity();
	}

	/**
	 * Returns a new MessagesFragment with an empty argument bundle, so getArguments() on it is not
	 * null.
	 */
	public static MessagesFragment findHostActivity() {
		MessagesFragment fragment = new MessagesFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

}
