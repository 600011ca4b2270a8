package com.yixia.videoeditor.message.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 关注页：关注的人发的视频，每条显示为“昵称: 标题”；再点一次 tab 回到顶部
 */
public class MessageListFragment extends MessageListFragment2 {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        if (!getArguments().containsKey("type")) {
            getArguments().putString("type", "attention");
            getArguments().putBoolean("isShowTitle", false);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
