/*
 * Activity that hosts a single CacheVideoFragment and routes activity results. createFragment
 * copies the "cachevideo_flag" boolean from the launching intent into the fragment's arguments,
 * with false when there is no intent. Request 1 with an OK result passes a picked user name to the
 * open comment dialog, and requests 10103 and 10104 go to the share manager. finish releases the
 * fragment before the activity closes.
 */
package com.yixia.videoeditor.cachevideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.CommentDialog;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class CacheVideoActivity extends SingleFragmentActivity {
	/**
	 * Holds the fragment from the latest createCacheFragment call, and stays null until
	 * createFragment has run.
	 */
	public CacheVideoFragment cacheFragment;

	@Override
	protected Fragment createFragment() {
		if (getIntent() != null) {
			boolean toStart = getIntent().getBooleanExtra(
					"cachevideo_flag", false);
			return createCacheFragment(toStart);
		} else {
			return createCacheFragment(false);
		}

	}

	public CacheVideoFragment createCacheFragment(boolean toStart) {
		cacheFragment = new CacheVideoFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean("cachevideo_flag", toStart);
		cacheFragment.setArguments(arguments);
		return cacheFragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "at" extra is used only if it contains "@", and only the first "@" is removed, so
		// "@abc" becomes "abc" before it is added to the comment dialog, if one is open.
		if (resultCode == RESULT_OK && requestCode == 1) {//@好友
			Bundle extras = data.getExtras();
			String at = extras.getString("at");
			if (StringUtils.isNotEmpty(at) && at.contains("@")) {
				String atName = at.replaceFirst("@", "");
				CommentDialog instance = CommentDialog.get(this);
				if (instance != null) {
					instance.addAtUser(atName);
				}
			}
		} else if (requestCode == 10103 || requestCode == 10104) {
			ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void finish() {
		// release runs before super.finish, and is skipped if no fragment was ever created.
		if (cacheFragment != null) {
			cacheFragment.release();
		}
		super.finish();
	}

}
