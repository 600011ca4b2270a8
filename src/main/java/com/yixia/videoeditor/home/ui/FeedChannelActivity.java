/*
 * Hosts a FeedChannelFragment for the category id and title passed in the "RouterBundle" extra,
 * and closes itself when no category id is given.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

public class FeedChannelActivity extends BaseTitleBarActivity implements BaseFragment.OnBackListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_channel_layout;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getBundleExtra("RouterBundle");
        // A missing bundle or key leaves both values as empty strings.
        String categoryid = "";
        String title = "";
        if (extras != null) {
            categoryid = extras.getString("categoryid", "");
            title = extras.getString("title", "");
        }
        // An empty category id finishes the activity without loading any fragment.
        if(StringUtils.isNotEmpty(categoryid)){
            BaseFragment fragment = new FeedChannelFragment();
            Bundle b = new Bundle();
            b.putString("categoryid", categoryid);
            b.putString("title", title);
            fragment.setArguments(b);
            loadRootFragment(R.id.root_container, fragment);
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsHelper.onPageDestroy(FeedChannelActivity.this);
    }

    @Override
    public void onBack() {
        // Back from the fragment closes the activity with its exit transition.
        ActivityCompat.finishAfterTransition(this);
    }
}
