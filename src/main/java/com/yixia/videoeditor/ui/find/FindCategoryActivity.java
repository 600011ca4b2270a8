/*
 * Hosts a CategoryFragment in the single pane, built from the intent's "categoryId" and "title"
 * extras.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.message.ui.CategoryActivity.CategoryFragment;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class FindCategoryActivity extends SingleFragmentActivity {

    public static String categoryIdExtra = "categoryId";
    public static String titleExtra = "title";

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // With no intent there is no fragment, and a missing category id defaults to 0. The
        // boolean is read from the key "title", which is the value titleExtra holds.
        return (intent != null) ? newInstance(intent.getIntExtra(categoryIdExtra, 0), intent.getBooleanExtra(titleExtra, false), intent.getStringExtra("title")) : null;
    }

    public static CategoryFragment newInstance(int id, boolean isLive, String title) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        // SingleFragmentActivity replaces this bundle with the intent extras whenever there are
        // any, so it lasts only for an intent without extras.
        args.putInt(categoryIdExtra, id);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
}
