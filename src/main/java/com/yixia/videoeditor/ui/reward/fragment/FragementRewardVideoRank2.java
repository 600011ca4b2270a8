/*
 * Shows a two-column ranked list of reward videos inside RewardDetailAvtivity, fetching pages
 * through RewardApi and folding the flat items list into rows of two cells. The FragmentPagePull
 * base calls loadPage for data, and onDataLoaded then decides between the list, the retry text or
 * an empty screen. getCount and getView map row positions to pairs of items, and bindLeftItem and
 * bindRightItem fill each cell and install its tap and vote listeners. The host activity is shared
 * state: it is read for isVoteUp and isVoting and is called to refresh its detail, update the tab
 * title and submit like, unlike and kick-out votes. Praise changes arrive over EventBus between
 * onStart and onStop and are written back into the matching item before the list is redrawn.
 */
package com.yixia.videoeditor.ui.reward.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.po.Reward.PORewardVideo;
import com.yixia.videoeditor.po.Reward.PORewardVideos;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.view.RewardRankListener;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Items stay flat in the base class's items list; the adapter methods below expose them as rows,
 * where row r holds items 2r and 2r+1.
 */
public class FragementRewardVideoRank2 extends FragmentPagePull<PORewardVideo> implements OnClickListener, EventListener, RewardRankListener{
	/**
	 * Empty header added to the list and padded by topPadding so the first row starts topPadding
	 * pixels below the top of the list.
	 */
	View headerView;
	private LinearLayout progressLayout;
	private TextView emptyText;
	
	/**
	 * Top padding in pixels applied to the header, the progress layout and the empty text, so the
	 * loading, list and retry states all start at the same offset.
	 */
	private int topPadding;
	private String activityId;
	private String sortKey;
	/**
	 * With 0, pull-to-refresh stays on, load-more is turned off after data arrives and
	 * refreshFragment(0) runs on resume; with 1, rank badges and bonus amounts are hidden; any
	 * value is also passed to the scroll listener.
	 */
	private int rankType;
	/**
	 * The set-top controls show only when both showSetTop and isOwner are true.
	 */
	private boolean showSetTop;
	private boolean isOwner;
	/**
	 * Set in onAttach only when the host is a RewardDetailAvtivity; onResume, loadPage,
	 * onDataLoaded and the vote dialogs call it directly, so they expect that host.
	 */
	private RewardDetailAvtivity rewardActivity;
	/**
	 * True once refreshIfNeeded has started the first load.
	 */
	boolean initialized = false;
	/**
	 * Set by onDataLoaded; once true, every later loadPage also asks the host to refresh its
	 * detail.
	 */
	boolean dataLoaded = false;
	PullRefreshAndLoadMoreListView listView12;
	
	/**
	 * Receives every scroll event from this list, tagged with rankType; may be null, in which case
	 * scrolls are dropped.
	 */
	protected RewardRankListener listener;
	/** The page that opened the reward page, passed on to the pages opened from here. */
	private int referPageId;
	/**
	 * Total reported by the server as listSize in the latest response, not the number of loaded
	 * items; it feeds the tab title and the bonus display threshold of 5.
	 */
	int videoCount = 0;
	/**
	 * Leaves rankType 0, the keys null and topPadding 0; the system uses this no-arg constructor
	 * when it recreates a fragment, so those defaults apply in that case.
	 */
	public FragementRewardVideoRank2() {
		super();
	}	
	
	/**
	 * Main entry point: fixes the tab's rank type, sort key, activity id, top offset and whether
	 * the owner's set-top controls may appear.
	 */
	public FragementRewardVideoRank2(int rankType, String sortKey, String activityId, int topPadding, boolean showSetTop, boolean isOwner) {
		super();
		this.rankType = rankType;
		this.sortKey = sortKey;
		this.activityId = activityId;
		this.topPadding = topPadding;
		this.showSetTop = showSetTop;
		this.isOwner = isOwner;
	}

	public void setReferPageId(int referPageId) {
		this.referPageId = referPageId;
	}

	public void setListener(RewardRankListener listener) {
		this.listener = listener;
	}	
	
	/**
	 * Builds the list with the padded header and starts with only the loading view visible;
	 * onDataLoaded later chooses what replaces it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_pull_and_down, null);
		listView12 = (PullRefreshAndLoadMoreListView) view.findViewById(android.R.id.list);		
		listView12.setOverScrollMode(View.OVER_SCROLL_NEVER); //去除滑动顶部底部时的阴影
		progressLayout = (LinearLayout)view.findViewById(R.id.progressBar_layout);
		emptyText =  (TextView) view.findViewById(R.id.nodata);
		loadingView = view.findViewById(R.id.loading);
		// Inflated with the list as parent but not attached, so it gets list layout params and is
		// added below through addHeaderView.
		headerView = inflater.inflate(R.layout.rewarddetail_head_kong, listView12, false);
		headerView.setPadding(0, topPadding, 0, 0);
		progressLayout.setPadding(0, topPadding, 0, 0);
		emptyText.setPadding(0, topPadding, 0, 0);
		
		// Tapping the empty text retries the load through the nodata case in onClick.
		emptyText.setOnClickListener(this);
		listView12.addHeaderView(headerView);         
		loadingView.setVisibility(View.VISIBLE);
		listView12.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof RewardDetailAvtivity){
			rewardActivity = (RewardDetailAvtivity)activity;
		}
	}
	
	/**
	 * The scroll listener is set here, after onCreateView has created the list; onScroll then
	 * forwards each event to the outer listener.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView12.setOnScrollListener(this);
	}
	
	/**
	 * For the rankType 0 tab, asks the host to refresh fragment 0 on every resume, not just the
	 * first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(rankType == 0){
			rewardActivity.refreshFragment(0);
		}
	}
	
	/**
	 * The first call starts a full load through refresh(); later calls only redraw the existing
	 * items, and only once the view has been created.
	 */
	public void refreshIfNeeded(){
		if (!initialized){
			refresh();
			initialized = true;
		}else {
			if (listView12 != null){
				notifyDataChanged();
			}
		}
	}
	
	/**
	 * Returns null when offline, when the fragment is detached, or when the response or its list
	 * is null; onDataLoaded treats null as the error state that shows the retry text. The request
	 * offset comes from the base class's pageIndex field and the size is fixed at 10, whatever the
	 * arguments are.
	 */
	@Override
	protected List<PORewardVideo> loadPage(int pageIndex,int count) throws Exception {
		// Offline: sets the text that the null-list branch of onDataLoaded will show for retrying.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyText.setText(R.string.checknetwork);
			return null;
		}
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			return null;
		}
		// Stops before getActivity() is passed to the API call while the fragment is not attached.
		if (!isAdded()) {
			return null;
		}
		
		// Skipped on the very first load, because dataLoaded is only set once onDataLoaded has
		// run.
		if(dataLoaded){
			dataLoaded = true;
			rewardActivity.refreshDetail();
		}
		
		
		String regfeedId =VideoApplication.getUserId();
		String regfeed = activityId;
		String key = sortKey;
		int offset = this.pageIndex;
		int times = 10;
		PORewardVideos videos = RewardApi.getRewardVideos(getActivity(),regfeedId, regfeed, key,offset, times);			
		if (videos != null && videos.list != null) {
			// Keeps the server's total rather than this page's size, so the tab title can show the
			// full count.
			videoCount = videos.listSize;
			int size = videos.list.size();
			// Any favourite video in the page marks the host as already voted; this method only
			// ever sets the flag to true.
			for (int i = 0; i < size; i++) {
				if(videos.list.get(i).favourite){
					rewardActivity.isVoteUp = true;
					break;
				}
			}
			
			return videos.list;
		}
		return null;
	}

	/**
	 * dataLoaded is set before the finishing check, so even a result that arrives after the
	 * activity starts finishing makes later loads refresh the detail.
	 */
	@Override
	protected void onDataLoaded(List<PORewardVideo> list,String cursor) {
		this.dataLoaded = true;
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}	
		// The header padding is reapplied on every load, in case topPadding changed after the view
		// was built.
		headerView.setPadding(0, topPadding, 0, 0);
		super.onDataLoaded(list,cursor);
		if(list != null && list.size() > 0){
			this.listView12.setVisibility(View.VISIBLE);
			// The rankType 0 list is a single page: after the first non-empty result the refresh
			// spinner is closed and load-more is switched off.
			if(rankType == 0){
				refreshEnabled = true;
				this.listView12.onRefreshComplete();
				loadMoreEnabled = false; //不加载更多
			}
			emptyText.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			rewardActivity.updateTabTitle(videoCount);
			
		}else if(list != null && list.size() == 0){
			loadingView.setVisibility(View.GONE);
			this.listView12.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}else{
			loadingView.setVisibility(View.GONE);
			this.listView12.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Row taps do nothing; taps are handled by the avatar, cover and button listeners installed in
	 * the bind methods.
	 */
	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,	int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// The tag is the row position set in getView. bindLeftItem and bindRightItem install their
		// own avatar listeners on every bind, replacing this one, so avatar taps normally go to
		// openUserPage.
		case R.id.icon:
		case R.id.icon2:
			Intent it = new Intent(getActivity(), MyPage.class);
			PORewardVideo videoItem = null;
			Object tag = v.getTag();
			if(tag !=null && tag instanceof Integer){
				int position = (Integer) tag;
				videoItem = getItem(position);
				if(videoItem != null && videoItem.suid !=null){
					it.putExtra("suid", videoItem.suid);
					it.putExtra("referPageId", referPageId);
					startActivity(it);
				}
			}
			break;
		// Retry: when offline, only the no-network notice is shown; otherwise the loading view
		// replaces the list and the empty text, and the data reloads.
		case R.id.nodata:
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				NetworkErrorHandler.showNoNetwork();
			} else {
				loadingView.setVisibility(View.VISIBLE);
				listView12.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				refresh();
			}
			break;
		}

	}
	
	/**
	 * Forwards every scroll to onListScroll, tagged with this tab's rankType.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, this.rankType);
	}

	
	/**
	 * The listType argument is not used; the outer listener always receives this fragment's own
	 * rankType.
	 */
	@Override
	public void onListScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount,int listType) {
		if (listener != null){
			listener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, this.rankType);
		}
	}	
	
	/**
	 * Returns the number of two-item rows, rounding up: 6 items give 3 rows, and 7 items give 7 /
	 * 2 = 3 plus 1 = 4 rows, the last holding one item.
	 */
	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {
			return 0;
		}
		
		int testLength = items.size();
		if(testLength % 2 == 0){
			return testLength / 2;
		}else{
			return testLength / 2 + 1;
		}
	}
	
	/**
	 * Returns convertView unchanged when detached, because inflating and binding need the
	 * activity.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getActivity() == null) {
			return convertView;
		}
		RankItemHolder itemHolder = null;
		// A new row gets a holder stored in its tag; a recycled row reuses the holder, so every
		// bind must reset any view it may have hidden before.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardvideorank_item2, null);
			itemHolder = new RankItemHolder(convertView);
			convertView.setTag(itemHolder);
			
			// These listeners are overwritten by the bind methods, which set fresh avatar
			// listeners for the current videos.
			itemHolder.icon.setOnClickListener(this);
			itemHolder.icon2.setOnClickListener(this);
		} else {
			itemHolder = (RankItemHolder) convertView.getTag();
		}
		
		itemHolder.icon.setTag(position);
		itemHolder.icon2.setTag(position);
		// Row p shows item 2p on the left and 2p+1 on the right; row 3, for example, shows items 6
		// and 7. The left index is always in range because getCount rounds up, but the right one
		// is past the end in the last row of an odd count.
		for (int i = 0; i < 2; i++) {
			int index = position * 2 + i;
			switch (i) {
			case 0:
				bindLeftItem(itemHolder, getItem(index),position,index);
				break;
			case 1:
				// INVISIBLE rather than GONE keeps the empty cell's space in the row, and continue
				// skips binding a missing item.
				if(index >= items.size()){
					itemHolder.item2Root.setVisibility(View.INVISIBLE);
					continue;
				}
				// Made visible again because a recycled row may have been hidden as the last row
				// of an odd count.
				itemHolder.item2Root.setVisibility(View.VISIBLE);
				bindRightItem(itemHolder, getItem(index),position,index);
				break;
			default:
				break;
			}
		}		
		return convertView;
	}
	
	/**绑定左侧item**/
	private void bindLeftItem(RankItemHolder itemHolder, final PORewardVideo video,final int position,final int index) {
	    // Binds flat item index into the left cell of row position; bindRightItem does the same
	    // with the views ending in 2. The topic label is never shown in this list.
	    itemHolder.topicText.setVisibility(View.GONE);
	    // The avatar is hidden when either the video or its icon URL is null.
	    if(null != video && null != video.icon ) {
	        itemHolder.icon.setVisibility(View.VISIBLE);
	        itemHolder.icon.setImageURI(ImageUrlUtils.getUri(video.icon));
	    }else {
	        itemHolder.icon.setVisibility(View.GONE);
	    }
	    // A new listener is created on every bind and captures the current video, so a recycled
	    // row opens the right user's page.
	    itemHolder.icon.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            NBSEventTrace.onClickEvent(v);
	            openUserPage(video);
	        }
	    });
	    // Chooses the badge from the organisation type and the personal flag; see setVipIcon for
	    // the mapping.
	    setVipIcon(itemHolder.vIcon,video.org_v,video.user_v);
	    itemHolder.nickname.setVisibility(View.VISIBLE);
	    itemHolder.nickname.setText(video.nick);
	    
	    ChannelItemBinder.resizeCover(getActivity(), itemHolder.cover,480,480);
	    
	    //set item padding
	    setLeftItemPadding(position, itemHolder, 0);
	    
	    /* 展示封面 打开视频 start*/
	    StringBuilder cover  = new StringBuilder();
	    // The cover URL is pic_base with pic_m appended directly, without a separator.
	    cover.append(video.pic_base).append(video.pic_m);
	    // A placeholder color is picked from feed_color on every bind, so one item may show a
	    // different background each time its row is redrawn; Math.random() is below 1, which keeps
	    // the index under array.length.
	    String[] array = getResources().getStringArray(R.array.feed_color);
	    String randomColor = array[(int)(Math.random() * array.length)];
	    itemHolder.cover.setBackgroundColor(Color.parseColor(randomColor));
	    itemHolder.cover.setImageURI(ImageUrlUtils.getUri(cover.toString()));
	    // Opens the video list with this item and up to nine following items, starting at its flat
	    // index rather than its row.
	    itemHolder.cover.setOnClickListener(new OnClickListener() {

	        @Override
	        public void onClick(View v) {
	            NBSEventTrace.onClickEvent(v);
	            Intent intent = new Intent(getActivity(), VideoListActivity.class);
	            intent.putExtra("list", (Serializable)getChannelsFrom(index));
	            intent.putExtra("referPageId", referPageId);
	            startActivity(intent);
	        }
	    });
	    /* 展示封面 打开视频 end*/
	    
	    itemHolder.likeCount.setText(video.like_count + "");
	    // Like count always shown; the icon switches to the pressed style when isGood() is true.
	    if (video.isGood()) {
	        itemHolder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_clicked, 0, 0, 0);
	    }else {
	        itemHolder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_default, 0, 0, 0);
	    }
	    itemHolder.likeCount.setTextColor(getResources().getColor(R.color.user_assist_color));
	    
	    // Bonus amounts are shown only when the server total is 5 or more; INVISIBLE keeps their
	    // space so the layout does not shift.
	    if(videoCount >= 5){
	        itemHolder.bonusCount.setVisibility(View.VISIBLE);
	        itemHolder.bonusCount.setTextColor(getResources().getColor(R.color.white));
	        itemHolder.bonusCount.setText("￥" +video.bonus);
	    }else{
	        itemHolder.bonusCount.setVisibility(View.INVISIBLE);
	    }
	    
	    // The owner-only controls also hold the vote and kick-out buttons bound below.
	    if(showSetTop && this.isOwner){
	        itemHolder.setTopLayout.setVisibility(View.VISIBLE);
	    }else{
	        itemHolder.setTopLayout.setVisibility(View.GONE);
	    }
	    
	    // rankType 1 hides rank and bonus outright and leaves the exp icon untouched; every other
	    // type uses the per-video rules below.
	    if(rankType == 1){
	        itemHolder.rankLayout.setVisibility(View.GONE);
	        itemHolder.bonusCount.setVisibility(View.INVISIBLE);
	    }else{
	        // A rank of the string "false" hides the badge.
	        if("false".equals(video.rank)){
	            itemHolder.rankLayout.setVisibility(View.GONE);
	        }else{
	            itemHolder.rankLayout.setVisibility(View.VISIBLE);
	        }
	        // Only row 0 checks exp: an exp video there hides rank, bonus and set-top and shows
	        // the exp icon; otherwise, for rankType 0, the badge is shown even when rank is
	        // "false".
	        if(position == 0){
	            if(video.exp){
	                itemHolder.rankLayout.setVisibility(View.GONE);
	                itemHolder.bonusCount.setVisibility(View.INVISIBLE);
	                itemHolder.expIcon.setVisibility(View.VISIBLE);
	                itemHolder.setTopLayout.setVisibility(View.GONE);
	            }else{
	                if(rankType == 0){
	                    itemHolder.rankLayout.setVisibility(View.VISIBLE);
	                }
	                itemHolder.expIcon.setVisibility(View.GONE);
	            }
	        }else{
	            // Rows other than 0 always hide the exp icon, clearing any state left in a
	            // recycled row.
	            itemHolder.expIcon.setVisibility(View.GONE);
	        }
	    }
	    
	    
	    // Ranks "1", "2" and "3" get their own badges with an "NO." prefix, rank 1 in color_FFD605
	    // and the others in white; any other value, including null and "false", is shown as raw
	    // text on medium_top4, so "7" shows as 7 and null as an empty label.
	    if("1".equals(video.rank)){
	        itemHolder.rankLayout.setBackgroundResource(R.drawable.medium_top1);
	        itemHolder.rankText.setText(StringUtils.nullToEmpty("NO." + video.rank));
	        itemHolder.rankText.setTextColor(getResources().getColor(R.color.color_FFD605));
	    }else if("2".equals(video.rank)){
	        itemHolder.rankText.setText(StringUtils.nullToEmpty("NO." + video.rank));
	        itemHolder.rankText.setTextColor(getResources().getColor(R.color.white));
	        itemHolder.rankLayout.setBackgroundResource(R.drawable.medium_top2);
	    }else if("3".equals(video.rank)){
	        itemHolder.rankText.setText(StringUtils.nullToEmpty("NO." + video.rank));
	        itemHolder.rankText.setTextColor(getResources().getColor(R.color.white));
	        itemHolder.rankLayout.setBackgroundResource(R.drawable.medium_top3);
	    }else{
	        itemHolder.rankText.setText(StringUtils.nullToEmpty(video.rank));
	        itemHolder.rankText.setTextColor(getResources().getColor(R.color.white));
	        itemHolder.rankLayout.setBackgroundResource(R.drawable.medium_top4);
	    }
	    itemHolder.rankText.getPaint().setFakeBoldText(true);
	    // The vote button shows the voted style and the marker icon only for the video this user
	    // has voted for.
	    if(video.favourite){ //已点赞
	        itemHolder.loveIcon.setVisibility(View.VISIBLE);
	        itemHolder.setLove.setTextColor(getResources().getColor(R.color.color_FD4C4B));
	        itemHolder.setLove.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_setlove_pre, 0, 0, 0);
	        itemHolder.setLove.setText(getResources().getString(R.string.my_love));
	    }else{
	        itemHolder.loveIcon.setVisibility(View.GONE);
	        itemHolder.setLove.setTextColor(getResources().getColor(R.color.color_919191));
	        itemHolder.setLove.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_setlove_def, 0, 0, 0);
	        itemHolder.setLove.setText(getResources().getString(R.string.set_love));
	    }
	    
	    // likeType 1 withdraws this video's vote and 0 casts one; when the host already has a vote
	    // (isVoteUp) only the warning text changes, and type 0 is still sent.
	    itemHolder.setLove.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            NBSEventTrace.onClickEvent(v);
	            final String msg ;
	            final int likeType;
	            if(video.favourite){
	                msg = getString(R.string.cancel_love_msg); //取消点赞
	                likeType= 1;
	            }else{
	                if(rewardActivity.isVoteUp){
	                    msg = getString(R.string.still_setlove_msg); //已经点过赞了
	                }else{
	                    msg = getString(R.string.setlove_msg); //是否点赞支持
	                }
	                likeType = 0;
	            }
	            new CommonDialog.AlertDialogBuilder(getActivity())
	            .setMessage(msg)
	            .setLeftButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            })
	            .setRightButton(getActivity().getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    // Skips the request while the host reports a vote in progress; the dialog
	                    // is closed either way.
	                    if(!rewardActivity.isVoting){
	                        rewardActivity.submitVote(video.scid,likeType);
	                    }
	                    dialog.dismiss();
	                }
	            })
	            .create().show();
	        }
	    });
	    
	    
	    // Kick-out needs more than 10 loaded items, so 11 or more; with 10 or fewer a toast is
	    // shown and no dialog opens. The count is the loaded items, not the server total.
	    itemHolder.setOut.setOnClickListener(new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            NBSEventTrace.onClickEvent(v);
	            if(items == null || items.size() <= 10){
	                ToastUtils.show(getActivity(), R.string.need_10);
	            }else{
	                new CommonDialog.AlertDialogBuilder(getActivity())
	                .setMessage(getActivity().getString(R.string.out_msg))
	                .setLeftButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                })
	                .setRightButton(getActivity().getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        if(!rewardActivity.isVoting){
	                            // Vote type 2 is the kick-out action sent to the host.
	                            rewardActivity.submitVote(video.scid,2); //踢出
	                        }
	                        dialog.dismiss();
	                    }
	                })
	                .create().show();
	            }
	            
	        }
	    });
	}
	
	/**
	 * Returns up to 10 items starting at index, skipping null entries; with 25 items, index 20
	 * gives items 20 to 24 and index 3 gives 3 to 12. An index at or past the end gives an empty
	 * list, because the count is then zero or negative and the loop does not run.
	 */
	public List<POChannel> getChannelsFrom(int index) {
		List<POChannel> list = new ArrayList<POChannel>();
		int height = items.size() - index >= 10 ? 10 : items.size() - index;
		for (int i = index; i < index + height; i++) {
			POChannel channel = items.get(i);
			if(channel != null){
				list.add(channel);
			}
		}
		return list;
	}
	
	/**绑定右侧item**/
	private void bindRightItem(RankItemHolder itemHolder,final PORewardVideo video,final int position,final int index) {
        // Mirrors bindLeftItem for the right cell, with three differences: the avatar is shown
        // without a null check on its URL, the shadow2 background is set, and the rank text is
        // filled in before the badge styling.
        itemHolder.topicText2.setVisibility(View.GONE);
        itemHolder.icon2.setVisibility(View.VISIBLE);
        itemHolder.icon2.setImageURI(ImageUrlUtils.getUri(video.icon));
        itemHolder.icon2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                openUserPage(video);
            }
        });
        setVipIcon(itemHolder.vIcon2,video.org_v,video.user_v);
        itemHolder.nickname2.setVisibility(View.VISIBLE);
        itemHolder.nickname2.setText(video.nick);
        
        ChannelItemBinder.resizeCover(getActivity(), itemHolder.cover2,480,480);
        
        //set item padding
        setRightItemPadding(position, itemHolder, 1);
        
        /* 展示封面 打开视频 start*/
        StringBuilder cover  = new StringBuilder();
        cover.append(video.pic_base).append(video.pic_m);
        String[] array = getResources().getStringArray(R.array.feed_color);
        // Same random placeholder choice as the left cell, made separately, so the two cells of a
        // row usually differ.
        int colorIndex = (int)(Math.random() * array.length);
        String randomColor = array[colorIndex];
        itemHolder.cover2.setBackgroundColor(Color.parseColor(randomColor));
        itemHolder.cover2.setImageURI(ImageUrlUtils.getUri(cover.toString()));
        itemHolder.cover2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                intent.putExtra("list", (Serializable)getChannelsFrom(index));
                intent.putExtra("referPageId", referPageId);
                startActivity(intent);
            }
        });
        /* 展示封面 打开视频 end*/
        
        itemHolder.likeCount2.setText(video.like_count + "");
        if (video.isGood()) {
            itemHolder.likeCount2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_clicked, 0, 0, 0);
        }else {
            itemHolder.likeCount2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_default, 0, 0, 0);
        }
        itemHolder.likeCount2.setTextColor(getResources().getColor(R.color.user_assist_color));

        
        // Uses the same threshold of 5 as the left cell, on the server total.
        if(videoCount >= 5){
            itemHolder.bonusCount2.setVisibility(View.VISIBLE);
            itemHolder.bonusCount2.setTextColor(getResources().getColor(R.color.white));
            itemHolder.bonusCount2.setText("￥" +video.bonus);
        }else{
            itemHolder.bonusCount2.setVisibility(View.INVISIBLE);
        }
        
        
        // Any failure while setting the shadow is logged by its message and the rest of the bind
        // continues.
        try {
        	itemHolder.shadow2.setBackgroundResource(R.drawable.video_small_shadow);
		} catch (Exception e) {
			Logger.error(""+e.getMessage());
		}
        
        if(showSetTop && this.isOwner){
            itemHolder.setTopLayout2.setVisibility(View.VISIBLE);
        }else{
            itemHolder.setTopLayout2.setVisibility(View.GONE);
        }
        
        // The same rank rules as the left cell, applied to the views ending in 2.
        if(rankType == 1){
            itemHolder.rankLayout2.setVisibility(View.GONE);
            itemHolder.bonusCount2.setVisibility(View.INVISIBLE);
        }else{
            if("false".equals(video.rank)){
                itemHolder.rankLayout2.setVisibility(View.GONE);
            }else{
                itemHolder.rankLayout2.setVisibility(View.VISIBLE);
                // The badge block below sets this text again for every rank value.
                itemHolder.rankText2.setText(StringUtils.nullToEmpty("" + video.rank));    
            }
            if(position == 0){
                if(video.exp){
                    itemHolder.rankLayout2.setVisibility(View.GONE);
                    itemHolder.bonusCount2.setVisibility(View.INVISIBLE);
                    itemHolder.expIcon2.setVisibility(View.VISIBLE);
                    itemHolder.setTopLayout2.setVisibility(View.GONE);
                }else{
                    if(rankType == 0){
                        itemHolder.rankLayout2.setVisibility(View.VISIBLE);
                    }
                    itemHolder.expIcon2.setVisibility(View.GONE);
                }
            }else{
                itemHolder.expIcon2.setVisibility(View.GONE);
            }
        }
        
        
        if("1".equals(video.rank)){
            itemHolder.rankLayout2.setBackgroundResource(R.drawable.medium_top1);
            itemHolder.rankText2.setText(StringUtils.nullToEmpty("NO." + video.rank));
            itemHolder.rankText2.setTextColor(getResources().getColor(R.color.color_FFD605));
        }else if("2".equals(video.rank)){
            itemHolder.rankText2.setText(StringUtils.nullToEmpty("NO." + video.rank));
            itemHolder.rankText2.setTextColor(getResources().getColor(R.color.white));
            itemHolder.rankLayout2.setBackgroundResource(R.drawable.medium_top2);
        }else if("3".equals(video.rank)){
            itemHolder.rankText2.setText(StringUtils.nullToEmpty("NO." + video.rank));
            itemHolder.rankText2.setTextColor(getResources().getColor(R.color.white));
            itemHolder.rankLayout2.setBackgroundResource(R.drawable.medium_top3);
        }else{
            itemHolder.rankText2.setText(StringUtils.nullToEmpty(video.rank));
            itemHolder.rankText2.setTextColor(getResources().getColor(R.color.white));
            itemHolder.rankLayout2.setBackgroundResource(R.drawable.medium_top4);
        }
        itemHolder.rankText2.getPaint().setFakeBoldText(true);
        if(video.favourite){ //已点赞
            itemHolder.loveIcon2.setVisibility(View.VISIBLE);
            itemHolder.setLove2.setTextColor(getResources().getColor(R.color.color_FD4C4B));
            itemHolder.setLove2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_setlove_pre, 0, 0, 0);
            itemHolder.setLove2.setText(getResources().getString(R.string.my_love));
        }else{
            itemHolder.loveIcon2.setVisibility(View.GONE);
            itemHolder.setLove2.setTextColor(getResources().getColor(R.color.color_919191));
            itemHolder.setLove2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reward_setlove_def, 0, 0, 0);
            itemHolder.setLove2.setText(getResources().getString(R.string.set_love));
        }
        
        
        // Same vote rules as the left cell: type 1 withdraws, type 0 casts, and only the warning
        // message depends on isVoteUp.
        itemHolder.setLove2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                final String msg ;
                final int likeType;
                if(video.favourite){
                    msg = getString(R.string.cancel_love_msg); //取消点赞
                    likeType = 1;
                }else{
                    if(rewardActivity.isVoteUp){
                        msg = getString(R.string.still_setlove_msg); //已经点过赞了
                    }else{
                        msg = getString(R.string.setlove_msg); //是否点赞支持
                    }
                    likeType = 0;
                }
                new CommonDialog.AlertDialogBuilder(getActivity())
                .setMessage(msg)
                .setLeftButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(getActivity().getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!rewardActivity.isVoting){
                            rewardActivity.submitVote(video.scid,likeType);
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();
            }
        });
        
        
        // Same rule as the left cell: more than 10 loaded items are needed before the kick-out
        // dialog opens.
        itemHolder.setOut2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(items == null || items.size() <= 10){
                    ToastUtils.show(getActivity(), R.string.need_10);
                }else{
                    new CommonDialog.AlertDialogBuilder(getActivity())
                    .setMessage(getActivity().getString(R.string.out_msg))
                    .setLeftButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setRightButton(getActivity().getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!rewardActivity.isVoting){
                                rewardActivity.submitVote(video.scid,2); //踢出
                            }
                            dialog.dismiss();
                        }
                    })
                    .create().show();
                }
                
            }
        });
    
    }
	
	
	/**
	 * Static: type 0 with user_v shows the yellow badge, types 1 to 7 the blue one, 220 the yellow
	 * one, and anything else hides it with INVISIBLE. So type 3 is blue, and type 0 without user_v
	 * is hidden.
	 */
	private static void setVipIcon(ImageView vIcon,int type,boolean user_v) {
        // Returns without change when no badge view was found in the layout.
        if (vIcon == null || vIcon== null) {
            return;
        }
        if(type == 0 && user_v) {
            vIcon.setImageResource(R.drawable.v_yellow_big);
            vIcon.setVisibility(View.VISIBLE);
        }else if((type >= 1 && type <= 7)) {
            vIcon.setImageResource(R.drawable.v_blue_big);
            vIcon.setVisibility(View.VISIBLE);
        }else if(type == 220) {
            vIcon.setImageResource(R.drawable.v_yellow_big);
            vIcon.setVisibility(View.VISIBLE);
        }else {
            vIcon.setVisibility(View.INVISIBLE);
        }
    }

	
	/**
	 * Values in dp, converted to px, in the order left, top, right, bottom. Rows 0 and 1 get a 4dp
	 * top and later rows 2dp; the row 0 left cell is flush left with 2dp right, and the row 1 left
	 * cell has 2dp left and 4dp right. For later rows index picks the side, and bindLeftItem
	 * passes 0, giving 0 left and 2 right.
	 */
	public void setLeftItemPadding(int position, RankItemHolder itemHolder, int index){
        if(position == 0){
            itemHolder.itemRoot.setPadding(DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),4), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2));
        }else if(position == 1){
            itemHolder.itemRoot.setPadding(DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),4), DensityUtils.dp2px(getActivity(),4), DensityUtils.dp2px(getActivity(),2));
        }else{
            if(index == 0){
                itemHolder.itemRoot.setPadding(DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2));
            }else{
                itemHolder.itemRoot.setPadding(DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),2));
            }
        }        
    }
	
	/**
	 * Rows 0 and 1 both get 2dp left, 4dp top and 0 right; later rows use index, and bindRightItem
	 * passes 1, giving 2dp left, 2dp top, 0 right and 2dp bottom, so the right cell sits flush
	 * with the right edge.
	 */
	public void setRightItemPadding(int position, RankItemHolder itemHolder,int index){
        if(position == 0){
            itemHolder.item2Root.setPadding(DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),4), DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),2));
        }else if(position == 1){
            itemHolder.item2Root.setPadding(DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),4), DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),2));
        }else{
            if(index == 0){
                itemHolder.item2Root.setPadding(DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2));
            }else{
                itemHolder.item2Root.setPadding(DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),2), DensityUtils.dp2px(getActivity(),0), DensityUtils.dp2px(getActivity(),2));
            }
        }
    }
	
	
	/**
	 * Passes the user id, nickname and the page that opened the reward page on to the user page.
	 */
	private void openUserPage(PORewardVideo channel) {
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", channel.suid);
        intent.putExtra("nick", channel.nick);
        intent.putExtra("referPageId", referPageId);
        startActivity(intent);
    }

    /**
     * EventListener callback; this fragment takes no action for these events.
     */
    @Override
    public void onEvent(int type, int action, Object obj, String msg) {
       
    }
	
    /**
     * Registration is paired with onStop, so praise updates arrive only while the fragment is
     * started; the subscription is sticky, so the last sticky PraiseEBEntity is delivered right
     * after registering.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop() so no event reaches the fragment after it has stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread and ignores events with an empty scid, scids not in this list, and
     * events that arrive while detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity praiseEvent) {
        try {
            if(null == praiseEvent || StringUtils.isEmpty(praiseEvent.scid)) {
                return;
            }
            POChannel channel = findChannelByScid(praiseEvent.scid);
            if(null == channel || !StringUtils.isNotEmpty(channel.scid) || getActivity() == null || !isAdded()) {
                return;
            }
            // Called for each matching item, including when the counts below have not changed.
            ChannelItemBinder.onPraiseHandled();
            
            // Redraws only when selfmark or like_count differs, so a sticky event delivered again
            // for an unchanged item does not trigger notifyDataChanged.
            if(channel.selfmark != praiseEvent.selfmark || channel.like_count != praiseEvent.like_count) {
                channel.selfmark = praiseEvent.selfmark;
                channel.like_count = praiseEvent.like_count;
                notifyDataChanged();
            }
        }catch (Exception e) {
            // Any exception while applying the event is logged by its message and otherwise
            // ignored.
            Logger.error(""+e.getMessage());
        }
    }
    /**
     * Linear scan of the loaded items returning the first item with an equal scid, skipping null
     * entries; null when the list is missing, the scid is empty or no item matches.
     */
    private POChannel findChannelByScid(String scid) {
        if(items == null || StringUtils.isEmpty(scid)) {
            return null;
        }
        for(POChannel channel : items) {
            if(null != channel && scid.equals(channel.scid)) {
                return channel;
            }
        }
        return null;
    }
    
	/**
	 * Caches the views of one two-cell row so that getView looks them up once per inflated row;
	 * left-cell ids have no suffix and right-cell ids end in 2.
	 */
	class RankItemHolder {
		public View itemRoot;
		public TextView topicText;// 话题
		public SimpleDraweeView topicBg;// 话题背景
		public View iconLayout;
		public SimpleDraweeView cover;// 封面背景图
		public ImageView coverShadow;// 封面阴影
		public SimpleDraweeView icon; // 头像图
		public ImageView vIcon; // V标图片
		public TextView nickname; // 昵称
		public TextView likeCount; // 点赞数
		public TextView bonusCount; // 奖池金额
		public View adLayout; // 广告布局
		public TextView adTitle; // 广告标题
		public TextView adEnter;
		public TextView hotRecommend; // 是否火热推荐
		public TextView liveState; // 直播状态
		public TextView liveTime; // 直播时间
		
		public LinearLayout rankLayout;
		public TextView rankText;
		public ImageView expIcon;
		public ImageView loveIcon;
		public LinearLayout setTopLayout;
		public TextView setLove;
		public TextView setOut;
		
		public View item2Root;
		public TextView topicText2;// 话题
		public SimpleDraweeView topicBg2;// 话题背景
		public ImageView shadow2; //右图阴影
		public View iconLayout2;
		public SimpleDraweeView cover2;// 封面背景图
		public ImageView coverShadow2;// 封面阴影
		public SimpleDraweeView icon2; // 头像图
		public ImageView vIcon2; // V标图片
		public TextView nickname2; // 昵称
		public TextView likeCount2; // 点赞数
		public TextView bonusCount2; // 奖池金额
		public View adLayout2; // 广告布局
		public TextView adTitle2; // 广告标题
		public TextView adEnter2;
		public TextView hotRecommend2; // 是否火热推荐
		
		public LinearLayout rankLayout2;
		public TextView rankText2;
		public ImageView expIcon2;
		public ImageView loveIcon2;
		public LinearLayout setTopLayout2;
		public TextView setLove2;
		public TextView setOut2;

		/**
		 * A null convertView leaves every field null.
		 */
		public RankItemHolder(View convertView) {
			if (convertView != null) {
				itemRoot = convertView.findViewById(R.id.video_item_small);
				topicText = (TextView) convertView.findViewById(R.id.topic_str);
				topicBg = (SimpleDraweeView) convertView.findViewById(R.id.topic_bg);
				iconLayout = convertView.findViewById(R.id.icon_layout);
				cover = (SimpleDraweeView) convertView.findViewById(R.id.cover);
				coverShadow = (ImageView) convertView.findViewById(R.id.cover_shadow);
				icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
				vIcon = (ImageView) convertView.findViewById(R.id.v);
				nickname = (TextView) convertView.findViewById(R.id.nickname);
				likeCount = (TextView) convertView.findViewById(R.id.like_count);
				bonusCount = (TextView) convertView.findViewById(R.id.bonus_count);
				adLayout = convertView.findViewById(R.id.ad_layout);
				adTitle = (TextView) convertView.findViewById(R.id.ad_title);
				adEnter = (TextView) convertView.findViewById(R.id.ad_enter);
				hotRecommend = (TextView) convertView.findViewById(R.id.hot_recommend);
				liveState = (TextView) convertView.findViewById(R.id.live_state);
				liveTime = (TextView) convertView.findViewById(R.id.live_time);
				
				rankLayout = (LinearLayout) convertView.findViewById(R.id.rank_layout);
				rankText = (TextView)convertView.findViewById(R.id.rank);
				expIcon = (ImageView)convertView.findViewById(R.id.exp);
				loveIcon = (ImageView)convertView.findViewById(R.id.love);
				setTopLayout = (LinearLayout)convertView.findViewById(R.id.set_top);
				setLove = (TextView)convertView.findViewById(R.id.set_love);
				setOut = (TextView)convertView.findViewById(R.id.set_out);
			
				item2Root = convertView.findViewById(R.id.video_item_small2);
				topicText2 = (TextView) convertView.findViewById(R.id.topic_str2);
				topicBg2 = (SimpleDraweeView) convertView.findViewById(R.id.topic_bg2);
				shadow2 = (ImageView) convertView.findViewById(R.id.shadow2);
				iconLayout2 = convertView.findViewById(R.id.icon_layout2);
				cover2 = (SimpleDraweeView) convertView.findViewById(R.id.cover2);
				coverShadow2 = (ImageView) convertView.findViewById(R.id.cover_shadow2);
				icon2 = (SimpleDraweeView) convertView.findViewById(R.id.icon2);
				vIcon2 = (ImageView) convertView.findViewById(R.id.v2);
				nickname2 = (TextView) convertView.findViewById(R.id.nickname2);
				likeCount2 = (TextView) convertView.findViewById(R.id.like_count2);
				bonusCount2 = (TextView) convertView.findViewById(R.id.bonus_count2);
				adLayout2 = convertView.findViewById(R.id.ad_layout2);
				adTitle2 = (TextView) convertView.findViewById(R.id.ad_title2);
				adEnter2 = (TextView) convertView.findViewById(R.id.ad_enter2);
				hotRecommend2 = (TextView) convertView.findViewById(R.id.hot_recommend2);
				
				rankLayout2 = (LinearLayout) convertView.findViewById(R.id.rank_layout2);
				rankText2 = (TextView)convertView.findViewById(R.id.rank2);
				expIcon2 = (ImageView)convertView.findViewById(R.id.exp2);
				loveIcon2 = (ImageView)convertView.findViewById(R.id.love2);
				setTopLayout2 = (LinearLayout)convertView.findViewById(R.id.set_top2);
				setLove2 = (TextView)convertView.findViewById(R.id.set_love2);
				setOut2 = (TextView)convertView.findViewById(R.id.set_out2);
			}
		}
	}
}
