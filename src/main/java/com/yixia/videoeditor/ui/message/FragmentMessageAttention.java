/*
 * Shows the feed of followed users in a waterfall list, under a header card for one user and a
 * search bar. fetchPage builds each page from the network. When logged in it sends the inherited
 * offset and the time of the last loaded item. When logged out it sends the locally followed user
 * ids. On reload it also refreshes currentUser, and onLoadResult then rebuilds the header and the
 * empty-list footer from that shared state. As an Observable observer, update removes items when
 * delete broadcasts arrive, and reloads or clears state on login and logout events.
 */
package com.yixia.videoeditor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.model.FeedPage;
import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POSatisticsCache;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.find.FindActivity2;
import com.yixia.videoeditor.friend.ui.FriendActivity;
import com.yixia.videoeditor.ui.friend.FriendIndexActivity;
import com.yixia.videoeditor.ui.home.FragmentAttentionBase;
import com.yixia.videoeditor.ui.home.FragmentFeed;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * 关注列表
 */
public class FragmentMessageAttention extends FragmentFeed implements View.OnClickListener {

    public int selectedIndex = -1;
    private boolean loadingMore2 = false;
    private boolean refreshing2 = false;
    /**
     * User shown in the header card; set by fetchPage on reload and by loadUser, and cleared on
     * logout; null hides the header.
     */
    public POUser currentUser = null;
    private AttentionHeaderHelper headerHelper;
    private BeanDao<POSatisticsCache> feedCache;

    private LinearLayout footerView;
    private TextView footerTextView;
    private TextView nodataTip;
    /**
     * True from the start of a network fetch until onLoadResult handles its result.
     */
    private boolean feedsLoading = false;
    private boolean homeAttention;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_attention, container, false);
        return view;
    }


    /**
     * Does nothing before the view and list exist or while detached. Otherwise it resets the
     * list's internal state, hides the empty view and scrolls to the top before the base load
     * starts.
     */
    @Override
    public void loadData(){
        if (this.getActivity() == null || !isAdded() || this.waterfallList == null)
            return;
        ((WaterFallListView) this.waterfallList).resetState();
        emptyView.setVisibility(View.GONE);
        waterfallList.setSelection(0);
        super.loadData();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Absent arguments leave homeAttention at false.
        if (getArguments() != null)
            homeAttention = getArguments().getBoolean("HomeAttention");
        headerHelper = new AttentionHeaderHelper(getActivity(), view, headerListener, friendClickListener);
        if (headerHelper != null && headerHelper.headerView != null) {
            // Removing first keeps the header from being attached twice when this runs again. The
            // false flag makes the header row not selectable.
            this.waterfallList.removeHeaderView(headerHelper.headerView);
            this.waterfallList.addHeaderView(headerHelper.headerView, null, false);
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        nodataTip = (TextView) view.findViewById(R.id.message_attention_nodata_tip);
        nodataTip.setOnClickListener(this);

        requestCode = 10001;
        feedCache = new BeanDao<POSatisticsCache>();
        searchText = (TextView) view.findViewById(R.id.search_textview);
        // The clickable area is the search text's parent, which the cast requires to be a
        // LinearLayout.
        LinearLayout searchButton = (LinearLayout) searchText.getParent();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ClickStats.onEvent(getActivity(), "SearchOtherClick", "type", "Attention");
                Intent intent = new Intent(getActivity(), FindActivity2.class);
                // Passes the stored hot word as the search keywords, with "HotWord" as the
                // fallback when none is stored.
                intent.putExtra("KeyWords", LoginUtils.getString(getActivity(), "HotWord", "HotWord"));
                // referPageId falls back to 0 when there is no home fragment.
                intent.putExtra("referPageId", homeFragment!=null?homeFragment.referPageId:0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onItemsLoaded(List<POFeed> feeds) {
        waterfallList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        nodataTip.setVisibility(View.GONE);
    }

    // Reloads the header user after the follow state changed
    private void loadUser(final String suid) {
        // The lookup runs off the UI thread. A logged-in user gets the user for suid from
        // FriendCache. A logged-out user gets the first suggested friend, with relation forced to
        // 5, or null when there are none.
        new ThreadTask<Void, Void, POUser>() {
            @Override
            protected POUser runInBackground(Void... args) {
                POUser user = null;
                if (VideoApplication.isLoggedIn()) {
                    user = FriendCache.getUser(suid);
                } else {
                    FriendRecords friends = FriendCache.getSuggestedFriends(VideoApplication.getToken(), reload, 1);
                    if (friends != null && friends.users != null && friends.users.size() > 0) {
                        user = friends.users.get(0);
                        user.relation = 5;
                    }
                }
                return user;
            }

            @Override
            protected void onTaskDone(POUser result) {
                // A null result detaches and hides the header instead of showing stale data.
                currentUser = result;
                if (headerHelper != null && headerHelper.headerView != null) {
                    if (currentUser != null)
                        headerHelper.update(currentUser, headerHelper.headerView);
                    else {
                        waterfallList.removeHeaderView(headerHelper.headerView);
                        headerHelper.headerView.setVisibility(View.GONE);
                    }
                }
                super.onTaskDone(result);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.icon:
                Intent person = new Intent(getActivity(), MyPage.class);
                Object tag = v.getTag();
                // The avatar's tag holds the adapter position. Nothing opens if the item or its
                // channel suid is missing.
                if (tag != null && tag instanceof Integer) {
                    POFeed item = getItem((Integer) tag);
                    if (item != null && item.channel != null && item.channel.suid != null) {
                        person.putExtra("suid", item.channel.suid);
                        person.putExtra("referPageId", homeFragment!=null?homeFragment.referPageId:0);
                        startActivity(person);
                    }
                }
                break;
            case R.id.titleRightTextView:
                // The cast assumes the host activity is FragmentTabsActivity. Logged-out users get
                // the login screen instead of the friend index.
                if (!VideoApplication.isLoggedIn())
                    ((FragmentTabsActivity) getActivity()).showLogin();
                else {
                    openActivity(FriendIndexActivity.class);
                }
                break;
            case R.id.message_attention_nodata_tip:
                nodataTip.setVisibility(View.GONE);
                openActivity(FriendActivity.class);
                break;
            case R.id.login:
                if (getActivity() != null) {
                    ((FragmentTabsActivity) getActivity()).showLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadResult(List<POFeed> result, String message) {
        super.onLoadResult(result, message);

        if (getActivity() != null && getActivity() instanceof FragmentTabsActivity) {
            ((FragmentTabsActivity) getActivity()).onListLoaded();
            FragmentAttentionBase parentFragment = (FragmentAttentionBase) getParentFragment();
            if (parentFragment != null)
                parentFragment.refreshParentTip(false);
        }
        // The load may finish after the fragment has been detached; the view work below needs an
        // attached activity.
        if (!isAdded() || getActivity() == null)
            return;
        updateFooter();
        if (loadingMore2) {
            loadingMore2 = false;
        }
        // The header is re-attached on every result so it stays the first row after the list has
        // been refilled.
        if (headerHelper != null && headerHelper.headerView != null) {
            this.waterfallList.removeHeaderView(headerHelper.headerView);
            this.waterfallList.addHeaderView(headerHelper.headerView, null, false);
        }

        if (headerHelper != null && headerHelper.headerView != null) {

            // currentUser may have been replaced by fetchPage during a reload, so the header is
            // redrawn from it here.
            if (currentUser != null) {
                headerHelper.update(currentUser, headerHelper.headerView);
            } else {
                waterfallList.removeHeaderView(headerHelper.headerView);
                headerHelper.headerView.setVisibility(View.GONE);
            }

        }
        if (searchText != null) {
            // Refreshes the search hint with the latest stored hot word, defaulting to "HotWord".
            searchText.setText(getString(R.string.hot_search_tip, LoginUtils.getString(getActivity(), "HotWord", "HotWord")));
        }
        feedsLoading = false;
    }

    @Override
    public void notifyDataChanged() {
        emptyView.setVisibility(View.GONE);
        waterfallList.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * The footer is always detached first. It is re-added only when there are no items. For
     * example, zero items gives a visible list with the "followed none" footer, while three items
     * leave no footer at all.
     */
    private void updateFooter() {
        if (footerView != null) {
            waterfallList.removeFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }
        if (items == null || (items != null && items.size() == 0)) {
            createFooter();
            emptyView.setVisibility(View.GONE);
            waterfallList.setVisibility(View.VISIBLE);
            waterfallList.addFooterView(footerView);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the footer only once and keeps it for reuse. Tapping its text retries loadData when
     * the network is up, or shows a network error toast when it is not.
     */
    private void createFooter() {
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
            footerTextView = (TextView) footerView.findViewById(R.id.footer_tv);
            LinearLayout rl_nodata = (LinearLayout) footerView.findViewById(R.id.rl_nodata);
            footerTextView.setText(com.yixia.videoeditor.R.string.followed_none);
            if (footerView != null && footerTextView != null) {
                LinearLayout layout = (LinearLayout) footerTextView.getParent();
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.showNetworkError();

                        } else {
                            loadData();
                        }
                    }
                });

            }
            ViewGroup.LayoutParams layoutParams = rl_nodata.getLayoutParams();
            if (layoutParams != null) {
                // The no-data area takes half the screen height; a 1920-pixel screen gives 960.
                layoutParams.height = com.yixia.videoeditor.utils.ScreenUtils.getScreenHeight(getActivity()) / 2;
                rl_nodata.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected List<POFeed> fetchPage(int offset, int limit) throws Exception {
        FeedPage fp = null;
        if (reload) {

            if (VideoApplication.isLoggedIn()) {
                // With no known suid, an empty string is passed to the user lookup.
                currentUser = FriendCache.getUser(currentUser != null && StringUtils.isNotEmpty(currentUser.suid) ? currentUser.suid : "");
            } else {
                FriendRecords friends = FriendCache.getSuggestedFriends(VideoApplication.getToken(), reload, 1);
                if (friends != null && friends.users != null && friends.users.size() > 0) {
                    currentUser = friends.users.get(0);
                }
            }
        }
        feedsLoading = true;
        // paging goes by the offset field, not by the parameters
        if (VideoApplication.isLoggedIn()) {
            // The last item's time acts as a cursor for the next page; an empty list sends 0.
            fp = ChannelApi.loadFeeds(this.offset, lastFeedTime(), reload);
        } else {
            String ids = "";
            List<POUser> users = UserManager.getInstance().getFollowList();
            // Follow list suids are comma-joined. Users a and b give "a,b," and the trailing comma
            // is trimmed to "a,b". With no followed users, an empty id string is sent.
            if (users != null && users.size() > 0) {
                StringBuilder idsBuffer = new StringBuilder();
                for (POUser u : users) {
                    idsBuffer.append(u.suid).append(",");
                }
                ids = new String(idsBuffer);
                if (ids.length() > 1)
                    ids = new String(idsBuffer).substring(0, ids.length() - 1);
            }
            fp = ChannelApi.loadFeeds(this.offset, ids);
        }
        return fp.feeds;
    }

    /**
     * Reads the timestamp of the last loaded item. Channel and forward items use
     * channel.ext_finish_time, and sub_topic items use topic.createtime. A missing channel or
     * topic, any other type, or an empty list gives 0.
     */
    private long lastFeedTime() {
        long time = 0;
        if (items != null && items.size() > 0) {
            POFeed last = items.get(items.size() - 1);
            if (last != null) {
                if (last.type.equals("channel") || last.type.equals("forward")) {
                    time = last.channel != null ? last.channel.ext_finish_time : 0;
                } else if (last.type.equals("sub_topic") && last.topic != null) {
                    time = last.topic.createtime;
                }
            }
        }
        return time;
    }

    /**
     * Message code 1 with a status other than -1 redraws the header follow button from the current
     * relation. It then reloads the user in the background so the header matches the new follow
     * state.
     */
    private EventListener headerListener = new EventListener() {
        @Override
        public void onEvent(int msg, int status, Object obj, String message) {
            switch (msg) {
                case 1:
                    if (status != -1)
                        if (currentUser != null && StringUtils.isNotEmpty(currentUser.suid)) {
                            if (headerHelper != null) {
                                FollowButtonHelper.updateFollowButton(getActivity(), headerHelper.followButton, currentUser.relation,
                                        currentUser.suid);
                                loadUser(currentUser.suid);
                            }
                        }
                    break;
            }
        }
    };

    /**
     * Any tap in the header's friend area opens the friend index.
     */
    private View.OnClickListener friendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            openActivity(FriendIndexActivity.class);
        }
    };

    /**
     * Deletes items whose channel scid equals the intent's "scid" extra. An empty scid or an empty
     * list leaves the list untouched.
     */
    private void removeChannelFeed(Intent intent) {
        String scid = intent.getStringExtra("scid");
        if (StringUtils.isNotEmpty(scid) && items != null && items.size() > 0)
            for (int i = 0; i < items.size(); i++) {
                POFeed feed = items.get(i);
                if (feed != null && feed.channel != null) {
                    if (feed.channel.scid.equals(scid)) {
                        items.remove(i);
                        super.notifyDataChanged();
                    }
                }
            }
    }

    /**
     * A "login_success" string or the value 4 shows the loading view, hides the list and reloads.
     * The "logout_succss" string, spelled as it is sent, drops the header user and zeroes the
     * unread count.
     */
    private void handleLoginEvent(Object arg) {
        if (arg.equals("login_success") || arg.equals(4)) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            if (this.waterfallList != null && ((WaterFallListView) this.waterfallList) != null) {
                ((WaterFallListView) this.waterfallList).setVisibility(View.GONE);
            }
            this.reloadOnLogin();
        } else if (arg.equals("logout_succss")) {
            currentUser = null;
            //重置未读消息

            clearMessageCountOnLogout();

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data != null) {
            if (data instanceof Intent) {
                Intent intent = (Intent) data;
                if (StringUtils.isNotEmpty(intent.getAction())
                        && intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.channel"))// 删除视频
                    removeChannelFeed(intent);
                else if (StringUtils.isNotEmpty(intent.getAction())
                        && intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.forward"))// 删除转发
                    removeForwardFeed(data);
            } else if (data instanceof HashMap<?, ?>)
                removeForwardFeed(data);
            else
                handleLoginEvent(data);
        }
    }

    /**
     * Matches items on channel.forward.forwardId against the intent's "forwardId" extra and
     * removes any item that matches.
     */
    private void removeForwardFeed(Object data) {

        if (data instanceof Intent) {// 删除转发
            Intent intent = (Intent) data;
            String forwardId = intent.getStringExtra("forwardId");
            for (int i = 0; i < items.size(); i++) {
                POFeed feed = items.get(i);
                if (feed != null && feed.channel != null && feed.channel.forward != null) {
                    if (feed.channel.forward.forwardId.equals(forwardId)) {
                        items.remove(i);
                        super.notifyDataChanged();
                    }
                }
            }
        }
    }

    /**
     * Only acts when the home fragment and its message data exist. It zeroes the count, persists
     * it, then asks the tab activity to check for failed sends.
     */
    private void clearMessageCountOnLogout() {
        if (homeFragment != null && homeFragment.messageData != null) {
            homeFragment.messageData.messageCnt = 0;
            homeFragment.persist();
            ((FragmentTabsActivity) getActivity()).checkSendFailures();
        }
    }

    /**
     * Restarts paging from offset 1 in reload mode. It zeroes the first item's channel and topic
     * times and resets the list's internal state before loading again.
     */
    private void reloadOnLogin() {
        offset = 1;
        reload = true;
        if (items != null && items.size() > 0) {
            POFeed feed = items.get(0);
            if (feed != null && feed.channel != null)
                feed.channel.ext_finish_time = 0;
            if (feed != null && feed.topic != null)
                feed.topic.createtime = 0;
        }
        if (waterfallList != null && ((WaterFallListView) waterfallList) != null) {
            ((WaterFallListView) waterfallList).resetState();
        }
        this.loadData();
    }

    @Override
    protected void openFeed(POFeed feed, int position) {
        if (feed != null) {
            Intent intent = new Intent(getActivity(), VideoListActivity.class);
            intent.putExtra("list", (Serializable) this.collectChannels(position));
            intent.putExtra("referPageId", homeFragment!=null?homeFragment.referPageId:0);
            startActivity(intent);

            if(feed != null && feed.channel != null && getActivity() != null){
                ClickStats.trackChannel(getActivity(), feed.channel.ftitle);
            }
        }
    }

}
