/*
 * Shows the last-refresh info row of the list, and tapping its info area asks the refresh list
 * manager to reload. getConvertView inflates the row and keeps references to the views that
 * fitEvents later recolours, so it must run before fitEvents.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.RefreshListManager;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.po.POGlobal;

/**
 * 推荐单列模板实现类
 */
public class SingleRefreshRender extends ListTypeRender {

	/**
	 * Null unless the base class supplies a RefreshListManager; when null, taps do nothing.
	 */
	private RefreshListManager listManager;

	private View topView, bottomView, refreshBgView;
	private RelativeLayout refreshInfoLayout;

	/**
	 * Overwritten in the constructor from POGlobal, so the renderType argument only reaches the
	 * superclass.
	 */
	private int renderType = 0;

	public SingleRefreshRender(Context mContext, int renderType, int resConfig, ListAdapter listAdapter, ListRenderConfig renderConfig) {
		super(mContext, renderType, resConfig, listAdapter, renderConfig);
		ListManager manager = getListManager();
		if (manager != null && manager instanceof RefreshListManager) {
			listManager = (RefreshListManager) manager;
		}
		this.renderType = POGlobal.getSingleRenderType();
	}

	@Override
	public View getConvertView() {
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_info, null);
		refreshInfoLayout = (RelativeLayout) convertView.findViewById(R.id.last_refresh_info_rl);
		refreshBgView = convertView.findViewById(R.id.last_refresh_info_bg);
		bottomView = convertView.findViewById(R.id.last_refresh_bottom_view);
		topView = convertView.findViewById(R.id.last_refresh_top_view);
		return super.getConvertView();
	}

	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);
		refreshInfoLayout.setOnClickListener(this);
		// Render types 3 and 4 paint the row and its top and bottom strips in color_f8f8f8 and
		// show the bottom strip; other types keep the layout's own look.
		if (renderType == 3 || renderType == 4) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
			bottomView.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
			topView.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base onClick is not called, so the only effect of a tap is the refresh.
		if (listManager != null) {
			listManager.refresh();
		}
	}
}
