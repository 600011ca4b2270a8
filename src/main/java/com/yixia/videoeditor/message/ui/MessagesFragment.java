package com.yixia.videoeditor.message.ui;

import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.R;

/**
 * 消息页（从推送打开）：当前用户的全部消息
 */
public class MessagesFragment extends MessageListFragment2 {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null && !getArguments().containsKey("type")) {
            getArguments().putString("type", "all");
            getArguments().putString("title", getString(R.string.message_notification_lable));
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
