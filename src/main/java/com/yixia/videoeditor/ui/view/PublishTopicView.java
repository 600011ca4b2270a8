package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a video being published, one "#topic#" tag each in a row that scrolls sideways;
 * a tap on a tag goes to the listener set with setmOnClickListener, with the tag as the view.
 */
public class PublishTopicView extends HorizontalScrollView {

    public List<String> topics;

    private final LinearLayout tagLayout;
    private OnClickListener mOnClickListener;

    public PublishTopicView(Context context) {
        this(context, null);
    }

    public PublishTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tagLayout);
    }

    public void setmOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setData(Context context, List<String> topics) {
        this.topics = new ArrayList<String>(topics);
        tagLayout.removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (String topic : this.topics) {
            TextView tag = new TextView(context);
            tag.setText("#" + topic + "#");
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(0xFF2F7BD9);
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
            tagLayout.addView(tag);
        }
    }
}
