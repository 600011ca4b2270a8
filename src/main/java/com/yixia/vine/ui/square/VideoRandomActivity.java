/*
 * Shows a feed of random recommended videos: one large player item inside a ScrollView, with a
 * horizontal strip of thumbnails below it. LoadTask fetches pages through SquareAPI.getVideoRandom
 * and appends them to mList, which is also the adapter's backing list; each request passes back
 * the type, data and last cursor from the previous response. currentPosition indexes mList, and
 * nextItem, previous and thumbnail clicks all route through changeItem, which binds the shared
 * holder and calls playVideo. A page load starts when the shown item is within six of the end, and
 * the "change batch" button clears everything and reloads.
 */
package com.yixia.vine.ui.square;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.VideoRandomResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentBase;
import com.yixia.vine.ui.feed.DownloadAsyncTask;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.feed.VideoView;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.RelationHelper;
import com.yixia.vine.ui.helper.VideoDownloadHelper;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.view.ImageTextView;
import com.yixia.vine.ui.view.MyHorizontalScrollView;
import com.yixia.vine.ui.view.PullToRefreshView;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a single pane whose whole content is the random-video fragment below.
 */
public class VideoRandomActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentRandomCategory();
	}

	/**
	 * Pulling at the footer advances to the next video and pulling at the header goes back one,
	 * through the two refresh callbacks.
	 */
	public static final class FragmentRandomCategory extends FragmentBase implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
		// 刷新布局
		PullToRefreshView mPullToRefreshView;
		/**
		 * The view currently playing; playVideo stops it before replacing it, and the lifecycle
		 * callbacks stop or release it.
		 */
		VideoView mVideoView;
		/**
		 * Prefetch of the next short clip, started from PreparedListener and cancelled in
		 * playVideo if it is still running.
		 */
		DownloadAsyncTask mDownloadTask;
		// 是否自动播放
		private boolean mNeedAutoPlayer = false;

		/**
		 * Grandparent of the grid view, found in setVideoRandomGridview and scrolled by
		 * smoothScrollTo.
		 */
		MyHorizontalScrollView horizontalScrollView;

		/**
		 * Shared with gridViewAdapter as its backing list, so adding to or clearing either one
		 * changes both.
		 */
		List<POChannel> mList;
		// 视频推荐返回的对象
		VideoRandomResult mVideoRandomResult;

		/**
		 * Owner id to report through SquareAPI.banUserByVideoRandom on the next first-page load;
		 * doInBackground resets it to "" once it has been sent.
		 */
		String banSuid;

		LinearLayout.LayoutParams layoutParams;

		GridViewAdapter gridViewAdapter;

		// 无数据提醒
		private TextView noDataTextView;
		/**
		 * Wraps itemView; it is created on the first successful first-page load, and until then
		 * nextItem and previous do not call changeItem.
		 */
		FragmentVideoList.ViewHolder holder;
		private POChannel currentChannel;
		// 每个item间距
		private int horizontalSpacing = 5;
		// 每个item的宽度
		private int width = 80;

		private RelativeLayout loading;

		/**
		 * Index in mList of the video shown in the player; the navigation methods clamp it back
		 * into range.
		 */
		int currentPosition;

		// 标记是否已经到下一页
		private boolean isNextPage;

		private ImageTextView changeImageTextView;

		ImageTextView goodImageTextView;
		// 在线播放的标识
		private TextView playingTextView;

		private ScrollView scrollView;

		/**
		 * The single large item, inflated once and added to scrollView; holder and playingTextView
		 * both come from it.
		 */
		private View itemView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_feed_random, container, false);
		}

		/**
		 * Playback is stopped before the fragment finishes so audio does not outlive the screen.
		 */
		@Override
		protected void finish() {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			super.finish();
		}

		/**
		 * Order matters here: itemView must be added and mList created before
		 * setVideoRandomGridview, because the adapter binds to mList, and refresh comes last so
		 * that the grid and views already exist when results arrive.
		 */
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);

			titleText.setText(R.string.square_random_text);

			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 换一批
			changeImageTextView = (ImageTextView) v.findViewById(R.id.radio_button0);
			// Change batch: drops the current list, stops playback and downloads, and reloads from
			// position 0; the load runs as a first page, so doInBackground sends banSuid.
			changeImageTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mList != null && mList.size() > 0 && (currentPosition > -1 && currentPosition < mList.size())) {
						POChannel channel = mList.get(currentPosition);
						banSuid = channel.owner_suid;
					}
					// When a response exists, its data value replaces the owner id chosen just
					// above.
					if (mVideoRandomResult != null) {
						banSuid = mVideoRandomResult.data;
					}

					if (mList != null) {
						mList.clear();
					}
					if (mVideoView != null) {
						mVideoView.stopDownload();
						mVideoView.stopPlayback();
					}

					// Clearing the adapter also empties mList, since both use the same list.
					if (gridViewAdapter != null) {
						gridViewAdapter.clear();
					}
					currentPosition = 0;

					if (goodImageTextView != null) {
						goodImageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_middle, 0, 0, 0);
					}

					refresh();
				}
			});
			// 菊花
			loading = (RelativeLayout) v.findViewById(R.id.loading);
			loading.setVisibility(View.VISIBLE);

			// 赞
			goodImageTextView = (ImageTextView) v.findViewById(R.id.radio_button1);
			// Like the video at currentPosition; this needs an adapter and a non-empty list.
			goodImageTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (gridViewAdapter != null && mList.size() > 0 && mList.get(currentPosition) != null) {
						goodAction((ImageTextView) v, gridViewAdapter.getItem(currentPosition));
					}
				}
			});

			mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pull_to_refreshview);
			noDataTextView = (TextView) v.findViewById(R.id.nodata);

			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);

			scrollView = (ScrollView) v.findViewById(R.id.scrollview);

			// Inflated with no parent because it is attached to scrollView by hand just below.
			itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_random, null);
			playingTextView = (TextView) itemView.findViewById(R.id.playing_textView);

			// scrollView中添加一个子item
			scrollView.addView(itemView);

			mList = new ArrayList<POChannel>();

			setVideoRandomGridview(itemView);

			refresh();
		}

		/**
		 * Returns silently when feedUtils or the item is null; otherwise feedUtils.doReward
		 * handles the action.
		 */
		final void goodAction(ImageTextView imageTextView, POChannel item) {
			if (feedUtils == null) {
				return;
			}

			if (item == null) {
				return;
			}
			feedUtils.doReward(imageTextView, item);

		}

		// 推荐视频
		final void refresh() {
			// Starts a new LoadTask on each call; isNextPage decides whether it acts as a first
			// page or an appended page.
			new LoadTask().execute();
		}

		// 切换视频内容
		final void changeItem(POChannel item, FragmentVideoList.ViewHolder holder, int position, boolean isNeedNotifyDataSetChanged) {

			// Results can arrive after the fragment has been detached, so binding stops here.
			if (!isAdded()) {
				return;
			}

			// At index 0 there is nothing before, so header pulling is turned off.
			if (position == 0) {
				mPullToRefreshView.setNoPreviousData(true);
			} else {
				mPullToRefreshView.setNoPreviousData(false);
			}

			// Kept so that onResume can check the clip length when it restarts playback.
			currentChannel = item;

			ChannelHelper.resizeVideo(getActivity(), mImageFetcher, holder, item);

			holder.nickName.setText(item.owner_nick);
			holder.playCount.setText(getString(R.string.feed_play_count_format, item.stat_vcnt_nice));

            holder.icon.setCornerRadius(23);
            // Without an image fetcher or an owner icon URL, the default small head is shown.
            if (mImageFetcher == null || StringUtils.isBlank(item.owner_icon)) {
                holder.icon.setImageResource(R.drawable.head_small);
            } else {
                mImageFetcher.loadImage(item.owner_icon, holder.icon, R.drawable.head_small);
            }
			ChannelHelper.setVstate(holder.sinaV, item.org_v, item.user_v);

			// 封面设置
			if (mImageFetcher == null || StringUtils.isBlank(item.owner_icon)) {
				holder.videoBack.setImageResource(R.drawable.video_default_big);
			} else {
				mImageFetcher.loadImage(item.getPic(), holder.videoBack, R.drawable.video_default_big);
			}

			// 个人中心
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the owner's profile, passing the owner's suid under the key "suid".
					Intent intent = new Intent(getActivity(), MyActivity.class);
					intent.putExtra("suid", item.owner_suid);
					startActivity(intent);
				}
			});

			// 用户身份
			ChannelHelper.setVstate(holder.sinaV, item.org_v, item.user_v);

			holder.updateTime.setText(StringUtils.getFriendlyTimeDiff(item.ext_finish_time));

			if (item.selfmark == 6) {// 已赞
				goodImageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_middle, 0, 0, 0);
			} else {// 未赞
				goodImageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_middle, 0, 0, 0);
			}

			// Relation values 1 and 4 hide the follow button; any other value shows it and wires
			// RelationHelper, whose observer redraws the button from item.relation.
			if (item.relation == 4 || item.relation == 1) {// 隐藏关注按钮
				holder.relation.setVisibility(View.GONE);
			} else {
				holder.relation.setVisibility(View.VISIBLE);
				RelationHelper.showRelation(getActivity(), new IObserver() {
					@Override
					public void update(int action, int status, Object data) {
                        RelationHelper.showRelationStatus(holder.relation, item.relation, true);
					}
				}, holder.relation, item, true);
			}
			// Playback always starts last, after every view of the holder has been bound.
			playVideo(item, holder, position);
		}

		@Override
		public void onPause() {
			super.onPause();
			if (mVideoView != null) {
				mVideoView.setUserStop(true);
				mVideoView.stopPlayback();
			}
		}

		/**
		 * 当activity销毁时，释放视频
		 */
		@Override
		public void onDestroy() {
			if (mVideoView != null) {
				mVideoView.release(true);
			}
			super.onDestroy();
		}

		@Override
		public void onResume() {
			super.onResume();
			if (holder != null && holder.videoView != null && currentChannel != null) {
				holder.videoView.setUserStop(false);
				holder.videoBack.setVisibility(View.VISIBLE);
				if (currentChannel.ext_length > 15) {
					holder.onlineProgressBar.setVisibility(View.VISIBLE);
				}
				holder.videoView.start();
			}
			// 刷新的时候判断是wifi是否自动播放
			mNeedAutoPlayer = Utils.getSharePreferenceBoolean(getApplicationContext(), "setting", "wifi_play", true);
		}

		/**
		 * Moves mVideoView to the holder's view, attaches fresh listeners, and auto-plays only
		 * when the fragment is added and visible, the channel is not removed, and autoplay is on.
		 * Clips longer than 15 are streamed with openVideo, for example length 20; shorter ones,
		 * such as 10, go through setVideoPath with the download progress bar shown.
		 */
		private void playVideo(final POChannel mChannel, final FragmentVideoList.ViewHolder mHolder, final int playPosition) {
			if (mHolder == null) {
				return;
			}

			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}

			mVideoView = mHolder.videoView;

			mHolder.videoBack.setVisibility(View.VISIBLE);
			// 设置监听器
			mHolder.videoView.setOnPreparedListener(new PreparedListener(this, mHolder, playPosition));

			// 视频播放完毕
			mHolder.videoView.setOnCompletionListener(new CompletionListener(this));

			mHolder.videoView.setOnReceiveProgress(new DownloadProgressListener(this, mHolder));

			View.OnClickListener l = new VideoClickListener(this, mHolder, mChannel);
			// A prefetch of another clip would compete with this one, so it is cancelled first.
			if (mDownloadTask != null && mDownloadTask.isRunning()) {
				mDownloadTask.cancel();
			}
			mHolder.videoView.setOnClickListener(l);
			mHolder.videoBack.setOnClickListener(l);
			mHolder.videoProgressbar.setVisibility(View.GONE);
			mHolder.videoView.setVideoScid(mChannel.scid);
			// 设置是否循环播放
			mHolder.videoView.setLooping(false);

			if (isAdded() && getUserVisibleHint()) {
				// 判断是否已删除
				if (!mChannel.isRemove() && mNeedAutoPlayer) {
					if (mChannel.ext_length > 15) {// 用流进行播放
						if (mHolder.onlineProgressBar != null) {
							mHolder.onlineProgressBar.setVisibility(View.VISIBLE);
						}
						if (mHolder.videoManual != null) {
							mHolder.videoManual.setVisibility(View.GONE);
						}
						mHolder.videoProgressbar.setVisibility(View.GONE);
						mHolder.videoView.openVideo(mChannel.getUrl());
					} else {// 用缓存进行播放
						mHolder.videoProgressbar.setVisibility(View.VISIBLE);
						if (mHolder.onlineProgressBar != null) {
							mHolder.onlineProgressBar.setVisibility(View.GONE);
						}
						mHolder.videoView.setVideoPath(mChannel.getUrl());
					}
				}
			}
		}

		/**
		 * When the player is ready, hides the loading indicators, starts playback, prefetches the
		 * next item if it is short, and then starts polling to hide the cover.
		 */
		static class PreparedListener implements MediaPlayer.OnPreparedListener {
			final VideoRandomActivity.FragmentRandomCategory category;
			private final FragmentVideoList.ViewHolder holder;
			private final int playPosition;

			PreparedListener(VideoRandomActivity.FragmentRandomCategory category, FragmentVideoList.ViewHolder holder, int playPosition) {
				this.category = category;
				this.holder = holder;
				this.playPosition = playPosition;
			}

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (this.category.isAdded() && this.category.getUserVisibleHint()) {
					if (this.holder.onlineProgressBar != null) {
						this.holder.onlineProgressBar.setVisibility(View.GONE);
					}
					if (this.holder.videoManual != null) {
						this.holder.videoManual.setVisibility(View.GONE);
					}
					this.holder.videoView.start();
					// Prefetch runs only on wifi and only if an item follows; for example, with
					// currentPosition 3 and 5 items, index 4 is fetched, but only if its length is
					// 15 or less.
					if (NetworkUtils.isWifiAvailable(this.category.getApplicationContext()) && this.category.mList != null && this.category.currentPosition + 1 < this.category.mList.size()) {
						POChannel nextChannel = this.category.mList.get(this.category.currentPosition + 1);
						if (nextChannel.ext_length <= 15) {
							this.category.mDownloadTask = VideoDownloadHelper.downloadVideo(nextChannel.getUrl(), nextChannel.scid, null, null);
						}
					}
					// The message's what is the play position, and only messages whose what
					// matches that position are handled.
					new CoverHideHandler(this, this.playPosition).sendEmptyMessageDelayed(this.playPosition, 100);
				}
			}

			/**
			 * Polls every 100 ms until the fragment's holder reports a playback position above 0,
			 * then hides the progress bar and the cover image, so the cover stays up until frames
			 * actually show.
			 */
			static class CoverHideHandler extends Handler {
				private final int playPosition;
				final PreparedListener listener;

				CoverHideHandler(PreparedListener listener, int playPosition) {
					this.listener = listener;
					this.playPosition = playPosition;
				}

				@Override
				public void dispatchMessage(Message msg) {
					if (msg.what == this.playPosition) {
						// This reads the fragment's holder field, not the holder captured by the
						// listener.
						if (this.listener.category.holder.videoView.getCurrentPosition() > 0) {
							this.listener.category.holder.videoProgressbar.setVisibility(View.GONE);
							this.listener.category.holder.videoBack.setVisibility(View.GONE);
						} else {
							sendEmptyMessageDelayed(msg.what, 100);
						}
					}
					super.dispatchMessage(msg);
				}
			}
		}

		/**
		 * A finished video advances to the next one, the same as pulling at the footer.
		 */
		static class CompletionListener implements MediaPlayer.OnCompletionListener {
			final VideoRandomActivity.FragmentRandomCategory category;

			CompletionListener(VideoRandomActivity.FragmentRandomCategory category) {
				this.category = category;
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				this.category.nextItem();
			}
		}

		/**
		 * Shows cache-download progress on the holder; -1 or 100 hide the bar and any other value
		 * shows it at that progress. needCancel always returns false, so downloads are never
		 * cancelled from here.
		 */
		static class DownloadProgressListener implements HttpRequest.OnReceiveProgress {
			final VideoRandomActivity.FragmentRandomCategory category;
			private final FragmentVideoList.ViewHolder holder;

			DownloadProgressListener(VideoRandomActivity.FragmentRandomCategory category, FragmentVideoList.ViewHolder holder) {
				this.category = category;
				this.holder = holder;
			}

			@Override
			public void onStopProgress(int progress) {
			}

			@Override
			public void onProgress(int progress) {
				if (this.category.isAdded() && this.holder.videoProgressbar != null) {
					if (this.holder.onlineProgressBar != null) {
						this.holder.onlineProgressBar.setVisibility(View.GONE);
					}
					if (this.holder.videoManual != null) {
						this.holder.videoManual.setVisibility(View.GONE);
					}
					if (progress == -1 || progress == 100) {
						this.holder.videoProgressbar.setVisibility(View.GONE);
					} else {
						this.holder.videoProgressbar.setVisibility(View.VISIBLE);
						this.holder.videoProgressbar.setProgressEx(progress);
					}
				}
			}

			@Override
			public boolean needCancel() {
				return false;
			}
		}

		/**
		 * Tap toggles playback: paused resumes, playing pauses and shows the manual-play icon, and
		 * otherwise playback starts fresh. For that case, clips over 15 are streamed and shorter
		 * ones are downloaded with downloadVideo. A null or removed channel only swaps in the
		 * removed placeholder.
		 */
		static class VideoClickListener implements View.OnClickListener {
			private final POChannel channel;
			final VideoRandomActivity.FragmentRandomCategory category;
			private final FragmentVideoList.ViewHolder holder;

			VideoClickListener(VideoRandomActivity.FragmentRandomCategory category, FragmentVideoList.ViewHolder holder, POChannel channel) {
				this.category = category;
				this.holder = holder;
				this.channel = channel;
			}

			@Override
			public void onClick(View v) {
				if (this.holder.videoView.isPause()) {
					this.holder.videoView.start();
					if (this.holder.videoManual != null) {
						this.holder.videoManual.setVisibility(View.GONE);
					}
				} else if (this.holder.videoView.isPlaying()) {
					this.holder.videoView.pause();
					if (this.holder.videoManual != null) {
						this.holder.videoManual.setVisibility(View.VISIBLE);
					}
				} else if (this.channel != null && !this.channel.isRemove()) {
					if (this.channel.ext_length > 15) {
						if (this.holder.onlineProgressBar != null) {
							this.holder.onlineProgressBar.setVisibility(View.VISIBLE);
						}
						this.holder.videoView.openVideo(this.channel.getUrl());
						if (this.holder.videoProgressbar != null) {
							this.holder.videoProgressbar.setVisibility(View.GONE);
						}
					} else {
						if (this.holder.onlineProgressBar != null) {
							this.holder.onlineProgressBar.setVisibility(View.GONE);
						}
						this.holder.videoView.downloadVideo(this.channel.getUrl(), true);
					}
				} else {
					this.holder.videoBack.setImageResource(R.drawable.video_default_remove);
				}
			}
		}

		/**
		 * Screen density taken from the activity's display; if that throws, the error is printed
		 * and the metrics object is returned as it stands.
		 */
		private float density() {
			DisplayMetrics dm = new DisplayMetrics();
			try {
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dm.density;
		}

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			nextItem();
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			previous();
		}

		/**
		 * Pixel offset is (spacing + width) * density * position; for example, at density 2 and
		 * position 3 it is (5+80)*2*3 = 510. It is posted so that it runs on the UI thread after
		 * pending layout, and any exception is swallowed.
		 */
		final void smoothScrollTo(int position) {
			try {
				int temp = (int) ((horizontalSpacing + width) * density() * position);
				mPullToRefreshView.post(new Runnable() {
					@Override
					public void run() {
						horizontalScrollView.smoothScrollTo(temp, horizontalScrollView.getScrollY());
					}
				});
			} catch (Exception e) {
			}
		}

		// 接近末尾时加载下一页
		final void loadNextPage(int position) {
			// Loads more when the position is within 6 of the end; for example, with 10 items,
			// position 4 gives 10 >= 10. isNextPage stops a second request while one is pending.
			if (position + 6 >= mList.size()) {
				if (!isNextPage) {
					isNextPage = true;
					refresh();
				}
			}
		}

		/**
		 * Moves forward one; when no item exists there, currentPosition is set back to the last
		 * index. The footer refresh is completed in a post in every case, so the pull indicator
		 * always closes.
		 */
		final void nextItem() {
			int nextPosition = currentPosition + 1;
			currentPosition = nextPosition;
			if (gridViewAdapter != null && holder != null) {
				if (mList.size() > nextPosition) {
					changeItem(gridViewAdapter.getItem(nextPosition), holder, nextPosition, true);
					loadNextPage(nextPosition);
				} else {
					currentPosition = mList.size() - 1;
				}
			}
			mPullToRefreshView.post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});
			smoothScrollTo(nextPosition);
		}

		// 上一个
		private void previous() {
			// Moves back one; going below 0 resets currentPosition to 0 without rebinding, and the
			// header refresh is completed in a post.
			int previous = currentPosition - 1;
			currentPosition = previous;
			if (gridViewAdapter != null && mList.size() > previous && holder != null) {
				if (previous >= 0) {
					changeItem(gridViewAdapter.getItem(previous), holder, previous, true);
					smoothScrollTo(previous);
				} else {
					currentPosition = 0;
				}
			}
			mPullToRefreshView.post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			});
		}

		/**
		 * 推荐视频
		 * 
		 * @param view
		 */
		private void setVideoRandomGridview(View view) {
			// Runs once; NO_STRETCH keeps columns at the width set in
			// changeMyHorizontalScrollView.
			if (gridView == null) {
				gridView = (GridView) view.findViewById(R.id.video_random_gridview);
				horizontalScrollView = (MyHorizontalScrollView) gridView.getParent().getParent();
				gridViewAdapter = new GridViewAdapter(getActivity(), 0, mList);
				gridView.setAdapter(gridViewAdapter);
				gridView.setStretchMode(GridView.NO_STRETCH);
			}
		}

		/**
		 * 更新gridview配置
		 */
		private void changeMyHorizontalScrollView() {
			// Lays all items out in one row by setting the column count to mList.size(); it runs
			// after every append so that the strip grows with the list.
			int itemWidth = (int) (width * density());
			// Only the spacing is scaled here, because itemWidth is already in pixels, so at density
			// 2 and 10 items the width is (10+160)*10 = 1700.
			int allWidth = (int) ((horizontalSpacing * density() + itemWidth) * mList.size());
			layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			layoutParams.width = allWidth;
			gridView.setColumnWidth(itemWidth);
			gridView.setHorizontalSpacing((int) (horizontalSpacing * density()));
			gridView.setNumColumns(mList.size());
		}

		private GridView gridView;

		/**
		 * Thumbnail adapter over mList; category gives the static click listener access to the
		 * fragment.
		 */
		class GridViewAdapter extends ArrayAdapter<POChannel> {
			final FragmentRandomCategory category = FragmentRandomCategory.this;

			public GridViewAdapter(Context context, int textViewResourceId, List<POChannel> objects) {
				super(context, textViewResourceId, objects);
			}

			/**
			 * Reuses recycled views through their tag, sizes images to width * density pixels, and
			 * attaches a new click listener on each bind so that the position it captures matches
			 * this row.
			 */
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				POChannel poChannel = getItem(position);
				if (convertView != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_random_gridview_item, null);
					viewHolder = new ViewHolder(convertView);
					convertView.setTag(viewHolder);
				}

				if (poChannel.getPic() != null) {
					mImageFetcher.setImageSize((int) (width * density()));
					mImageFetcher.loadImage(poChannel.getPic(), viewHolder.imageView, R.drawable.video_default_big);
				}

				convertView.setOnClickListener(new GridItemClickListener(this, position, poChannel));

				return convertView;
			}

			private class ViewHolder {
				public ImageView imageView;

				public ViewHolder(View view) {
					imageView = (ImageView) view.findViewById(R.id.imageview);
				}
			}

			/**
			 * Jumps straight to the tapped thumbnail: it sets currentPosition, rebinds the
			 * fragment's holder, checks whether another page is needed, and scrolls the strip.
			 */
			static class GridItemClickListener implements View.OnClickListener {
				private final POChannel channel;
				final VideoRandomActivity.FragmentRandomCategory.GridViewAdapter adapter;
				private final int position;

				GridItemClickListener(VideoRandomActivity.FragmentRandomCategory.GridViewAdapter adapter, int position, POChannel channel) {
					this.adapter = adapter;
					this.position = position;
					this.channel = channel;
				}

				@Override
				public void onClick(View v) {
					this.adapter.category.currentPosition = this.position;
					this.adapter.category.changeItem(this.channel, this.adapter.category.holder, this.position, true);
					this.adapter.category.loadNextPage(this.position);
					this.adapter.category.smoothScrollTo(this.position);
				}
			}
		}

		/**
		 * 获取随机视频分页数据任务
		 */
		protected class LoadTask extends AsyncTask<Void, Void, List<POChannel>> {
			/**
			 * Only a first-page load hides the content, shows the spinner, and scrolls the strip
			 * back to the start; appended pages load without disturbing the UI.
			 */
			@Override
			protected void onPreExecute() {
				if (!isNextPage) {
					mPullToRefreshView.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					if (horizontalScrollView != null) {
						horizontalScrollView.smoothScrollTo(0, horizontalScrollView.getScrollY());
					}
				}
			}

			/**
			 * Sends any pending ban first, but only on a first-page load. The cursor defaults to
			 * type -1 with empty data and last; otherwise it comes from the previous response,
			 * with last taken as the last item's ext_finish_time as a string. An OutOfMemoryError
			 * is logged and yields null.
			 */
			@Override
			protected List<POChannel> doInBackground(Void... params) {
				try {
					if (StringUtils.isNotEmpty(banSuid) && !isNextPage) {
						SquareAPI.banUserByVideoRandom(VineApplication.getUserToken(), banSuid);
						banSuid = "";
					}

					int type = -1;
					String data = "";
					String last = "";
					if (mVideoRandomResult != null) {
						type = mVideoRandomResult.type;
						data = mVideoRandomResult.data;
						if (mVideoRandomResult.last != null) {
							last = mVideoRandomResult.last.ext_finish_time + "";
						}
					}
					mVideoRandomResult = SquareAPI.getVideoRandom(mToken, type, data, last);
					if (mVideoRandomResult != null) {
						return mVideoRandomResult.result;
					}
				} catch (OutOfMemoryError e) {
					Logger.e(e);
				}
				return null;
			}

			/**
			 * Appends the new items. An appended page only resizes the strip, clears isNextPage
			 * and returns, leaving the current video alone. A first page creates holder if needed,
			 * binds its first item at index 0, resizes the strip, and swaps the spinner for the
			 * content.
			 */
			@Override
			protected void onPostExecute(List<POChannel> mTempValues) {
				if (mTempValues != null && mTempValues.size() > 0) {
					if (gridViewAdapter != null) {
						for (POChannel p : mTempValues) {
							mList.add(p);
						}

						if (isNextPage) {
							changeMyHorizontalScrollView();
							isNextPage = false;
							return;
						}

						if (holder == null) {
							holder = new FragmentVideoList.ViewHolder(itemView);
						}

						POChannel poChannel = mTempValues.get(0);
						changeItem(poChannel, holder, 0, false);
						changeMyHorizontalScrollView();
						loading.setVisibility(View.GONE);
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
				} else {
					// The no-data notice appears only when nothing has been loaded at all; a
					// failed next page leaves the list as it is, and isNextPage is cleared.
					isNextPage = false;
					if (mList == null || mList.size() == 0) {
						noDataTextView.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}
				}

			}
		}
	}
}
