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
import com.yixia.videoeditor.ui.home.FragmentVideoList;
import com.yixia.videoeditor.ui.home.LiveActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;

import java.util.List;

import unnamed.ListViewHolder;
import unnamed.ListShowListener;
import unnamed.ItemClickHandler;
import unnamed.ListController;
import unnamed.TimeUtils;
import unnamed.ScreenUtils;
import unnamed.SelfMarkFilter;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.LoginChecker;
import unnamed.StatsTracker;
import unnamed.UserApi2;
import unnamed.ChannelListResponse;
import unnamed.AppLogger;

/***************************************************************************
 * <p/>
 * 用户的视频/转发列表
 **********************************************************************************/
public class FragmentOtherForwardAndVideo extends FragmentVideoList<POChannel> {
    private ListController listController;
    private int tabPosition;
    private String userId;
    private boolean isMyTab;
    private TextView emptyView;
    private StatsTracker statsTracker;
    /**
     * 10003 matches getChannelType. Clicks are recorded only while this id is positive.
     */
    private int statsPageId = 10003;

    public static void refreshFromParent(FragmentOtherForwardAndVideo f) {
        f.stopCurrentVideo();
    }

    public static boolean isMyTabPage(FragmentOtherForwardAndVideo f) {
        return f.isMyTab;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
    	AppLogger.log("XY", "FragmentOtherForwardAndVideo");
    	super.a(view, savedInstanceState);
        listView.setBackgroundColor(l().getColor(R.color.main_bg_color));
        // These argument keys are required: "position" selects the tab (0 for videos, 1 for
        // forwards), "suid" is the viewed user, and "isMyTab" picks the parent type.
        tabPosition = i().getInt("position");
        userId = i().getString("suid");
        isMyTab = i().getBoolean("isMyTab");
        statsTracker = new StatsTracker(true);
        initListController();
        loadInitialData();
    }
    
    private void initListController() {
    	listController = new ListController(k(), (ListView) listView, itemClickListener);
        listController.setOnShowListener(showListener);
    }

    @Override
    public void x() {
        super.x();
        if (listController != null) {
            listController.pause();
        }
    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        if (isVisibleToUser) {
            // Resetting playingPosition to -1 makes the visible-item check start fresh each time
            // the tab becomes visible.
            playingPosition = -1;
            checkVisibleItems();
            if (listController != null) {
                listController.setTabPosition(tabPosition);
                if (!isMyTab) {
                    // The parent cast depends on isMyTab. A parent of any other type throws
                    // ClassCastException here and in the other casts below.
                    listController.bindTabData(((FragmentOtherPageTab) o()).getTabInfo());
                } else {
                    listController.bindTabData(((FragmentMyPageTab) o()).getTabInfo());
                }

            }
        } else {
            stopCurrentVideo();
        }
    }

    @Override
    protected void bindForwardInfo(ListViewHolder holder, POChannel channel, int position) {
        super.bindForwardInfo(holder, channel, position);

        // The video tab shows the finish time and hides the extra and forward layouts. The forward
        // tab shows the forward layout instead.
        if (tabPosition == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtils.formatTime(channel.ext_finish_time, k()));
            holder.extraLayout.root.setVisibility(View.GONE);
            holder.forwardLayout.root.setVisibility(View.GONE);
        } else {
            holder.forwardLayout.root.setVisibility(View.VISIBLE);
        }
    }


    SelfMarkFilter selfMarkFilter;

    @Override
    protected List<POChannel> loadPage(int page, int limit) throws Exception {

        if (selfMarkFilter == null) {
            selfMarkFilter = new SelfMarkFilter();
        }
        ChannelListResponse result = null;
        // Any tabPosition other than 0 or 1 leaves result null, so the page returns null.
        switch (tabPosition) {
            case 0:
                // On the user's own tab, the logged-in suid replaces the passed userId.
                result = UserApi2.getVideoList(isMyTab ? VideoApplication.getUserSuid() : userId, pageId, false);
                break;
            case 1:
                result = UserApi2.getForwardList(isMyTab ? VideoApplication.getUserSuid() : userId, pageId, location);
                break;
        }

        // A missing result or missing channel list is recorded as a load of 0 items.
        if (t() && statsTracker != null) {
            statsTracker.recordLoad(statsPageId, result != null && result.channels != null ? result.channels.size() : 0);
            statsTracker.setType(getChannelType());
        }
        if (result != null && result.user != null && !isMyTab) {
            ((FragmentOtherPageTab) o()).setUser(result.user);
        } else if (result != null && result.user != null && isMyTab) {
            ((FragmentMyPageTab) o()).setUser(result.user);
        }
        List<POChannel> data = null;
        if (result != null && result.channels != null && result.channels.size() > 0) {
            // For logged-out users, locally remembered likes are applied: selfmark becomes 6 and
            // like_count goes up by one. Items already at 6 are skipped, so the count is never
            // raised twice. For example, 12 likes shown becomes 13.
            if (!VideoApplication.isLogin()) {
                for (int i = 0; i < result.channels.size(); i++) {
                    if (result.channels.get(i).selfmark != 6) {
                        if (selfMarkFilter.hasLiked("", result.channels.get(i).scid)) {
                            result.channels.get(i).selfmark = 6;
                            result.channels.get(i).like_count += 1;
                        }
                    }
                }
            }
            data = result.channels;
        }
        // Returns null, not an empty list, when there are no channels.
        return data;
    }

    @Override
    protected int getChannelType() {
        return 10003;
    }

    private DialogInterface.OnShowListener showListener = new ListShowListener(this);
    private View.OnClickListener itemClickListener = new ItemClickHandler(this);


    @Override
    public void openVideoDetail(POChannel channel, boolean isFocus) {
        if (statsTracker != null && statsPageId>0) {
            statsTracker.recordClick(statsPageId);
        }
        if (channel != null) {
            // Live items (liveStatus 1) open LiveActivity by scid, and only with a network
            // connection and a passing login check. All other items open the detail screen with
            // the whole channel and the input-focus flag.
            if(channel.liveStatus == 1){
                if(NetworkUtils.isNetworkAvailable(k()) && LoginChecker.checkLogin(k())){
                    Intent intent = new Intent(k(), LiveActivity.class);
                    intent.putExtra("scid", channel.scid);
                    a(intent);
                }
            }else{
                Intent intent = new Intent(k(), VideoDetailActivity1.class);
                intent.putExtra("channel", channel);
                intent.putExtra("isShowInput", isFocus);
                a(intent);
            }
        }
    }

    @Override
    protected void onLoadComplete(List<POChannel> items, String error) {
        super.onLoadComplete(items, error);
        if (p()) {
            refreshEmptyFooter(items);
            if (listController != null && !isMyTab) {
                listController.setTabPosition(tabPosition);
                listController.bindTabData(((FragmentOtherPageTab) o()).getTabInfo());
                ((FragmentOtherPageTab) o()).onChildLoaded();
            } else {
                listController.setTabPosition(tabPosition);
                listController.bindTabData(((FragmentMyPageTab) o()).getTabInfo());
            }
        }
    }

    protected boolean isCurrentUser() {
        // An empty or null userId never counts as the current user.
        return StringUtils.isNotEmpty(userId) ? userId.equals(VideoApplication.getUserSuid()) : false;
    }

    @Override
    protected void showListView() {
        super.showListView();
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
    }

    private void refreshEmptyFooter(final List<POChannel> items) {
    	
        createEmptyView();

        // The footer is removed first so that at most one empty-state footer is ever attached.
        if (emptyView != null && listView != null) {
            ((PullRefreshAndLoadMoreListView) listView).removeFooterView(emptyView);
        }

        if (tabPosition == 1) {
            setForwardEmptyText();
        } else if (tabPosition == 0) {
            setVideoEmptyText();
        }
        adjustEmptyPadding();
        // The empty footer is added only when dataList is null or empty.
        if (dataList == null || (dataList != null && dataList.size() == 0)) {
            ((PullRefreshAndLoadMoreListView) listView).addFooterView(emptyView);
        }
    }

    /**
     * 创建提示语
     */
    private void createEmptyView() {
        if (emptyView == null) {
            emptyView = new TextView(k());
            emptyView.setBackgroundColor(l().getColor(R.color.new_bac_color));
            emptyView.setTextColor(k().getResources().getColor(R.color.assist_black_color));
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
            // The top padding pushes the hint down: a quarter of the screen height on the user's
            // own tab, a fifth otherwise. On a 1920 px screen that is 480 px versus 384 px.
            emptyView.setPadding(5, ScreenUtils.getScreenHeight(k()) / 4, 5, 5);
        } else {
            emptyView.setPadding(5, ScreenUtils.getScreenHeight(k()) / 5, 5, 5);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Header, tabs and title scrolling are forwarded to the parent only while both t() and p()
        // hold. The parent type is chosen by isMyTab.
        if (listController != null && t() && p()) {
            if (!isMyTab) {
                listController.onParentScroll(((FragmentOtherPageTab) o()).scrollHeader, ((FragmentOtherPageTab) o()).scrollTabs, ((FragmentOtherPageTab) o()).scrollTitle);
            } else {
                listController.onParentScroll(((FragmentMyPageTab) o()).scrollHeader, ((FragmentMyPageTab) o()).scrollTabs, ((FragmentMyPageTab) o()).scrollTitle);
            }

        }
    }

}
