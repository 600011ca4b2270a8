/*
 * Builds the "Me" tab, which shows the current user's header, counts (follows, fans, topics,
 * likes, play history, cached videos, drafts, messages, push, chat), recommendation slots and
 * recorded-video thumbnails, and routes taps to other screens. onCreateView registers a broadcast
 * receiver, and onViewCreated binds the views and builds the recommendation and thumbnail arrays
 * that onResume later reads. onResume first draws the state it can get locally through
 * showUserInfo or showLoggedOutState. It then starts background threads that fetch user and remind
 * data and post the results to MessageHandler, which applies them on the main thread. The user
 * field, the channels list and the shared remindHolder.remind carry state between these paths.
 * HomeObservable notifications arrive through update, and onDestroyView drops the handler, the
 * observer and the receiver.
 */
package com.yixia.videoeditor.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.UserApi;
import com.yixia.videoeditor.db.FollowDao;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;
import prefs.AppPreferences;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseFragment;
import com.yixia.videoeditor.ui.cachevideo.CacheVideoActivity;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.MyFollowedTopicActivity;
import com.yixia.videoeditor.ui.find.TopicCollectionActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.helper.DraftHelper;
import com.yixia.videoeditor.ui.helper.StatHelper;
import com.yixia.videoeditor.ui.home.HomeObservable;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.message.CategoryActivity;
import com.yixia.videoeditor.ui.message.MessagesActivity;
import com.yixia.videoeditor.ui.primessage.PrivateMessageActivity;
import com.yixia.videoeditor.ui.reward.RewardListForMeAvtivity;
import com.yixia.videoeditor.ui.setting.FeedbackActivity;
import com.yixia.videoeditor.ui.setting.SettingActivity;
import com.yixia.videoeditor.ui.upload.DraftActivity;
import com.yixia.videoeditor.utils.CacheVideoUtils;
import com.yixia.videoeditor.utils.DateUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.DeviceUtils;
import com.yixia.videoeditor.utils.UserInfoUpdater;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.PlayHistoryStore;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我TAB”
 */
public class FragmentMy extends BaseFragment implements View.OnClickListener {
    private TextView followCountView; //关注数量
    private TextView likeVideosCountView; //喜欢视频数量
    private TextView videoHistoryCountView; //视频历史数量
    private TextView fansCountView; //粉丝数量
    private TextView topicCountView; //话题数量
    private TextView draftCountView; //草稿箱数量
    private TextView messageCountView; //消息数量
    private TextView rewardCountView; //礼物数量
    /**
     * findViews binds this to the same id as videoHistoryCountView, so both fields refer to one
     * view.
     */
    private TextView videoHistoryCountAlt; //视频历史数量（同一控件）
    private TextView freeVideosCountView; //免费视频数量
    private TextView pushCountView; //推送数量
    private TextView pushTextView; //推送文字
    private TextView chatCountView; //聊天数量
    private View followLayout; //关注
    private View fansLayout; //粉丝
    private View messageLayout; //消息
    private View chatLayout; //私信
    private View topicLayout; //话题
    private View draftLayout; //草稿箱
    private View settingLayout; //设置
    private View pushLayout; //推送
    private View feedbackLayout; //帮助与反馈
    private View moneyLayout; //钱包
    private View rewardLayout; //礼物
    private View likeVideosLayout; //喜欢的视频
    private View freeVideosLayout; //免费观看的视频
    private View videoHistoryLayout; //浏览历史
    private LinearLayout videosLayout; //视频
    private View shareCardLayout; //二维码
    private View noLoginView; //未登录提示
    /**
     * Replaced by showUserInfo from VideoApplication.getCurrentUser() and by MessageHandler with
     * the server copy; the count updates and recommendation clicks read whichever copy was set
     * last.
     */
    private POUser user; //用户信息
    private MyHeaderHolder headerView; //个人资料部分
    private ImageView settingNewVersionTips; //设置有新版本的提示图标
    /**
     * Created in onViewCreated and nulled in onDestroyView; the background threads test it for
     * null before sending, so results that arrive after the view is destroyed are dropped.
     */
    private MessageHandler messageHandler;  //UI更新Handler
    /**
     * Assigned only in MessageHandler case 0, and only when the server list is non-empty, so an
     * empty server list keeps the previous channels.
     */
    private List<POChannel> channels;  //已录视频的频道列表
    /**
     * The six recommendation arrays run in parallel over indexes 0 to 2; index i of each refers to
     * the same slot and to user.listRecommend.get(i).
     */
    private int[] recommendLayoutIds; //推荐-容器id
    private int[] recommendIconIds; //推荐-头像Ids
    private int[] recommendTxtIds; //推荐-标题Ids
    private View[] recommendLayouts; //推荐-容器
    private SimpleDraweeView[] recommendIcons; //推荐-头像
    private TextView[] recommendTexts; //推荐-标题
    /**
     * Five thumbnails taken from the first five children of videosLayout in initVideosIcons.
     */
    private SimpleDraweeView[] videosIcons; //推荐-已录视频
    /**
     * Created lazily by showLoggedOutState or refreshLocalStats the first time a local liked count
     * is needed.
     */
    private UserInfoUpdater cache; //本地用户信息更新
    private MyReceiver receiver; //广播接收
    private IntentFilter intentFilter; //广播action
    /**
     * Read from preferences by updateTransferSwitch; it decides whether the wallet entry is shown.
     */
    boolean transferSwitchOn; //转账开关
    //推荐-监听
    private View.OnClickListener recommendClickListener = new View.OnClickListener() {
        // The tag set in initRecommendViews and updateRecommend is the slot index, which is used
        // as a position in user.listRecommend; updateRecommend makes a slot visible only when its
        // index is below the list size.
        @Override
        public void onClick(View v) {
            // The tag must be an Integer, because the cast fails on any other type.
            int position = (Integer) v.getTag();
            if (user != null && user.listRecommend != null
                    && user.listRecommend.size() > 0) {
                POFeed feed = user.listRecommend.get(position);
                onRecommendClick(feed);
            }
        }
    };

    /**
     * The order inside matters: the handler must exist before any async result is posted,
     * findViews and initLayouts must bind views before updateSettingTips and initVideosIcons use
     * them, and the recommendation arrays must be built here because onResume indexes
     * recommendLayouts directly. addObserver(this) is undone in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageHandler = new MessageHandler();
        //观察者
        HomeObservable.getInstance().addObserver(this);
        //title
        titleLeftView.setVisibility(View.GONE);
        titleTextView.setText(R.string.me); //“我”
        //控件
        findViews(view);
        //布局
        initLayouts(view);
        //更新设置提示
        updateSettingTips();
        //推荐
        initRecommendViews(view);
        //视频列表
        initVideosIcons();
    }

    //根据转账开关显示钱包入口
    private void updateTransferSwitch() {
        // The preference key is read as spelled, and a missing value gives false, which hides the
        // wallet entry. In onResume, updateLayoutVisibility runs after this and sets moneyLayout
        // again from the login state, so the final visibility follows login.
        transferSwitchOn = AppPreferences.getBoolean("tranferSwitch", false);
        moneyLayout.setVisibility(transferSwitchOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //监听器
        receiver = new MyReceiver();
        // The receiver is registered on the application context and unregistered in onDestroyView,
        // so each view creation pairs one register with one unregister.
        intentFilter = new IntentFilter("com.yixia.ui.my.android.USER_ACTION_UPDATE");
        getActivity().getApplicationContext().registerReceiver(receiver, intentFilter);
        //layout
        return LayoutInflater.from(getActivity()).inflate(R.layout.my, null);
    }

    //回调
    @Override
    public void update(Observable observable, Object data) {
        // Three kinds of payload are handled. A HashMap carries a relation change, an Intent
        // carries a forward action that is matched but does nothing, and any other object goes to
        // handleNotification.
        if (data != null && (data instanceof HashMap)) {
            HashMap map = (HashMap) data;
            // A map without "my_observable_key" makes get return null, so equals throws. The map
            // must also carry an Integer under "relation".
            if (map != null && map.get("my_observable_key").equals("update_relation")) {
                int relation_state = (Integer) map.get("relation");
                updateFollowCount(relation_state);
            }
        } else if (data instanceof Intent) {
            Intent data_I = (Intent) data;
            if (StringUtils.isNotEmpty(data_I.getAction()) && data_I.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.forward")) {
                //取消转发通知
            } else if (StringUtils.isNotEmpty(data_I.getAction()) && data_I.getAction().equals("com.yixia.videoeditor.broadcast.activity.forward.suc")) {
                //转发成功通知
            }
        } else {
            handleNotification(data);
        }
    }

    //更新关注数
    private void updateFollowCount(int relation_state) {
        // Relation states 1 and 3 raise the cached follow count and any other state lowers it. The
        // postfix operators put the value from before the change into the view: with
        // event_cnt_follow 10 and state 1, the view shows "10" and the field becomes 11.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) return;
        if (followCountView != null && user != null) {
            if (relation_state == 3 || relation_state == 1) {
                followCountView.setText(user.event_cnt_follow++ + "");
            } else {
                followCountView.setText(user.event_cnt_follow--  + "");
            }
        }
    }

    //通知
    private void handleNotification(Object data) {
        // Matching uses equals on the raw object. Strings select login ("login_success") and
        // logout ("logout_succss", spelled as it stands), and boxed Integers select the numeric
        // codes: 7 refreshes drafts, 4 refreshes the video count, 6 refreshes messages, and 11
        // does nothing. A String "7" matches none of these. For code 4 the header shows
        // media_cnt_total plus media_cnt_forward before the postfix increment, so total 5 and
        // forward 2 show 7 and total becomes 6.
        if (data != null) {
            if (data.equals("login_success")) {
                showUserInfo();
                if (shouldLoadChannels()) {
                }
            } else if (data.equals("logout_succss")) {
                showLoggedOutState();
            } else if (data.equals(7)) {
                //草稿更新
                updateDraftCount();
            } else if (data.equals(4)) {
                //视频数更新
                headerView.setVideoCount(user != null ? (int) user.media_cnt_total++ + user.media_cnt_forward : 0);
            } else if (data.equals(11)) {
            } else if (data.equals(6)) {
                //消息更新
                updateMessageCount();
            }
        }
    }

    //更新推送角标
    private void updatePushBadge() {
        // The push count shows only when the shared remind has pushAmount above 0. The drawable is
        // cleared first, and the red dot is then added only by the day and seen-id checks below.
        if (remindHolder != null && remindHolder.remind != null && remindHolder.remind.pushAmount > 0) {
            pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            pushCountView.setVisibility(View.VISIBLE);
            pushCountView.setText(String.valueOf(remindHolder.remind.pushAmount));
            //是否当日
            Date lastDate = new Date(AppPreferences.getLong("push_list_today_time", 0L));
            Date today = new Date();
            if (!DateUtils.isSameDay(lastDate, today)) {
                AppPreferences.putString("push_list_today_ids", "");
                pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
            } else {
                //今天已查看过的推送数量少于总数时显示红点
                String ids = AppPreferences.getString("push_list_today_ids", "");
                // On the same day an empty id list leaves the drawable cleared from above. The
                // stored list is expected to end with a comma: "12,15," loses its last character
                // and becomes "12,15", which gives 2 ids, and a pushAmount of 3 then shows the
                // dot.
                if (StringUtils.isNotEmpty(ids)) {
                    ids = ids.trim().substring(0, ids.length() - 1);
                    String[] idArray = ids.split(",");
                    if (remindHolder.remind.pushAmount > idArray.length) {
                        pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
                    } else {
                        pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        } else {
            // No remind data or zero pushes hide both the count and the dot.
            pushCountView.setVisibility(View.GONE);
            pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    //显示用户信息
    private void showUserInfo() {
        // Fills the header and counts from the application's current user. That user is
        // dereferenced here, so a logged-in session with a user object is required. The call sites
        // are onResume after isLogin, the login_success notification, the receiver after isLogin,
        // and MessageHandler when isLogin holds.
        noLoginView.setVisibility(View.GONE);
        user = VideoApplication.getCurrentUser();
        headerView.getView().setVisibility(View.VISIBLE);
        headerView.setUser(user);
        List<POChannel> pl = CacheVideoUtils.getCachedVideos();
        if (pl == null) {
            pl = new ArrayList<POChannel>();
        }
        // The number of cached videos is passed as the free-video count, and a null cache list
        // counts as 0.
        updateCounts((int) user.event_cnt_follow, (int) user.event_cnt_fans, (int) user.followTopicCnt,
                (int) user.likeChannelCnt, user.playVideoCnt, pl.size());
        //更新草稿数量
        updateDraftCount();
        //更新消息数量
        updateMessageCount();
    }

    //加载显示数据
    @Override
    public void onResume() {
        // Local data is drawn first so the screen is filled at once. The network fetches then run
        // on background threads and post to MessageHandler, which overwrites the values.
        super.onResume();
        //关联用户信息
        if (VideoApplication.isLogin()) {
            showUserInfo();
        } else {
            showLoggedOutState();
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadUserInfoAsync();
        }
        //二维码
        shareCardLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        //推荐
        recommendLayouts[0].setVisibility(View.GONE);
        // The recommendation slots and the video thumbnails start hidden on every resume, and only
        // MessageHandler shows them again once server data arrives.
        recommendLayouts[1].setVisibility(View.GONE);
        recommendLayouts[2].setVisibility(View.GONE);
        //草稿
        updateDraftCount();
        //消息
        updateMessageCount();
        //钱包
        updateTransferSwitch();
        //登录相关入口
        updateLayoutVisibility();
        //视频
        videosLayout.setVisibility(View.GONE);
        //推送
        updatePushBadge();
        //提醒
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The remind fetch fills remindHolder.remind and posts the unread chat count. The
            // message and push badges drawn above therefore use the values from the previous fetch
            // until the next resume or notification.
            fetchRemindAsync();
        }
    }

    //是否要加载频道列表
    private boolean shouldLoadChannels() {
        // The channel thumbnails are used only when the user is logged in, the network is
        // available, a user object is set and the user has at least 3 media; a user with 2 media
        // gets false.
        return VideoApplication.isLogin()
                && NetworkUtils.isNetworkAvailable(getActivity())
                && user != null
                && (int) user.media_cnt_total >= 3;
    }

    //显示登出后状态
    private void showLoggedOutState() {
        // With no session the counts come from local stores. The follow count is the number of
        // locally saved follows, fans and topics are 0, likes come from UserInfoUpdater and
        // history from PlayHistoryStore; the draft and message badges are hidden with GONE.
        noLoginView.setVisibility(View.VISIBLE);
        headerView.getView().setVisibility(View.GONE);
        List<POUser> localFollow = FollowDao.getLocalFollows();
        if (cache == null) {
            cache = new UserInfoUpdater();
        }
        long likes = cache.getLikedCount("");
        long plays = 0;
        if (getActivity() != null) {
            plays = PlayHistoryStore.getCount(getActivity());
        }
        //缓存视频列表
        List<POChannel> pl = CacheVideoUtils.getCachedVideos();
        if (pl == null) {
            pl = new ArrayList<POChannel>();
        }
        if (localFollow == null || localFollow.size() == 0) {
            updateCounts(0, 0, 0, likes, plays, pl.size());
        } else {
            updateCounts(localFollow.size(), 0, 0, likes, plays, pl.size());
        }
        //草稿
        if (draftCountView != null) {
            draftCountView.setVisibility(View.GONE);
        }
        //消息
        if (messageCountView != null) {
            messageCountView.setVisibility(View.GONE);
        }
    }

    //更新用户本地信息(收藏+历史数量）如果未登录
    public void refreshLocalStats() {
        // This repeats the count part of showLoggedOutState without changing any view visibility.
        // It does nothing when the user is logged in, so it can be called from outside without
        // overwriting server counts.
        if (!VideoApplication.isLogin()) {
            List<POUser> localFollow = FollowDao.getLocalFollows();
            if (cache == null) {
                cache = new UserInfoUpdater();
            }
            long likes = cache.getLikedCount("");
            long plays = 0;
            if (getActivity() != null) {
                plays = PlayHistoryStore.getCount(getActivity());
            }
            //缓存视频列表
            List<POChannel> pl = CacheVideoUtils.getCachedVideos();
            if (pl == null) {
                pl = new ArrayList<POChannel>();
            }
            if (localFollow == null || localFollow.size() == 0) {
                updateCounts(0, 0, 0, likes, plays, pl.size());
            } else {
                updateCounts(localFollow.size(), 0, 0, likes, plays, pl.size());
            }
        }
    }

    //映射
    private void findViews(View view) {
        //控件
        noLoginView = view.findViewById(R.id.no_login_views);
        // Tapping the not-logged-in prompt reaches onClick, which leads to login handling only
        // when there is no session.
        noLoginView.setOnClickListener(this);
        //头像区域相关
        View headerLayout = view.findViewById(R.id.my_header);
        // The header holder wraps the my_header subtree and is later shown, hidden and given the
        // user by showUserInfo, showLoggedOutState and MessageHandler.
        headerView = new MyHeaderHolder(getActivity(), headerLayout);
        followCountView = (TextView) view.findViewById(R.id.follow_count);
        likeVideosCountView = (TextView) view.findViewById(R.id.likevideos_count);
        videoHistoryCountView = (TextView) view.findViewById(R.id.video_history_count);
        fansCountView = (TextView) view.findViewById(R.id.fans_count);
        topicCountView = (TextView) view.findViewById(R.id.topic_count);
        draftCountView = (TextView) view.findViewById(R.id.draft_count);
        messageCountView = (TextView) view.findViewById(R.id.message_count);
        rewardCountView = (TextView) view.findViewById(R.id.reward_count);
        freeVideosCountView = (TextView) view.findViewById(R.id.free_videos_count);
        // The same id as video_history_count, so this is the view already bound above.
        videoHistoryCountAlt = (TextView) view.findViewById(R.id.video_history_count);
        settingNewVersionTips = (ImageView) view.findViewById(R.id.setting_newversion_tips);
        pushTextView = (TextView) view.findViewById(R.id.push_text);
        pushCountView = (TextView) view.findViewById(R.id.push_count);
        chatCountView = (TextView) view.findViewById(R.id.chat_count);
    }

    //初始化布局
    public void initLayouts(View view) {
        // The try block means a missing or wrongly typed view stops binding at that point; the
        // error is logged and the later listeners stay unattached. Later code dereferences some of
        // these fields without null checks.
        try {
            followLayout = (View) view.findViewById(R.id.follow_layout);
            messageLayout = (View) view.findViewById(R.id.message_layout);
            fansLayout = (View) view.findViewById(R.id.fans_layout);
            chatLayout = (View) view.findViewById(R.id.chat_layout);
            topicLayout = (View) view.findViewById(R.id.topic_layout);
            draftLayout = (View) view.findViewById(R.id.draft_layout);
            settingLayout = (View) view.findViewById(R.id.setting_layout);
            moneyLayout = (View) view.findViewById(R.id.money_layout);
            rewardLayout = (View) view.findViewById(R.id.reward_layout);
            likeVideosLayout = (View) view.findViewById(R.id.likevideos_layout);
            freeVideosLayout = (View) view.findViewById(R.id.free_videos_layout);
            videosLayout = (LinearLayout) view.findViewById(R.id.videos_layout);
            videoHistoryLayout = view.findViewById(R.id.video_history_layout);
            feedbackLayout = (View) view.findViewById(R.id.feedback_layout);
            pushLayout = (View) view.findViewById(R.id.push_layout);
            shareCardLayout = (View) view.findViewById(R.id.share_card_layout);
            //监听
            followLayout.setOnClickListener(this);
            fansLayout.setOnClickListener(this);
            chatLayout.setOnClickListener(this);
            topicLayout.setOnClickListener(this);
            draftLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            messageLayout.setOnClickListener(this);
            moneyLayout.setOnClickListener(this);
            rewardLayout.setOnClickListener(this);
            likeVideosLayout.setOnClickListener(this);
            freeVideosLayout.setOnClickListener(this);
            videosLayout.setOnClickListener(this);
            videoHistoryLayout.setOnClickListener(this);
            feedbackLayout.setOnClickListener(this);
            pushLayout.setOnClickListener(this);
            // Setting the same listener again on a view replaces the previous one, so each view
            // still has this fragment as its single click listener.
            if (videosLayout != null) {
                videosLayout.setOnClickListener(this);
            }
            videoHistoryLayout.setOnClickListener(this);
            feedbackLayout.setOnClickListener(this);
            pushLayout.setOnClickListener(this);
            shareCardLayout.setOnClickListener(this);
            updateWifiDownloadVisibility();
        } catch (Exception e) {
            Logger.error(e + "");
        }
    }

    //WIFI是否下载
    private void updateWifiDownloadVisibility() {
        // The cached-video entry follows the wifi_auto_download flag in the "setting" preferences,
        // whatever the cached count is. Nothing happens when the layout or the activity is
        // missing.
        if (freeVideosLayout != null && getActivity() != null) {
            if (PreferenceUtils.getBoolean(getActivity(), "setting", "wifi_auto_download")) {
                freeVideosLayout.setVisibility(View.VISIBLE);
            } else {
                freeVideosLayout.setVisibility(View.GONE);
            }
        }
    }

    //初始化推荐部分
    private void initRecommendViews(View view) {
        // Each slot's tag is set to its index so that recommendClickListener can map a tapped view
        // back to a list position.
        recommendLayoutIds = new int[]{R.id.recommend_layout1, R.id.recommend_layout2,
                R.id.recommend_layout3};
        recommendIconIds = new int[]{R.id.recommend_icon1, R.id.recommend_icon2,
                R.id.recommend_icon3};
        recommendTxtIds = new int[]{R.id.recommend_txt1, R.id.recommend_txt2, R.id.recommend_txt3};
        recommendLayouts = new View[recommendLayoutIds.length];
        recommendIcons = new SimpleDraweeView[recommendIconIds.length];
        recommendTexts = new TextView[recommendTxtIds.length];
        for (int i = 0; i < recommendLayoutIds.length; i++) {
            recommendLayouts[i] = view.findViewById(recommendLayoutIds[i]);
            recommendLayouts[i].setOnClickListener(recommendClickListener);
            recommendLayouts[i].setTag(i);
            recommendIcons[i] = (SimpleDraweeView) view.findViewById(recommendIconIds[i]);
            recommendTexts[i] = (TextView) view.findViewById(recommendTxtIds[i]);
        }
    }

    //初始化已录制视频
    private void initVideosIcons() {
        // The layout must have at least five children, each a SimpleDraweeView with LinearLayout
        // params. The width left after six 14dp gaps is split five ways into square tiles. For
        // example, a 1080px screen at density 3 gives 14dp = 42px, 1080 - 6 × 42 = 828, and 828 /
        // 5 = 165px per tile, so five tiles plus five left margins take 1035px.
        videosIcons = new SimpleDraweeView[5];
        for (int i = 0; i < 5; i++) {
            videosIcons[i] = (SimpleDraweeView) videosLayout.getChildAt(i);
            int width = DeviceUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dipToPx(getActivity(), 14.0F) * 6;
            int itemWidth = width / 5;
            LinearLayout.LayoutParams vParmas = (LinearLayout.LayoutParams) videosIcons[i].getLayoutParams();
            vParmas.width = width / 5;
            vParmas.height = vParmas.width;
            vParmas.leftMargin = DensityUtils.dipToPx(getActivity(), 14.0F);
            vParmas.bottomMargin = DensityUtils.dipToPx(getActivity(), 14.0F);
            vParmas.topMargin = DensityUtils.dipToPx(getActivity(), 14.0F);
            vParmas.rightMargin = 0;
            videosIcons[i].setLayoutParams(vParmas);
            // INVISIBLE keeps each tile's space until updateChannelIcons decides which ones to
            // show.
            videosIcons[i].setVisibility(View.INVISIBLE);
        }
    }

    //打开草稿箱
    public void openDrafts() {
        // Does nothing when the fragment is detached or there is no session, so no login prompt
        // appears from this path.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) return;
        if (VideoApplication.isLogin()) {
            Intent intent = new Intent(getActivity(), DraftActivity.class);
            startActivity(intent);
        }
    }

    //更新显示
    public void updateCounts(int follows, int fans, int topic, long likes, long history, int freeVideoCount) {
        // Zero or negative counts show as empty text rather than "0". The whole update is skipped
        // when any of the five main count views is missing, but the free-video view is not
        // checked.
        if (followCountView != null && fansCountView != null && topicCountView != null
                && likeVideosCountView != null && videoHistoryCountView != null) {
            //关注
            followCountView.setText(follows > 0 ? StringUtils.getNumberFormat(follows) : "");
            //粉丝
            fansCountView.setText(fans > 0 ? StringUtils.getNumberFormat(fans) : "");
            //话题
            topicCountView.setText(topic > 0 ? StringUtils.getNumberFormat(topic) : "");
            //喜欢
            likeVideosCountView.setText(likes > 0 ? StringUtils.getNumberFormat(likes) : "");
            //历史
            videoHistoryCountView.setText(history > 0 ? StringUtils.getNumberFormat(history) : "");
            // The cached-video badge is capped at 20, so 35 cached videos show "20".
            if (freeVideoCount > 20) {
                freeVideoCount = 20;
            }
            //免费的
            if (freeVideoCount > 0) {
                freeVideosCountView.setVisibility(View.VISIBLE);
            } else {
                freeVideosCountView.setVisibility(View.GONE);
            }
            freeVideosCountView.setText(freeVideoCount > 0 ? StringUtils.getNumberFormat(freeVideoCount) : "");
        }
        // Run last so that the cached-video entry's visibility follows the preference and not the
        // count.
        updateWifiDownloadVisibility();
    }

    //更新草稿数量
    public void updateDraftCount() {
        // Drafts of type 2 are counted. The badge's parent must be a RelativeLayout and is always
        // made visible. The badge hides at 0 and shows "99+" above 99, so 150 drafts show "99+".
        if (draftCountView != null) {
            RelativeLayout parent = (RelativeLayout) draftCountView.getParent();
            parent.setVisibility(View.VISIBLE);
            int count = countDrafts(2);
            draftCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            draftCountView.setText(count > 99 ? "99+" : StringUtils.getNumberFormat(count));
        }
    }

    //更新部分布局(粉丝、聊天）
    private void updateLayoutVisibility() {
        // Fans, chat, messages, topics, drafts, wallet and rewards are shown only with a session.
        // This overrides the wallet visibility that updateTransferSwitch set just before.
        if (fansLayout != null) {
            fansLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (chatLayout != null) {
            chatLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (messageLayout != null) {
            messageLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (topicLayout != null) {
            topicLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (draftLayout != null) {
            draftLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (moneyLayout != null) {
            moneyLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
        if (rewardLayout != null) {
            rewardLayout.setVisibility(VideoApplication.isLogin() ? View.VISIBLE : View.GONE);
        }
    }

    //更新消息数量
    public void updateMessageCount() {
        // The count comes from the shared remind that fetchRemindAsync fills. Without remind data,
        // or with 0 messages, the badge turns INVISIBLE and keeps its space, while the logged-out
        // path uses GONE. More than 99 shows "99+".
        if (messageCountView != null) {
            if (remindHolder != null && remindHolder.remind != null) {
                int msgCnt = 0;
                Remind remind = remindHolder.remind;
                if (remind != null) {
                    msgCnt = remind.messageCnt;
                }
                messageCountView.setText(msgCnt > 99 ? "99+" : StringUtils.getNumberFormat(msgCnt));
                if (msgCnt > 0) {
                    //有消息展示小红点
                    messageCountView.setVisibility(View.VISIBLE);
                    // The length of the shown text picks a branch, and every branch sets the same
                    // 10sp size, so "5", "42" and "99+" all render at 10sp.
                    String countTxt = messageCountView.getText().toString().trim();
                    int count_range = countTxt.length();
                    if (countTxt != null) {
                        if (count_range > 0 && count_range == 1) {
                            messageCountView.setTextSize(10f);
                        } else if (count_range > 1 && count_range <= 2) {
                            messageCountView.setTextSize(10f);
                        } else {
                            messageCountView.setTextSize(10f);
                        }
                    }
                } else {
                    //显示为0时的样式
                    messageCountView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (messageCountView != null) {
                    messageCountView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //草稿箱数量
    public int countDrafts(int type) {
        // A null list from DraftHelper counts as 0 drafts.
        List<PODrafts> drafts = DraftHelper.getDrafts(type);
        return drafts != null ? drafts.size() : 0;
    }

    //更新设置提示
    public void updateSettingTips() {
        // Reads the application-wide new-version flag; it is called once in onViewCreated, so a
        // flag that changes later is not shown until the view is created again.
        if (VideoApplication.hasNewVersion) {
            settingNewVersionTips.setVisibility(View.VISIBLE);
        } else {
            settingNewVersionTips.setVisibility(View.GONE);
        }
    }

    //点击
    @Override
    public void onClick(View v) {
        // Each entry opens its screen. Chat, topics, fans, messages, wallet, rewards and drafts
        // need a session, and without one the tap goes to the host FragmentTabsActivity instead.
        // The statistics event after each if/else is logged either way, so a logged-out tap is
        // still counted. The history tap logs no event.
        switch (v.getId()) {
            case R.id.chat_layout:
                //私信
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    // The activity cast above fails if the fragment is hosted by anything other
                    // than FragmentTabsActivity.
                    Intent cIntent = new Intent(getActivity(), PrivateMessageActivity.class);
                    startActivity(cIntent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Chat");
                break;
            case R.id.topic_layout:
                //话题
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    Intent tIntent = new Intent(getActivity(), MyFollowedTopicActivity.class);
                    startActivity(tIntent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "FollowedTopic");
                break;
            case R.id.no_login_views:
                //登录
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                }
                break;
            case R.id.videos_layout:
                //我的视频
                Intent vIntent = new Intent(getActivity(), MyPage.class); //个人主页
                // Opens the profile page for the current suid, and the statistics label
                // "PlayHistory" is used here as it stands.
                vIntent.putExtra("suid", VideoApplication.getSuid());
                vIntent.putExtra("fromTab", true);
                startActivity(vIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "PlayHistory");
                break;
            case R.id.follow_layout:
                //关注
                Intent fIntent = new Intent(getActivity(), FollowFansActivity.class);
                // Not gated on login; the follow list opens on tab position 0 with the
                // "fromFragmentMy" flag, while the fans entry uses position 1.
                fIntent.putExtra("suid", VideoApplication.getSuid());
                fIntent.putExtra("position", 0);
                fIntent.putExtra("title", getResources().getString(R.string.relation_follow));
                fIntent.putExtra("fromFragmentMy", true);
                startActivity(fIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Follow");
                break;
            case R.id.fans_layout:
                //粉丝
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    Intent intent = new Intent(getActivity(), FollowFansActivity.class);
                    intent.putExtra("suid", VideoApplication.getSuid());
                    intent.putExtra("position", 1);
                    intent.putExtra("title", getResources().getString(R.string.fans));
                    startActivity(intent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Fans");
                break;
            case R.id.message_layout:
                //消息
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    Intent msgIntent = new Intent(getActivity(), MessagesActivity.class);
                    startActivity(msgIntent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Message");
                break;
            case R.id.push_layout:
                //推送
                Intent pusIntent = new Intent(getActivity(), PushActivity.class);
                // Push, cached videos, liked videos, history, QR code, feedback and settings are
                // reachable without a session.
                startActivity(pusIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Push");
                break;
            case R.id.money_layout:
                //钱包
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    Intent wallteIntent = new Intent(getActivity(), RedEnvelopeActivity.class);
                    startActivity(wallteIntent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Money");
                break;
            case R.id.reward_layout:
                //礼物
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    StatHelper.onEvent(getActivity(), "Reward_mine_RewardItemClick");
                    Intent rewardIntent = new Intent(getActivity(), RewardListForMeAvtivity.class);
                    startActivity(rewardIntent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Reward");
                break;
            case R.id.free_videos_layout:
                //已缓存视频
                Intent freeIntent = new Intent(getActivity(), CacheVideoActivity.class);
                // The "cachevideo_flag" extra is set to true for CacheVideoActivity.
                freeIntent.putExtra("cachevideo_flag", true);
                startActivity(freeIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "CacheVideo");
                break;
            case R.id.likevideos_layout:
                //喜欢的视频
                Intent likedIntent = new Intent(getActivity(), LikedActivity.class);
                startActivity(likedIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "LikedVideos");
                break;
            case R.id.video_history_layout:
                //浏览历史
                Intent videoIntent = new Intent(getActivity(), PlayHistoryActivity.class);
                // Passes "fromTab" = true to PlayHistoryActivity, which the profile entry also
                // passes.
                videoIntent.putExtra("fromTab", true);
                startActivity(videoIntent);
                break;

            case R.id.share_card_layout:
                //二维码
                Intent codeIntent = new Intent(getActivity(), MyQRCodeActivity.class);
                // Passes the current user object; onResume hides this entry when no one is logged
                // in.
                codeIntent.putExtra("user", VideoApplication.getCurrentUser());
                startActivity(codeIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "QRCode");
                break;
            case R.id.draft_layout:
                //草稿箱
                if (!VideoApplication.isLogin()) {
                    ((FragmentTabsActivity) getActivity()).h();
                } else {
                    Intent draft_intent = new Intent(getActivity(), DraftActivity.class);
                    startActivity(draft_intent);
                }
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Draft");
                break;
            case R.id.feedback_layout:
                //反馈
                Intent feeIntent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feeIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Feedback");
                break;
            case R.id.setting_layout:
                //设置
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                StatHelper.onEventWithParam(getActivity(), "MyItemClick", "clickType", "Setting");
                break;
        }
    }

    /**
     * 加载用户信息 从服务器
     */
    public void loadUserInfoAsync() {
        // The request runs on a new thread, and the result goes to the main thread through
        // messageHandler: what 0 when a token exists, 1 when it is empty. A null user from the API
        // sends no message, so the locally drawn state stays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //用户
                POUser puser = UserApi.getUserInfo(VideoApplication.getToken());
                // The server user's play count is replaced with the local play history count so it
                // matches what the logged-out path shows.
                if (puser != null) {
                    if (getActivity() != null) {
                        puser.playVideoCnt = PlayHistoryStore.getCount(getActivity());
                    }
                    if (puser != null) {
                        Message msg = new Message();
                        msg.obj = puser;
                        msg.what = StringUtils.isNotEmpty(VideoApplication.getToken()) ? 0 : 1;
                        if (messageHandler != null) {
                            messageHandler.sendMessage(msg);
                        }
                    } else {
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }).start();
    }

    //拿服务器提醒
    private void fetchRemindAsync() {
        // Sends the token (empty without a session) to the remind endpoint. listen_interval is
        // stored only when positive. unread_msg_cnt is stored in the shared remind, announced to
        // the tabs activity by broadcast, and passed to the handler as what 3. A JSONException
        // ends the fetch without any update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", VideoApplication.isLogin() ? VideoApplication.getCurrentUser().token : "");
                    String response = ApiClient.request(ApiClient.getBaseUrl() + "v4_remind.json", params);
                    if (StringUtils.isNotEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("listen_interval")) {
                            int listenInterval = json.optInt("listen_interval");
                            if (remindHolder != null && remindHolder.remind != null) {
                                if (listenInterval > 0) {
                                    remindHolder.remind.listenInterval = listenInterval;
                                }
                            }
                        }
                        if (json.has("unread_msg_cnt")) {
                            int unreadMsgCnt = json.optInt("unread_msg_cnt");
                            if (remindHolder != null && remindHolder.remind != null) {
                                remindHolder.remind.unreadMsgCnt = unreadMsgCnt;
                                //通知刷新
                                if (isAdded()) {
                                    // isAdded is checked before getActivity is dereferenced so
                                    // that a detached fragment does not send the broadcast.
                                    getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
                                }
                            }

                            Message message = Message.obtain();
                            message.what = 3;
                            message.obj = unreadMsgCnt;
                            if (messageHandler != null) {
                                messageHandler.sendMessage(message);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }).start();
    }

    //更新频道图标
    private void updateChannelIcons() {
        //登录且有频道
        if (VideoApplication.isLogin() && channels != null && channels.size() > 0) {
            // Every tile is set to GONE first, and then the first min(size, 5) channels are
            // loaded; a null channel leaves its tile hidden. With 3 channels, tiles 0 to 2 show
            // and tiles 3 and 4 stay GONE.
            videosLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                videosIcons[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < channels.size() && i < videosIcons.length; i++) {
                POChannel channel = channels.get(i);
                if (channel != null) {
                    ImageLoader.load(videosIcons[i], Uri.parse(channel.getPic()));
                    videosIcons[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            videosLayout.setVisibility(View.GONE);
        }
    }

    //更新推荐
    private void updateRecommend(POUser user) {
        //容器隐藏
        recommendLayouts[0].setVisibility(View.GONE);
        // The parameter hides the field of the same name. Slots are hidden and then refilled up to
        // min(size, 3), so 2 items fill slots 0 and 1 and leave slot 2 hidden. An empty image URL
        // falls back to the app icon and a missing title to empty text.
        recommendLayouts[1].setVisibility(View.GONE);
        recommendLayouts[2].setVisibility(View.GONE);
        if (user != null && user.listRecommend != null && user.listRecommend.size() > 0) {
            //有推荐列表
            int len = Math.min(user.listRecommend.size(), recommendLayouts.length);
            for (int i = 0; i < len; i++) {
                POFeed feed = user.listRecommend.get(i);
                recommendLayouts[i].setVisibility(View.VISIBLE);
                recommendLayouts[i].setOnClickListener(recommendClickListener);
                recommendLayouts[i].setTag(i);
                //图片
                ImageLoader.load(recommendIcons[i], StringUtils.isNotEmpty(feed.img) ? Uri.parse(feed.img) : UriUtils.fromResource(R.drawable.app_icon));
                //标题
                recommendTexts[i].setText(StringUtils.isNotEmpty(feed.title) ? feed.title : "");
            }
        }
    }


    ////////////////////////////////////////推荐点击///////////////////////////////////////////////

    //推荐点击
    private void onRecommendClick(POFeed itemFeed) {
        // The item's type string picks the target, and an empty type does nothing. The statistics
        // event is logged before dispatch when a title exists. An unknown type opens nothing, and
        // one Intent object is filled by whichever branch applies.
        if (!isAdded()) return;
        if (getActivity() == null)
            return;
        if (itemFeed == null)
            return;
        Intent intent = new Intent();
        if (itemFeed != null) {
            if (StringUtils.isEmpty(itemFeed.type)) {
                return;
            } else {
                if (StringUtils.isNotEmpty(itemFeed.title)) {
                    StatHelper.onEventWithParam(getActivity(), "MyItemClick", "RecommendType", "Recommend:" + itemFeed.title);
                }
            }
            if (itemFeed.type.equals("out_url")) {
                //链接
                if (StringUtils.isNotEmpty(itemFeed.url) && itemFeed.url.startsWith("http://")) {
                    Intent intent2 = new Intent("android.intent.action.VIEW",
                            Uri.parse(itemFeed.url));
                    startActivity(intent2);
                }
            } else if (itemFeed.type.equals("topic")) {
                //话题
                if (itemFeed.topic != null) {
                    if (itemFeed.topic.isCollection) {
                        //话题合集
                        StatHelper.onTopicCollectionClick(getActivity());
                        // A topic collection passes topic.topic as the name, while openTopic
                        // passes topic.title.
                        intent.putExtra("stpId", itemFeed.topic.stpid);
                        intent.putExtra("stpName", itemFeed.topic.topic);
                        intent.putExtra("fromPage", "MyTabs"); //从我Tab打开的
                        intent.setClass(getActivity(), TopicCollectionActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        //普通话题
                        openTopic(itemFeed);
                    }
                }
            } else if (itemFeed.type.equals("user")) {
                //他人页面
                if (itemFeed.user != null) {
                    intent.putExtra("suid", itemFeed.user.suid);
                    intent.setClass(getActivity(), MyPage.class);
                    startActivity(intent);
                }
            } else if (itemFeed.type.equals("category")) {
                //分类
                if (itemFeed.categoryId > 0) {
                    intent.putExtra(FindCategoryActivity.EXTRA_CATEGORY_ID, itemFeed.categoryId);
                    intent.setClass(getActivity(), CategoryActivity.class);
                    startActivity(intent);
                }
            } else if (itemFeed.type.equals("in_url")) {
                if (StringUtils.isNotEmpty(itemFeed.url)) {
                    intent.putExtra("url", itemFeed.url);
                    intent.putExtra("needRefresh", true);
                    intent.setClass(getActivity(), InternalBrowserActivity.class);
                    startActivity(intent);
                }
            } else if (itemFeed.type.equals("channel") || itemFeed.type.equals("forward")) {
                //频道
                openChannel(itemFeed);
            } else if (itemFeed.type.equals("sub_topic")) {
                //子话题
                openTopic(itemFeed);
            } else if (itemFeed.type.equals("sina_ad") && itemFeed.sinaAd != null) {
                //新浪广告
                intent.putExtra("url", PreferenceUtils.formatUrl(itemFeed.sinaAd.url));
                // The ad URL goes through PreferenceUtils.formatUrl and opens in SimpleWebView
                // with a bottom bar.
                intent.putExtra("hasBottomBar", true);
                intent.setClass(getActivity(), SimpleWebView.class);
                startActivity(intent);
            }
        }
    }

    //打开频道
    protected void openChannel(POFeed itemFeed) {
        // Opens the detail screen with the feed's channel and the input box hidden; a feed without
        // a channel does nothing.
        if (itemFeed != null) {
            if (itemFeed.channel != null) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
                intent.putExtra("channel", itemFeed.channel);
                intent.putExtra("isShowInput", false);
                startActivity(intent);
            }
        }
    }

    /**
     * Used for both "topic" and "sub_topic" items, and tags the launch as coming from the "MyTabs"
     * page.
     */
    private void openTopic(POFeed itemFeed) {
        if (itemFeed == null)
            return;
        if (itemFeed.topic != null) {
            Intent intent = new Intent();
            intent.putExtra("stpId", itemFeed.topic.stpid);
            intent.putExtra("stpName", itemFeed.topic.title);
            intent.putExtra("fromPage", "MyTabs");
            intent.setClass(getActivity(), TopicActivity3.class);
            startActivity(intent);
        }
    }

    //销毁
    @Override
    public void onDestroyView() {
        // Nulling the handler here makes late thread results skip sending. The receiver is
        // unregistered after super, using the same application context it was registered on in
        // onCreateView.
        if (messageHandler != null) {
            messageHandler = null;
        }
        //注销观察者
        HomeObservable.getInstance().deleteObserver(this);
        super.onDestroyView();
        getActivity().getApplicationContext().unregisterReceiver(receiver);
    }

    //广播接收
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Refreshes the header and counts when the update broadcast arrives, but only with a
         * session, because showUserInfo needs a current user.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.yixia.ui.my.android.USER_ACTION_UPDATE") && VideoApplication.isLogin()) {
                showUserInfo();
            }
        }
    }

    //更新UI的Handler
    class MessageHandler extends Handler {
        /**
         * Codes: 0 is a full server user with a token, 1 is a server user without a token, 2 is a
         * failure case, 3 is the unread chat count from the remind fetch. Each runs on the thread
         * that created the handler, which is the one running onViewCreated.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        // Replaces the user with the server copy, then redraws the counts,
                        // recommendations and, once shouldLoadChannels passes (for example with 3
                        // or more media), the channel thumbnails.
                        user = (POUser) msg.obj;
                        noLoginView.setVisibility(View.GONE);
                        headerView.getView().setVisibility(View.VISIBLE);
                        headerView.setUser(user);
                        List<POChannel> pl = CacheVideoUtils.getCachedVideos();
                        if (pl == null) {
                            pl = new ArrayList<POChannel>();
                        }
                        updateCounts((int) user.event_cnt_follow, (int) user.event_cnt_fans, (int) user.followTopicCnt,
                                user.likeChannelCnt, user.playVideoCnt, pl.size());
                        //草稿
                        updateDraftCount();
                        //消息
                        updateMessageCount();
                        //推荐
                        updateRecommend(user);
                        //频道
                        if (user != null && user.listPoChannel != null && user.listPoChannel.size() > 0) {
                            channels = user.listPoChannel;
                        }
                        if (shouldLoadChannels()) {
                            updateChannelIcons();
                        }
                        break;
                    case 1:
                        // 已登录显示用户信息
                        if (VideoApplication.isLogin()) {
                            // The local state is drawn first, and after that the server object
                            // becomes the user so that its recommendations are shown.
                            showUserInfo();
                        } else {
                            // 未登录显示未登录状态
                            showLoggedOutState();
                        }
                        user = (POUser) msg.obj;
                        updateRecommend(user);
                        break;
                    case 2:
                        // 已登录显示用户信息
                        if (VideoApplication.isLogin()) {
                            // The recommendations stay hidden in this case.
                            showUserInfo();
                        } else {
                            // 未登录显示未登录状态
                            showLoggedOutState();
                        }
                        recommendLayouts[0].setVisibility(View.GONE);
                        recommendLayouts[1].setVisibility(View.GONE);
                        recommendLayouts[2].setVisibility(View.GONE);
                        break;
                    case 3:
                        // The unread count is boxed into msg.obj by fetchRemindAsync; above 0 it
                        // is shown as plain digits with no 99+ cap, and 0 hides the chat badge.
                        int unreadMsgCnt = (Integer) msg.obj;
                        if (unreadMsgCnt > 0) {
                            chatCountView.setVisibility(View.VISIBLE);
                            chatCountView.setText(unreadMsgCnt + "");
                        } else {
                            chatCountView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
