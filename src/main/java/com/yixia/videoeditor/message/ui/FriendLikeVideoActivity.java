/*
 * Hosts a single LikedFragment, copying the "suid" string extra of the launching intent into the
 * fragment's argument bundle under the same key; a missing extra is passed on as null.
 */
package com.yixia.videoeditor.message.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.my.ui.LikedActivity.LikedFragment;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class FriendLikeVideoActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		LikedFragment fragment = new LikedFragment();
		String suid = getIntent().getStringExtra("suid");
		Bundle mBundle = new Bundle();
		mBundle.putString("suid",suid);
		fragment.setArguments(mBundle);//向Fragment传参数
		return fragment;
	}
}
