/*
 * Renders a watch-history row on top of SingleBaseVideoRender, adding an edit mask and a check
 * view. The constructor keeps the list manager only if it is a HistoryListManager, and everything
 * that depends on it, including click wiring, edit mode and item-click forwarding, is skipped when
 * it is absent. On each bind, fill shows the mask in edit mode and sizes it to the screen width at
 * a 211:375 ratio.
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
import com.yixia.widget.ripple.RippleEffect;

public class SingleHistroyRender extends SingleBaseVideoRender {

	private HistoryViewHolder historyHolder;
	private HistoryListManager historyListManager;
	private View rippleHolder;
	public SingleHistroyRender(Context context, int resId, int index, ListAdapter adapter, ListRenderConfig config){
		super(context, resId, index, adapter, config);

		// If the manager is not a HistoryListManager the field stays null; fitEvents then wires
		// nothing, and getIsEdit returns false.
		ListManager listManager = getListManager();
		if (listManager != null && listManager instanceof HistoryListManager) {
			historyListManager = ((HistoryListManager) listManager);
		}
	}

	@Override
	public View getConvertView() {
		convertView = LayoutInflater.from(context).inflate(R.layout.history_video_item, null);
		initPlayViewHolder();
		historyHolder = new HistoryViewHolder(convertView);
		rippleHolder = convertView.findViewById(R.id.list_ripple_holder);
		return super.getConvertView();
	}

	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);
		if (historyListManager != null) {
			View.OnClickListener listener = historyListManager.getChildClickListener();
			historyHolder.editMaskView.setOnClickListener(listener);
			historyHolder.checkView.setOnClickListener(listener);
			// Touch listeners, not click listeners, go on the channel and play buttons, so the
			// manager sees their raw touch events.
			infoHolder.channelButton.setOnTouchListener(historyListManager.getTouchListener());
			infoHolder.playButton.setOnTouchListener(historyListManager.getTouchListener());

			// Passing null still marks the views clickable, so setClickable(false) follows to undo
			// that. Those direct calls require the three views to be non-null.
			checkNotNullAndSetListener(playViewHolder.descriptionView, null);
			checkNotNullAndSetListener(playViewHolder.playInfoView, null);
			checkNotNullAndSetListener(infoHolder.bottomLayout, null);
			playViewHolder.descriptionView.setClickable(false);
			playViewHolder.playInfoView.setClickable(false);
			infoHolder.bottomLayout.setClickable(false);

			// Taps on the ripple area go to this renderer's onClick, which may also forward them
			// to the manager.
			rippleHolder.setOnClickListener(this);
		}
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		fill(position);
		rippleHolder.setTag(position);
		RippleEffect.attach(rippleHolder);
	}

	public void fill(int position){
		historyHolder.checkView.setTag(position);
		historyHolder.editMaskView.setVisibility(this.getIsEdit() ? View.VISIBLE : View.GONE);
		updateLayoutParams();
	}

	/**
	 * 更新布局
	 */
	private void updateLayoutParams(){
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
				historyHolder.editMaskView.getLayoutParams();
		layoutParams1.width = DeviceUtils.getScreenWidth(getContext());
		// The multiplication comes before the division so integer division keeps precision; for
		// example, a width of 1080 gives 1080*211 = 227880, and 227880/375 = 607. Writing
		// width*(211/375) would give 0.
		layoutParams1.height = layoutParams1.width * 211/ 375;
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
		// The tap is forwarded to the manager's item listener only when the manager is also a
		// ChannelListHelper; otherwise only super.onClick handles it.
		if (historyListManager instanceof ChannelListHelper) {
			historyListManager.getItemClickListener().onClick(v);
		}
	}


}
