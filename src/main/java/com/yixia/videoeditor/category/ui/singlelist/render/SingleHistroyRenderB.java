/*
 * Renders a watch-history row on top of SingleBaseVideoRenderB, using the
 * categorynew_history_videolist_item_b layout and that base class's listItemHolder. Like the first
 * history renderer, it wires the edit mask, check view and button touches to a HistoryListManager
 * when one is present, and shows the mask in edit mode. It also offsets the mask with a top margin
 * based on position, rebinds the channel into the player holder, and hides the description.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.holder.HistoryViewHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.HistoryListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.widget.ripple.RippleEffect;

public class SingleHistroyRenderB extends SingleBaseVideoRenderB {

	private HistoryViewHolder historyHolder;
	private HistoryListManager historyListManager;

	public SingleHistroyRenderB(Context context, int resId, int index, ListAdapter adapter, ListRenderConfig config){
		super(context, resId, index, adapter, config);

		// Without a HistoryListManager, the manager-dependent wiring in fitEvents is skipped, and
		// getIsEdit reports false.
		ListManager listManager = getListManager();
		if (listManager != null && listManager instanceof HistoryListManager) {
			historyListManager = ((HistoryListManager) listManager);
		}
	}

	@Override
	public View getConvertView() {
		convertView = LayoutInflater.from(context).inflate(R.layout.categorynew_history_videolist_item_b, null);
		initPlayViewHolder();
		historyHolder = new HistoryViewHolder(convertView);
		return super.getConvertView();
	}

	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);
		if (historyListManager != null) {
			View.OnClickListener listener = historyListManager.getChildClickListener();
			historyHolder.editMaskView.setOnClickListener(listener);
			historyHolder.checkView.setOnClickListener(listener);
			listItemHolder.channelButton.setOnTouchListener(historyListManager.getTouchListener());
			listItemHolder.playButton.setOnTouchListener(historyListManager.getTouchListener());

			// Setting a null listener leaves the view clickable, so setClickable(false) is needed
			// to turn that off.
			checkNotNullAndSetListener(playViewHolder.descriptionView, null);
			playViewHolder.descriptionView.setClickable(false);

		}
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);

		// The ripple is attached to the item layout on every bind, before fill updates this row.
		RippleEffect.attach(listItemHolder.itemLayout);
		fill(position);
	}

	public void fill(int position){
		historyHolder.checkView.setTag(position);
		historyHolder.editMaskView.setVisibility(this.getIsEdit() ? View.VISIBLE : View.GONE);
		// The mask's top margin matches the row's position; see updateLayoutParams.
		updateLayoutParams(position);

		POChannel channel = getItemChannel(position);


		playViewHolder.bindChannel(channel, position);

		// The description is hidden on every bind, after bindChannel has run.
		playViewHolder.descriptionView.setVisibility(View.GONE);

		// Passing 0 for both specs measures the player with MeasureSpec.UNSPECIFIED, which means
		// no size constraint.
		playViewHolder.videoPlayer.measure(0, 0);
		// TextView.setTextSize with one argument is in sp, so the text becomes 17sp.
		playViewHolder.descriptionView.setTextSize(17);

	}

	/**
	 * 更新布局
	 */
	private void updateLayoutParams(int position){
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
				historyHolder.editMaskView.getLayoutParams();
		layoutParams1.width = DeviceUtils.getScreenWidth(getContext());
		// Multiplying before dividing keeps integer precision; for example, a width of 720 gives
		// 720*211/375 = 405.
		layoutParams1.height = layoutParams1.width * 211/ 375;

		// The first row gets no margin and later rows get a 5dp top margin; the same params are
		// then set back on the mask.
		if (position == 0) {
			layoutParams1.setMargins(0, 0, 0, 0);
		} else {
			layoutParams1.setMargins(0, DensityUtils.dipToPx(5), 0, 0);
		}

		historyHolder.editMaskView.setLayoutParams(layoutParams1);
	}


	/**
	 * 当前的历史列表是否处于编辑状态
	 */
	public boolean getIsEdit() {
		return historyListManager != null ? historyListManager.isEditMode() : false;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tap is forwarded only when the history manager is also a ChannelListHelper;
		// otherwise only the base handler runs.
		if (historyListManager instanceof ChannelListHelper) {
			historyListManager.getItemClickListener().onClick(v);
		}
	}


}
