/*
 * Shows one reward's detail page: it reads a reward id from the launching intent, fetches the
 * detail on a background task and, from the returned displayStatus, switches the screen between
 * loading, error, empty ("nothing"), content and closed layouts. When content is shown, handler
 * message 0 builds a tab pager over two RewardListFragment pages plus an optional
 * RewardMineFragment, and messages 1 and 2 run a one-second countdown from timeRemains. The
 * rewardDetail field is shared state: background tasks write it and the UI-thread result handlers,
 * click handlers and the pager adapter read it. The loadingDetail and refreshing flags keep two
 * loads of the same kind from overlapping, and every load path assumes initViews has already bound
 * the views.
 */
package com.yixia.videoeditor.ui.reward;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.base.common.helper.RewardShareHelper;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.discovery.common.DiscoveryConfig;
import com.yixia.videoeditor.discovery.ui.callback.TabStripCallback;
import com.yixia.videoeditor.ui.find.view.DiscoveryPagerSlidingTabStrip;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.Reward.PORewardDetail;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.stats.event.codes.EventCodes;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.UploadActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.reward.fragment.RewardListFragment;
import com.yixia.videoeditor.ui.reward.fragment.RewardMineFragment;
import com.yixia.videoeditor.ui.reward.fragment.RewardVideosFragment;
import com.yixia.videoeditor.ui.reward.view.ProblemWebDialog;
import com.yixia.videoeditor.ui.view.PullToRefreshBase;
import com.yixia.videoeditor.ui.view.PullToRefreshScrollView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.yixia.videoeditor.ui.view.ScrollableLayout;
import com.yixia.videoeditor.ui.view.TopicView;
import com.yixia.videoeditor.ui.view.CommonDialog.AlertDialogBuilder;
import com.yixia.widget.statusbar.StatusBarManager;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UploadActivity and reuses its onUploadDone callback as the single entry point for
 * reloading the detail; rightImageView and bottomView are used here without being declared in this
 * class, so they are inherited fields. The implemented interfaces let this activity act as the
 * pager listener, the click target for most header views, the tab strip's data source and the
 * listener for the terms dialog's confirm button.
 */
public class RewardDetailAvtivity2 extends UploadActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, TabStripCallback, DiscoveryPagerSlidingTabStrip.PagerStripInterface, ProblemWebDialog.OnDialogListener {
    /**
     * 悬赏详情
     */
    private PORewardDetail rewardDetail = null;
    /**
     * Comes from the "rewardID" intent extra in onCreate and onNewIntent; the load tasks, the
     * rules URL, the share dialog and each newly created fragment read it, so it must be set
     * before initViews starts the first load.
     */
    private String rewardId;
    /**
     * Starts as the "isMyreward" extra, but every handler message 0 recomputes it by comparing the
     * logged-in suid with the raiser's suid, so the extra only matters until the first content
     * build.
     */
    private boolean isMyReward;
    private RelativeLayout titleLayout;
    /**
     * When true, initViews swaps the back arrow drawable and the back button goes to
     * FragmentTabsActivity with CLEAR_TOP instead of just finishing.
     */
    private boolean fromStartReward;
    /**
     * Kept index-aligned with fragments: 0 is the "hot" list, 1 the "all" list and 2 the optional
     * mine page; getPageTitle and getTabCount read it, and RewardPagerAdapter takes its count from
     * its own copy of it.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    /**
     * Each fragment is appended once, when its field is still null, and nothing here removes
     * entries; the adapter only sees changes after update() copies the list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private RewardListFragment hotFragment = null;
    private RewardListFragment allFragment = null;
    private RewardMineFragment mineFragment = null;
    private RewardPagerAdapter pagerAdapter;
    /**
     * Used only for the delayed refreshTinyWindow call, which keeps those posts apart from the
     * countdown handler whose tickRunnable is removed on reload and destroy.
     */
    private Handler postHandler = new Handler();
    /**
     * Guard for finishWithSlide: set before RewardRefreshTask starts and cleared in its
     * handleResult, so a second call while one runs does nothing.
     */
    boolean refreshing = false;
    /**
     * Guard for onUploadDone: set when RewardDetailLoadTask starts and cleared in its
     * handleResult, so requests that arrive while a load is pending are dropped rather than
     * queued.
     */
    boolean loadingDetail = false;
    /**
     * Opens the topic page by name, taking the clicked view's own text as "stpName"; it casts the
     * view, so it only works on TextView children, as the TopicView setData calls below supply.
     */
    private View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textview = (TextView) view;
            Intent intent = new Intent(RewardDetailAvtivity2.this, TopicActivity3.class);
            intent.putExtra("stpName", textview.getText().toString());
            startActivity(intent);
        }
    };

    private TextView titleLeft;
    private TextView titleText;
    private LinearLayout parLayout;
    public PtrClassicFrameLayout refreshLayout;
    public PullToRefreshScrollView pullToRefresh;
    private ScrollableLayout scrollableLayout;
    private RelativeLayout rlHead;
    private DiscoveryPagerSlidingTabStrip tabs;
    private ViewPager pager;
    private ProblemWebDialog problemDialog;

    private RelativeLayout loadingLayout;
    private View headerView;
    private TextView lackTitle;
    private View lackTopLine;
    private View lackBottomLine;
    private TopicView headTopic;
    private TopicView nothingTopic;
    private TextView headAbout;
    private TextView nothingHeadAbout;

    private View nodataLayout;
    private TextView nodataText;

    private View closeLayout;
    private TextView closeLookOther;

    private View nothingLayout;
    private RelativeLayout nothingBountyTitle;
    private View nothingTitleBg;
    private RelativeLayout nothingUserLayout;
    private TextView nothingBounty;
    private TextView nothingEndTime;
    private RelativeLayout nothingHeader;
    private SimpleDraweeView nothingIcon;
    private SimpleDraweeView nothingCover;
    private ImageView nothingSinaV;
    private TextView nothingNickname;
    private TextView nothingNickType;
    private TextView nothingBeginTime;
    private TextView nothingDesc;
    private TextView sinaWeiboBtn;
    private TextView weixinBtn;
    private TextView weixinFriendsBtn;
    private TextView qqBtn;
    private TextView qqZoneBtn;
    private TextView copyUrlBtn;
    private SimpleDraweeView coverBig;

    private View headTitleBg;
    private RelativeLayout headUserLayout;
    private RelativeLayout headBountyTitle;
    private TextView headBounty;
    private TextView headTime;
    private SimpleDraweeView headIcon;
    private ImageView headSinaV;
    private TextView headNickname;
    private TextView headNickType;
    private TextView headBeginTime;
    private TextView headDesc;

    /**
     * Created on the activity's thread, so every case runs on the UI thread. Message 0 builds or
     * updates the tabs once the detail is loaded, and the code calls it through handleMessage
     * directly, so it runs synchronously. Message 1 is one countdown tick, posted by tickRunnable.
     * Message 2 schedules the first tick one second later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Ownership needs a login, a loaded detail with raiser info and an exact suid
                    // match; any missing piece makes the page behave as someone else's reward.
                    if (VideoApplication.isLoggedIn() && rewardDetail != null && rewardDetail.raiserInfo != null
                            && rewardDetail.raiserInfo.suid.equals(VideoApplication.getSuid())) {
                        isMyReward = true;
                    } else {
                        isMyReward = false;
                    }

                    // Only statuses 1001 to 1004 count as active. The flag goes into the list
                    // fragments' constructors once, so fragments that already exist keep the value
                    // from their first build.
                    boolean isActive = false;
                    if (rewardDetail.displayStatus == 1001 || rewardDetail.displayStatus == 1002 || rewardDetail.displayStatus == 1003
                            || rewardDetail.displayStatus == 1004) {
                        isActive = true;
                    }

                    // The titles are rebuilt from scratch on every message 0, so after the clear
                    // the size check always passes and exactly two base titles are added. For
                    // example, totalVideoCnt 12 gives the rank title and then the topic_title_all
                    // text followed by "12".
                    tabTitles.clear();
                    if (tabTitles.size() <= 2) {
                        tabTitles.add(getString(R.string.rank));
                        tabTitles.add(getString(R.string.topic_title_all) + rewardDetail.totalVideoCnt);
                    }

                    // The null checks make repeated message 0 calls reuse the same fragment
                    // objects instead of appending duplicates to fragments.
                    if (hotFragment == null) {
                        hotFragment = new RewardListFragment(0, "hot", rewardId, isMyReward, isActive);
                        hotFragment.setCallback(RewardDetailAvtivity2.this);
                        fragments.add(hotFragment);
                    }

                    if (allFragment == null) {
                        allFragment = new RewardListFragment(1, "all", rewardId, isMyReward, isActive);
                        allFragment.setCallback(RewardDetailAvtivity2.this);
                        fragments.add(allFragment);
                    }

                    // A third tab appears only when the user has videos in this reward. refreshMy
                    // records that the mine fragment was newly created in this pass, which is the
                    // only case where the tab strip must be rebound below. The size check keeps a
                    // second mine page from being appended.
                    boolean refreshMy = false;
                    if (rewardDetail.myVideoCnt != 0) {
                        tabTitles.add(getString(R.string.reward_mine));
                        tabs.setPstsShouldExpandSize(3);
                        if (fragments.size() <= 2) {
                            if (mineFragment == null) {
                                refreshMy = true;
                                mineFragment = new RewardMineFragment(2, "mine", rewardId);
                                mineFragment.setCallback(RewardDetailAvtivity2.this);
                                fragments.add(mineFragment);
                            }
                        }
                    } else {
                        tabs.setPstsShouldExpandSize(2);
                    }

                    // First build: the adapter is created, the scrollable container starts at the
                    // hot fragment to match pager position 0, and the strip is bound only after
                    // the pager has its adapter. Later builds copy the new lists into the existing
                    // adapter and notify it instead.
                    if (pagerAdapter == null) {
                        pagerAdapter = new RewardPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
                        scrollableLayout.getHelper().setCurrentScrollableContainer(hotFragment);
                        pager.setAdapter(pagerAdapter);
                        tabs.setPagerSlidingTabStripInterface(RewardDetailAvtivity2.this);
                        tabs.setViewPager(pager);
                    } else {
                        pagerAdapter.update(fragments, tabTitles);
                        pagerAdapter.notifyDataSetChanged();
                        // Rebinding the strip makes it pick up the newly added third tab;
                        // selectTab then re-highlights the page the pager is already on.
                        if (refreshMy) {
                            tabs.setViewPager(pager);
                            tabs.selectTab(pager.getCurrentItem());
                        }
                    }

                    // tickEnabled is set by the load result switch before this message runs. If it
                    // is off and the time is used up for status 0 or 1001 to 1004, the header
                    // shows the ended text instead of a countdown.
                    if (tickEnabled) {
                        handler.sendEmptyMessage(2);
                    } else {
                        if (rewardDetail.timeRemains <= 0
                                && (rewardDetail.displayStatus == 0 || rewardDetail.displayStatus == 1001 || rewardDetail.displayStatus == 1002
                                || rewardDetail.displayStatus == 1003 || rewardDetail.displayStatus == 1004)) {
                            headTime.setText(R.string.reward_status_end);
                        }
                    }
                    break;

                // Counts timeRemains down by one second per tick, in milliseconds. For example,
                // 2500 becomes 1500 and then 500, and the next tick gives -500, which marks the
                // reward ended and stops the chain. A null detail also stops it.
                case 1: // tick
                    if (rewardDetail == null) {
                        handler.removeCallbacks(tickRunnable);
                        return;
                    }
                    rewardDetail.timeRemains = rewardDetail.timeRemains - 1000;
                    if (rewardDetail.timeRemains < 0) {
                        showRewardEnded();
                        // tickRunnable has already reposted itself before sending this message, so
                        // this removal is what actually cancels the next tick.
                        handler.removeCallbacks(tickRunnable);
                        return;
                    }
                    // The remaining time becomes an absolute end time (now plus remaining) so
                    // TimeUtils can format it relative to now; both the empty-state and content
                    // headers are updated, so whichever layout is visible shows it.
                    long now = System.currentTimeMillis();
                    String result = TimeUtils.formatRelativeTime(now + rewardDetail.timeRemains, now, RewardDetailAvtivity2.this);
                    nothingEndTime.setText(result);
                    headTime.setText(result);
                    break;

                case 2:
                    handler.postDelayed(tickRunnable, 1000);
                    break;
            }
        }
    };
    /**
     * Reposts itself before sending message 1, so the chain continues until handleMessage case 1,
     * RewardDetailLoadTask.handleResult or onDestroy removes it. Any exception is printed and the
     * chain goes on only if the repost had already succeeded.
     */
    Runnable tickRunnable = new Runnable() {
        public void run() {
            try {
                handler.postDelayed(this, 1000);
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built lazily on the first share click from the current rewardDetail, and set back to null in
     * onNewIntent so the next click builds one for the new reward.
     */
    private RewardShareHelper shareHelper;
    /**
     * When true, tapping the participate button only shows a toast. Ended statuses, the countdown
     * reaching zero and showRewardDetail set it; only onNewIntent clears it.
     */
    boolean rewardEnded = false;

    private TextView newRewardBtn;

    private LinearLayout getBonusLayout;

    /**
     * Set to true by either task for statuses 1001 to 1003; the only place that clears it is
     * RewardRefreshTask's 1004 branch, so otherwise it keeps its value across reloads.
     */
    boolean tickEnabled = false;

    private LinearLayout headLackLayout;

    /**
     * Set from totalVideoCnt on every successful detail load and decremented by one when a type 2
     * reward action succeeds.
     */
    public int videoCount = 0;

    /**
     * One listener serves the title-bar share icon and the six inline share buttons. The inline
     * buttons act only while displayStatus is 1001, the status for which the empty-state layout is
     * shown; the icon opens the full share dialog for any status.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The helper is created before rewardDetail is checked. If creation throws, the error
            // is printed and the helper stays null, so this click is ignored and the next click
            // tries again.
            if (shareHelper == null) {
                try {
                    shareHelper = RewardShareHelper.create(RewardDetailAvtivity2.this, rewardDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (rewardDetail == null || shareHelper == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.titleRight: {
                    // Clears any earlier share callback and reloads the mine page, if it exists,
                    // before the dialog opens.
                    shareHelper.setShareCallback(null);
                    if (mineFragment != null) {
                        mineFragment.reload();
                    }
                    shareHelper.showShareDialog(rewardId, 3);
                    // 悬赏分享事件
                    ActionTracker.getInstance().trackEvent(rewardId, "4", "8", "", "");
                    break;
                }
                case R.id.sina_weibo:
                    if (rewardDetail.displayStatus == 1001) {
                        shareHelper.shareToWeibo();
                    }
                    break;

                case R.id.weixin:
                    if (rewardDetail.displayStatus == 1001) {
                        shareHelper.shareToWeixin();
                    }
                    break;

                case R.id.weixin_friends:
                    if (rewardDetail.displayStatus == 1001) {
                        shareHelper.shareToWeixinFriends();
                    }
                    break;

                case R.id.qq:
                    if (rewardDetail.displayStatus == 1001) {
                        shareHelper.shareToQQ();
                    }
                    break;

                case R.id.qq_zone:
                    if (rewardDetail.displayStatus == 1001) {
                        shareHelper.shareToQzone();
                    }
                    break;

                case R.id.copy_url:
                    if (rewardDetail.displayStatus == 1001) {
                        shareHelper.copyUrl();
                    }
                    break;
            }
        }
    };

    @Deprecated
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initViews because initViews reads fromStartReward for the
        // back icon and starts the first load, which needs rewardId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewarddetail2);

        rewardId = getIntent().getStringExtra("rewardID");
        isMyReward = getIntent().getBooleanExtra("isMyreward", false);
        fromStartReward = getIntent().getBooleanExtra("fromStartReward", false);

        initViews();

        // 统计
        reportPageEvent(RewardDetailAvtivity2.this, 9);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance receives a new intent, for example from a "reward" cover
        // link. The per-reward state is reset and the new id is pushed into each existing
        // fragment, then the page goes back to its loading state and reloads. If a load is still
        // pending, onUploadDone drops this reload.
        super.onNewIntent(intent);

        if (intent != null) {
            rewardId = intent.getStringExtra("rewardID");
            isMyReward = intent.getBooleanExtra("isMyreward", false);
            fromStartReward = intent.getBooleanExtra("fromStartReward", false);
            rewardEnded = false;
            if (mineFragment != null) {
                // The mine fragment's cached detail is cleared so it does not show the previous
                // reward until RewardPagerAdapter.getItem supplies the new one.
                mineFragment.setRewardDetail(null);
            }
            // Each element is cast to RewardVideosFragment, so every page added to fragments has
            // to be that type or this loop throws.
            for (Fragment fragment : fragments) {
                ((RewardVideosFragment) fragment).setRewardId(rewardId);
            }
            shareHelper = null;
        }

        if (!NetworkUtils.isNetworkAvailable(RewardDetailAvtivity2.this)) {
            showNetworkError();
        } else {
            showLoadingState();
            onUploadDone(false, false);
        }
    }

    // 初始化视图
    private void initViews() {
        // Binds every view and click listener and starts the first load at the end, after all
        // views are assigned, since the task's result handler touches most of them. The nothing
        // layout is inflated into the scroll view before its children are looked up, which those
        // lookups depend on.
        titleLeft = (TextView) findViewById(R.id.titleLeft);
        // The drawable's bounds must be set by hand because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing for a drawable without bounds.
        if (fromStartReward) {
            Drawable leftImage = getResources().getDrawable(R.drawable.reward_left_selector);
            leftImage.setBounds(0, 0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
            titleLeft.setCompoundDrawables(leftImage, null, null, null);
        }
        titleLeft.setOnClickListener(RewardDetailAvtivity2.this);

        titleLayout = (RelativeLayout) findViewById(R.id.reward_title_layout);

        pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Pulling the empty-state scroll view only reloads the detail; the list fragments are not
        // refreshed on this path.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onUploadDone(false, false);
            }
        });

        // The nothing_* views only exist after this inflation is added, so moving any of those
        // findViewById calls above this line would return null.
        pullToRefresh.getRefreshableView().addView(LayoutInflater.from(RewardDetailAvtivity2.this).inflate(
                R.layout.rewarddetail_nothing, null));

        nothingLayout = findViewById(R.id.nothing);
        nothingBountyTitle = (RelativeLayout) findViewById(R.id.nothing_bounty_title);
        nothingBountyTitle.setOnClickListener(this);
        nothingTitleBg = findViewById(R.id.nothing_reward_head_title_bg);
        nothingUserLayout = (RelativeLayout) findViewById(R.id.nothing_user_layout);
        nothingBounty = (TextView) findViewById(R.id.nothing_bounty);
        nothingBounty.setOnClickListener(this);
        nothingEndTime = (TextView) findViewById(R.id.nothing_end_time);
        nothingHeader = (RelativeLayout) findViewById(R.id.nothing_header);
        nothingHeader.setOnClickListener(this);
        nothingIcon = (SimpleDraweeView) findViewById(R.id.nothing_icon);
        nothingCover = (SimpleDraweeView) findViewById(R.id.nothing_coverBig);
        nothingSinaV = (ImageView) findViewById(R.id.nothing_sina_v);
        nothingNickname = (TextView) findViewById(R.id.nothing_nickname);
        nothingNickType = (TextView) findViewById(R.id.nothing_nick_type);
        nothingBeginTime = (TextView) findViewById(R.id.nothing_begin_time);
        nothingDesc = (TextView) findViewById(R.id.nothing_desc);
        sinaWeiboBtn = (TextView) findViewById(R.id.sina_weibo);
        weixinBtn = (TextView) findViewById(R.id.weixin);
        weixinFriendsBtn = (TextView) findViewById(R.id.weixin_friends);
        qqBtn = (TextView) findViewById(R.id.qq);
        qqZoneBtn = (TextView) findViewById(R.id.qq_zone);
        copyUrlBtn = (TextView) findViewById(R.id.copy_url);

        sinaWeiboBtn.setOnClickListener(shareClickListener);
        weixinBtn.setOnClickListener(shareClickListener);
        weixinFriendsBtn.setOnClickListener(shareClickListener);
        qqBtn.setOnClickListener(shareClickListener);
        qqZoneBtn.setOnClickListener(shareClickListener);
        copyUrlBtn.setOnClickListener(shareClickListener);

        titleText = (TextView) findViewById(R.id.titleText);

        parLayout = (LinearLayout) findViewById(R.id.par_layout);
        // The bottom bar is handed to the inherited bottomView field; parLayout is the same view
        // that the result handlers show or hide.
        bottomView = parLayout;

        newRewardBtn = (TextView) findViewById(R.id.new_reward);
        getBonusLayout = (LinearLayout) findViewById(R.id.getbonus_reward);
        newRewardBtn.setOnClickListener(RewardDetailAvtivity2.this);
        getBonusLayout.setOnClickListener(RewardDetailAvtivity2.this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshscrollLayout);
        // refreshLayout must be assigned before initRefreshLayout, which configures it straight
        // away.
        initRefreshLayout();

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);

        rlHead = (RelativeLayout) findViewById(R.id.rl_head);

        tabs = (DiscoveryPagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(RewardDetailAvtivity2.this);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);

        headTitleBg = findViewById(R.id.headview_reward_head_title_bg);
        headUserLayout = (RelativeLayout) findViewById(R.id.headview_user_layout);
        headBountyTitle = (RelativeLayout) findViewById(R.id.headview_bounty_title);
        headBounty = (TextView) findViewById(R.id.headview_bounty);
        headTime = (TextView) findViewById(R.id.headview_time);
        headBountyTitle.setOnClickListener(RewardDetailAvtivity2.this);
        headBounty.setOnClickListener(RewardDetailAvtivity2.this);
        headIcon = (SimpleDraweeView) findViewById(R.id.headview_icon);
        headIcon.setOnClickListener(RewardDetailAvtivity2.this);
        coverBig = (SimpleDraweeView) findViewById(R.id.coverBig);

        headSinaV = (ImageView) findViewById(R.id.headview_sina_v);
        headNickname = (TextView) findViewById(R.id.headview_nickname);
        headNickname.setOnClickListener(RewardDetailAvtivity2.this);
        headNickType = (TextView) findViewById(R.id.headview_nick_type);
        headBeginTime = (TextView) findViewById(R.id.headview_begin_time);
        headDesc = (TextView) findViewById(R.id.headview_desc);

        headLackLayout = (LinearLayout) findViewById(R.id.headview_lack_layout);
        lackTitle = (TextView) findViewById(R.id.headview_lack_layout_title);
        headAbout = (TextView) findViewById(R.id.headview_about);
        headAbout.setOnClickListener(RewardDetailAvtivity2.this);
        lackTopLine = findViewById(R.id.headview_lack_layout_topline);
        lackBottomLine = findViewById(R.id.headview_lack_layout_bottomline);

        headerView = findViewById(R.id.header);

        nodataLayout = findViewById(R.id.nodata_layout);
        nodataText = (TextView) findViewById(R.id.nodata);
        nodataText.setOnClickListener(RewardDetailAvtivity2.this);

        closeLayout = findViewById(R.id.colse_layout);
        closeLookOther = (TextView) findViewById(R.id.close_reward_lookother);
        closeLookOther.setOnClickListener(RewardDetailAvtivity2.this);

        // The inherited title-bar image becomes the share entry point; the state methods below
        // later show or hide it.
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.reward_forward_selector);
        rightImageView.setOnClickListener(shareClickListener);

        nothingHeadAbout = (TextView) findViewById(R.id.nothing_headview_about);
        headAbout = (TextView) findViewById(R.id.headview_about);
        nothingHeadAbout.setOnClickListener(this);
        headAbout.setOnClickListener(this);

        headTopic = (TopicView) findViewById(R.id.headview_topicView);
        headTopic.setStyle(2);
        nothingTopic = (TopicView) findViewById(R.id.nothing_topicView);
        nothingTopic.setStyle(2);

        // With no network the first load is skipped and the error layout appears; tapping its text
        // goes through onClick to retry.
        if (!NetworkUtils.isNetworkAvailable(RewardDetailAvtivity2.this)) {
            showNetworkError();
        } else {
            showLoadingState();
            onUploadDone(false, false);
        }

        // 状态栏
        if (StatusBarManager.getInstance().isSupported() && titleLayout != null) {
            // On supported devices the status bar spacer is sized to
            // DeviceUtils.getNoStatusBarHeight and the full screen width; titleLayout must already
            // be bound for this to run.
            StatusBarManager.getInstance().apply(this, true, 0);
            ViewGroup.LayoutParams statusLp = findViewById(R.id.view_status_bar).getLayoutParams();
            statusLp.height = DeviceUtils.getNoStatusBarHeight(this);
            statusLp.width = DeviceUtils.getScreenWidth(this);
            findViewById(R.id.view_status_bar).setLayoutParams(statusLp);
        }
    }

    // 刷新控件
    private void initRefreshLayout() {
        // Pulling starts only when scrollableLayout.canPullToRefresh() allows it. onRefreshBegin
        // raises the global DiscoveryConfig.isRefreshing flag, refreshes only the fragment on the
        // current page and reloads the detail; the spinner is closed later by showTaskCountTip or
        // by RewardRefreshTask.handleResult.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollableLayout.canPullToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                DiscoveryConfig.isRefreshing = true;
                // Indexes follow the tab order 0 hot, 1 all, 2 mine; index 2 is skipped while no
                // mine fragment exists.
                switch (pager.getCurrentItem()) {
                    case 0:
                        if (hotFragment != null) {
                            hotFragment.refresh();
                        }
                        break;
                    case 1:
                        if (allFragment != null) {
                            allFragment.refresh();
                        }
                        break;
                    case 2:
                        if (mineFragment != null) {
                            mineFragment.refresh();
                        }
                        break;
                    default:
                        break;
                }

                onUploadDone(false, false);
            }
        });

        // Resistance 2 halves the drag distance, the header must be pulled to 1.1 times its height
        // to trigger, and both close animations take 200 ms. With setPullToRefresh(false) the
        // refresh fires on release rather than on reaching the distance, and the header stays
        // visible while refreshing.
        refreshLayout.setResistance(2f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.1f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(200);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 刷新fragment
     *
     * @param fragmentIndex
     */
    public void refreshFragment(int fragmentIndex) {
        // Indexes outside fragments are ignored. Showing either list page also reloads the mine
        // page when a third tab exists; for example, tapping tab 0 with three tabs calls
        // onPageShown on the hot list and reload on the mine fragment.
        if (fragments != null) {
            if (fragments.size() > fragmentIndex) {
                Fragment fragment = fragments.get(fragmentIndex);
                if (fragment instanceof RewardListFragment) {
                    ((RewardListFragment) fragment).onPageShown();
                    if (getTabCount() > 2 && fragments.size() > 2) {
                        if (mineFragment != null) {
                            mineFragment.reload();
                        }
                    }
                } else if (fragment instanceof RewardMineFragment) {
                    ((RewardMineFragment) fragment).onPageShown();
                }
            }
        }
    }

    public void finishWithSlide() {
        // Starts RewardRefreshTask only when none is running; calls that arrive during a refresh
        // are dropped, not queued.
        if (!refreshing) {
            refreshing = true;
            new RewardRefreshTask().execute();
        }
    }

    @Override
    public void onConfirm() {
        // Agreement is stored per suid, so after confirming once the new-reward button skips the
        // terms dialog for this user and opens StartRewardActivity directly.
        PreferenceUtils.setRewardAgreed(VideoApplication.getSuid());
        startActivity(new Intent(this, StartRewardActivity.class));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The inherited slide setting is enabled only on the first page and disabled on every
        // other position.
        setSlideable(position == 0 ? true : false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the same page code 9 that onCreate passes to reportPageEvent.
        reportPageState(9);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUploadDone(boolean success, boolean refresh) {
        super.onUploadDone(success, refresh);

        if (loadingDetail) {
            return;
        }

        loadingDetail = true;
        new RewardDetailLoadTask().execute();
        if (refresh) {
            refreshAllFragments();
        }
    }

    /**
     * A lighter reload started by finishWithSlide: fetch writes rewardDetail directly and always
     * returns null, so handleResult decides everything from the field. Without a network, or when
     * the API throws, the field keeps the previous detail and the page is redrawn from it. Unlike
     * the main load, it does not fill the header texts or rebuild the tabs.
     */
    private class RewardRefreshTask extends ThreadTask<Void, Void, List<PORewardDetail>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<PORewardDetail> doInBackground(Void... params) {
            return fetch(params);
        }

        protected List<PORewardDetail> fetch(Void... params) {
            try {
                if (NetworkUtils.isNetworkAvailable(RewardDetailAvtivity2.this)) {
                    rewardDetail = RewardApi.getRewardDetail(RewardDetailAvtivity2.this, VideoApplication.getToken(), rewardId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<PORewardDetail> results) {
            handleResult(results);
        }

        protected void handleResult(List<PORewardDetail> results) {
            // When the activity is finishing it returns before clearing refreshing or touching any
            // view.
            if (isFinishing()) {
                return;
            }

            refreshing = false;

            if (pullToRefresh != null) {
                pullToRefresh.onRefreshComplete();
            }

            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }

            // A null detail shows the request-error text and hides the pager, bottom bar and share
            // icon.
            if (rewardDetail == null) {
                nodataLayout.setVisibility(View.VISIBLE);
                nodataText.setText(R.string.reqeust_error);
                headLackLayout.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                parLayout.setVisibility(View.GONE);
                return;
            }

            parLayout.setVisibility(View.VISIBLE);
            // refreshTinyWindow runs 100 ms after the result is applied rather than immediately.
            postHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshTinyWindow();
                }
            }, 100);
            // 0 and 1004 show content styled active but marked ended; 1001 shows the empty state
            // with countdown; 1002 also shows the lack layout; 1201 to 1205 go to
            // showRewardDetail; anything else shows the closed layout. Branch 1003 sets
            // visibilities one by one instead of calling showContentState, so refreshLayout and
            // the share icon keep whatever visibility they had.
            switch (rewardDetail.displayStatus) {
                case 0:
                    headLackLayout.setVisibility(View.GONE);
                    showContentState();
                    applyActiveStyle();
                    // Greying the participate button goes with rewardEnded, which makes its clicks
                    // show a toast.
                    getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                    rewardEnded = true;
                    headTime.setText(R.string.reward_status_end);
                    break;

                case 1001:
                    showNothingState();
                    fillNothingHeader();
                    tickEnabled = true;
                    break;

                case 1002:
                    headLackLayout.setVisibility(View.VISIBLE);
                    showContentState();
                    applyActiveStyle();
                    tickEnabled = true;
                    break;

                case 1003:
                    lackTitle.setVisibility(View.GONE);
                    headLackLayout.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.GONE);
                    applyActiveStyle();
                    tickEnabled = true;
                    break;

                case 1004:
                    headLackLayout.setVisibility(View.GONE);
                    showContentState();
                    applyActiveStyle();
                    getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                    rewardEnded = true;
                    headTime.setText(R.string.reward_status_end);
                    tickEnabled = false;
                    break;

                case 1201:
                case 1202:
                case 1203:
                case 1204:
                case 1205:
                    if (rewardDetail.totalVideoCnt == 0) {
                    }
                    headLackLayout.setVisibility(View.GONE);
                    showRewardDetail();
                    break;

                default:
                    headLackLayout.setVisibility(View.GONE);
                    pager.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.VISIBLE);
                    nothingLayout.setVisibility(View.GONE);
                    parLayout.setVisibility(View.GONE);
                    getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                    rewardEnded = true;
                    rightImageView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The main detail load. Like the refresh task, it reports through the rewardDetail field; it
     * returns null when the fetch did not succeed.
     */
    private class RewardDetailLoadTask extends ThreadTask<Void, Void, List<PORewardDetail>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<PORewardDetail> doInBackground(Void... params) {
            // Unlike RewardRefreshTask, a success returns a one-element list; no network or any
            // exception returns null. A null detail from the API makes the totalVideoCnt read
            // throw, and the catch turns that into a null result as well.
            return fetch(params);
        }

        protected List<PORewardDetail> fetch(Void... params) {
            try {
                if (NetworkUtils.isNetworkAvailable(RewardDetailAvtivity2.this)) {
                    rewardDetail = RewardApi.getRewardDetail(RewardDetailAvtivity2.this, VideoApplication.getToken(), rewardId);
                    videoCount = rewardDetail.totalVideoCnt;
                    List<PORewardDetail> loaded = new ArrayList<PORewardDetail>();
                    loaded.add(rewardDetail);
                    return loaded;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<PORewardDetail> results) {
            handleResult(results);
        }

        protected void handleResult(List<PORewardDetail> results) {
            // A finishing activity skips every view update, so loadingDetail stays set.
            if (isFinishing()) {

                return;
            }

            // The running countdown is cancelled before the new status is applied, so a reload
            // restarts it through message 0 or message 2 at most once instead of adding a second
            // chain.
            handler.removeCallbacks(tickRunnable);

            loadingDetail = false;

            if (pullToRefresh != null) {
                pullToRefresh.onRefreshComplete();
            }

            loadingDetail = false;

            // When the fetch failed, a page already shown stays as it was; a page still loading
            // shows the request error so it can be retried.
            if (results == null) {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    showNetworkError();
                    // Replaces the check-network text that showNetworkError has just set with the
                    // request-error text.
                    nodataText.setText(R.string.reqeust_error);
                }
                return;
            }

            parLayout.setVisibility(View.VISIBLE);
            postHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshTinyWindow();
                }
            }, 100);
            boolean showDetail = false;
            // -2, -1 and 1301 to 1303 show the closed layout; 0 and 1002 to 1004 set showDetail,
            // which fills the header and builds the tabs below; 1001 shows the empty state; 1201
            // to 1205 go to showRewardDetail. Any other status changes no layout, so a page that
            // was still loading keeps its spinner.
            switch (rewardDetail.displayStatus) {
                case -2:
                case -1:
                case 1301:
                case 1302:
                case 1303:
                    refreshLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.VISIBLE);
                    nothingLayout.setVisibility(View.GONE);
                    parLayout.setVisibility(View.GONE);
                    getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                    rewardEnded = true;
                    rightImageView.setVisibility(View.GONE);
                    break;

                case 0:
                    showDetail = true;
                    headLackLayout.setVisibility(View.GONE);
                    showContentState();
                    applyActiveStyle();
                    getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
                    rewardEnded = true;
                    headTime.setText(R.string.reward_status_end);
                    break;

                case 1001:
                    showNothingState();
                    fillNothingHeader();
                    tickEnabled = true;
                    break;

                case 1002:
                    headLackLayout.setVisibility(View.VISIBLE);
                    tickEnabled = true;
                    showDetail = true;
                    showContentState();
                    applyActiveStyle();
                    break;

                case 1003:
                    headLackLayout.setVisibility(View.GONE);
                    tickEnabled = true;
                    showDetail = true;
                    showContentState();
                    applyActiveStyle();
                    break;

                // This branch leaves tickEnabled as it was, so message 0 starts a countdown only
                // if an earlier load had enabled it.
                case 1004:
                    headLackLayout.setVisibility(View.GONE);
                    showDetail = true;
                    showContentState();
                    applyActiveStyle();
                    break;

                case 1201:
                case 1202:
                case 1203:
                case 1204:
                case 1205:
                    headLackLayout.setVisibility(View.GONE);
                    showRewardDetail();
                    break;

                default:
                    break;

            }

            // Both topic views get the same data whichever layout is visible, so switching layouts
            // later needs no refill.
            if (rewardDetail != null) {
                if (rewardDetail.topicinfo != null && rewardDetail.topicinfo.size() > 0) {
                    headTopic.setData(RewardDetailAvtivity2.this, rewardDetail.topicinfo, topicClickListener);
                    headTopic.setVisibility(View.VISIBLE);
                    nothingTopic.setData(RewardDetailAvtivity2.this, rewardDetail.topicinfo, topicClickListener);
                    nothingTopic.setVisibility(View.VISIBLE);
                } else {
                    headTopic.setVisibility(View.GONE);
                    nothingTopic.setVisibility(View.GONE);
                }
            }

            // Fills the content header from the detail. Message 0 then runs after the header's
            // next global layout: the listener removes itself first so it fires only once, and it
            // calls handleMessage directly so the tabs are built synchronously inside that
            // callback.
            if (showDetail) {
                ImageLoader.display(headIcon, ImageLoader.getUri(rewardDetail.raiserInfo.icon));
                setVerifiedIcon(headSinaV, rewardDetail.raiserInfo.org_v, rewardDetail.raiserInfo.v);
                headBounty.setText(getString(R.string.title_reward_bounty, rewardDetail.totalBonus));
                headNickname.setText(rewardDetail.raiserInfo.nick);
                headBeginTime.setText(TimeUtils.formatTime(rewardDetail.startTime, RewardDetailAvtivity2.this));
                headDesc.setText(rewardDetail.desc);
                if (rewardDetail.coverMedium != null && !"".equals(rewardDetail.coverMedium)) {
                    coverBig.setVisibility(View.VISIBLE);
                    ImageLoader.display(coverBig, Uri.parse(rewardDetail.coverMedium));
                    coverBig.setOnClickListener(RewardDetailAvtivity2.this);
                } else {
                    coverBig.setVisibility(View.GONE);
                }
                headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        Message msg = new Message();
                        msg.what = 0;
                        handler.handleMessage(msg);
                    }
                });
            } else {
                // Reached for 1001 and for statuses without a header; for 1001 to 1003 with time
                // left it starts the countdown through message 2. Statuses 1002 and 1003 never
                // arrive here because they set showDetail and start their countdown in message 0.
                if (rewardDetail != null) {
                    if ((rewardDetail.displayStatus == 1001 || rewardDetail.displayStatus == 1002
                            || rewardDetail.displayStatus == 1003) && rewardDetail.timeRemains > 0) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    /**
     * Handles statuses 1201 to 1205. The reward is always marked ended; with no videos the empty
     * layout is greyed and shows the reward_detail_err text. Otherwise the content header is
     * greyed, filled and the tabs are built at once through a direct handleMessage call, with no
     * layout wait. rewardDetail and its raiserInfo must be non-null here.
     */
    private void showRewardDetail() {
        getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
        rewardEnded = true;
        if (rewardDetail.totalVideoCnt == 0) {
            showNothingState();
            applyNothingEndedStyle();
            fillNothingHeader();
            nothingEndTime.setText(R.string.reward_detail_err);
        } else {
            showContentState();

            applyEndedStyle();
            headTime.setText(R.string.reward_detail_err);
            ImageLoader.display(headIcon, ImageLoader.getUri(rewardDetail.raiserInfo.icon));
            setVerifiedIcon(headSinaV, rewardDetail.raiserInfo.org_v, rewardDetail.raiserInfo.v);
            headBounty.setText(getString(R.string.title_reward_bounty, rewardDetail.totalBonus));
            headNickname.setText(rewardDetail.raiserInfo.nick);
            headDesc.setText(rewardDetail.desc);
            if (rewardDetail.coverMedium != null && !"".equals(rewardDetail.coverMedium)) {
                coverBig.setVisibility(View.VISIBLE);
                ImageLoader.display(coverBig, Uri.parse(rewardDetail.coverMedium));
            } else {
                coverBig.setVisibility(View.GONE);
            }

            Message msg = new Message();
            msg.what = 0;
            handler.handleMessage(msg);
        }
    }

    private void showRewardEnded() {
        // Called when the countdown passes zero: marks the reward ended and greys the participate
        // button, then the content header shows the ended text.
        rewardEnded = true;
        getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
        headTime.setText(R.string.reward_status_end);
    }

    private static void setVerifiedIcon(ImageView icon, int type, boolean yellow) {
        if (icon == null || icon == null) {

            return;
        }

        // Type 0 with the flag set shows the yellow badge, types 1 to 7 the blue one, type 220 the
        // yellow one, and anything else hides the icon while keeping its space. For example, type
        // 3 gives blue and type 0 without the flag gives an invisible icon.
        if (type == 0 && yellow) {
            icon.setImageResource(R.drawable.v_yellow_big);
            icon.setVisibility(View.VISIBLE);
        } else if (type >= 1 && type <= 7) {
            icon.setImageResource(R.drawable.v_blue_big);
            icon.setVisibility(View.VISIBLE);
        } else if (type == 220) {
            icon.setImageResource(R.drawable.v_yellow_big);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds its own copies of the fragment and title lists, so changes to the activity's lists
     * reach the pager only through update(). The count comes from the titles, so the two lists
     * must have the same size or getItem throws.
     */
    public class RewardPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> tabTitles = new ArrayList<String>();
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * The constructor copies instead of keeping the caller's lists, so later additions in
         * message 0 do not show until update() and notifyDataSetChanged().
         */
        public RewardPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> tabTitles) {
            super(fm);
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.tabTitles.clear();
            this.tabTitles.addAll(tabTitles);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        /**
         * Replaces both copies in one call; the caller must follow with notifyDataSetChanged for
         * the pager to notice.
         */
        public void update(ArrayList<Fragment> fragments, ArrayList<String> tabTitles) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.tabTitles.clear();
            this.tabTitles.addAll(tabTitles);
        }

        @Override
        public Fragment getItem(int position) {
            // Each time the pager asks for the mine page it is handed the current rewardDetail,
            // which is how that fragment gets new data after a reload.
            Fragment result = fragments.get(position);
            if (result instanceof RewardListFragment) {

            } else if (result instanceof RewardMineFragment) {
                ((RewardMineFragment) result).setRewardDetail(rewardDetail);
            }
            return result;
        }

        /**
         * Overrides the base class without calling super, so pages leaving the pager's window are
         * not removed by the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting countdown, which would otherwise keep posting to the handler
        // after the activity is gone.
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * The tab strip draws no badges on this page, and getBadgeCount always returns 0.
     */
    @Override
    public boolean showBadge() {
        return false;
    }

    @Override
    public int getBadgeCount(int index) {
        return 0;
    }

    @Override
    public String getPageTitle(int index) {
        return tabTitles.get(index);
    }

    @Override
    public void onTabClick(int index) {
        // Refreshes the tapped page, then points ScrollableLayout at that page's fragment so
        // scrolling and pull-to-refresh follow the visible list; index 2 is skipped while no mine
        // fragment exists.
        refreshFragment(index);
        switch (index) {
            case 0:
                scrollableLayout.getHelper().setCurrentScrollableContainer(hotFragment);
                break;
            case 1:
                scrollableLayout.getHelper().setCurrentScrollableContainer(allFragment);
                break;
            case 2:
                if (mineFragment != null) {
                    scrollableLayout.getHelper().setCurrentScrollableContainer(mineFragment);
                }
                break;
        }
    }

    public void onTabUnselected(int index) {

    }

    @Override
    public int getTabCount() {
        // Counts titles, not fragments, matching the adapter's getCount.
        return tabTitles.size();
    }

    /**
     * Each of the four state methods sets all five layouts (refresh, loading, nodata, closed,
     * nothing), so exactly one of them ends up visible; the loading and error states also hide the
     * share icon.
     */
    void showLoadingState() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        nodataLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        nothingLayout.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
    }

    void showNetworkError() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
        nothingLayout.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
        nodataText.setText(R.string.checknetwork);
    }

    private void showContentState() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        nothingLayout.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
    }

    private void showNothingState() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        nothingLayout.setVisibility(View.VISIBLE);
        // Resets the share icon image before showing it.
        rightImageView.setImageResource(R.drawable.reward_forward_selector);
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Red and white header colours for rewards still shown as active; applyEndedStyle below sets
     * the grey variant for the same views.
     */
    private void applyActiveStyle() {
        headBountyTitle.setBackgroundColor(getResources().getColor(R.color.color_ff4d3f));
        headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_bg));
        headUserLayout.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
        headBounty.setTextColor(getResources().getColor(R.color.white));
        headTime.setTextColor(getResources().getColor(R.color.white));
        headAbout.setBackgroundResource(R.drawable.more_reward_red_selector);
        lackTopLine.setBackgroundColor(getResources().getColor(R.color.color_ce9324));
    }

    /**
     * Besides the grey header colours, it greys the participate button, which matches the
     * rewardEnded flag set by its caller.
     */
    private void applyEndedStyle() {
        headBountyTitle.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_end_bg));
        headUserLayout.setBackgroundColor(getResources().getColor(R.color.white));
        headBounty.setTextColor(getResources().getColor(R.color.color_919191));
        headTime.setTextColor(getResources().getColor(R.color.color_919191));
        getBonusLayout.setBackgroundColor(getResources().getColor(R.color.color_d2d1d0));
        headAbout.setBackgroundResource(R.drawable.more_reward_white_selector);
        headAbout.setTextColor(getResources().getColor(R.color.color_919191));
        lackTopLine.setBackgroundColor(getResources().getColor(R.color.color_919191));
    }

    /**
     * The grey counterpart for the empty-state header, used only by showRewardDetail when the
     * reward has no videos.
     */
    private void applyNothingEndedStyle() {
        nothingBountyTitle.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        nothingTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_end_bg));
        nothingUserLayout.setBackgroundColor(getResources().getColor(R.color.white));
        nothingBounty.setTextColor(getResources().getColor(R.color.color_919191));
        nothingEndTime.setTextColor(getResources().getColor(R.color.color_919191));
        nothingHeadAbout.setBackgroundResource(R.drawable.more_reward_white_selector);
        nothingHeadAbout.setTextColor(getResources().getColor(R.color.color_919191));
    }

    private void fillNothingHeader() {
        // Fills the empty-state header; rewardDetail and its raiserInfo must be non-null. The
        // raiser icon, nickname and cover become clickable here, and the cover is hidden when
        // coverMedium is null or empty.
        nothingBounty.setText(getString(R.string.title_reward_bounty, rewardDetail.totalBonus));
        setVerifiedIcon(nothingSinaV, rewardDetail.raiserInfo.org_v, rewardDetail.raiserInfo.v);
        ImageLoader.display(nothingIcon, ImageLoader.getUri(rewardDetail.raiserInfo.icon));
        nothingIcon.setOnClickListener(this);
        nothingNickname.setOnClickListener(this);
        if (rewardDetail.coverMedium != null && !"".equals(rewardDetail.coverMedium)) {
            nothingCover.setVisibility(View.VISIBLE);
            ImageLoader.display(nothingCover, Uri.parse(rewardDetail.coverMedium));
            nothingCover.setOnClickListener(RewardDetailAvtivity2.this);
        } else {
            nothingCover.setVisibility(View.GONE);
        }
        nothingNickname.setText(rewardDetail.raiserInfo.nick);
        nothingBeginTime.setText(TimeUtils.formatTime(rewardDetail.startTime, RewardDetailAvtivity2.this));
        nothingDesc.setText(rewardDetail.desc);
        nothingDesc.setText(rewardDetail.desc);
    }

    @Override
    public void showTaskCountTip(int newTaskCount) {
        // Fragments report back with an index. When it equals the current pager page, the pull
        // refresh is closed and the global refreshing flag is cleared; for example, page 1
        // reporting 1 closes it and page 0 reporting 1 does not.
        if (pager == null) {
            return;
        }
        if (newTaskCount == pager.getCurrentItem()) {
            refreshLayout.refreshComplete();
            DiscoveryConfig.isRefreshing = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retrying from the error text shows the spinner and reloads with success true;
            // without a network only a toast appears.
            case R.id.nodata:
                // refresh data
                if (!NetworkUtils.isNetworkAvailable(RewardDetailAvtivity2.this)) {
                    ToastUtils.show(this, R.string.networkerror);
                } else {
                    showLoadingState();
                    onUploadDone(true, false);
                }
                break;

            case R.id.titleLeft:
                // When the page was opened from reward creation, back goes to the main tabs with
                // CLEAR_TOP instead of returning to the creation screens.
                if (fromStartReward) {
                    Intent intent = new Intent();
                    intent.setClass(this, FragmentTabsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finishWithAnimation(false);
                } else {
                    finish();
                }
                break;

            case R.id.new_reward:
                //悬赏新增埋点
                TinyWindowManager.closeWindow(EventCodes.REWARD_ENTRY);
                // After login, users who already agreed go straight to StartRewardActivity; others
                // get the terms dialog, and its onConfirm records agreement and opens the same
                // activity.
                if (LoginGuard.checkLogin(RewardDetailAvtivity2.this)) {
                    if (PreferenceUtils.isRewardAgreed(VideoApplication.getSuid())) {
                        startActivity(new Intent(RewardDetailAvtivity2.this, StartRewardActivity.class));
                    } else {
                        // show term dialog
                        String url = getResources().getString(R.string.login_text_register_agree_url);

                        problemDialog = new ProblemWebDialog(this, RewardDetailAvtivity2.this, url);
                        problemDialog.show(11);
                    }
                }
                break;

            case R.id.getbonus_reward:
                //悬赏入口点击埋点
                TinyWindowManager.closeWindow(EventCodes.REWARD_ENTRY);
                // Order matters: an ended reward shows a toast even for logged-out users, and only
                // then is login checked. Users with videos in this reward get a confirm dialog
                // before participating; without a loaded detail nothing happens.
                if (rewardEnded) {
                    ToastUtils.show(this, R.string.reward_isend);
                    break;
                }
                if (!LoginGuard.checkLogin(RewardDetailAvtivity2.this)) {
                    break;
                }
                if (rewardDetail != null && rewardDetail.myVideoCnt > 0) {
                    showOnlyOneDialog();
                } else if (rewardDetail != null) {
                    participate();
                }
                break;

            case R.id.close_reward_lookother:
                // Shown on the closed layout; requires login, opens the reward list and finishes
                // this page.
                if (LoginGuard.checkLogin(this)) {
                    startActivity(new Intent(RewardDetailAvtivity2.this, RewardforSystemAvtivity.class));
                    finishWithAnimation(false);
                }
                break;

            case R.id.coverBig:
            case R.id.nothing_coverBig:
                if (rewardDetail != null) {
                    handleDetailLink(rewardDetail);
                }
                break;
            case R.id.headview_bounty:
            case R.id.nothing_bounty:
                // go to ruler
                openRules();
                break;
            case R.id.headview_about:
            case R.id.nothing_headview_about:
                // open help web
                startActivity(new Intent(this, RewardforSystemAvtivity.class));
                break;
            case R.id.headview_icon:
            case R.id.headview_nickname:
                // Opens the raiser's profile; rewardDetail and raiserInfo must be non-null, which
                // holds once a load has filled the header these views belong to.
                Intent raiserPageIntent = new Intent(RewardDetailAvtivity2.this, MyPage.class);
                raiserPageIntent.putExtra("suid", rewardDetail.raiserInfo.suid);
                raiserPageIntent.putExtra("nick", rewardDetail.raiserInfo.nick);
                startActivity(raiserPageIntent);
                break;

            case R.id.nothing_icon:
            case R.id.nothing_nickname:
                Intent nothingRaiserPageIntent = new Intent(RewardDetailAvtivity2.this, MyPage.class);
                nothingRaiserPageIntent.putExtra("suid", rewardDetail.raiserInfo.suid);
                nothingRaiserPageIntent.putExtra("nick", rewardDetail.raiserInfo.nick);
                startActivity(nothingRaiserPageIntent);
                break;
        }
    }

    /**
     * 按类型打开封面链接
     *
     * @param postDetail PostDetail
     */
    private void handleDetailLink(PORewardDetail postDetail) {
        if (isFinishing()) {
            return;
        }
        if (postDetail == null) {
            return;
        }
        Intent intent = new Intent();
        if (postDetail != null && StringUtils.isEmpty(postDetail.type)) {
            return;
        }
        if (postDetail.type.equals("out_url")) {
            // out_url
            if (StringUtils.isNotEmpty(postDetail.data)) {
                if (postDetail.data.startsWith("http://")) {
                    // The URL goes through ActionRouter.buildUrl before being handed to the
                    // platform VIEW action.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ActionRouter.buildUrl(postDetail.data))));
                }
            }
        } else if (postDetail.type.equals("stpid")) {
            if (postDetail.data == null) {
                return;
            }
            openTopic(postDetail);
        } else if (postDetail.type.equals("suid")) {
            if (postDetail.data == null) {
                return;
            }
            intent.putExtra("suid", postDetail.data);
            intent.setClass(RewardDetailAvtivity2.this, MyPage.class);
            startActivity(intent);
        } else if (postDetail.type.equals("category")) {
            if ("".equals(postDetail.data)) {
                return;
            }
            intent.putExtra(FindCategoryActivity.categoryIdExtra, DensityUtils.parseInt(postDetail.data));
            intent.setClass(RewardDetailAvtivity2.this, CategoryActivity.class);
            startActivity(intent);
        } else if (postDetail.type.equals("in_url")) {
            if (StringUtils.isNotEmpty(postDetail.data)) {
                intent.putExtra("url", postDetail.data);
                intent.putExtra("needRefresh", true);
                intent.setClass(RewardDetailAvtivity2.this, InternalBrowserActivity.class);
                intent.putExtra("needShare", false);
                startActivity(intent);
            }
        } else if (postDetail.type.equals("scid") || postDetail.type.equals("forward")) {
            openDetailVideo(postDetail);
        } else if (postDetail.type.equals("sub_topic")) {
            openTopic(postDetail);
        } else if (postDetail.type.equals("reward_list")) {
            intent.setClass(RewardDetailAvtivity2.this, RewardforSystemAvtivity.class);
            startActivity(intent);
        } else if (postDetail.type.equals("reward")) {
            if (StringUtils.isNotEmpty(postDetail.data)) {
                Intent intentReward = new Intent(RewardDetailAvtivity2.this, RewardDetailAvtivity2.class);
                intentReward.putExtra("rewardID", postDetail.data);
                startActivity(intentReward);
            }
        }
    }

    private void participate() {
        // Packs the reward id, description, raiser info, total bonus and topics into a
        // PORewardUpload and opens the publish flow with mode 2; rewardDetail and raiserInfo must
        // be non-null.
        Analytics.onEvent(RewardDetailAvtivity2.this, "Reward_detailPagePaticipateButtonClick");
        Intent intent = new Intent();
        intent.putExtra("suid", VideoApplication.getSuid());
        intent.putExtra("weiboToken", VideoApplication.getStorageBaseDir());
        intent.putExtra("reward", new PORewardUpload(rewardId, rewardDetail.desc, rewardDetail.raiserInfo.icon,
                rewardDetail.raiserInfo.nick, false, 0, rewardDetail.totalBonus, rewardDetail.raiserInfo.suid, rewardDetail.topicinfo));
        PublishNavigator.getInstance().open(RewardDetailAvtivity2.this, 2, intent);
    }

    private void showOnlyOneDialog() {
        // Having videos already does not block participating: the right button dismisses and calls
        // participate, the left one only dismisses.
        AlertDialogBuilder builder = new AlertDialogBuilder(RewardDetailAvtivity2.this).setMessage(R.string.reward_only_one)
                .setTitle(R.string.record_publish_dialog_title);
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                participate();
            }
        });
        builder.create().show();
    }

    /**
     * 打开话题
     *
     * @param postDetail RewardModel
     */
    private void openTopic(PORewardDetail postDetail) {
        // Opens the topic by id under "stpId"; the chip click listener above opens it by name
        // under "stpName" instead.
        if (postDetail != null && postDetail.data != null) {
            Intent intent = new Intent();
            intent.putExtra("stpId", postDetail.data);
            intent.setClass(RewardDetailAvtivity2.this, TopicActivity3.class);
            startActivity(intent);
        }
    }

    /**
     * 打开推荐视频
     *
     * @param postDetail RewardModel
     */
    protected void openDetailVideo(PORewardDetail postDetail) {
        // Opens the video detail page for the scid in data with the comment input hidden; a null
        // data does nothing.
        if (postDetail != null && postDetail.data != null) {
            Intent intent = new Intent(RewardDetailAvtivity2.this, VideoDetailActivity1.class);
            intent.putExtra("scid", postDetail.data);
            intent.putExtra("isShowInput", false);
            startActivity(intent);
        }
    }

    /**
     * 打开悬赏规则
     */
    private void openRules() {
        // The rules page address is the reward_rules_url string with the reward id appended
        // directly.
        String url = getResources().getString(R.string.reward_rules_url) + rewardId;

        problemDialog = new ProblemWebDialog(RewardDetailAvtivity2.this, url);
        problemDialog.show(13);
    }

    Dialog progressDialog = null;

    /**
     * The dialog is created lazily and reused while it exists; both methods skip a finishing
     * activity.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(RewardDetailAvtivity2.this, null, 0, false);
            }
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (!isFinishing()) {
            // Dropping the reference after dismissing means the next showProgress builds a new
            // dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public void sendRewardAction(String videoId, int action) {
        // actionInProgress is raised before the task starts and cleared first thing in its result
        // handler, even when the activity is finishing.
        actionInProgress = true;
        RewardActionTask task = new RewardActionTask(rewardId, videoId, action);
        task.execute();
    }

    /**
     * actionFlag becomes true after a successful action 0 and false after a successful action 1;
     * other results leave it unchanged.
     */
    public boolean actionInProgress = false;
    public boolean actionFlag = false;

    /**
     * Runs on the platform AsyncTask rather than ThreadTask. It keeps its own rewardId captured at
     * creation, so onNewIntent changing the activity's id does not retarget an action already
     * sent.
     */
    class RewardActionTask extends AsyncTask<String, String, String> {

        private String rewardId;
        private String extra;
        private int actionType;

        public RewardActionTask(String rewardId, String extra, int actionType) {
            this.rewardId = rewardId;
            this.extra = extra;
            this.actionType = actionType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendAction(params);
        }

        protected String sendAction(String... params) {

            String suserObject = null;
            // Runs on the background thread; the ignored params and this task's fields supply
            // every argument.
            suserObject = RewardApi.postRewardAction(VideoApplication.getToken(), rewardId, extra, actionType);
            return suserObject;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        /**
         * A success needs a non-empty JSON body whose "status" is 200. For example, {"status":200}
         * with action type 2 lowers videoCount from 5 to 4 and refreshes the list fragments. Other
         * statuses show "msg" when present, and an empty or unparsable body shows nothing.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            actionInProgress = false;
            if (RewardDetailAvtivity2.this.isFinishing()) {
                return;
            }
            hideProgress();

            if (StringUtils.isNotEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    int returnValue = object.optInt("status");
                    if (returnValue == 200) {
                        switch (actionType) {
                            case 0:
                                actionFlag = true;
                                break;
                            case 1:
                                actionFlag = false;
                                break;
                            case 2:
                                videoCount--;
                                break;
                        }
                        refreshAllFragments();
                    } else {
                        if (object.has("msg")) {
                            ToastUtils.show(RewardDetailAvtivity2.this, object.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void refreshAllFragments() {
        // Only RewardListFragment pages are refreshed; the mine page is skipped.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof RewardListFragment) {
                ((RewardListFragment) fragments.get(i)).refresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 10103 and 10104 are passed on to ShareManager; other results go to
        // super alone.
        super.onActivityResult(requestCode, resultCode, data);
        // 普通分享需要回调
        if (requestCode == 10103 || requestCode == 10104) {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
