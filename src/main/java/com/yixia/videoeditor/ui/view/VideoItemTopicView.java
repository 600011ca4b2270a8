/*
 * Shows a list of topic strings as rows of clickable tag labels that wrap like text. setData
 * stores the list and the click listener, then rebuilds the rows through layoutTopics. Each
 * label's width is estimated from its measured text plus its horizontal padding. A new horizontal
 * row starts when the next label would overflow the screen width minus a fixed side margin. Each
 * label carries its index as id and its text as tag, and all labels share one click listener.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoItemTopicView extends LinearLayout {

	private float density;
	private View.OnClickListener clickListener;
	/**
	 * Holds 10 in dp until initDimensions converts it to pixels with the screen density.
	 */
	private int topicMargin = 10;
	private Context context;
	private List<String> topics;

	public VideoItemTopicView(Context context) {
		super(context);
		initDimensions(context);
	}

	public VideoItemTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions(context);
	}

	private void initDimensions(Context context) {
		density = ScreenUtils.getDensity(context);
		topicMargin = Math.round(topicMargin * density);
	}

	public void setData(Context context, List<String> topics,
			View.OnClickListener clickListener) {
		// A null list becomes empty, which leaves the view with no rows. With a null context
		// nothing is stored or rebuilt, and the earlier labels stay.
		if (topics == null)
			topics = new ArrayList<>();
		if (context != null) {
			this.topics = topics;
			this.clickListener = clickListener;
			layoutTopics(context);
		}
	}

	/**
	 * Requires topics to be set by setData first, since the list is read without a null check. All
	 * rows are cleared before rebuilding, so repeated calls do not stack labels.
	 */
	public void layoutTopics(Context context) {
		if (context != null) {
			this.removeAllViews();
			this.context = context;
			// paddingLeft,paddingRight先写死
			int topicLayoutWidth = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dp2px(context, 30F);
			int layoutLineWidth = 0;
			int layoutLineIndex = 0;
			LinearLayout lineLayout = createRowLayout(context, false);
			if (lineLayout != null) {
				int totalSize = topics.size();
				// add all topics to groups
				for (int i = 0; i < totalSize; i++) {
					String topic = topics.get(i);
					if (topic != null) {
						TextView topicText = createTopicView(context, i, topic);
						float textWidth = topicText.getPaint()
								.measureText(topic);
						float viewWidth = textWidth
								+ DensityUtils.dp2px(context, 20F);
						// The first row is attached only when index 0 is processed, so an empty
						// list adds no children.
						if (i == 0)
							this.addView(lineLayout, layoutLineIndex);
						// check whether to create new line
						if (layoutLineWidth + topicMargin + viewWidth > topicLayoutWidth) {
							lineLayout = createRowLayout(context, true);
							layoutLineIndex++;
							this.addView(lineLayout, layoutLineIndex);
							layoutLineWidth = 0;
						}
						// The first label in a row gets no left margin. Later labels add the
						// margin both as layout spacing and to the running width.
						if (layoutLineWidth == 0) {
							layoutLineWidth += viewWidth;
							lineLayout.addView(topicText);
						} else {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							lp.setMargins(topicMargin, 0, 0, 0);
							layoutLineWidth += viewWidth + topicMargin;
							lineLayout.addView(topicText, lp);
						}
					}
				}
			}
		}
	}

	private TextView createTopicView(Context context, int index, String topic) {
		TextView topicText = new TextView(context);
		topicText
				.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		topicText.setTextSize(12);
		// The id is the list index and the tag is the topic text, letting the shared click
		// listener tell the labels apart.
		topicText.setId(index);
		topicText.setText(topic);
		topicText.setTag(topic);
		topicText.setGravity(Gravity.CENTER);
		topicText.setBackgroundResource(R.drawable.video_item_topic_shape_white);
		topicText.setPadding(DensityUtils.dp2px(context, 10F),
				DensityUtils.dp2px(context, 5F), DensityUtils.dp2px(context, 10F),
				DensityUtils.dp2px(context, 5F));
		topicText.setTextColor(getResources().getColor(R.color.my_expert_color));
		topicText.setOnClickListener(clickListener);
		topicText.setSingleLine(true);
		return topicText;
	}

	private LinearLayout createRowLayout(Context context, boolean changeRow) {
		LinearLayout rowTopView = null;
		if (context != null) {
			rowTopView = new LinearLayout(context);
			LayoutParams layoutParam = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Rows after the first sit 10 dp below the previous one.
			if (changeRow)
				layoutParam.setMargins(0, Math.round(10 * density), 0, 0);
			rowTopView.setLayoutParams(layoutParam);
			rowTopView.setOrientation(LinearLayout.HORIZONTAL);
		}
		// Null only when context is null.
		return rowTopView;
	}
}
