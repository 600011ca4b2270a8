/*
 * Lists one profile user's videos (tab 0) or forwards (tab 1) on top of the base video-list
 * fragment. onViewCreated reads the tab, user id and own-profile flag from the arguments, builds
 * the adapter and starts loading. loadPage fetches a page from FriendCache, records load
 * statistics and copies the returned user to the parent fragment. For logged-out viewers it also
 * marks channels liked locally. onDataLoaded then rebuilds the empty-state footer and resyncs the
 * adapter with the parent's user. Because the parent is cast to FragmentMyPageTab or
 * FragmentOtherPageTab by isMyTab, that flag must match the real parent type.
 */
package com.yixia.videoeditor.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.result.ChannelPageResult;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.PreferenceHelper;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.ui.home.ChannelItemHolder;
import com.yixia.videoeditor.ui.home.LiveActivity;
import com.yixia.videoeditor.ui.home.LoginChecker;
import com.yixia.videoeditor.ui.home.PageLoadTracker;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.home.videolist.FragmentVideoList;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;

import java.util.List;

import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;

import unnamed.ListShowListener;
import unnamed.ItemClickHandler;

/***************************************************************************
 * <p/>
 * 用户的视频/转发列表
 **********************************************************************************/
public class FragmentOtherForwardAndVideo extends FragmentVideoList<POChannel> {
    /**
     * Created in onViewCreated, so visibility and scroll callbacks that can arrive earlier check
     * it for null.
     */
    private ChannelAdapter listController;
    /**
     * 0 means videos and 1 means forwards; any other value leaves the loadPage result null, so no
     * data is returned.
     */
    private int tabPosition;
    private String userId;
    /**
     * Chooses both whose suid is fetched (the logged-in user's or userId) and which parent
     * fragment type is cast.
     */
    private boolean isMyTab;
    private TextView emptyView;
    private PageLoadTracker statsTracker;
    /**
     * 10003 matches getListCode. Clicks are recorded only while this id is positive.
     */
    private int statsPageId = 10003;

    /**
     * Despite the name, this only stops the video that is currently playing.
     */
    public static void refreshFromParent(FragmentOtherForwardAndVideo f) {
        f.stopCurrentVideo();
    }

    public static boolean isMyTabPage(FragmentOtherForwardAndVideo f) {
        return f.isMyTab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	Logger.log("XY", "FragmentOtherForwardAndVideo");
    	super.onViewCreated(view, savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
        // Requires arguments to be set; getArguments() returns null when none were given, and
        // these calls would then throw.
        tabPosition = getArguments().getInt("position");
        userId = getArguments().getString("suid");
        isMyTab = getArguments().getBoolean("isMyTab");
        statsTracker = new PageLoadTracker(true);
        initListController();
        loadData();
    }
    
    private void initListController() {
    	listController = new ChannelAdapter(getActivity(), (ListView) listView, itemClickListener);
        listController.setOnShowListener(showListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listController != null) {
            listController.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible, the playing position is cleared and the adapter
            // is resynced with this tab and the parent's user. A tab being hidden stops its video
            // instead.
            playingPosition = -1;
            isNetworkAvailable();
            if (listController != null) {
                listController.setSelectedTab(tabPosition);
                if (!isMyTab) {
                    listController.setUser(((FragmentOtherPageTab) getParentFragment()).getUser());
                } else {
                    listController.setUser(((FragmentMyPageTab) getParentFragment()).currentUser());
                }

            }
        } else {
            stopCurrentVideo();
        }
    }

    @Override
    protected void bindTopInfo(VideoItemHolder holder, ChannelItemHolder channelItemHolder, POChannel channel, int position) {
        super.bindTopInfo(holder, channelItemHolder, channel, position);

        // The videos tab shows the finish time and hides the top and forward layouts; the forwards
        // tab shows the forward layout.
        if (tabPosition == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtils.formatTime(channel.ext_finish_time, getActivity()));
            channelItemHolder.topLayout.setVisibility(View.GONE);
            holder.forwardLayout.setVisibility(View.GONE);
        } else {
            holder.forwardLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Created lazily on the first loadPage call and used only to look up locally stored likes for
     * logged-out viewers.
     */
    PreferenceHelper selfMarkFilter;

    @Override
    protected List<POChannel> loadPage(int page, int limit) throws Exception {

        if (selfMarkFilter == null) {
            selfMarkFilter = new PreferenceHelper();
        }
        ChannelPageResult result = null;
        switch (tabPosition) {
            case 0:
                // Paging uses the inherited offset rather than the page argument; only the
                // forwards call passes limit.
                result = FriendCache.fetchChannels(isMyTab ? VideoApplication.getSuid() : userId, offset, false);
                break;
            case 1:
                result = FriendCache.fetchForwards(isMyTab ? VideoApplication.getSuid() : userId, offset, limit);
                break;
        }

        // Statistics are recorded only while the tab is visible; a failed or empty result counts
        // as 0 items.
        if (getUserVisibleHint() && statsTracker != null) {
            statsTracker.recordResult(statsPageId, result != null && result.channelList != null ? result.channelList.size() : 0);
            statsTracker.report(getListCode());
        }
        if (result != null && result.user != null && !isMyTab) {
            ((FragmentOtherPageTab) getParentFragment()).setUser(result.user);
        } else if (result != null && result.user != null && isMyTab) {
            ((FragmentMyPageTab) getParentFragment()).saveUser(result.user);
        }
        List<POChannel> data = null;
        if (result != null && result.channelList != null && result.channelList.size() > 0) {
            // For logged-out viewers, a channel whose selfmark is not 6 but which is liked locally
            // is set to 6 and its like_count is raised by one, so 10 becomes 11. Channels already
            // at 6 are skipped, so no channel is counted twice in one pass.
            if (!VideoApplication.isLoggedIn()) {
                for (int i = 0; i < result.channelList.size(); i++) {
                    if (result.channelList.get(i).selfmark != 6) {
                        if (selfMarkFilter.isLiked("", result.channelList.get(i).scid)) {
                            result.channelList.get(i).selfmark = 6;
                            result.channelList.get(i).like_count += 1;
                        }
                    }
                }
            }
            // A null, failed or empty result returns null rather than an empty list.
            data = result.channelList;
        }
        return data;
    }

    @Override
    protected int getListCode() {
        return 10003;
    }

    private DialogInterface.OnShowListener showListener = new ListShowListener(this);
    private View.OnClickListener itemClickListener = new ItemClickHandler(this);


    @Override
    public void openVideoDetail(POChannel channel, boolean isFocus) {
        // A click is counted only while statsPageId is positive; here it is always 10003.
        if (statsTracker != null && statsPageId>0) {
            statsTracker.recordClick(statsPageId);
        }
        if (channel != null) {
            // A live channel (liveStatus 1) opens LiveActivity with only its scid, and only when
            // the network is up and login passes; otherwise nothing opens. Other channels open the
            // detail screen with the whole channel and the input-focus flag.
            if(channel.liveStatus == 1){
                if(NetworkUtils.isNetworkAvailable(getActivity()) && LoginChecker.checkLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    intent.putExtra("scid", channel.scid);
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
                intent.putExtra("channel", channel);
                intent.putExtra("isShowInput", isFocus);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDataLoaded(List<POChannel> items, String error) {
        super.onDataLoaded(items, error);
        // Loads can finish after the fragment is detached, so footer and parent updates run only
        // while it is added.
        if (isAdded()) {
            refreshEmptyFooter(items);
            // The other-user branch also sets up the parent's invite button; the else branch syncs
            // with the own-profile parent's current user.
            if (listController != null && !isMyTab) {
                listController.setSelectedTab(tabPosition);
                listController.setUser(((FragmentOtherPageTab) getParentFragment()).getUser());
                ((FragmentOtherPageTab) getParentFragment()).setupInviteButton();
            } else {
                listController.setSelectedTab(tabPosition);
                listController.setUser(((FragmentMyPageTab) getParentFragment()).currentUser());
            }
        }
    }

    protected boolean isCurrentUser() {
        // An empty userId counts as not the current user; otherwise it is compared with the
        // logged-in suid.
        return StringUtils.isNotEmpty(userId) ? userId.equals(VideoApplication.getSuid()) : false;
    }

    @Override
    public void showListView() {
        super.showListView();
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        super.emptyView.setVisibility(View.GONE);
    }

    private void refreshEmptyFooter(final List<POChannel> items) {
    	
        // The footer TextView is created once and reused, so it is removed before it may be added
        // again. Repeated loads therefore never stack footers, and it is re-added only for a null
        // or empty page.
        createEmptyView();

        if (emptyView != null && listView != null) {
            ((PullRefreshAndLoadMoreListView) listView).removeFooterView(emptyView);
        }

        // Only tabs 0 and 1 set the text; any other tab keeps whatever text the view already had.
        if (tabPosition == 1) {
            setForwardEmptyText();
        } else if (tabPosition == 0) {
            setVideoEmptyText();
        }
        adjustEmptyPadding();
        if (items == null || (items != null && items.size() == 0)) {
            ((PullRefreshAndLoadMoreListView) listView).addFooterView(emptyView);
        }
    }

    /**
     * 创建提示语
     */
    private void createEmptyView() {
        if (emptyView == null) {
            emptyView = new TextView(getActivity());
            emptyView.setBackgroundColor(getResources().getColor(R.color.new_bac_color));
            emptyView.setTextColor(getActivity().getResources().getColor(R.color.assist_black_color));
            emptyView.setTextSize(14);
            emptyView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 转播为空时提示语
     */
    private void setForwardEmptyText() {
        if (isCurrentUser()) {
            emptyView.setText(R.string.no_forward_video_myself);
        } else {
            emptyView.setText(R.string.no_forward_video_other_people);
        }
    }

    /**
     * 视频为空时提示语
     */
    private void setVideoEmptyText() {
        if (isCurrentUser()) {
            emptyView.setText(R.string.no_video_in_my_line1);
        } else {
            emptyView.setText(R.string.no_video_other_people);
        }
    }

    /**
     * 调整emptyView内边距
     */
    private void adjustEmptyPadding() {
        if (isMyTab) {
            // The top padding is a quarter of the screen height on the own-profile tab and a fifth
            // elsewhere. On a 1920 px screen that is 480 px or 384 px.
            emptyView.setPadding(5, ScreenUtils.getScreenHeight(getActivity()) / 4, 5, 5);
        } else {
            emptyView.setPadding(5, ScreenUtils.getScreenHeight(getActivity()) / 5, 5, 5);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Header, tabs and title scrolling are forwarded to the parent only while both getUserVisibleHint() and isAdded()
        // hold. The parent type is chosen by isMyTab.
        if (listController != null && getUserVisibleHint() && isAdded()) {
            if (!isMyTab) {
                listController.updateTitleBar(((FragmentOtherPageTab) getParentFragment()).titleLayout, ((FragmentOtherPageTab) getParentFragment()).titleText, ((FragmentOtherPageTab) getParentFragment()).titleLine);
            } else {
                listController.updateTitleBar(((FragmentMyPageTab) getParentFragment()).titleLayout, ((FragmentMyPageTab) getParentFragment()).titleText, ((FragmentMyPageTab) getParentFragment()).titleLine);
            }

        }
    }

}
