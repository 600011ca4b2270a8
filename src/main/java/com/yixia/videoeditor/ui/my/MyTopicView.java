/*
 * Lays out topics as wrapped rows of tappable single-line labels, each shown as "#content#".
 * setData stores the list and listener, then calls layoutTopics. layoutTopics measures each label
 * from createTopicView and packs it into rows from createRowLayout until the next label would pass
 * maxTextWidth. Rows, and labels within a row, are inserted at index 0, so the order is reversed:
 * the last topic appears at the top left.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTopicView extends LinearLayout {
	private Context context;
	/**
	 * Starts as 10 and is converted from dp to pixels in each constructor; every later use expects
	 * the pixel value.
	 */
	private int itemSpacing = 10;
	private int maxTextWidth;// 每行可用的最大宽度
	private List<POTopic> topics;
	private OnClickListener itemClickListener;

	public MyTopicView(Context context) {
		super(context);
		initSpacing(context);
	}

	public MyTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing(context);
	}

	private void initSpacing(Context context) {
		itemSpacing = DensityUtils.dp2px(context, itemSpacing);
	}

	public void setData(Context context, List<POTopic> topics, OnClickListener itemClickListener) {
		// A null list becomes an empty one, so layoutTopics then only clears the view.
		this.topics = topics == null ? new ArrayList<POTopic>() : topics;
		this.itemClickListener = itemClickListener;
		layoutTopics(context);
	}

	public void layoutTopics(Context context) {
		this.removeAllViews();
		this.context = context;
		// The two 10dp insets match the row margins set in createRowLayout; on a 1080px screen
		// where 10dp is 30px this gives 1020px.
		this.maxTextWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 10.0F) * 2;

		LinearLayout rowview = createRowLayout(context);
		try {
			int size = topics.size();
			int linearWidth = 0;
			for (int i = 0; i < size; i++) {
				String topic = "#" + topics.get(i).content + "#";
				if (topic != null) {

					TextView tx = createTopicView(context, i, topic, topics.get(i));
					float justSize = tx.getPaint().measureText(topic);
					// Footprint is text width plus itemSpacing plus 10dp padding on each side:
					// with 30px per 10dp, a 200px text takes 290px, so three fit in 1020px and a
					// fourth (1160px) wraps.
					float txtWidth = justSize + itemSpacing;
					txtWidth = txtWidth + DensityUtils.dp2px(context, 10.0F) * 2;
					// A label too wide on its own always wraps here, so it is first in its row and
					// keeps the capped width from createTopicView.
					if (linearWidth + txtWidth > maxTextWidth) {
						addView(rowview, 0);
						rowview = createRowLayout(context);
						linearWidth = 0;
					}
					if (linearWidth == 0) {
						linearWidth += txtWidth;
						rowview.addView(tx, 0);
					} else {
						// The new label sits at index 0, so this right margin separates it from
						// the label added before it.
						LinearLayout.LayoutParams lpTopic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lpTopic.setMargins(0, 0, itemSpacing, 0);
						linearWidth += txtWidth;
						rowview.addView(tx, 0, lpTopic);
					}
					// Only the last row is attached here; earlier rows were attached when they
					// overflowed.
					if (i == size - 1) {
						addView(rowview, 0);
						return;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private TextView createTopicView(Context cxt, int index, String topic, POTopic poTopic) {
		TextView textView = new TextView(cxt);
		int horPadding = DensityUtils.dp2px(cxt, 10.0F);
		LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setTextSize(16);
		// The index becomes the view id and the POTopic the tag, so the shared click listener can
		// tell which topic was tapped.
		textView.setId(index);
		textView.setTag(poTopic);
		textView.setText(topic);
		float txtWidth = textView.getPaint().measureText(topic);
		if (txtWidth + itemSpacing + horPadding * 2 > maxTextWidth) {
			txtParams.width = maxTextWidth;
		}
		textView.setLayoutParams(txtParams);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.my_topic_item_shape);
		textView.setPadding(horPadding, 20, horPadding, 20);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setOnClickListener(itemClickListener);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		return textView;
	}

	private LinearLayout createRowLayout(Context context) {
		LinearLayout rowLayout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 5.0F), DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 5.0F));
		rowLayout.setLayoutParams(lp);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		return rowLayout;
	}
}
