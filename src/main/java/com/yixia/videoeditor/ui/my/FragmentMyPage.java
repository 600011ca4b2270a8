/*
 * Shows one user's profile page as a two-column waterfall of their videos, forwards and reward
 * posts, with a header drawn by MyPageHeaderBinder. onViewCreated reads the arguments and calls
 * refresh(). fetchPage first loads the user through FriendCache and then one page of channels by
 * cursor. onLoadResult then either shows the invite layout, when the user load failed (marked by
 * the error text "ignore"), or binds the empty state and header. When pageSuid is the logged-in
 * suid, the loaded profile is copied into the global user and saved. Observer updates and EventBus
 * praise events patch the loaded items in place, and deleting a forward posts to the server in a
 * ThreadTask before refreshing.
 */
package com.yixia.videoeditor.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.result.ChannelPageResult;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POForward;
import com.yixia.videoeditor.po.POShare;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.home.FragmentVideoSmallBase;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.view.CommonDialog.AlertDialogBuilder;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentMyPage extends FragmentVideoSmallBase implements View.OnClickListener, PLA_AbsListView.OnScrollListener, EventListener {

    /**
     * Nick and suid of the profile owner, taken from the arguments and passed to every FriendCache
     * load; pageSuid also decides whether this is the logged-in user's own page.
     */
    private String pageNick;
    private String pageSuid;
    private int position = 0;

    /**
     * Together with userLoaded this records the user load. requested turns true after the first
     * user fetch attempt; userLoaded is true only if that fetch returned a user. requested true
     * with userLoaded false makes later fetchPage calls return empty at once and makes onScroll
     * call loadMore instead of updating the title.
     */
    private boolean requested;
    private boolean userLoaded;
    /**
     * Profile being shown. On the own page it is replaced by the global user object in
     * applyUserInfo, so both refer to the same instance.
     */
    private POUser user;

    private LinearLayout noVideoLayout;
    private View noVideoView;

    /**
     * Cursor returned with the last channel page and sent with the next one. A reload sends 0
     * instead, so paging restarts from the beginning.
     */
    private long pageCursor;

    private Dialog loadingDialog;
    public TextView titleText;
    private TextView titleLeft;
    public View titleLayout;

    public View titleLine;

    /**
     * Topics from the first page of a reload, handed to the header in onLoadResult.
     */
    private ArrayList<POTopic> topChannels;

    private View inviteLayout;

    /**
     * Regenerated in every onStart. Praise events carrying this id as eventId skip the like-count
     * branch of onPraiseEvent.
     */
    private String requestId;

    private MyPageHeaderBinder headerPresenter;

    // Switches the parent tab pager to the page stored in the clicked view's tag
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // The tag must hold an Integer page index, and the parent fragment must be a
            // FragmentMyPageTab, or the casts throw.
            int index = (Integer) view.getTag();
            ((FragmentMyPageTab) getParentFragment()).getViewPager().setCurrentItem(index, false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        waterfallList.setOnScrollListener(this);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            pageSuid = getArguments().getString("suid");
            pageNick = getArguments().getString("nick");
            referPageId = String.valueOf(getArguments().getInt("referPageId"));
        }

        // The header binder must exist before refresh(), because onLoadResult and onScroll call it
        // once results arrive.
        headerPresenter = new MyPageHeaderBinder(getActivity(), waterfallList, this);

        waterfallList.setBackgroundColor(getResources().getColor(R.color.title_black_color));

        initTitleBar(view);

        inviteLayout = view.findViewById(R.id.invite_layout);
        // The invite layout starts hidden. onLoadResult shows it only when the user could not be
        // loaded.
        inviteLayout.setVisibility(View.GONE);

        refresh();
        setPageInfo(11, referPageId);
    }


    /**
     * The title bar starts transparent. The share and follow buttons stay hidden until onEvent or
     * the header's updateTitle reveals them. The follow button gets a 15dp right margin so it sits
     * inside the bar edge.
     */
    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.my_title_layout);
        titleLeft = (TextView) titleLayout.findViewById(R.id.titleLeft);
        titleText = (TextView) titleLayout.findViewById(R.id.titleText);
        titleLine = titleLayout.findViewById(R.id.title_line);

        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        titleLeft.setOnClickListener(this);

        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.title_txt_color));
        titleText.setText(R.string.my_page);

        shareButton.setVisibility(View.GONE);
        shareButton.setImageResource(R.drawable.topic_share_selector);
        shareButton.setOnClickListener(this);

        followButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(getActivity(), 15.0F), 0);
        followButton.setLayoutParams(layoutParams);

    }

    @Override
    protected List<POChannel> fetchPage(int pageIndex, int pageSize) throws Exception {
        List<POChannel> result;
        if (requested && !userLoaded) {
            errorMessage = "ignore";
            userLoaded = false;
            result = new ArrayList<POChannel>();
            return result;
        }

        // The session token is sent only when viewing one's own page; other pages pass an empty
        // string.
        String suidSource = checkNetwork() ? token : "";
        POUser user = FriendCache.loadUser(suidSource, pageSuid, pageNick);
        requested = true;
        if (user != null) {
            applyUserInfo(user);
        } else {
            errorMessage = "ignore";
            userLoaded = false;
            result = new ArrayList<POChannel>();
            return result;
        }

        userLoaded = true;

        ChannelPageResult channelPage = FriendCache.loadChannelPage(checkNetwork(), token, pageSuid, pageNick, pageIndex, false, reload ? 0L : pageCursor);
        // Top topics are replaced only on a reload, so loading more pages keeps the topics from
        // the first page.
        if (channelPage != null && channelPage.topics != null && reload) {
            topChannels = channelPage.topics;
        }
        if (channelPage != null) {
            pageCursor = channelPage.cursor;
        }
        return channelPage != null ? channelPage.channelList : null;
    }

    /**
     * On another user's page this only stores the user. On the own page it copies the profile
     * fields into the global user and then points this.user at that global object. It then writes
     * each field under the USERINFO key through LoginUtils, so later launches can read the cached
     * profile.
     */
    protected void applyUserInfo(POUser user) {
        this.user = user;
        if (checkNetwork()) {
            VideoApplication.getUser().nickname = user.nickname;
            VideoApplication.getUser().gender = user.gender;
            VideoApplication.getUser().desc = user.desc;
            VideoApplication.getUser().icon = user.icon;
            VideoApplication.getUser().bigIcon = user.bigIcon;
            VideoApplication.getUser().topic_num = user.topic_num;
            VideoApplication.getUser().gold = user.gold;
            VideoApplication.getUser().topic_num = user.topic_num;
            VideoApplication.getUser().followTopicCnt = user.followTopicCnt;
            VideoApplication.getUser().event_cnt_fans = user.event_cnt_fans;
            VideoApplication.getUser().event_cnt_follow = user.event_cnt_follow;
            VideoApplication.getUser().media_cnt_forward = user.media_cnt_forward;
            VideoApplication.getUser().liked_video = user.liked_video;
            VideoApplication.getUser().media_cnt_total = user.media_cnt_total;
            VideoApplication.getUser().talent_v = user.talent_v;
            VideoApplication.getUser().talent_name = user.talent_name;
            VideoApplication.getUser().talent_signed = user.talent_signed;
            VideoApplication.getUser().signed_info = user.signed_info;
            VideoApplication.getUser().weibovReason = user.weibovReason;
            VideoApplication.getUser().goldOpen = user.goldOpen;
            // vmoveOpen is copied into the global user only when LoginUtils.hasSavedValue returns
            // false for this key and value.
            if (!LoginUtils.hasSavedValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.VMOVEOPEN.toString(),
                    user.vmoveOpen)) {
                VideoApplication.getUser().vmoveOpen = user.vmoveOpen;
            }
            this.user = VideoApplication.getUser();

            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getUser().icon);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_BIG_YIXIA.toString(), VideoApplication.getUser().bigIcon);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.NICK_YIXIA.toString(), VideoApplication.getUser().nickname);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(), VideoApplication.getUser().gender);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(), VideoApplication.getUser().desc);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TOPIC_CNT.toString(), VideoApplication.getUser().topic_num);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FANS_CNT.toString(), VideoApplication.getUser().event_cnt_fans);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FOLLOW_CNT.toString(), VideoApplication.getUser().event_cnt_follow);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.LIKE_CNT.toString(), VideoApplication.getUser().liked_video);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FORWARD_CNT.toString(), VideoApplication.getUser().media_cnt_forward);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MEDIA_CNT.toString(), VideoApplication.getUser().media_cnt_total);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TALENT_NAME.toString(), VideoApplication.getUser().talent_name);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TALENT_V.toString(), VideoApplication.getUser().talent_v);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBOREASON.toString(), VideoApplication.getUser().weibovReason);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GOLDOPEN.toString(), VideoApplication.getUser().goldOpen);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.VMOVEOPEN.toString(), VideoApplication.getUser().vmoveOpen);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TOPIC_CNT.toString(), VideoApplication.getUser().topic_num);
            LoginUtils.saveValue(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.FOLLOWTOPIC_CNT.toString(), VideoApplication.getUser().followTopicCnt);
        }
    }

    /**
     * Returns true only when pageSuid is non-empty and equals the logged-in suid, so null or empty
     * pageSuid always means another user's page.
     */
    protected boolean checkNetwork() {
        return StringUtils.isNotEmpty(pageSuid) ? pageSuid.equals(VideoApplication.getSuid()) : false;
    }

    protected POUser currentUser() {
        // The own page reads the global user, so edits made elsewhere to that object show in the
        // header; other pages use the user loaded by fetchPage.
        return checkNetwork() ? VideoApplication.getUser() : this.user;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ChannelViewHolder viewHolder = null;
        if (convertView == null && inflater != null) {
            convertView = inflater.inflate(R.layout.video_item_small, null);
            viewHolder = new ChannelViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }

        int itemPosition = waterfallList.getColumnIndex(waterfallList.getHeaderViewsCount() + position);
        fillChannelItem(getItem(position), position, itemPosition, viewHolder);
        // The delete listener is re-bound on every call. The channel is read from
        // getItem(position) when the click happens, and the button is visible only when
        // updateDeleteButton found a forward id.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 弹出删除确认框，用于删除收回的视频
                POChannel channel = getItem(position);
                String forwardId = channel.forward.forwardId;
                showDeleteConfirm(getActivity(), forwardId);
            }
        });
        return convertView;
    }

    @Override
    protected void onLoadResult(List<POChannel> result, String errorMessage) {
        super.onLoadResult(result, errorMessage);
        if (isAdded()) {
            inviteLayout.setVisibility(View.GONE);
            if (StringUtils.isMatch(errorMessage, "ignore")) {
                this.errorMessage = errorMessage;
                inviteLayout.setVisibility(View.VISIBLE);
                waterfallList.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                titleText.setText("");
                return;
            }
            updateEmptyState(result, errorMessage);
            if (headerPresenter != null) {
                headerPresenter.bind(currentUser());
                if (reload) {
                    headerPresenter.setTopChannels(topChannels);
                }
            }

        }
    }

    @Override
    protected void openChannel(POChannel channel, int position) {
        if (channel != null && channel.reward != null && StringUtils.isNotEmpty(channel.reward.srwid)) {
            Intent intent = new Intent(getActivity(), RewardDetailAvtivity.class);
            intent.putExtra("rewardID", channel.reward.srwid);
            intent.putExtra("referPageId", referPageId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), VideoListActivity.class);
            intent.putExtra("list", (Serializable) getChannelPage(position));
            intent.putExtra("referPageId", pageId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public List<POChannel> getChannelPage(int currentPosition) {
        List<POChannel> targetList = new ArrayList<POChannel>();
        int count = items.size() - currentPosition >= 10 ? 10 : items.size() - currentPosition;
        for (int i = currentPosition; i < currentPosition + count; i++) {
            POChannel channel = items.get(i);
            // 适配reward
            if(channel.type.equals("reward")) {
                continue;
            }
            channel.relation = user.relation;
            VideoApplication.getInstance();
            if (VideoApplication.getSuid().equals(channel.suid)) {
                channel.relation = 4;
            }

            if (null != channel)
                targetList.add(channel);
        }
        return targetList;
    }

    /**
     * Acts only on a reload. It first removes the previous placeholder header, then adds it back
     * when the result is null or empty, so the list never holds it twice.
     */
    private void updateEmptyState(List<POChannel> channels, String errorMessage) {
        if (noVideoView != null && reload) {
            ((WaterFallListView) waterfallList).removeHeaderView(noVideoView);
        }
        if (reload && (channels == null || (channels != null && channels.size() == 0))) {
            showNoVideoView();
            ((WaterFallListView) waterfallList).addHeaderView(noVideoView);
        }
    }

    /**
     * The placeholder view is inflated once and reused. Its inner layout is set to half the screen
     * height, e.g. 960 px on a 1920 px screen. An OutOfMemoryError during this is caught and
     * ignored.
     */
    private void showNoVideoView() {
        try {
            if (noVideoView == null) {
                noVideoView = LayoutInflater.from(getActivity()).inflate(R.layout.my_no_video, null);
                noVideoLayout = (LinearLayout) noVideoView.findViewById(R.id.no_myself_video_layout);
            }
            ViewGroup.LayoutParams layoutParams = noVideoLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ScreenUtils.getScreenHeight(getActivity()) / 2;
                noVideoLayout.setLayoutParams(layoutParams);
            }
        } catch (OutOfMemoryError err) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && headerPresenter != null) {
            headerPresenter.bind(currentUser());
        }
    }

    @Override
    protected void onItemsLoaded(List<POChannel> result) {
        waterfallList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                goBack();
                break;
            case R.id.titleRight:

                if (user != null) {
                    final POShare share = new POShare();
                    share.link_url = user.url;
                    share.nickname = user.nickname;
                    share.img = user.icon;
                    share.isMy = checkNetwork();
                    if (checkNetwork()) {
                        share.title = getString(R.string.mypage_share_title_my);
                    } else {
                        share.title = getString(R.string.mypage_share_title, user.nickname);
                    }
                    share.desc = share.title;
                    feedUtils.share(share);
                    feedUtils.setStatParams(LoginUtils.getUserToken(), pageId, referPageId, pageSuid, 6);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Removes the first item whose scid matches the intent's "scid" extra. The loop breaks right
     * after items.remove, so the for-each iterator never advances over the changed list. The
     * adapter is notified only when something was removed.
     */
    private void removeDeletedChannel(Intent intent) {
        String scid = intent.getStringExtra("scid");
        if (StringUtils.isNotEmpty(scid) && items != null) {
            int index = 0;
            boolean found = false;
            for (POChannel channel : items) {
                if (channel != null && StringUtils.isNotEmpty(channel.scid) && channel.scid.equals(scid)) {
                    items.remove(index);
                    found = true;
                    break;
                }
                index++;
            }
            if (found) {
                notifyDataChanged();
            }
        }
    }

    /**
     * The delete-channel action removes the item locally. The set-top action reloads everything,
     * because the order of the items changes. Other actions are ignored.
     */
    public void handleBroadcast(Object data) {
        Intent intent = (Intent) data;
        if (StringUtils.isNotEmpty(intent.getAction())) {
            if (intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.channel")) {
                removeDeletedChannel(intent);
            } else if (intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.set.top")) {
                reloadList();
            }
        }
    }

    /**
     * Clears the waterfall's state before refresh() so the list is rebuilt from the first page.
     */
    public void reloadList() {
        ((WaterFallListView) waterfallList).resetList();
        refresh();
    }

    /**
     * Plain channel items always show the user row and info view and hide the extra layout; the
     * rest of the binding goes to ChannelItemBinder.
     */
    protected void bindChannelViews(POChannel channel, int position, int itemPosition, ChannelViewHolder viewHolder) {
        viewHolder.userLayout.setVisibility(View.VISIBLE);
        viewHolder.infoView.setVisibility(View.VISIBLE);
        viewHolder.extraLayout.setVisibility(View.GONE);
        ChannelItemBinder.bindChannel(getActivity(), viewHolder, channel);
    }

    /**
     * Returns early without an activity, channel or holder. Because views are recycled, the reward
     * panel, name, status and cover container are reset first. The cover then gets a random colour
     * from feed_color, e.g. 5 colours and Math.random() 0.73 give index 3. Then it branches on
     * type. "channel" and "channel_live" go through bindChannelViews, "forward" through
     * bindForward, and "reward" shows the reward panel. Any other type keeps only the reset state.
     */
    protected void fillChannelItem(POChannel channel, int position, int itemPosition, ChannelViewHolder viewHolder) {
        if (getActivity() == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        if (viewHolder == null)
            return;

        viewHolder.rewardLayout.setVisibility(View.GONE);

        applyItemPadding(position, viewHolder, itemPosition);
        viewHolder.channelName.setBackgroundResource(0);
        viewHolder.channelName.setText("");
        viewHolder.coverView.setVisibility(View.VISIBLE);
        viewHolder.statusView.setVisibility(View.GONE);
        ((LinearLayout) viewHolder.coverView.getParent().getParent()).setVisibility(View.VISIBLE);
        String[] colors = getResources().getStringArray(R.array.feed_color);
        String color = colors[(int) (Math.random() * colors.length)];
        viewHolder.coverView.setBackgroundColor(Color.parseColor(color));

        if (!channel.type.equals("channel") && !channel.type.equals("channel_live")) {
            if (channel.type.equals("forward")) {
                if (channel != null && channel.forward != null) {
                    POUser forwardUser = channel.forward.user;
                    viewHolder.userLayout.setVisibility(View.VISIBLE);

                    ChannelItemBinder.bindForward(
                            getActivity(),
                            viewHolder,
                            channel.icon,
                            channel.talentV,
                            channel.user_v,
                            channel.forward.forwardText,
                            channel.nick,
                            channel.like_count,
                            channel.isGood(),
                            channel.getPic(),
                            channel.video_w,
                            channel.video_h,
                            "");


                    updateDeleteButton(channel.forward, viewHolder);
                    viewHolder.forwardLayout.setVisibility(View.GONE);
                    viewHolder.shareLayout.setVisibility(View.GONE);
                    viewHolder.channelName.setVisibility(View.GONE);
                    ChannelItemBinder.resizeCover(getActivity(), viewHolder.coverView, channel.video_w, channel.video_h);
                    ChannelItemBinder.setStatus(getActivity(), viewHolder.statusView, channel.channelStatus);
                }

            } else if(channel.type.equals("reward")) {   // 如果是悬赏
                if(channel != null && channel.reward != null) {
                    viewHolder.rewardLayout.setVisibility(View.VISIBLE);
                    ((LinearLayout) viewHolder.coverView.getParent().getParent()).setVisibility(View.GONE);
                    viewHolder.rewardAccountText.setText(getString(R.string.channel_reward_account, channel.reward.totalBonus));
                    viewHolder.rewardAllText.setText(getString(R.string.channel_reward_all, channel.reward.videoSum));
                    viewHolder.rewardDescText.setText(channel.reward.desc);
                }
            }
        } else {
            viewHolder.channelName.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            bindChannelViews(channel, position, itemPosition, viewHolder);

            viewHolder.forwardLayout.setVisibility(View.GONE);
            viewHolder.shareLayout.setVisibility(View.GONE);

            viewHolder.coverView.setBackgroundColor(Color.parseColor(color));

            updateDeleteButton(channel.forward, viewHolder);
            ChannelItemBinder.resizeCover(getActivity(), viewHolder.coverView, channel.video_w, channel.video_h);

            // Derives the status badge and writes it back into the channel: flag "hot" gives 1,
            // flag "top" gives 4, otherwise a non-null reward gives 3. With none of these, the
            // channel keeps its existing channelStatus.
            if (StringUtils.isNotEmpty(channel.flag) && channel.flag.equals("hot")) {
                channel.channelStatus = 1;
            } else if (StringUtils.isNotEmpty(channel.flag) && channel.flag.equals("top")) {
                channel.channelStatus = 4;
            } else if (channel.reward != null) {
                channel.channelStatus = 3;
                ChannelItemBinder.setStatus(getActivity(), viewHolder.statusView, channel.channelStatus);
            }
            ChannelItemBinder.setStatus(getActivity(), viewHolder.statusView, channel.channelStatus);

        }
    }

    /**
     * The first two positions get 4dp top padding, which forms the upper edge of the grid. In
     * every row the outer side gets 4dp and the inner side 2dp, so two neighbouring cells leave a
     * 2+2 = 4dp gap that matches the outer margin. itemPosition 0 is treated as the left column.
     */
    public void applyItemPadding(int position, ChannelViewHolder viewHolder, int itemPosition) {
        if (position == 0) {
            viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 4.0F),
                    DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 2.0F));
        } else if (position == 1) {
            viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 4.0F)
                    , DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 2.0F));
        } else {
            if (itemPosition == 0) {
                viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 2.0F)
                        , DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 2.0F));
            } else {
                viewHolder.container.setPadding(DensityUtils.dp2px(getActivity(), 2.0F), DensityUtils.dp2px(getActivity(), 2.0F)
                        , DensityUtils.dp2px(getActivity(), 4.0F), DensityUtils.dp2px(getActivity(), 2.0F));
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            if (data instanceof Intent) {
                handleBroadcast(data);
            } else if (data.equals(2)) {
                reloadList();
            } else if (data.equals(11)) {
                refresh();
            } else if (data.equals(14)) {
                refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity entity) {
        try {
            if (entity == null || StringUtils.isEmpty(entity.scid)) {
                return;
            }
            POChannel channel = findChannelByScid(entity.scid);
            if (channel == null
                    || !StringUtils.isNotEmpty(channel.scid)
                    || getActivity() == null
                    || !isAdded()) {
                return;
            }

            ChannelItemBinder.onPraiseHandled();
            if (StringUtils.isNotEmpty(entity.eventId) && !entity.eventId.equals(requestId)) {
                if (channel.selfmark != entity.selfmark || channel.like_count != entity.like_count) {
                    channel.selfmark = entity.selfmark;
                    channel.like_count = entity.like_count;
                    notifyDataChanged();
                }
            }

            if (channel.relation != entity.relation) {
                channel.relation = entity.relation;
                channel.selfmark = entity.selfmark;
                channel.like_count = entity.like_count;
                notifyDataChanged();
            }
        } catch (Exception e) {

            Logger.error("" + e.getMessage());
        }
    }

    /**
     * 根据scid查找视频
     */
    private POChannel findChannelByScid(String scid) {
        if (items == null || StringUtils.isEmpty(scid))
            return null;

        for (POChannel channel : items) {
            if (channel != null && scid.equals(channel.scid))
                return channel;
        }
        return null;

    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userLoaded || !requested) {
            headerPresenter.updateTitle(titleLayout, titleText, titleLine, shareButton, followButton, reload);
        } else {
            ((WaterFallListView) waterfallList).loadMore();
        }
    }

    @Override
    public void onEvent(int eventType, int requestCode, Object data, String errorMessage) {
        if (user != null && headerPresenter != null && eventType == 1 && !checkNetwork()) {
            if (data != null) {
                user.status = ((Integer) data).intValue();
                headerPresenter.setUser(user);
                FollowButtonHelper.showRelation(getActivity(), headerPresenter.headerView, ((Integer) data).intValue(), errorMessage);

                followButton.setVisibility(((Integer) data).intValue() == 0 ? View.VISIBLE : View.GONE);
                shareButton.setVisibility(((Integer) data).intValue() != 0 ? View.VISIBLE : View.GONE);

                if (((Integer) data).intValue() == 0) {
                    FollowButtonHelper.bindRelation(getActivity(), followButton, user.relation, user.suid);
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        requestId = UUID.randomUUID().toString();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Confirming dismisses the dialog, shows the loading dialog and starts the delete; cancelling
     * only dismisses.
     */
    private void showDeleteConfirm(Activity activity, final String forwardId) {
        DialogInterface.OnClickListener onRightButtonClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoadingDialog();
                deleteForward(forwardId);
            }
        };

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.hint))
                .setMessage(activity.getString(R.string.delforward_confirm_share))
                .setLeftButton(activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(activity.getString(R.string.dialog_confirm), onRightButtonClick);

        alertDialogBuilder.create().show();
    }

    /**
     * Creates a new loading dialog on every call and keeps it in loadingDialog so deleteForward's
     * completion can close it. Nothing is shown when the fragment has no activity.
     */
    private void showLoadingDialog() {
        if (getActivity() != null) {
            loadingDialog = new Dialog(getActivity(), R.style.DialogLoading);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.show();
        }
    }

    private void deleteForward(final String forwardId) {
        // Posts a form to event.json with the token, "_method" set to "delete" and the forward id
        // as "sevtid". Only a JSON reply whose "status" is 200 counts as success; a null reply or
        // any exception returns false.
        new ThreadTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HashMap<String, String> arg = new HashMap<String, String>();
                    arg.put("token", VideoApplication.getToken());
                    arg.put("_method", "delete");
                    arg.put("sevtid", forwardId);
                    JSONObject result = NBSJSONObjectInstrumentation.init(ApiClient.post(ApiClient.getBaseUrl() + "event.json", arg));
                    if (result != null) {
                        int status = result.optInt("status");
                        if (status == 200) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The loading dialog is closed before the toast. Success triggers refresh() so the
                // deleted forward leaves the list.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                }

                if (!result) {
                    ToastUtils.show(R.string.del_forward_fails);
                } else {
                    refresh();
                    ToastUtils.show(R.string.del_forward_suc);
                }
            }
        }.execute();
    }


    /**
     * The delete button shows only when the forward has an id, a user is logged in, and the page
     * user's suid equals the logged-in suid.
     */
    private void updateDeleteButton(POForward forward, ChannelViewHolder viewHolder) {
        if (forward != null && StringUtils.isNotEmpty(forward.forwardId)
                && StringUtils.isNotEmpty(VideoApplication.getSuid())
                && user != null && user.suid.equals(VideoApplication.getSuid())) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }
    }
}
