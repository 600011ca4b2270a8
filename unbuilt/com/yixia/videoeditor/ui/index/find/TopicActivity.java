/*
 * Topic screen registered under the route /home/topic. It takes its toolbar title from the
 * intent's "title" extra and hosts a TopicDetailFragment, built from the "tid" and "stid" extras,
 * in layout_container.
 */
package com.yixia.videoeditor.ui.index.find;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

import topic.ui.TopicDetailFragment;

/**
 * 话题页面
 */
@Route(path = "/home/topic", name = "话题页")
public class TopicActivity extends BaseMvcActivity {

    public TopNavigationWidgets toolbar;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_topic;
    }

    @Override
    public void bindViews() {
        toolbar = (TopNavigationWidgets) findViewById(R.id.top_toolbar);
    }

    @Override
    public boolean parseIntent() {
        // Uses the toolbar found in bindViews; a missing "title" extra yields null. Always reports
        // the intent as accepted.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        return true;
    }

    @Override
    public void setupData() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void setupViews() {
        // Both ids are passed on as read, so either may be null when the extra is absent.
        String tid = getIntent().getStringExtra("tid");
        String stid = getIntent().getStringExtra("stid");
        M().q().C(R.id.layout_container, TopicDetailFragment.newInstance(tid, stid)).q();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; other clicks are ignored.
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }
}
