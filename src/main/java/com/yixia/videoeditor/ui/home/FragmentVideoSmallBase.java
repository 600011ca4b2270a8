/*
 * Base class for waterfall pages of small video cards, built on the paged, pullable waterfall
 * fragment. getView reuses one ChannelViewHolder per card, tags the avatar with its position and
 * binds the card with padding chosen by its column. After each load, the list or the empty view is
 * shown, and a tap on the empty view retries when online. Avatar taps open the uploader's user
 * page, and item taps go to openChannel, which each subclass implements.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.find.view.PageRefer;
import com.yixia.videoeditor.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentVideoSmallBase extends
		FragmentWaterFallPagePull<POChannel> {
	private static String LOG_TAG = "[FragmentVideoSmallBase]";
	/** The page this one was opened from (statistics; 0 when unset). */
	protected PageRefer referPageInfo;
	/** A reload was asked while the shown rows were of another kind (set by the page). */
	protected boolean forceReload;
	/** A user page's title bar buttons: share (titleRight) and follow; null where the layout has none. */
	protected ImageView shareButton;
	protected View followButton;

	/** A relation change from a row's dialog: the small cards show no relation, nothing to update. */
	public void onRelationChanged(int resultCode, int action, Object newValue, String suid) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.waterfall_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.log(LOG_TAG + "onViewCreate");
		super.onViewCreated(view, savedInstanceState);
		// The base title bar's right icon serves as the share button. The follow view is null when
		// the layout has none.
		shareButton = titleRightIcon;
		followButton = view.findViewById(R.id.title_follow);

		emptyView.setOnClickListener(retryClickListener);
	}

	/**
	 * Returns up to 10 channels from position on. Example: with 25 items and position 20, the
	 * count is 5 and it returns items 20 to 24. Null entries are skipped, so fewer may come back.
	 * A position past the end gives a negative count and an empty list.
	 */
	public List<POChannel> getChannelPage(int position) {
		List<POChannel> mchannelPageList = new ArrayList<POChannel>();
		// 如果剩余的视频数量达不到一页的标准，有多少取多少
		int needReadCount = items.size() - position >= 10 ? 10
				: items.size() - position;
		for (int i = position; i < position + needReadCount; i++) {
			POChannel mchannel = items.get(i);
			if (mchannel != null) {
				mchannelPageList.add(mchannel);
			}
		}
		return mchannelPageList;
	}

	@Override
	protected void onLoadResult(List<POChannel> result, String msg) {
		super.onLoadResult(result, msg);
		// Keeps the list visible if either the new page or the rows already loaded are non-empty,
		// so an empty later page does not blank the list.
		if ((result != null && result.size() > 0) || (items != null && items.size() > 0)) {
			waterfallList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			waterfallList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Retries from the empty view: online, it swaps in the loading view and refreshes; offline, it
	 * only shows a toast.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				refresh();
			} else {
				ToastUtils2
						.showNetworkError();
			}
		}
	};

	/**
	 * A new card gets its holder stored as the view tag and the shared avatar listener. The
	 * avatar's tag is reset to pos on every bind, so that listener reads the current row. The
	 * column comes from pos plus the header count.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (getActivity() != null) {
			ChannelViewHolder holder = null;
			if (convertView == null) {
				// 加载视图
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.video_item_small, null);
				holder = new ChannelViewHolder(convertView);
				convertView.setTag(holder);
				holder.avatarImage.setOnClickListener(openUserPageClickListener);
			} else {
				holder = (ChannelViewHolder) convertView.getTag();
			}
			// 设置浏览用户页数据参数
			holder.avatarImage.setTag(pos);

			int itemPos = waterfallList.getColumnIndex(waterfallList
					.getHeaderViewsCount() + pos);

			holder.recommendBadge.setVisibility(View.GONE);
			// 设置随机颜色
			String[] colors = getResources().getStringArray(R.array.feed_color);
			// A new random placeholder color on every bind, so a card's color can change when it
			// is redrawn.
			String color = colors[(int) (Math.random() * colors.length)];
			holder.coverView.setBackgroundColor(Color.parseColor(color));
			bindItemView(pos, itemPos, holder);
		}
		return convertView;
	}

	/**
	 * The first two cards get 4 dp top padding and the rest get 2 dp. The card in column 0 has a 2
	 * dp right gutter, and the other column has a 2 dp left gutter. That gives a 4 dp gap between
	 * columns and none at the outer edges.
	 */
	protected void bindItemView(int position, int left, ChannelViewHolder holder) {
		POChannel channel = getItem(position);
		if (position == 0) {
			holder.container.setPadding(
					DensityUtils.dp2px(getActivity(), 0),
					DensityUtils.dp2px(getActivity(), 4), DensityUtils
							.dp2px(getActivity(), 2), DensityUtils.dp2px(
							getActivity(), 2));
		} else if (position == 1) {
			holder.container.setPadding(
					DensityUtils.dp2px(getActivity(), 2),
					DensityUtils.dp2px(getActivity(), 4), DensityUtils
							.dp2px(getActivity(), 0), DensityUtils.dp2px(
							getActivity(), 2));
		} else {
			if (left == 0) {
				holder.container.setPadding(
						DensityUtils.dp2px(getActivity(), 0),
						DensityUtils.dp2px(getActivity(), 2), DensityUtils
								.dp2px(getActivity(), 2), DensityUtils.dp2px(
								getActivity(), 2));
			} else {
				holder.container.setPadding(
						DensityUtils.dp2px(getActivity(), 2),
						DensityUtils.dp2px(getActivity(), 2), DensityUtils
								.dp2px(getActivity(), 0), DensityUtils.dp2px(
								getActivity(), 2));
			}
		}
		holder.bind(channel);
	}

	/**
	 * Reads the row position from the avatar's tag. It opens the user page only when that row has
	 * a non-empty suid, passing referPageId along.
	 */
	private View.OnClickListener openUserPageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			Intent intent = new Intent(getActivity(), MyPage.class);
			Object tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				int pos = (Integer) tag;
				POChannel channel = getItem(pos);
				if (channel != null && StringUtils.isNotEmpty(channel.suid)) {

					intent.putExtra("suid", channel.suid);
					intent.putExtra("referPageId", referPageId);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * item点击事件
	 */
	@Override
	protected void onItemClicked(PLA_AdapterView<?> parent, View view, int pos,
			long id) {
		// Out-of-range or null rows are ignored, and any exception from openChannel is printed
		// rather than thrown.
		try {
			if (items != null && items.size() > 0 && pos < items.size()) {
				POChannel channel = items.get(pos);
				if (channel != null) {
					openChannel(channel, pos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void openChannel(POChannel c, int pos);
}
