package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 发布页的推荐话题：按行排开的话题标签，点标签交给 setmOnClickListener 的监听
 */
public class PublishTopicView extends ShareTopicView {

    /** 当前显示的话题 */
    public List<String> topics;
    private OnClickListener topicClickListener;

    public PublishTopicView(Context context) {
        super(context);
    }

    public PublishTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnClickListener(OnClickListener listener) {
        topicClickListener = listener;
    }

    public void setData(Context context, List<String> list) {
        setData(context, list, topicClickListener);
    }

    /** Keeps the topics shown here too, so this view's topics is what the rows show. */
    @Override
    public void setData(Context context, List<String> list, OnClickListener listener) {
        topics = list;
        super.setData(context, list, listener);
    }
}
