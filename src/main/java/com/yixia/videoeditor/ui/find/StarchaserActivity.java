/*
 * Opens a screen holding one FragmentStarchaser built with the fixed arguments 0 and "124"; start
 * launches it from any Context.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class StarchaserActivity extends SingleFragmentActivity{
	public static void start(Context context) {
		context.startActivity(new Intent(context, StarchaserActivity.class));
	}

	@Override
	protected Fragment createFragment() {
		return FragmentStarchaser.newInstance(0,"124");
	}
}
