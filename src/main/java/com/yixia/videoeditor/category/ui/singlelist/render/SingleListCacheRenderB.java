/*
 * Alternate layout of the cached-video row renderer. It inflates a different item layout and
 * relies on the base class's list item holder for touch targets and the ripple layer, so it builds
 * no item holder of its own. Overlay selection for each channel follows the same order as
 * SingleListCacheRender: cache type, edit flag, finished flag, then download status. Each fill
 * also measures the inline video view, sets the title to 17 sp and resizes the status overlay,
 * adding a top gap on every row but the first. The cache click listener is fetched only in
 * fitEvents and must be set before rows that bind the overlay are filled.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.holder.CacheVideoPlayHolder;
import com.yixia.videoeditor.cachevideo.ui.listener.CacheVideoClickListener;
import com.yixia.videoeditor.cachevideo.view.CacheViewStatus;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.CacheListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.POChannel;

import java.util.List;

public class SingleListCacheRenderB extends SingleBaseVideoRenderB{
	/**
	 * Null when the base class supplies no CacheListManager; filling and touch binding are then
	 * skipped.
	 */
	private CacheListManager listManager;
	private CacheVideoClickListener clickListener;
	CacheVideoPlayHolder playHolder;
	private CacheViewStatus statusView;
	
	public SingleListCacheRenderB(Context mContext, int renderType,
			int resConfig, ListAdapter listAdapter, ListRenderConfig renderConfig) {
		super(mContext, renderType, resConfig, listAdapter, renderConfig);
		ListManager manager = getListManager();
		if (manager != null && manager instanceof CacheListManager) {
			listManager = (CacheListManager) manager;
		}
	}
	
	@Override
	public View getConvertView() {
		convertView = LayoutInflater.from(context).inflate(com.yixia.videoeditor.R.layout.categorynew_cache_videolist_item_b, null);
		initPlayViewHolder();
		playHolder = new CacheVideoPlayHolder(convertView);
		statusView = (CacheViewStatus) convertView.findViewById(com.yixia.videoeditor.R.id.cacheviewstatus);
		return super.getConvertView();
	}
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		if(listManager!=null){
			// Play and cover share the manager's touch listener; no click listeners are set here.
			listItemHolder.playView.setOnTouchListener(listManager.getTouchListener());
			listItemHolder.coverView.setOnTouchListener(listManager.getTouchListener());
		}
	}
	/*
	 * 填充数据
	 */
	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		if (listManager != null) {
			fitDataInner(position, listManager.getChannelList());
		}
		com.yixia.widget.ripple.RippleEffect.attach(listItemHolder.rippleLayout);
		// Zero for both specs is MeasureSpec UNSPECIFIED with size 0, so the video view measures
		// at its own preferred size.
		playViewHolder.videoView.measure(0, 0);
		// setTextSize with a plain float uses scaled pixels, so this gives 17 sp.
		playViewHolder.titleView.setTextSize(17.0f);
		
		// Runs on every fill, not once at inflation, because the top margin depends on the
		// position.
		setImgSize(position);
		
	}
	/**
	 * 数据填充
	 * @param position
	 * @param listData
	 */
	public void fitDataInner(int position,List<POChannel> listData){
		// A position past the end of the manager's list leaves the overlay untouched.
		if(listData.size()>position){
			setCacheVideoPlayHolder(listData,position,listData.get(position));
		}
		
		playViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_23232b));
	}
	public void setCacheVideoPlayHolder(List<POChannel> listData,int position,POChannel channel){
		
		// Type 0 shows only the edit overlay, and only in edit mode; other types always bind the
		// overlay click handler, then pick edit mode, the finished video or the download status,
		// in that priority.
		if(channel.cachevideotype==0){
			if(channel.VIDEOMODEEDITE){
				
				playHolder.getClickView().setOnClickListener(clickListener.forRow(position, playHolder));
				playHolder.showEditMode();
				setCacheVideoState();
			}else{
				playHolder.hideStatus();
			}
		}else{
			playHolder.getClickView().setOnClickListener(clickListener.forRow(position, playHolder));
			if(channel.VIDEOMODEEDITE){
				setCacheVideoState();
				playHolder.showEditMode();
			}else if(channel.isvideoover==1){//视频已结束,状态标记为 -10
				POChannel pc = (POChannel) adapter.getItem(position);
				listData.get(position).ext_status = -10;
				pc.ext_status = -10;
				playHolder.showVideoOver();
			}else{
				// 0 not downloaded, 1 downloading, 2 hidden, 3 waiting, 4 completed; other codes
				// change nothing.
				switch (channel.download_status) {
					case 0:
						setCacheVideoState();
						playHolder.showNotDownloaded();
						break;
					case 1:
						setCacheVideoState();
						playHolder.showDownloading(0);
						break;
					case 2:
						playHolder.hideStatus();
						break;
					case 3:
						setCacheVideoState();
						playHolder.showWaiting(0);
						break;
					case 4:
						setCacheVideoState();
						playHolder.showCompleted();
						break;
					default:
						break;
				}
			}
			
		}
	}
	
	public void setCacheVideoState(){
		// Does nothing when the play view holder or its video view is null.
		if(playViewHolder!=null&&playViewHolder.videoView!=null){
			playViewHolder.videoView.setCustomStateIDLE(false);
		}
	}
	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);
		bindListeners();
		if (listManager != null) {
			clickListener = listManager.getCacheClickListener();
		}
		// Only the title loses its listener and clickability here.
		checkNotNullAndSetListener(playViewHolder.titleView, null);
		playViewHolder.titleView.setClickable(false);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v); 
		// Forwarded to the manager's click listener only for a ChannelListHelper; a null manager
		// fails the check.
		if (listManager instanceof ChannelListHelper) {
			listManager.getClickListener().onClick(v);
		}
		
	}
	
	public void setImgSize(int position) {
		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusView
					.getLayoutParams();
			int screenWidth = DeviceUtils.getScreenWidth(context);
			// A 750 px screen gives 750 * 211 / 375 = 422 px tall. The first row gets no top
			// margin and each later row gets a 5 dp gap. Errors such as a null status view or
			// params that are not RelativeLayout.LayoutParams are only logged.
			lp.height = screenWidth * 211 / 375;
			lp.width = screenWidth;
			if (position == 0) {
				lp.setMargins(0, 0, 0, 0);
			}else{
				lp.setMargins(0, DensityUtils.dipToPx(5), 0, 0);
			}
			statusView.setLayoutParams(lp);
		} catch (Exception e) {
			Log.e("sundu", e.toString());
		}
	}
}
