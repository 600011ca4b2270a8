/*
 * Shows, in two columns, the videos one user posted under one topic. The fragment reads suid,
 * title, stpId and fromMy from its arguments, sets up the title bar, and calls refresh only when
 * the network is up. loadData fetches a flat POChannel list and pairs it into PODoubleChannel
 * rows. bindViewHolder draws each row's left and right cell. onDataLoaded flattens the loaded rows
 * back into the channels list.
 */
package com.yixia.videoeditor.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.home.waterfall.WaterfallFragment;
import com.yixia.videoeditor.home.waterfall.WaterfallViewHolder;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PODoubleChannel;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.videoplay.utils.ChannelItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参与的话题
 */
public class MyAttendTopicActivity extends SingleFragmentActivity {

	/**
	 * Supplies the single fragment this activity hosts.
	 */
	@Override
	protected Fragment finishWithSlide() {
		return new MyAttendTopicFragment();
	}

	public static final class MyAttendTopicFragment extends WaterfallFragment {
		private String title;// 话题名称
		private String topicId;// 话题Id
		private boolean fromMy;
		private String suid;
		/**
		 * Flat copy of every loaded video in display order, rebuilt from dataList on each load.
		 */
		private List<POChannel> channels;

		/**
		 * Opens the full topic page for the current topicId; only attached to the title's right
		 * button when fromMy is set.
		 */
		private View.OnClickListener topicClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TopicActivity3.class);
				intent.putExtra("stpId", topicId);
				startActivity(intent);
			}
		};

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			((BaseActivity) getActivity()).setStatusBarColor(-1);
			// Arguments must be set before the view is created, or getArguments() below has
			// nothing to read.
			suid = getArguments().getString("suid");
			title = getArguments().getString("title");
			topicId = getArguments().getString("stpId");
			fromMy = getArguments().getBoolean("fromMy");
			titleLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});

			// When opened from the user's own page, the title shows the topic name, capped at 8
			// ems, and an extra button leads to all topic videos; otherwise a fixed caption is
			// shown.
			if (fromMy) {
				titleRight.setVisibility(View.VISIBLE);
				titleRight.setText(R.string.all_videos);
				titleRight.setOnClickListener(topicClickListener);
				titleText.setText(title);
				titleText.setMaxEms(8);
			} else {
				titleText.setText(R.string.attendaopic_video);
			}

			// Without a network no request is made, so the list stays empty and only a toast
			// appears.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				refresh();
			} else {
				ToastUtils.showNetworkError();
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			((BaseActivity) getActivity()).setStatusBarColor(-1);
		}

		@Override
		protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.my_attendtopic_waterfall_list, container, false);
		}

		@Override
		protected void bindViewHolder(int position, int itemViewType, WaterfallViewHolder mHolder) {
			PODoubleChannel poChanneArr = getItem(position);
			for (int index = 0; index < 2; index++) {
				int chanelPosition = 2 * position + index;
				mHolder.leftItem.setTag(position * 2);
				mHolder.rightItem.setTag(position * 2 + 1);
				switch (index) {
					case 0:
						POChannel channel = poChanneArr.channleDouble.poChannel1;
						ChannelItemBinder.bindLeft(getActivity(), mHolder, channel);
						break;
					case 1:
						channel = poChanneArr.channleDouble.poChannel2;
						// A row built from an odd-sized result has no second channel; its right
						// cell is hidden and continue skips binding it.
						if (channel == null) {
							mHolder.rightItem.setVisibility(View.INVISIBLE);
							continue;
						}
						mHolder.rightItem.setVisibility(View.VISIBLE);
						ChannelItemBinder.bindRight(getActivity(), mHolder, channel);
						break;
				}
			}
		}

		@Override
		protected void onDataLoaded(List<PODoubleChannel> data, String timeBase) {
			// Calls super first, and then reads this.dataList to rebuild the list.
			super.onDataLoaded(data, timeBase);
			List<PODoubleChannel> pChannelDouble = this.dataList;
			// Clears the old entries so each load rebuilds channels from scratch instead of
			// appending to the last load.
			if (channels != null && channels.size() > 0) {
				channels.clear();
			}
			if (pChannelDouble != null) {
				// Each row adds its left then its right channel and skips nulls, so rows
				// [(a,b),(c,null)] give [a,b,c].
				for (int index = 0; index < pChannelDouble.size(); index++) {
					POChannel channel1 = pChannelDouble.get(index).channleDouble.poChannel1;
					POChannel channel2 = pChannelDouble.get(index).channleDouble.poChannel2;
					if (channels == null) {
						channels = new ArrayList<POChannel>();
						if (channel1 != null) {
							channels.add(0, channel1);
						}
						if (channel2 != null) {
							channels.add(channels.size(), channel2);
						}
					} else {
						if (channel1 != null) {
							channels.add(channels.size(), channel1);
						}
						if (channel2 != null) {
							channels.add(channels.size(), channel2);
						}
					}
				}
			}
		}

		@Override
		protected void onChannelClick(POChannel channel, int position) {
			ActionTracker.getInstance().reportClick(channel.scid, channel.contentId, channel.impressionId);
			VideoDetailActivity1.launch(getActivity(), channel, false);
		}

		@Override
		protected List<PODoubleChannel> loadData(int pNowPage,int pPageTime) throws Exception {
			List<POChannel> pResult = TopicApi.getUserTopicVideos(suid, topicId, nowPage, pageTime);
			PODoubleChannel poChannelDouble = null;
			PODoubleChannel.POChannelArr channelArr = null;
			List<PODoubleChannel> channels = null;

			if (pResult != null && pResult != null && pResult.size() > 0) {
				channels = new ArrayList<PODoubleChannel>();
				// 每两个视频合成一行
				for (int index = 0; index < pResult.size(); index++) {
					// Even indices start a new row and fill its left slot; odd indices fill its
					// right slot and close the row.
					if (index % 2 == 0) {
						poChannelDouble = new PODoubleChannel();
						channelArr = poChannelDouble.new POChannelArr();
					}
					if (index % 2 == 1) {
						channelArr.poChannel2 = pResult.get(index);
					} else {
						channelArr.poChannel1 = pResult.get(index);
					}
					if (index != 0 && index % 2 == 1) {
						poChannelDouble.channleDouble = channelArr;
						channels.add(poChannelDouble);
					}
					// For an odd-sized result the last item never reaches an odd index, so its
					// half-filled row is added here. Five items give three rows, the last with a
					// null right channel.
					if (index == pResult.size() - 1 && pResult.size() % 2 != 0) {
						poChannelDouble.channleDouble = channelArr;
						if (channels == null || channels.size() == 0) {
							channels.add(0, poChannelDouble);
						} else {
							channels.add(channels.size(), poChannelDouble);
						}
					}
				}
			}
			return channels;
		}
	}

}
