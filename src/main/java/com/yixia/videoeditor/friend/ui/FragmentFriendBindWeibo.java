/*
 * Shows a screen with one button that starts the inherited Weibo binding flow, and reacts to user
 * updates only when the updated user has isWeibo set.
 */
package com.yixia.videoeditor.friend.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.videoeditor.po.POUser;

public class FragmentFriendBindWeibo extends LoginBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_friend_bindweibo);
		TextView bindbtn=(TextView) findViewById(R.id.bindweibo);
		bindbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindWeibo();
			}
		});
	}
	
	@Override
	protected void onUserUpdated(POUser user) {
		// user is dereferenced directly, so this callback expects a non-null user.
		if(user.isWeibo){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		
	}

}
