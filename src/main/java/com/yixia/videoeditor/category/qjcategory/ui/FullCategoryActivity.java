/*
 * Hosts one fragment screen, and the fragment it creates is a plain, empty support Fragment.
 */
package com.yixia.videoeditor.category.qjcategory.ui;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class FullCategoryActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new Fragment();
	}

}
