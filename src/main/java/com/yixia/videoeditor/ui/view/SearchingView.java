/*
 * Shows topic labels as wrapped rows. setData keeps the list and click listener and calls
 * layoutTopics. layoutTopics rebuilds the children: each topic becomes a single-line TextView, its
 * width is estimated from its text, and a new horizontal row starts when the label would pass the
 * screen width minus 30 dp.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.po.POTopic;

import java.util.ArrayList;
import java.util.List;

public class SearchingView extends LinearLayout{
	
	private Context context;
	private OnClickListener itemClickListener;
	private List<POTopic> topics ;
	private float density;
	/**
	 * Set in dp here, then converted to pixels in initDensity.
	 */
	private int itemSpacing = 10;

	public SearchingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDensity(context);
	}
	
	public SearchingView(Context context) {
		super(context);
		initDensity(context);
	}
	
	private void initDensity(Context context){
		density = DeviceUtils.getScreenDensity(context);
		itemSpacing = Math.round(itemSpacing * density);
	}
	
	public void setData(Context context, List<POTopic> topics, OnClickListener itemClickListener) {
		// A null list is treated as empty; nothing is stored or laid out without a context.
		if (topics == null) {
			topics = new ArrayList<>();
		}
		if (context != null) {
			this.topics = topics;
			this.itemClickListener = itemClickListener;
			layoutTopics(context);
		}
	}

	public void layoutTopics(Context context) {
		if (context == null)
			return;

		// Earlier rows are removed so repeated calls rebuild from scratch.
		removeAllViews();
		
		this.context = context;
		LinearLayout.LayoutParams params = null;

		// 每行可用的宽度：屏幕宽度减去30dp
		int rowTotalWidth = DeviceUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F);
		
		LinearLayout currentRowLayout = createRowLayout(context);
		if (currentRowLayout == null) {
			return;
		}
		try {
			int currentRowWitdh = 0;
			int topicTotalCount = topics.size();
			for (int index = 0; index < topicTotalCount; index++) {
				POTopic TopicInfo = topics.get(index);
				// Topics with null text are skipped. The width estimate is the measured text plus
				// 10 dp, and the overflow test adds itemSpacing even for a row's first label.
				// Example: 1000 px available, row at 900, spacing 30 and label 120 give 1050, so a
				// new row starts.
				String topic = TopicInfo.topic;
				if (topic == null)
					continue;

				// 创建TextView
				TextView textView = createTopicView(context, index, topic, TopicInfo);

				// 计算此时Textview显示大小
				float currentTopicWidth = textView.getPaint().measureText(topic)
						+ Math.round(10 * density);

				// 当前元素增加之后，超出屏幕可见范围
				if (itemSpacing + currentRowWitdh + currentTopicWidth > rowTotalWidth) {
					// 在添加前一行
					addView(currentRowLayout);

					// 填充新一行
					currentRowLayout = createRowLayout(context);

					currentRowWitdh = 0;
				}

				// The first label in a row gets no left margin; later labels get itemSpacing on
				// the left and add it to the row width.
				if (currentRowWitdh == 0) {
					// 不设置分隔
					currentRowWitdh = (int) (currentRowWitdh + currentTopicWidth);
					currentRowLayout.addView(textView);
				} else {
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// 设置分隔
					params.setMargins(itemSpacing, 0, 0, 0);
					currentRowWitdh = (int) (currentRowWitdh + (currentTopicWidth + itemSpacing));
					currentRowLayout.addView(textView, params);
				}

				// The last topic adds the current row and returns. The check below runs only when
				// the final topic was skipped, and an empty list adds no rows.
				if (index == (topicTotalCount - 1)) {
					// 在添加前一行
					addView(currentRowLayout);

					// 退出排版
					return;
				}
			}
			if (currentRowLayout.getChildCount() > 0) {
				addView(currentRowLayout);
			}
		} catch (Exception e) {
			// Any exception is logged; rows added before it stay in place.
			Logger2.error(e);
		}
	}

    private TextView createTopicView(Context context, int index, final String topic, final POTopic TopicInfo) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView.setTextSize(14);
		// The id is the topic's list index, and the tag carries the POTopic so the shared click
		// listener can tell labels apart.
		textView.setId(index);
		textView.setText(topic);
        textView.setTag(TopicInfo);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.publish_topic_content_bg);
		// Padding is given in raw pixels, not dp.
		textView.setPadding(15, 20, 15, 20);
		textView.setTextColor(getResources().getColor(R.color.color_23232b));
		textView.setOnClickListener(itemClickListener);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine(true);
		return textView;
	}
	
	private LinearLayout createRowLayout(Context context) { 
		LinearLayout currentRowLayout = null;
		if (context != null) {
            currentRowLayout = new LinearLayout(context);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Each row gets a 10 dp top margin and spans the parent's width.
			linearParams.setMargins(0, Math.round(10 * density), 0, 0);
            currentRowLayout.setLayoutParams(linearParams);
            currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		return currentRowLayout;
	}
}
