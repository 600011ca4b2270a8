package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.videoeditor.category.ui.CategoryListFragment;

/**
 * One channel's feed (arguments "categoryid" and "title"): the category's video list.
 */
public class FeedChannelFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        CategoryListFragment list = new CategoryListFragment();
        try {
            list.categoryId = Integer.parseInt(getArguments().getString("categoryid", ""));
        } catch (NumberFormatException e) {
            list.categoryId = 0;
        }
        getChildFragmentManager().beginTransaction().replace(root.getId(), list).commitAllowingStateLoss();
        return root;
    }
}
