package com.yixia.videoeditor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

/**
 * Opens a MessageListFragment for the "type" and "title" extras, defaulting to type "msg" with an
 * empty title.
 */
public class MessageIndexActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		Intent intent=this.getIntent();
		if(intent!=null){
			// A non-null intent with null extras throws here rather than falling back.
			return MessageIndexActivity.newInstance(intent.getExtras().getString("type"),intent.getExtras().getString("title"));
		}
		return MessageIndexActivity.newInstance("msg","");
	}

	public static MessageListFragment newInstance(String type,String title) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	

}
