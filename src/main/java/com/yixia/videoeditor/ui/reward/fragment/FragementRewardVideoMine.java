/*
 * Shows one user's videos for a reward as a pull-to-refresh list, hosted as a tab in
 * RewardDetailAvtivity. Pages come from RewardApi.getRewardVideos using the reward id, the user
 * id, the inherited page index and size, and an upload object built from the reward detail.
 * Nothing loads until releasePlayer is first called. Scroll events go to an optional
 * RewardRankListener, tagged with this tab's position. Praise events from EventBus update the
 * matching item's like state in place.
 */
package com.yixia.videoeditor.ui.reward.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.po.Reward.PORewardDetail;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.po.Reward.PORewardVideo;
import com.yixia.videoeditor.po.Reward.PORewardVideos;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.home.ChannelItemHolder;
import com.yixia.videoeditor.ui.home.videolist.BaseItemHolder;
import com.yixia.videoeditor.ui.home.videolist.FragmentVideoList;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.view.RewardRankListener;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragementRewardVideoMine extends FragmentVideoList<PORewardVideo>
		implements View.OnClickListener, RewardRankListener {

	PullRefreshAndLoadMoreListView listView11;
	private LinearLayout progressLayout;
	TextView emptyView2;
	boolean loaded = false;
	private RewardDetailAvtivity rewardActivity;
	private String userId;
	private int position;
	private String rewardId;
	private int topPadding;
	private PORewardUpload rewardUpload;
    protected RewardRankListener scrollListener ;
    
    /**
     * position is the tab index: onResume uses it to choose whether to refresh the host's first
     * tab, and every scroll callback reports it; topPadding offsets the header, progress and empty
     * views.
     */
    public FragementRewardVideoMine(int position, String userId, String rewardId, int topPadding){
    	this.position=position;
    	this.userId=userId;
    	this.rewardId=rewardId;
    	this.topPadding=topPadding;
    }
    /**
     * Leaves position at 0, both ids null and topPadding at 0.
     */
    public FragementRewardVideoMine(){
    	
    }
  
    /**
     * A null detail keeps the earlier rewardUpload, which starts as null and is passed as is to
     * the API.
     */
    public void setRewardDetail(PORewardDetail detail){
      if (detail !=null) {
		rewardUpload=new PORewardUpload(detail);
	}
    }
    public void setScrollListener(RewardRankListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Load-more stays off until the first non-empty page arrives in onDataLoaded.
		loadMoreEnabled = false;
		listView11 = (PullRefreshAndLoadMoreListView) view
				.findViewById(android.R.id.list);
		listView11.setOverScrollMode(View.OVER_SCROLL_NEVER);
		progressLayout = (LinearLayout) view.findViewById(R.id.progressBar_layout);
		emptyView2 = (TextView) view.findViewById(R.id.nodata);
		emptyView2.setOnClickListener(this);
		// The parent is passed only so the header gets list layout params; addHeaderView attaches
		// it. Its top padding pushes the first row down by topPadding.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.rewarddetail_head_kong, listView11,
				false);
		header.setPadding(0, topPadding, 0, 0);
		listView11.addHeaderView(header);
		progressLayout.setPadding(0, topPadding, 0, 0);
		emptyView2.setPadding(0, topPadding, 0, 0);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// rewardActivity stays null under any other host activity.
		if (activity instanceof RewardDetailAvtivity) {
			rewardActivity = (RewardDetailAvtivity) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here, once the list view from onViewCreated exists, so scrolling reaches onScroll
		// below.
		listView11.setOnScrollListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the tab at position 0 asks the host to refresh tab 0 on resume.
		if (position==0) {
			rewardActivity.refreshFragment(0);
		}
		if (playingHolder != null) {
			playingHolder.playStateView.setVisibility(View.INVISIBLE);
		}
	}

	// Loads the list only the first time it is called.
	public void releasePlayer() {
		if (!loaded) {
			refresh();
			loaded = true;
		}
	}

	@Override
	protected List<PORewardVideo> loadPage(int offset, int limit)
			throws Exception {
		List<PORewardVideo> datas = null;
		// Offline, the method returns null after setting the message, so onDataLoaded shows the
		// empty view with that text.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyView.setText(R.string.checknetwork);
		} else if (NetworkUtils.isNetworkAvailable(getActivity()) && isAdded()) {
			// The offset and limit parameters go unused here; paging comes from the inherited
			// pageIndex and pageSize.
			PORewardVideos resultObject = RewardApi.getRewardVideos(getActivity(), VideoApplication.getToken(), rewardId, userId,pageIndex,pageSize,rewardUpload);

			if (resultObject != null && resultObject.list != null) {
				datas = resultObject.list;
			}
		}
		return datas;
	}

	@Override
	protected void onDataLoaded(List<PORewardVideo> datas, String error) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Sends a zero scroll state to the listener, tagged with this tab's position, before
			// the new data is applied.
			onListScroll(null, 0, 0, 0, 0);
			super.onDataLoaded(datas, error);
			// On a non-empty page, the list is shown, its page-end flag is cleared, the refresh
			// spinner stops and load-more is turned on. A null or empty result hides the list and
			// shows the empty view.
			if (datas != null && datas.size() > 0) {
				listView11.setVisibility(View.VISIBLE);
				listView11.setPageEnd(false);
				listView11.onRefreshComplete();
				loadMoreEnabled = true;
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);

			} else {
				loadingView.setVisibility(View.GONE);
				listView11.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}			
		}
	}

	@Override
	public void onClick(View v) {	NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.nodata:
			// Offline, a toast appears and the empty view stays.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtils2.showNetworkError();
				break;
			}
		   // Loading is shown and the list and empty view are hidden before the reload starts.
		   loadingView.setVisibility(View.VISIBLE);
		   listView11.setVisibility(View.GONE);
		   emptyView.setVisibility(View.GONE);
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
	}

	@Override
	public void onListScroll(View view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int position) {
		if (scrollListener!=null) {
			// The position argument is ignored and this.position is sent instead, so the listener
			// always learns which tab scrolled.
			scrollListener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, this.position);
		}
	}
	@Override
	public void stopCurrentVideo() {
		super.stopCurrentVideo();
		if (playingHolder != null) {
			playingHolder.playStateView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity event)
    {
        try
        {
            if (event == null || StringUtils.isEmpty(event.scid))
                return;
            POChannel channel = findChannelByScid(event.scid);
            // Changes are applied only while the fragment is attached and the found item has an
            // scid.
            if (channel != null && StringUtils.isNotEmpty(channel.scid) && getActivity() != null && isAdded())
            {
                ChannelItemBinder.onPraiseHandled();
                // Redraws only on a real change. For example, with stored like_count 10 and event
                // 11, the item is updated and redrawn; a repeat of the same event causes no
                // redraw.
                if (channel.selfmark != event.selfmark || channel.like_count != event.like_count)
                {
                    channel.selfmark = event.selfmark;
                    channel.like_count = event.like_count;
                    notifyDataChanged();
                }
            }
        }
        catch (Exception e)
        {
        	// Any failure is logged and dropped, so a bad event never reaches the bus.
        	Logger.error(""+e.getMessage());
        }
    }
	
	/**
	 * Linear scan that returns the first item whose scid matches, or null when the list is missing
	 * or scid is empty.
	 */
	private POChannel findChannelByScid(String scid)
    {
        if (items == null || StringUtils.isEmpty(scid))
            return null;
        for (PORewardVideo channel : items)
        {
            if (channel != null && scid.equals(channel.scid))
            {
                return channel;
            }
        }
        return null;
    }
	@Override
	public void bindItemView(int index, VideoItemHolder holder,
			BaseItemHolder baseHolder, ChannelItemHolder channelHolder,
			POChannel poChannel, int position) {
		// The base binding runs first; the lines after it restyle the row on a white background.
		super.bindItemView(index, holder, baseHolder, channelHolder, poChannel,
				position);
		 
		holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
		channelHolder.nameView.setTextColor(getResources().getColor(R.color.title_black_color));
		channelHolder.topLayout.setBackgroundColor(getResources().getColor(R.color.white));
		channelHolder.topLayout.setAlpha(1);
		baseHolder.bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
		   //文案背景色，显示白色
	      ChannelItemBinder.bindTopic(getActivity(), poChannel.topicStr, holder.topicView, topicClickListener, holder.topicLayout, R.drawable.video_item_topic_shape_white, 1);
		  holder.hotTopicView.setVisibility(View.GONE);
	   
		holder.titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
		// The play-state overlay and the hot-topic badge are always hidden in this list.
		holder.playStateView.setVisibility(View.GONE);
		holder.hotTopicView.setVisibility(View.GONE);
		// Not every row layout has an action area, so binding is skipped when it is absent.
		if (holder.actionLayout!=null) {
			ChannelItemBinder.bindActionLayout(getActivity(), holder.actionLayout);
		}
		}
	
}
