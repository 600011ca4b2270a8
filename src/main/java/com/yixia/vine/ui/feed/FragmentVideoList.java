package com.yixia.vine.ui.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 视频列表：每行是作者、视频封面与播放器、播放数等。子类给出数据（getVideoItem、getAllVideo），
 * 可在 getViewBottom 中补充每行下部的内容。第一页在 Wi-Fi 下自动播放第一条视频。
 * recommendIndex 为推荐位所在的行（-100 表示没有）。
 */
public class FragmentVideoList<T> extends FragmentPagePull<T> {

	protected int recommendIndex = -100;
	protected View mLoadingView;
	protected View mProgressView;
	private String mFirstPlayScid;
	private final List<VideoView> mVideoViews = new ArrayList<VideoView>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLoadingView = view.findViewById(R.id.loading);
		mProgressView = view.findViewById(R.id.progress);
	}

	/** 读完一页：收起进度，有视频时重新显示 onPreLoad 可能藏起的列表 */
	@Override
	protected void onComplate(List<T> items, String errorMsg) {
		if (mProgressView != null) {
			mProgressView.setVisibility(View.GONE);
		}
		if (mListView != null && items != null && !items.isEmpty()) {
			mListView.setVisibility(View.VISIBLE);
		}
		super.onComplate(items, errorMsg);
	}

	@Override
	public void onPause() {
		stopAll();
		super.onPause();
	}

	/** 第 position 行的视频 */
	protected POChannel getVideoItem(int position) {
		return null;
	}

	/** 列表中的全部视频 */
	protected List<POChannel> getAllVideo() {
		return null;
	}

	/** 去掉已在列表中的视频（翻页时服务端可能返回重复的），返回余下的 */
	protected List<POChannel> addList(List<POChannel> list) {
		List<POChannel> result = new ArrayList<POChannel>();
		if (list == null) {
			return result;
		}
		HashSet<String> shown = new HashSet<String>();
		List<POChannel> all = getAllVideo();
		if (all != null && !isRefresh) {
			for (POChannel po : all) {
				shown.add(po.scid);
			}
		}
		for (POChannel po : list) {
			if (po != null && shown.add(po.scid)) {
				result.add(po);
			}
		}
		return result;
	}

	/** 第一页时，在 Wi-Fi 下记下第一条视频，显示时自动播放 */
	protected void firstPlay(List<POChannel> list) {
		if (mPage == 1 && list != null && !list.isEmpty() && getActivity() != null && NetworkUtils.isWifiAvailable(getActivity())) {
			mFirstPlayScid = list.get(0).scid;
		}
	}

	/** 停止所有行的播放 */
	public void stopAll() {
		for (VideoView v : mVideoViews) {
			if (v.isPlaying()) {
				v.pause();
			}
		}
	}

	/** 行布局，子类可换 */
	protected int getViewConvertViewId() {
		return R.layout.list_item_video;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(getViewConvertViewId(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			mVideoViews.add(holder.videoView);
		} else {
			holder = (ViewHolder) convertView.getTag();
			if (holder.videoView.isPlaying()) {
				holder.videoView.pause();
			}
		}
		POChannel item = getVideoItem(position);
		if (item != null) {
			holder.nickName.setText(item.owner_nick);
			holder.playCount.setText(String.valueOf(item.stat_vcnt));
			holder.updateTime.setText(StringUtils.isNotEmpty(item.ext_finish_time_nice) ? item.ext_finish_time_nice
					: StringUtils.getFriendlyTimeDiff(item.ext_finish_time));
			holder.commentCount.setText(String.valueOf(item.stat_ccnt));
			holder.goodCount.setText(String.valueOf(item.stat_lcnt));
			holder.forwardCount.setText(String.valueOf(item.stat_scnt));
			holder.videoBack.setVisibility(View.VISIBLE);
			holder.videoBack.setImageResource(R.drawable.video_default_big);
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(item.owner_icon, holder.icon, R.drawable.head_small);
				mImageFetcher.loadImage(item.getPic(), holder.videoBack, R.drawable.video_default_big);
			}
			if (item.scid != null && item.scid.equals(mFirstPlayScid) && StringUtils.isNotEmpty(item.getVideoPlayUrl())) {
				mFirstPlayScid = null;
				holder.videoView.setVideoPath(item.getVideoPlayUrl());
				holder.videoView.start();
			}
			getViewBottom(item, holder, position);
		}
		return convertView;
	}

	/** 每行下部的内容，子类补充 */
	protected void getViewBottom(POChannel item, ViewHolder holder, int position) {
	}

	/** 视频行的视图 */
	public static class ViewHolder {
		public View convertView;
		public View head;
		public View topLine;
		public CircleImageView icon;
		public ImageView sinaV;
		public TextView nickName;
		public TextView relation;
		public TextView updateTime;
		public TextView location;
		public TextView whoForward;
		public TextView forwardText;
		public TextView whichFloor;
		public TextView categoryName;
		public VideoView videoView;
		public ImageView videoBack;
		public ImageView imageView;
		public ImageView videoManual;
		public ImageView wonderfulVideoIcon;
		public TextView isThreadStarter;
		public ProgressBar onlineProgressBar;
		public com.yixia.videoeditor.ui.view.ProgressWheel videoProgressbar;
		public TextView playCount;
		public TextView commentCount;
		public TextView goodCount;
		public TextView forwardCount;
		public View liveLayout;
		public View liveTopLine;
		public View liveAll;
		public TextView liveText;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
			head = convertView.findViewById(R.id.head);
			topLine = convertView.findViewById(R.id.topLine);
			icon = (CircleImageView) convertView.findViewById(R.id.icon);
			sinaV = (ImageView) convertView.findViewById(R.id.sinaV);
			nickName = (TextView) convertView.findViewById(R.id.nickName);
			relation = (TextView) convertView.findViewById(R.id.relation);
			updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			location = (TextView) convertView.findViewById(R.id.location);
			whoForward = (TextView) convertView.findViewById(R.id.whoForward);
			forwardText = (TextView) convertView.findViewById(R.id.forwardText);
			whichFloor = (TextView) convertView.findViewById(R.id.whichFloor);
			categoryName = (TextView) convertView.findViewById(R.id.categoryName);
			videoView = (VideoView) convertView.findViewById(R.id.videoView);
			videoBack = (ImageView) convertView.findViewById(R.id.videoBack);
			imageView = (ImageView) convertView.findViewById(R.id.imageView);
			videoManual = (ImageView) convertView.findViewById(R.id.videoManual);
			wonderfulVideoIcon = (ImageView) convertView.findViewById(R.id.wonderfulVideoIcon);
			isThreadStarter = (TextView) convertView.findViewById(R.id.isThreadStarter);
			onlineProgressBar = (ProgressBar) convertView.findViewById(R.id.onlineProgressBar);
			videoProgressbar = (com.yixia.videoeditor.ui.view.ProgressWheel) convertView.findViewById(R.id.videoProgressbar);
			playCount = (TextView) convertView.findViewById(R.id.playCount);
			commentCount = (TextView) convertView.findViewById(R.id.commentCount);
			goodCount = (TextView) convertView.findViewById(R.id.goodCount);
			forwardCount = (TextView) convertView.findViewById(R.id.forwardCount);
			liveLayout = convertView.findViewById(R.id.liveLayout);
			liveTopLine = convertView.findViewById(R.id.liveTopLine);
			liveAll = convertView.findViewById(R.id.liveAll);
			liveText = (TextView) convertView.findViewById(R.id.liveText);
		}
	}
}
