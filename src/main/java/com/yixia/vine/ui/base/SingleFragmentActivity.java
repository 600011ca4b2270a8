package com.yixia.vine.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.vine.ui.base.fragment.FragmentBase;

/**
 * 只放一个碎片的页面：碎片由 onCreatePane() 创建，以页面的 extras 为参数；
 * 返回键先交给碎片处理。
 */
public abstract class SingleFragmentActivity extends FragmentBaseActivity {

	private static final String TAG_PANE = "single_pane";

	protected abstract Fragment onCreatePane();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment fragment = onCreatePane();
			if (fragment.getArguments() == null && getIntent().getExtras() != null) {
				fragment.setArguments(getIntent().getExtras());
			}
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_PANE).commit();
		}
	}

	public Fragment getFragment() {
		return getSupportFragmentManager().findFragmentByTag(TAG_PANE);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getFragment();
		if (fragment instanceof FragmentBase && ((FragmentBase) fragment).onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
