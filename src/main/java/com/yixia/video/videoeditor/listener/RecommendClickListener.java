package com.yixia.video.videoeditor.listener;

import android.view.View;

/** The strip's "all friends" tap, handed to its recommend listener when it has one. */
public class RecommendClickListener implements View.OnClickListener {

    private RecommendListener recommendListener;

    public void setRecommendListener(RecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    @Override
    public void onClick(View v) {
        if (recommendListener != null) {
            recommendListener.onAllFriendClick();
        }
    }
}
