/*
 * Loads the signed-in user's channel items page by page through FriendCache and shows them in a
 * waterfall list whose adapter also draws the profile tabs. Each fetch passes the returned user to
 * the parent's saveUser. After each result, the adapter receives the selected tab and the parent's
 * currentUser. Observer notifications arrive through update: a delete intent removes one item by
 * scid, while a set-top intent or the Integer 2 clears the list and reloads it.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.result.ChannelPageResult;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.home.FragmentVideoSmallBase;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Lists the signed-in user's items in a waterfall list, inside FragmentMyPageTab, which the
 * casts to the parent rely on. It shows a half-screen "no video" footer when there is nothing to
 * show.
 */
public class FragmentMyVideo extends FragmentVideoSmallBase implements View.OnClickListener, PLA_AbsListView.OnScrollListener {

	/**
	 * Created in onViewCreated and null before then; setUserVisibleHint and onLoadResult check for
	 * that. onScroll assumes it exists.
	 */
	private ChannelAdapter channelAdapter;

	private LinearLayout noVideoLayout;

	private View noVideoView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		waterfallList.setOnScrollListener(this);
		if (getArguments() != null) {
			position = getArguments().getInt("position");
		}
		channelAdapter = new ChannelAdapter(getActivity(), waterfallList, tabClickListener);
		waterfallList.setBackgroundColor(getResources().getColor(R.color.title_black_color));
		loadData();
	}

	/**
	 * Page index taken from the "position" argument, defaulting to 0. It is reapplied as the
	 * selected tab after each result and whenever the page becomes visible.
	 */
	private int position = 0;
	/**
	 * Each tab view carries its page index as an Integer tag. A click moves the parent pager to
	 * that page without animation and marks the tab selected in the adapter. A view with no tag
	 * would fail the unboxing cast.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			NBSEventTrace.onClickEvent(v);
			int currentTab = (Integer) v.getTag();
			((FragmentMyPageTab) getParentFragment()).getViewPager().setCurrentItem(currentTab, false);
			if (channelAdapter != null) {
				channelAdapter.setSelectedTab(currentTab);
			}
		}
	};

	@Override
	public List<POChannel> getChannelPage(final int startPosition) {
		List<POChannel> channelPage = new ArrayList<POChannel>();
		int count = items.size() - startPosition >= 10 ? 10 : items.size() - startPosition;
		for (int i = startPosition; i < startPosition + count; i++) {
			POChannel channel = items.get(i);
			if(channel != null && channel.type.equals("channel"))
				channelPage.add(channel);
		}
		return channelPage;
	}

	@Override
	protected void openChannel(final POChannel channel, final int startPosition) {
		// Opens the list only for items whose liveStatus is 1.
		if (channel != null && channel.liveStatus == 1) {
			// The list handed to VideoListActivity is the filtered page from getChannelPage. Its
			// first entry is the clicked item only when that item's type is "channel".
			Intent mIntent = new Intent(getActivity(), VideoListActivity.class);
			mIntent.putExtra("list", (Serializable) getChannelPage(startPosition));
			mIntent.putExtra("referPageId", referPageId);
			getActivity().startActivity(mIntent);
		}
	}

	@Override
	protected List<POChannel> fetchPage(final int pageStart, final int lastOffset) throws Exception {
		String suid = VideoApplication.getSuid();
		ChannelPageResult r = FriendCache.fetchChannels(suid, offset, true);
		if (r != null && r.user != null) {
			((FragmentMyPageTab) getParentFragment()).saveUser(r.user);
		}
		return r.channelList;
	}

	@Override
	protected void onLoadResult(final List<POChannel> pageData, final String errorDescription) {
		super.onLoadResult(pageData, errorDescription);
		if (isAdded()) {
			updateNoVideoView(pageData);
			if (channelAdapter != null) {
				channelAdapter.setSelectedTab(position);
				channelAdapter.setUser(((FragmentMyPageTab) getParentFragment()).currentUser());
			}
		}
	}

	/**
	 * Any earlier footer is removed first, so the footer is never added twice. It is re-added when
	 * the inherited reload flag is set, even for a page of 12 items, or when the page is null or
	 * empty.
	 */
	private void updateNoVideoView(final List<POChannel> pageData) {
		if (noVideoView != null) {
			((WaterFallListView) waterfallList).removeFooterView(noVideoView);
		}
		if (reload) {
			ensureNoVideoView();
			((WaterFallListView) waterfallList).addFooterView(noVideoView);
		} else {
			if (pageData == null || (pageData != null && pageData.size() == 0)){
				ensureNoVideoView();
				((WaterFallListView) waterfallList).addFooterView(noVideoView);
			}
		}
	}

	
	/**
	 * Inflates the footer once and reuses it. On every call it sets the inner layout to half the
	 * screen height, e.g. 960 px on a 1920 px screen. If inflation throws OutOfMemoryError, the
	 * error is logged and noVideoView can stay null.
	 */
	private void ensureNoVideoView() {

		// 加载布局时可能抛出 OutOfMemoryError
		try {
			if (noVideoView == null) {
				noVideoView = LayoutInflater.from(getActivity()).inflate(R.layout.my_no_video, null);
				noVideoLayout = (LinearLayout) noVideoView.findViewById(R.id.no_myself_video_layout);
			}
			ViewGroup.LayoutParams params = noVideoLayout.getLayoutParams();
			if (params != null) {
				params.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
				noVideoLayout.setLayoutParams(params);
			}
		}catch (OutOfMemoryError error){
			Logger.log("");
		}

	}

	// setUserVisibleHint 可能在 channelAdapter 创建之前调用
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && channelAdapter != null) {
			channelAdapter.setSelectedTab(position);
			channelAdapter.setUser(((FragmentMyPageTab) getParentFragment()).currentUser());
		}
	}

	@Override
	protected void onItemsLoaded(final List<POChannel> pageData) {
		waterfallList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(final View v) {
		NBSEventTrace.onClickEvent(v);
		v.getId();
	}

	/**
	 * Removes the first item whose scid equals the intent's "scid" extra, then notifies the list.
	 * Breaking right after the removal stops the for-each before it touches the modified list.
	 */
	private void removeChannel(final Intent intent) {
		String scid = intent.getStringExtra("scid");
		if (StringUtils.isNotEmpty(scid) && items != null) {
			int index = 0;
			for (POChannel channel : items) {
				if (channel.scid.equals(scid)) {
					items.remove(index);
					notifyDataChanged();
					break;
				}
				index++;
			}

		}
	}

	/**
	 * Expects an Intent. A delete-channel action removes one item locally with no network request,
	 * while a set-top action reloads the whole list.
	 */
	public void handleBroadcast(final Object data) {
		Intent intent = (Intent) data;
		if (StringUtils.isNotEmpty(intent.getAction())) {
			if (intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.channel")) {
				removeChannel(intent);
			}else if(intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.set.top")){
				checkNetwork();
			}
		}
	}

	/**
	 * Clears the waterfall list before loadData so the reload starts empty. The parent also calls
	 * this after an activity result.
	 */
	public void checkNetwork() {
		((WaterFallListView) waterfallList).resetList();
		loadData();
	}

	@Override
	protected void bindItemView(final int position, final int viewType, final ChannelViewHolder h) {
		h.infoView.setVisibility(View.GONE);
		h.container.setPadding(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 10.0F),
				DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 10.0F));
		POChannel channel = getItem(position);
		if (channel != null) {
			h.infoView.setVisibility(View.VISIBLE);
			StringUtils.isNotEmpty(channel.title);
			super.bindItemView(position, viewType, h);
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		if (data != null) {
			if (data instanceof Intent) {
				handleBroadcast(data);
			} else if (data.equals(2)) {
				checkNetwork();
			}
		}
	}

	@Override
	public void onScrollStateChanged(final PLA_AbsListView view, final int scrollState) {
	}

	@Override
	public void onScroll(final PLA_AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		channelAdapter.updateTitleBar(((FragmentMyPageTab) getParentFragment()).titleLayout, ((FragmentMyPageTab) getParentFragment()).titleText,
				((FragmentMyPageTab) getParentFragment()).titleLine);
	}
}
