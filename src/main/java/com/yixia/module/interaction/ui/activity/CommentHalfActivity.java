package com.yixia.module.interaction.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.interaction.ui.CommentFragment;
import com.yixia.module.interaction.ui.R;

/**
 * The comment page of a media: hosts a CommentFragment, whose arguments are this page's extras
 * (CommentFragment.ARG_ID_KEY for the media id, ...).
 */
@Route(path = "/interaction/comment")
public class CommentHalfActivity extends BaseMvcActivity {

    @Override
    public int getLayoutId() {
        return R.layout.interaction_sdk_activity_comment_half;
    }

    @Override
    public void initViews() {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commitNow();
    }
}
