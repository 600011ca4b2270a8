package com.yixia.videoeditor.ui.find;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class StarchaserActivity extends SingleFragmentActivity{
	@Override
	protected Fragment createFragment() {
		// Opens the fragment with the fixed arguments 0 and "124".
		return StarchaserFragment.newInstance(0,"124");
	}
}
