/*
 * Opens the reward list screen and picks its root fragment from the router bundle.
 * RewardJoinedFragment loads when the "isIJoined" flag is true, and RewardDefaultFragment loads
 * otherwise.
 */
package com.yixia.videoeditor.reward;

import android.os.Bundle;

import com.yixia.videoeditor.R;
import com.yixia.base.ui.BaseFragment;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.RewardJoinedFragment;

public class RewardListActivity extends BaseTitleBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.reward_list_activity;
    }

    @Override
    protected void initView() {
        BaseFragment fragment = null;
        boolean isIJoined = false;
        // A missing intent, bundle or key leaves isIJoined false, so the default fragment loads.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("RouterBundle");
            if (bundle != null) {
                isIJoined = bundle.getBoolean("isIJoined");
            }
        }
        if (isIJoined) {//已参与
            fragment = new RewardJoinedFragment();
        } else {//默认进入
            fragment = new RewardDefaultFragment();
        }
        if (fragment != null)
            loadRootFragment(R.id.root_container, fragment);
    }
}
