/*
 * Builds a vertical list of clickable topic rows from a list of POTopic objects. setData stores
 * the list and the click listener, then populateTopics clears the layout and adds one single-line
 * TextView per topic, separated by inflated divider views. At most three topics are shown; a
 * fourth entry becomes a centred "more" row. The same listener is set on every topic row, so it
 * must tell rows apart by their id or tag.
 */
package com.yixia.videoeditor.friend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.POTopic;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicView extends LinearLayout {
    private List<POTopic> topics;
    public SearchTopicView(Context context) {
        super(context);
    }

    public SearchTopicView(Context context,AttributeSet atts) {
		super(context,atts);
	}
    private View.OnClickListener itemClickListener;
	/**
	 * A null list becomes empty, which leaves the layout with no rows. The listener is stored
	 * before population because createTopicView reads it from the field.
	 */
	public void setData(Context context,List<POTopic> topics,View.OnClickListener itemClickListener){
		if (topics == null) {
			topics = new ArrayList<POTopic>();
		}
        this.topics = topics;
        this.itemClickListener = itemClickListener;
        populateTopics(context);
    }
    /**
     * Each createTopicView call overwrites this, so after population it holds the last row that
     * was added.
     */
    TextView lastItemView;

    public void populateTopics(Context context) {
        removeAllViews();
		try {
 			int size = topics.size();
			// With five topics this gives topic0, divider, topic1, divider, topic2, divider, more.
			// With two topics it gives topic0, divider, topic1.
			for(int i=0;i<size;i++){ 
				// the fourth entry is replaced by a "more" item and ends the list
				boolean isMore = i == 3;
				View dvl = LayoutInflater.from(context).inflate(R.layout.include_view_underline, null);
				dvl.setPadding(0, 0, 0, 0);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if(isMore)
				{
					lastItemView = createTopicView(context,i,getResources().getString(R.string.search_lab_topic_more),null);
	     			lastItemView.setGravity(Gravity.CENTER_HORIZONTAL);
	     			lastItemView.setTextColor(getResources().getColor(R.color.user_assist_color));
	    			lastItemView.setPadding(DensityUtils.dp2px(context, 10f),35, DensityUtils.dp2px(context, 10f),35);
	     			// The more row is tagged with a POTopic whose content is empty, in place of
	     			// the null tag it got from createTopicView.
	     			POTopic topic = new POTopic();
	     			topic.content = "";
	     			lastItemView.setTag(topic);
	     			addView(lastItemView,lp);
	     			return;
				}
				String topic = "#"+topics.get(i).content+"#";
				if(topic != null) {
		 			lastItemView = createTopicView(context,i,topic,topics.get(i));
			 		addView(lastItemView,lp);
			 		// No divider is added after the final entry of the list.
			 		if( i != size -1){
			 			addView(dvl,lp);
			 		}
				}
			}
		} catch (Exception e) {
		    // The error is logged and any rows already added stay in the layout.
		    Logger.error(e);
		}
    }
	/**
	 * Each row's id is its list index and its tag is its POTopic.
	 */
	private TextView createTopicView(Context context, int id, String topic, POTopic poTopic) {
		lastItemView = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lastItemView.setLayoutParams(params);
		lastItemView.setTextSize(16f);
		lastItemView.setId(id);
		lastItemView.setTag(poTopic);
		lastItemView.setText(topic);
		lastItemView.setLayoutParams(params);
		lastItemView.setBackground(getResources().getDrawable(R.drawable.item_itemclick_selector));
		// Horizontal padding is 10dp, while the vertical padding of 35 is in raw pixels.
		lastItemView.setPadding(DensityUtils.dp2px(context, 10f),35, DensityUtils.dp2px(context, 10f),35);
		lastItemView.setTextColor(getResources().getColor(R.color.title_black_color));
		lastItemView.setOnClickListener(itemClickListener);
		lastItemView.setSingleLine(true);
		lastItemView.setEllipsize(TextUtils.TruncateAt.END);
		return lastItemView;
	}
}
