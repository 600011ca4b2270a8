/*
 * Renders one row of the cached-video single-column list. getConvertView inflates the row and
 * builds its holders, fitDatas fills the row for a position, fitEvents wires its listeners, and
 * onClick handles taps on the ripple layer. Row data comes from the cache list manager's channel
 * list. The status overlay over the player is chosen from each channel's cache type, edit flag,
 * finished flag and download status. The cache click listener is only fetched in fitEvents, and
 * fitDatas calls forRow on it for rows that bind the overlay, so events must be fitted before
 * those rows are filled.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.cachevideo.holder.CacheVideoItemHolder;
import com.yixia.videoeditor.cachevideo.holder.CacheVideoPlayHolder;
import com.yixia.videoeditor.cachevideo.ui.listener.CacheVideoClickListener;
import com.yixia.videoeditor.cachevideo.view.CacheViewStatus;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.CacheListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.utils.VideoPlayUtils;

import java.util.List;

public class SingleListCacheRender extends SingleBaseVideoRender{
	com.yixia.videoeditor.cachevideo.holder.CacheVideoItemHolder itemHolder;
	private View rippleView;
	/**
	 * Stays null when the base class supplies no CacheListManager; data filling and listener
	 * binding are then skipped.
	 */
	private CacheListManager listManager;
	/**
	 * Taken from the manager in fitEvents and used to build the per-row click handlers for the
	 * status overlay.
	 */
	private CacheVideoClickListener clickListener;
	CacheVideoPlayHolder playHolder;
	private CacheViewStatus statusView;
	
	public SingleListCacheRender(Context mContext, int renderType,
			int resConfig, ListAdapter listAdapter, ListRenderConfig renderConfig) {
		super(mContext, renderType, resConfig, listAdapter, renderConfig);
		ListManager manager = getListManager();
		if (manager != null && manager instanceof CacheListManager) {
			listManager = (CacheListManager) manager;
		}
		
	}
	
	@Override
	public View getConvertView() {
		convertView = LayoutInflater.from(context).inflate(com.yixia.videoeditor.R.layout.cache_video_itemplay, null);
		initPlayViewHolder();
		itemHolder = new CacheVideoItemHolder(convertView);
		playHolder = new CacheVideoPlayHolder(convertView);
		rippleView = convertView.findViewById(com.yixia.videoeditor.R.id.list_ripple_holder);
		statusView = (CacheViewStatus) convertView.findViewById(com.yixia.videoeditor.R.id.cacheviewstatus);
		// Runs once per inflated view, because the overlay's size depends only on the screen
		// width.
		setImgSize(statusView);
		return super.getConvertView();
	}
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		// Icon, title and content share the manager's click listener, and cover and play share its
		// touch listener; each of these views also carries its row position as a tag, set in
		// fitDataInner.
		if(listManager!=null){
			View.OnClickListener clickListener = listManager.getClickListener();
			itemHolder.iconView.setOnClickListener(clickListener);
			itemHolder.titleView.setOnClickListener(clickListener);
			itemHolder.contentLayout.setOnClickListener(clickListener);
			itemHolder.coverView.setOnTouchListener(listManager.getTouchListener());
			itemHolder.playView.setOnTouchListener(listManager.getTouchListener());
		}
	}
	/*
	 * 填充数据
	 */
	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		
		// The position tag is set before the ripple effect is attached, and fitEvents makes this
		// view send its clicks to onClick.
		rippleView.setTag(position);
		if (listManager != null) {
			
			fitDataInner(position, listManager.getChannelList());
		
		}
		com.yixia.widget.ripple.RippleEffect.attach(rippleView);
	}
	/**
	 * 数据填充
	 * @param position
	 * @param listData
	 */
	public void fitDataInner(int position,List<POChannel> listData){
		// Tags carry the adapter position for the shared listeners bound in bindListeners.
		itemHolder.contentLayout.setTag(position);
		itemHolder.iconView.setTag(position);
		itemHolder.titleView.setTag(position);
		VideoPlayUtils.bindPlayTags(context, playViewHolder.titleView, position, itemHolder.contentLayout,
				playViewHolder);
		// The item text is bound from getItemChannel, while the overlay below uses the manager's
		// list entry at the same position.
		POChannel channel = getItemChannel(position);
		bindItem(itemHolder, channel);
		// Guards the index: when the manager's list is shorter than the position, the overlay is
		// left untouched.
		if(listData.size()>position){
			setCacheVideoPlayHolder(listData,position,listData.get(position));
		}
		playViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_23232b));
	}
	public void setCacheVideoPlayHolder(List<POChannel> listData,int position,POChannel channel){
		
		// Type 0 entries only get an overlay in edit mode and are hidden otherwise; for other
		// types edit mode wins over the finished flag, which wins over the download status.
		if(channel.cachevideotype==0){
			if(channel.VIDEOMODEEDITE){
				
				// The shared listener is repointed at this row when this row's overlay is tapped.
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
				// Codes 0 to 4 map to not downloaded, downloading, hidden, waiting and completed;
				// downloading and waiting start at 0, and any other code leaves the overlay as it
				// was.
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
	
	/**
	 * Used for every visible overlay except the finished video; does nothing when the play view
	 * holder or its video view is null.
	 */
	public void setCacheVideoState(){
		if(playViewHolder!=null&&playViewHolder.videoView!=null){
			playViewHolder.videoView.setCustomStateIDLE(false);
		}
	}
	/*
	 * 绑定item数据
	 */
	protected void bindItem(com.yixia.videoeditor.cachevideo.holder.CacheVideoItemHolder mHolder, POChannel channel) {
		mHolder.contentLayout.setVisibility(View.VISIBLE);
		VideoPlayUtils.bindCacheItem(context, mHolder, channel, true);
		
	}
	/*
	 * 设置点击事件
	 */
	@Override
	public void fitEvents(int position) {
		super.fitEvents(position);
		bindListeners();
		if (listManager != null) {
			clickListener = listManager.getCacheClickListener();
		}
		// Title, detail and info area lose their listeners and clickability, leaving the ripple
		// view as the row's click target.
		checkNotNullAndSetListener(playViewHolder.titleView, null);
		checkNotNullAndSetListener(playViewHolder.detailView, null);
		checkNotNullAndSetListener(infoHolder.infoLayout, null);
		playViewHolder.titleView.setClickable(false);
		playViewHolder.detailView.setClickable(false);
		infoHolder.infoLayout.setClickable(false);
		rippleView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v); 
		// Taps go first to the base handler and are forwarded to the manager's click listener only
		// when the manager is a ChannelListHelper; a null manager fails the check.
		if (listManager instanceof ChannelListHelper) {
			listManager.getClickListener().onClick(v);
		}
		
	}
	
	public void setImgSize(CacheViewStatus statusView) {
		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusView
					.getLayoutParams();
			int screenWidth = DeviceUtils.getScreenWidth(context);
			// Height keeps a 375:211 ratio to width: a 750 px screen gives 750 * 211 / 375 = 422
			// px, and integer division drops any remainder.
			lp.height = screenWidth * 211 / 375;
			lp.width = screenWidth;
			statusView.setLayoutParams(lp);
		} catch (Exception e) {
			Log.e("sundu", e.toString());
		}
	}
}
