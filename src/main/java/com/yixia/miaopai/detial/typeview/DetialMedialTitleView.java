/*
 * Inflates the detail title layout into this view and keeps its title TextView; setTitle shows a
 * feed's description there, or hides the view when the description is empty.
 */
package com.yixia.miaopai.detial.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.mpfeed.R;

/**
 * 视频显示view
 *
 */
public class DetialMedialTitleView extends RelativeLayout {

	private Context context;

	public DetialMedialTitleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public DetialMedialTitleView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public DetialMedialTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TextView titleView;

	/**
	 * Called by every constructor; the layout is attached to this view, so titleView is looked up
	 * inside it.
	 */
	public void initView() {
		LayoutInflater inflate = LayoutInflater.from(context);
		View root = inflate.inflate(R.layout.feed_detial_item_title_layout, this,
				true);

		titleView = (TextView) root.findViewById(R.id.feed_title_half_tv);
	}

	private void setTitle(FeedBean feedBean) {

		if (titleView != null) {
			// GONE also removes the title's space, and an exception while setting the text is only
			// logged, which leaves the title visible.
			if (StringUtils.isEmpty(feedBean.getDescription())) {
				titleView.setVisibility(GONE);
			} else {
				titleView.setVisibility(VISIBLE);

				try {
					titleView.setText(feedBean.getDescription());

				} catch (Exception e) {
					Logger.e("sundu", "-------->" + e.toString());
				}

			}
		}
	}


}
