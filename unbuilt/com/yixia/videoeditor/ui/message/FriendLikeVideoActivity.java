package com.yixia.videoeditor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.my.UserLikeVideoFragment;

/**
 * Passes the "suid" extra through to UserLikeVideoFragment; a null extra is stored as null.
 */
public class FriendLikeVideoActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		Fragment fragment=new UserLikeVideoFragment();
		Bundle bundle=new Bundle();
		Intent intent=getIntent();
		String suid=intent.getStringExtra("suid");
		bundle.putString("suid", suid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
}
