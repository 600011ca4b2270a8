/*
 * Runs the app's main screen: five bottom entries switch between home, hot, discovery and "my"
 * fragments that share one content frame, and the record entry opens the publishing flow. onCreate
 * builds the views, registers three broadcast receivers and simulates a tap on the home entry.
 * That first tap creates homeFragment, which later steps rely on. onSingleClick is the hub: it
 * hides the fragment whose tag is the previous currentTabId, then adds or shows the target
 * fragment, tagged with the clicked view id, and updates analytics and the timer marks in
 * AppConfig. Deep links go through processViewIntent and push payloads through
 * handleUploadBroadcast, which may open other screens or simulate tab taps. Badges and tips read
 * the application-wide remindInfo, and onDestroy unregisters the receivers.
 */
package com.yixia.videoeditor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.yixia.extra.MpRecordFaceViewStub;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.permission.PermissionActivity;
import com.yixia.permission.PermissionChecker;
import com.yixia.plugin.face.PluginLoader;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelFetchTask;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.base.common.helper.MessageDispatcher;
import com.yixia.videoeditor.base.common.task.RedPacketTask;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.cachevideo.ui.CacheVideoActivity;
import com.yixia.videoeditor.category.tracking.CategoryTracker;
import com.yixia.videoeditor.category.ui.CategoryListFragment;
import com.yixia.videoeditor.category.ui.CategoryRecommendFragment;
import com.yixia.videoeditor.category.ui.CategoryTopicFragment;
import com.yixia.videoeditor.commom.device.DeviceInfoCollector;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.net.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.AppForegroundUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StorageChecker;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.detail.ui.CommentDialog;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.find.FragmentDiscoveryTabs;
import com.yixia.videoeditor.guide.GuideManager;
import com.yixia.videoeditor.guide.IntroduceFragment;
import com.yixia.videoeditor.home.ui.HomeFragment;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.message.ui.MessageListFragment;
import com.yixia.videoeditor.message.ui.MessagesActivity;
import com.yixia.videoeditor.my.ui.FragmentMy;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.RedEnvelopeActivity;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.po.Version;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.privatemessage.ui.PrivateMessageActivity;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.stats.event.codes.EventCodes;
import com.yixia.videoeditor.stat.tab.TabVisibilityHelper;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.stats.tracker.AppLifecycleTracker;
import com.yixia.videoeditor.stat.tracker.ClickStats;
import com.yixia.videoeditor.timingtask.TimingTask;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.TopicCollectionActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.home.HotFragment;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.notification.PushNotifier;
import com.yixia.videoeditor.ui.tracking.UploadManager;
import com.yixia.videoeditor.videoplay.utils.FullScreenHelper;
import com.yixia.videoeditor.videoplay.utils.PlaybackControl;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.widget.ripple.RippleEffect;
import com.yixia.widget.statusbar.StatusBarManager;
import com.yixia.widget.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Uses inherited members such as changeObservable, storagePermissions, checkAndRequestPermissions,
 * reportPageEvent, reportPageState and baseContext. It also overrides the inherited onClick, which
 * serves the red-packet tip because initViews registers the activity itself as that view's
 * listener. The four drawer callbacks are implemented with empty bodies.
 */
public class FragmentTabsActivity extends UploadActivity implements DrawerLayout.DrawerListener, HomeFragment.HomeFragmentCallback {

    /**
     * The three tab fragments are created the first time their tab is tapped. After that they are
     * only shown or hidden, never replaced.
     */
    private HomeFragment homeFragment;
    private FragmentDiscoveryTabs discoveryFragment;
    private FragmentMy myFragment;

    private View bottomTabs, recommendTip, tabBar;
    protected View recordTip;
    public RelativeLayout bottomFriendLayout;
    public View bottomFeedLayout;
    public RelativeLayout bottomMyLayout;
    public RelativeLayout bottomRecordLayout;
    public View bottomMessageLayout;

    private ImageView myTip;
    private TextView myTipCount, cacheCountText, cacheCountNumText, messageTip;
    private ImageView rebangTip;

    public View myButton;

    /**
     * Scratch field: reportFragmentCategory and refreshCurrentTab overwrite it with the home
     * pager's current child before reading it.
     */
    Fragment currentFragment;

    private Animation tipAnimation; //首页热门入口动画

    /**
     * Set by the first back press. exitHandler message 0 clears it 2000 ms later, so a second
     * press only exits inside that window.
     */
    protected boolean backPressedOnce;
    /**
     * True while home is the active tab. refreshCurrentTab reads it before the home branch sets it
     * again, so it tells a repeated home tap apart from a return from another tab.
     */
    public boolean feedActive = true;

    /**
     * View id of the last tab chosen, and also, as a decimal string, the tag hideFragment uses to
     * find that tab's fragment. It is 0 until the first tab is chosen, which makes the first
     * hideFragment a no-op.
     */
    public int currentTabId;
    //缓存视频提示框
    public RelativeLayout cacheVideoLayout, hotAnimaLayout;
    private LinearLayout redTipsLayout;
    private HotFragment hotFragment;
    /**
     * When false, the next non-record tap skips refreshTaskCount once and resets the flag to true.
     * onNewIntent clears it for focus_home intents.
     */
    public boolean refreshOnClick = true;
    private IntroduceFragment guideFragment;
    /**
     * Page id sent by onResume through reportPageState. Tab switches replace the starting value
     * 118 with the new tab's id.
     */
    public int currentPageId = 118;
    private String pushAction;
    public int pushType;
    public String pushMessage;
    public boolean newPushMessage;
    /**
     * Set from video pushes (types 37 and 12) just before the home entry is tapped
     * programmatically.
     */
    public String pendingVideoId = "";
    /**
     * Written in onRestart only when AppForegroundUtils reports the app is not in the foreground.
     */
    public long lastRestartTime = 0;
    /**
     * Version taken from the new-version broadcast. releaseHostActivity shows it only while the
     * introduce guide is not on screen.
     */
    private Version newVersion = null;
    /**
     * True from showIntroduceGuide until findHostActivity. While true it blocks the new-version
     * guide and the 8-second auto-hide in showInventiveGuide.
     */
    public boolean guideShowing = false;
    boolean pendingFlag2 = false;
    private boolean hasShownNotice = false;
    /**
     * Push foreground marker. Only the value "1" sends type-12 pushes through the home tab. Empty
     * plain-intent values are turned into "0".
     */
    private String notifyId = "0";
    private boolean loadOnStart = true;

    /**
     * Created on the first download-pic broadcast and reused for later ones.
     */
    private ImageLoader imageDownloader;

    FullScreenHelper orientationHelper;
    private ImageView hotImage;
    private RelativeLayout incentiveLayout;
    private ImageView incentiveImage;

    /**
     * 关闭彩蛋提示框
     */
    private View.OnClickListener closeTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            incentiveLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 点击彩蛋：关闭提示框并打开激励页面
     */
    private View.OnClickListener incentiveCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            incentiveLayout.setVisibility(View.GONE);
            openIncentivePage();
        }
    };

    /**
     * 点击底部切换的监听器
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            onSingleClick(view);
        }
    };

    /**
     * 空点击监听，不做任何处理
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Message codes: 0 clears backPressedOnce (sent 2000 ms after the first back press), 1 exits
     * the app (300 ms after the second press), 3 hides the incentive layout (8 s after it is shown
     * or after the guide closes). The no-argument Handler binds to the looper of the thread that
     * builds the activity.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    backPressedOnce = false;
                    break;
                case 1:
                    exitApp();
                    break;
                case 3:
                    incentiveLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own onCreate.
        setSlideable(false);
        super.onCreate(savedInstanceState);
        orientationHelper = FullScreenHelper.create(this);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarManager.getInstance().apply(this, true, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_tabs);
        // initRipple and initViews both look views up by id, which only works after setContentView
        // has inflated activity_tabs.
        initRipple();
        Logger2.info("timetime2 = " + (System.currentTimeMillis() - AppConfig.appStartTime));
        initViews();
        VerifiedBadgeUtils.init();
        GuideManager.prepare(this);
        // The channel name is lower-cased before comparing, so the match ignores case. Only the
        // listed channel names start ChannelFetchTask.
        if (VideoApplication.getInstance().getUmengChannel().toLowerCase().equals("yyb_market")
                || VideoApplication.getInstance().getUmengChannel().toLowerCase().equals("yyb_cpd_market")
                || VideoApplication.getInstance().getUmengChannel().toLowerCase().equals("yyb_market")
                || VideoApplication.getInstance().getUmengChannel().toLowerCase().equals("yyb_cpd_market")
                || VideoApplication.getInstance().getUmengChannel().toLowerCase().equals("yyb_cpd_test1")
                || VideoApplication.getInstance().getUmengChannel().toLowerCase().equals("yyb_cpd_test2")) {
            new ChannelFetchTask(this).execute();
        }
        try {
            // The ADSET "hasPermissions" flag records whether storage access was available. It is
            // written true when permissions are already held, false while a request is pending or
            // when any exception is thrown.
            if (!PermissionChecker.hasPermissions(this, storagePermissions)) {
                checkAndRequestPermissions(new PermissionActivity.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", true);
                    }
                }, R.string.ask_again, storagePermissions);
                // This false is written right after the request is started. The granted callback
                // runs later and overwrites it with true.
                PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", false);
            } else {
                PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", true);
            }
        } catch (Exception e) {
            PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", false);
        }
    }

    private void initRipple() {
        // The same five ids get click listeners in initViews. The ripple only adds the touch
        // feedback.
        int[] res = new int[]{R.id.bottom_feed_lay, R.id.bottom_friend_lay, R.id.bottom_record, R.id.bottom_my_lay, R.id.bottom_message_lay};
        for (int click_res_id : res) {
            RippleEffect.attach(findViewById(click_res_id));
        }
    }

    private void initViews() {
        // Must run before any call to setHotAnimVisible, which starts tipAnimation on hotImage.
        initTipAnimation();

        bottomTabs = findViewById(R.id.bottom_tabs);
        recordTip = findViewById(R.id.tip_record);
        bottomFeedLayout = findViewById(R.id.bottom_feed_lay);    //首页
        bottomMessageLayout = findViewById(R.id.bottom_message_lay); //发现
        messageTip = (TextView) findViewById(R.id.bottom_message_tip);
        recommendTip = findViewById(R.id.bottom_recommend_tip);  //首页 推荐

        bottomFriendLayout = (RelativeLayout) findViewById(R.id.bottom_friend_lay); //热门
        bottomMyLayout = (RelativeLayout) findViewById(R.id.bottom_my_lay); //我的tab
        myTip = (ImageView) findViewById(R.id.bottom_my_tip); //我的Tab 红点
        myTipCount = (TextView) findViewById(R.id.bottom_my_tip_count);  //我的tab 消息数
        rebangTip = (ImageView) findViewById(R.id.bottom_rebang_tip);

        incentiveImage = (ImageView) findViewById(R.id.incentive_guide_iv);
        incentiveLayout = (RelativeLayout) findViewById(R.id.incentive_guide_rl);

        myButton = findViewById(R.id.bottom_my); //我的 的view  用于特殊标记

        cacheVideoLayout = (RelativeLayout) findViewById(R.id.cachevideo_layout); //缓存视频提示
        cacheCountText = (TextView) findViewById(R.id.videocache_count); //缓存视频数量
        cacheCountNumText = (TextView) findViewById(R.id.videocache_count_num); //缓存视频数量
        redTipsLayout = (LinearLayout) findViewById(R.id.ll_red_tips);

        hotAnimaLayout = (RelativeLayout) findViewById(R.id.ainima_hot_rl);
        hotImage = (ImageView) findViewById(R.id.ainima_hot_iv);
        // Routed to this activity's onClick, where the ll_red_tips case opens the red-envelope
        // page.
        redTipsLayout.setOnClickListener(this);
        bottomFeedLayout.setOnClickListener(tabClickListener);
        bottomMessageLayout.setOnClickListener(tabClickListener);

        bottomFriendLayout.setOnClickListener(tabClickListener);
        bottomMyLayout.setOnClickListener(tabClickListener);
        bottomRecordLayout = (RelativeLayout) findViewById(R.id.bottom_record);
        bottomRecordLayout.setOnClickListener(tabClickListener);

        incentiveImage.setOnClickListener(incentiveCloseListener);
        incentiveLayout.setOnClickListener(closeTipListener);
        tabBar = bottomTabs;

        // accountReceiver compares actions by exact string equality. Each entry here has to match
        // both the string tested there and the string the sender uses.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yixia.videoeditor.broadcast.activity.login");
        filter.addAction("com.yixia.vdieoeditor.broadcast.activity.logout");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.clean");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.relation.change");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.del.channel");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.del.forward");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.set.top");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.forward.suc");
        filter.addAction("com.yixia.videoeditor.broadcast.activity.profile.suc");
        filter.addAction("com.yixia.videoeditor.broadcast.action.new.version");
        filter.addAction("com.yixia.videoeditor.broadcast.action.receive.redpacket");

        // All three receivers registered here are unregistered in onDestroy, so the registrations
        // are paired one to one.
        registerReceiver(accountReceiver, filter);
        registerReceiver(notificationReceiver,
                new IntentFilter(getString(R.string.notification_yixia_fragment_tabs_activity)));
        registerReceiver(downloadPicReceiver, new IntentFilter("com.yixia.videoeditor.broadcast.download.pic"));

        // Calls the handler directly, not through performClick. This builds homeFragment, and
        // everything below assumes it exists: bindActivity, reportFragmentCategory on the other
        // tabs, and the push paths that tap the home entry.
        onSingleClick(bottomFeedLayout);
        checkSendFailures();
        updateRebangTip();

        // Deep links are routed before push extras. Both read the launch intent.
        processViewIntent(getIntent());
        handleUploadBroadcast(getIntent());

        registerUploadReceiver();
        // needCheck is true here, so the second argument is ignored and the tip depends only on
        // remindInfo.receiveRedPacket.
        refreshRedPacketTip(true, false);
        //启动定时任务
        TimingTask.start(this);

        homeFragment.bindActivity(this);

        // Runs last so the guide overlay is committed after the tab fragments are in place.
        handleFirstInstall();
    }

    /**
     * 首次安装的处理
     */
    private void handleFirstInstall() {
        //覆盖安装或首次安装，且为首次启动时处理
        if ((PreferenceUtils.isUpgradeInstall() || PreferenceUtils.isFreshInstall()) && PreferenceUtils.isFirstLaunch()) {
            //重置首页频道和推荐频道的读取
            PreferenceUtils.putLong("homepage_channel_recommend", 0L);
            PreferenceUtils.putLong("recommend_channel_recommend", 0L);
            PreferenceUtils.putBoolean("appstartfirst", true);
            PreferenceUtils.setFirstRunDone(false);
            showIntroduceGuide();
            if (PreferenceUtils.isFreshInstall()) {
                DownVideoController.startDownload();
            }
        } else {
            Logger2.info("devlog", "非 覆盖安装 或者 非第一次安装");
        }
    }

    /**检查设备信息后显示新版本提示*/
    public void finishWithSlide() {
        // If device info has not been collected yet, releaseHostActivity waits for the collector's
        // result, whatever its boolean value. Otherwise it runs at once.
        DeviceInfoCollector collector = new DeviceInfoCollector();
        if (!collector.isCollected(this)) {
            collector.setListener(new DeviceInfoCollector.Listener() {
                @Override
                public void onResult(boolean result) {
                    releaseHostActivity();
                }
            });
            collector.collect(this);
        } else {
            releaseHostActivity();
        }
    }

    /**显示引导*/
    private void showIntroduceGuide() {
        ((FrameLayout) findViewById(R.id.introducefragment_group)).setVisibility(View.VISIBLE);
        // The guide goes into its own introducefragment_group container, not content_frame, so the
        // tab fragments under it keep their state. commitAllowingStateLoss keeps the commit from
        // throwing if the state has already been saved.
        guideFragment = new IntroduceFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.introducefragment_group, guideFragment);
        ft.commitAllowingStateLoss();
        // Playback is switched on while the guide is on screen and off again in findHostActivity.
        PlaybackControl.setPlaybackEnabled(true);
        guideShowing = true;
    }

    /**
     * 关闭首次安装的引导页面
     */
    public void findHostActivity() {
        ((FrameLayout) findViewById(R.id.introducefragment_group)).setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(guideFragment);
        ft.commitAllowingStateLoss();
        PlaybackControl.setPlaybackEnabled(false);
        guideShowing = false;

        finishWithSlide();
        exitHandler.sendEmptyMessageDelayed(3, 8 * 1000);
    }

    /**
     * Called both when the version broadcast arrives and after the guide closes. Whichever of the
     * two happens last, with a version present and no guide showing, opens the new-version guide.
     */
    public void releaseHostActivity() {
        if (!guideShowing && newVersion != null) {
            GuideManager.showNewVersionGuide(this, newVersion);
        }
    }

    /**
     * 隐藏缓存提示框
     */
    private void hideCacheTips() {
        try {
            // Checked for null and for VISIBLE, so calling it from onStop when the tip was never
            // shown does nothing.
            if (cacheVideoLayout != null && cacheVideoLayout.getVisibility() == View.VISIBLE) {
                cacheVideoLayout.clearAnimation();
                cacheVideoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRedPacketTip() {

        try {
            // The cache tip and the red-packet tip share screen space, so the cache tip is hidden
            // first.
            if (cacheVideoLayout.isShown()) {
                cacheVideoLayout.setVisibility(View.GONE);
            }
            redTipsLayout.setVisibility(View.VISIBLE);
            //根据我的tab位置计算红包提示框坐标
            int leftOffset = DensityUtils.dp2px(this, 75);
            int topOffset = DensityUtils.dp2px(this, 40);
            ViewTreeObserver observer = bottomTabs.getViewTreeObserver();
            if (observer != null) {
                // Positioning waits for a global layout pass because the window location and
                // height are only valid after layout. The listener removes itself, so it runs once
                // per show. The old removeGlobalOnLayoutListener name is used below Jelly Bean.
                observer.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                int[] currentLocation = new int[2];
                                myButton.getLocationInWindow(currentLocation);
                                redTipsLayout.setX(currentLocation[0] - leftOffset / 2);
                                redTipsLayout.setY(currentLocation[1] - FragmentTabsActivity.this.bottomTabs.getHeight() - topOffset / 2);
                                if (DeviceUtils.hasJellyBean()) {
                                    bottomTabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    bottomTabs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        });
            }

            redTipsLayout.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.tips_move_anim));
            //10秒后自动消失
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    hideRedPacketTip();
                }
            }, 10 * 1000);
        } catch (Exception e) {

        }

    }

    /**
     * 刷新红包提示框
     *
     * @param needCheck 是否需要检查
     * @param isOpen    是否显示 true表示显示 ，false 表示隐藏
     */

    private void refreshRedPacketTip(boolean needCheck, boolean isOpen) {
        // With needCheck the tip shows only when the application instance and remindInfo both
        // exist and receiveRedPacket is true, and isOpen is ignored. Without needCheck, isOpen
        // decides directly. The red-packet broadcast passes (false, true) and always shows the
        // tip.
        if (needCheck) {
            if (VideoApplication.getInstance() != null && VideoApplication.getInstance().remindInfo != null) {
                if (VideoApplication.getInstance().remindInfo.receiveRedPacket) {
                    showRedPacketTip();
                } else {
                    //隐藏
                    hideRedPacketTip();
                }
            } else {
                //隐藏
                hideRedPacketTip();
            }
        } else {
            if (isOpen) {
                showRedPacketTip();
            } else {
                hideRedPacketTip();
            }
        }
    }


    /**
     * 隐藏红包提示框
     */
    private void hideRedPacketTip() {
        try {
            if (redTipsLayout != null) {
                redTipsLayout.clearAnimation();
                redTipsLayout.setVisibility(View.GONE);
            }
            if (VideoApplication.getInstance() != null && VideoApplication.getInstance().remindInfo != null) {
                VideoApplication.getInstance().remindInfo.receiveRedPacket = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger2.debug("FragmentTabsActivity  onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.debug("FragmentTabsActivity  onReStart");
        // Only a restart that comes from the background records a timestamp. Restarts while the
        // app is already in the foreground leave lastRestartTime unchanged.
        if (!AppForegroundUtils.isForeground(getBaseContext())) {
            lastRestartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("FragmentTabsActivity  onResume");
        // Portrait is requested on every resume. This returns the screen to portrait after a
        // full-screen player has changed orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        reportPageState(currentPageId);
        // When coming back while the hot tab is shown, its loading state is cleared.
        if (currentTabId == R.id.bottom_friend_lay && hotFragment != null) {
            hotFragment.setLoading(false);
        }
        ProxyApplication.getInstance().getConfigManager().setInitialized(true);

    }

    /**
     * 处理推送消息及其跳转
     */
    private void handleUploadBroadcast(Intent intent) {
        Logger2.debug("DeliverStatistics MESSAGE SERVICE");
        MessageDispatcher.registerDispatch(this);
        // Defaults to -1, so an intent without a "type" extra skips all push handling.
        pushType = intent.getIntExtra("type", -1);
        pushMessage = intent.getStringExtra("message");
        if (intent.getSerializableExtra("remind") != null) {
            Remind remid = (Remind) intent.getSerializableExtra("remind");
            if (remid != null) {
                VideoApplication.getInstance().remindInfo = remid;
            }
        }

        newPushMessage = intent.getBooleanExtra("new_push_message", false);

        MiPushMessage mmm = (MiPushMessage) intent.getSerializableExtra("key_message");
        int type = 1;
        String from = "";
        String taskId = "";
        boolean fromServer;
        if (mmm != null) {
            Map<String, String> map = mmm.getExtra();
            if (map != null) {
                // Reset to -1 before parsing, so a missing or non-numeric "type" in the map
                // disables handling. The parse exception is swallowed.
                pushType = -1;
                try {
                    pushType = Integer.parseInt(map.get("type"));
                } catch (Exception e) {

                }
                pushAction = map.get("data");
                taskId = map.get("taskid");
                // This can be null when the map lacks the key. "1".equals(null) is false, so type
                // 12 then opens the detail page directly.
                notifyId = map.get("notify_foreground");
                AppLifecycleTracker.getInstance().recordTime(System.currentTimeMillis());
                AppLifecycleTracker.getInstance().recordEvent(4);
            } else {
                taskId = "";
            }
            // Push-SDK messages are always tracked with from "2" and type 1.
            fromServer = false;
            type = 1;
            from = "2";
        } else {
            fromServer = intent.getBooleanExtra("isServerPush", false);
            // Plain intents: a server push is tracked as from "2", type 6, and anything else as
            // from "1", type 7.
            from = fromServer ? "2" : "1";
            type = fromServer ? 6 : 7;
            pushAction = intent.getStringExtra("action");
            taskId = intent.getStringExtra("taskid");
            notifyId = intent.getStringExtra("notifyId");
            if (StringUtils.isEmpty(notifyId)) {
                notifyId = "0";
            }
            pushMessage = intent.getStringExtra("message");
            if (intent.getSerializableExtra("remind") != null) {
                Remind remid = (Remind) intent.getSerializableExtra("remind");
                if (remid != null) {
                    VideoApplication.getInstance().remindInfo = remid;
                }
            }

            newPushMessage = intent.getBooleanExtra("new_push_message", false);
        }
        if (pushType != -1) {
            PushNotifier.handleTask(this, taskId);
            if (StringUtils.isNotEmpty(pushMessage)) {
                PushNotifier.showMessage(pushMessage);
            }
            ClickStats.getInstance().flush();

            // Maps the push type to a tab index for tracking only: 12→1, 1→2, 11→3, 24→4, 22→5,
            // anything else→6. For example a plain local push of type 11 is tracked with tab 3,
            // from "1" and type "7".
            int tab = 6;
            if (pushType == 12) {
                tab = 1;
            } else if (pushType == 1) {
                tab = 2;
            } else if (pushType == 11) {
                tab = 3;
            } else if (pushType == 24) {
                tab = 4;
            } else if (pushType == 22) {
                tab = 5;
            } else {
                tab = 6;
            }
            ActionTracker.getInstance().trackPush(this, from, taskId, tab, pushAction, "", "", type + "");
            // fromServer is always false on the push-SDK path, so that path records event 6 here
            // after it already recorded event 4 while reading the map.
            if (fromServer) {
                AppLifecycleTracker.getInstance().recordTime(System.currentTimeMillis());
                AppLifecycleTracker.getInstance().recordEvent(4);
            } else {
                AppLifecycleTracker.getInstance().recordTime(System.currentTimeMillis());
                AppLifecycleTracker.getInstance().recordEvent(6);
            }

            Intent pageIntent;
            // Types not listed below get only the tracking above and open no page.
            switch (pushType) {
                case 37:// 视频
                    // Logged-in users see the video inside the home feed, through pendingVideoId
                    // and a simulated home tap. Others get the detail page by scid. The early
                    // return only happens if the home tab or its view is missing, which cannot be
                    // the case after initViews.
                    if (VideoApplication.isLoggedIn()) {
                        pendingVideoId = pushAction;
                        if (homeFragment == null || bottomFeedLayout == null) {
                            return;
                        }
                        bottomFeedLayout.performClick();  //视频类型需要手动切换到第一个tab处理
                    } else {
                        Analytics.trackVideoPush(this, "click");
                        VideoDetailActivity1.launchWithScid(this, pushAction);
                    }
                    break;
                case 1: // 个人主页
                    pageIntent = new Intent(this, MyPage.class);
                    pageIntent.putExtra("suid", pushAction);
                    startActivity(pageIntent);
                    Analytics.trackMyPush(this, "click");
                    break;
                case 2: // 分类详情
                    pageIntent = new Intent(this, CategoryActivity.class);
                    // pushAction must be a numeric category id for this parse.
                    pageIntent.putExtra(FindCategoryActivity.categoryIdExtra, Integer.parseInt(pushAction));
                    startActivity(pageIntent);
                    break;
                case 4:
                    // Types 4, 5, 9 and 0 all open MessagesActivity, and only when
                    // LoginGuard.checkLogin returns true.
                    if (LoginGuard.checkLogin(this)) {
                        startActivity(new Intent(this, MessagesActivity.class));
                    }
                    break;
                case 5:
                    if (LoginGuard.checkLogin(this)) {
                        startActivity(new Intent(this, MessagesActivity.class));
                    }
                    break;
                case 20:
                    if (LoginGuard.checkLogin(this)) {
                        if (bottomFriendLayout != null) {
                            bottomFriendLayout.performClick();
                        }
                    }
                    break;
                case 11: // 话题
                    pageIntent = new Intent(this, TopicActivity3.class);
                    pageIntent.putExtra("stpId", pushAction);
                    startActivity(pageIntent);
                    Analytics.trackTopicPush(this, "click");
                    break;
                case 12: // 视频
                    // Only when notifyId is "1" does a type-12 video go through the home feed, and
                    // only for logged-in users. Every other combination opens VideoDetailActivity1
                    // with source 10.
                    if ("1".equals(notifyId)) {  //前台通知推送
                        if (VideoApplication.isLoggedIn()) {
                            pendingVideoId = pushAction;
                            if (homeFragment == null || bottomFeedLayout == null) {
                                return;
                            }
                            bottomFeedLayout.performClick();
                        } else {
                            pageIntent = new Intent(this, VideoDetailActivity1.class);
                            pageIntent.putExtra("scid", pushAction);
                            pageIntent.putExtra("source", 10);
                            Analytics.trackVideoPush(this, "click");
                            startActivity(pageIntent);
                        }
                    } else {
                        pageIntent = new Intent(this, VideoDetailActivity1.class);
                        pageIntent.putExtra("scid", pushAction);
                        pageIntent.putExtra("source", 10);
                        Analytics.trackVideoPush(this, "click");
                        startActivity(pageIntent);
                    }
                    break;
                case 8: // 分类
                    pageIntent = new Intent(this, FindCategoryActivity.class);
                    startActivity(pageIntent);
                    Analytics.trackCategoryPush(this, "click");
                    break;
                case 9:
                    if (LoginGuard.checkLogin(this)) {
                        startActivity(new Intent(this, MessagesActivity.class));
                    }
                    break;
                case 0: // 消息主页
                    if (LoginGuard.checkLogin(this)) {
                        startActivity(new Intent(this, MessagesActivity.class));
                    }
                    Analytics.trackMessagePush(this, "click");
                    break;
                case 14: //内嵌页面
                    pageIntent = new Intent(this, InternalBrowserActivity.class);
                    pageIntent.putExtra("url", pushAction);
                    startActivity(pageIntent);
                    break;
                case 15:
                    pageIntent = new Intent(this, InternalBrowserActivity.class);
                    pageIntent.putExtra("url", pushAction);
                    startActivity(pageIntent);
                    break;
                case 22: // 话题合集
                    pageIntent = new Intent(this, TopicCollectionActivity.class);
                    pageIntent.putExtra("stpId", pushAction);
                    startActivity(pageIntent);
                    Analytics.trackTopicPush(this, "click");
                    break;
                case 19:
                    Analytics.trackRewardPush(this, "click");
                    break;
                case 24:
                    if (StringUtils.isNotEmpty(pushAction)) {
                        pageIntent = new Intent(this, RewardDetailAvtivity2.class);
                        pageIntent.putExtra("rewardID", pushAction);
                        startActivity(pageIntent);
                    }
                    break;
                case 28://悬赏系统页
                    startActivity(new Intent(FragmentTabsActivity.this, RewardforSystemAvtivity.class));
                    break;
                case 29:// 私信
                    if (LoginGuard.checkLogin(this)) {
                        Intent chatIntent = new Intent(this, PrivateMessageActivity.class);
                        // The chat target suid is passed only when non-empty. Without it
                        // PrivateMessageActivity starts with no suid extra.
                        if (StringUtils.isNotEmpty(VideoApplication.getChatTargetSuid())) {
                            chatIntent.putExtra("suid", VideoApplication.getChatTargetSuid());
                        }
                        startActivity(chatIntent);
                    }
                    break;
                case 31: // 缓存视频
                    pageIntent = new Intent(this, CacheVideoActivity.class);
                    pageIntent.putExtra("cachevideo_flag", true);
                    Analytics.trackMyPushView(this);
                    Analytics.onEvent(this, "Free_video_Push_click");
                    startActivity(pageIntent);
                    break;
                case 35:
                    pageIntent = new Intent(this, InternalBrowserActivity.class);
                    // Opens the in-app browser on ApiClient.shareUrl with sharing enabled. Type 14
                    // and 15 instead load the URL carried in pushAction.
                    pageIntent.putExtra("url", ApiClient.shareUrl);
                    pageIntent.putExtra("needShare", true);
                    startActivity(pageIntent);
                    break;
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (getIntent() != null && getIntent().getStringExtra("from") != null
                && getIntent().getStringExtra("from").equalsIgnoreCase("ShareVideoActivity")) {

        }
    }

    /**
     * 打开拍摄、录制页面
     */
    private void openRecord() {
        // Requires login. The first use clears the record tip and stores record_tips_first=false,
        // so later taps skip that step. Nothing is opened while the activity is finishing.
        if (LoginGuard.checkLogin(this)) {
            if (PreferenceUtils.getBoolean("record_tips_first", true)) {
                PreferenceUtils.putBoolean("record_tips_first", false);
                hideRecordTip();
            }
            if (!isFinishing()) {
                ActionTracker.getInstance().trackTab(3);
                ActionTracker.getInstance().trackTabState(3, false);

                // The face plugin is loaded before PublishNavigator opens the recording flow.
                PluginLoader.load(MpRecordFaceViewStub.class);
                PublishNavigator.getInstance().open(FragmentTabsActivity.this, 1, new Intent());
            }
        }
    }

    /**
     * 切换到首页Fragment
     *
     * @param clicked 被点击的View的ID
     */
    private void selectFragment(int clicked) {
        // The previous tab's fragment is hidden by its tag before home is added or shown.
        // currentTabId must still hold the old id at this point, so it is only updated at the end.
        // Example: from "my", the tag is the bottom_my_lay id, so myFragment is hidden.
        hideFragment(currentTabId);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            addFragment(homeFragment, clicked);
        } else {
            showFragment(homeFragment);
        }
        // The page id comes from homeFragment.tabPageId, so it is read after the fragment exists.
        reportPageEvent(this, homeFragment.tabPageId);
        currentPageId = homeFragment.tabPageId;
        currentTabId = clicked;
        resetRecordTip();
    }

    private void updateTabSelection(View clickedView) {
        // All four selectable entries are cleared first so exactly one is selected afterwards. The
        // record entry is never marked selected.
        bottomMessageLayout.setSelected(false);
        bottomFriendLayout.setSelected(false);
        bottomFeedLayout.setSelected(false);
        bottomMyLayout.setSelected(false);

        switch (clickedView.getId()) {
            case R.id.bottom_feed_lay:
                bottomFeedLayout.setSelected(true);
                break;
            case R.id.bottom_friend_lay:
                bottomFriendLayout.setSelected(true);
                break;
            case R.id.bottom_message_lay:
                bottomMessageLayout.setSelected(true);
                break;
            case R.id.bottom_my_lay:
                bottomMyLayout.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的tab id 模拟点击对应的入口
     */
    private void performTabClick(int tabType) {
        // performClick goes through tabClickListener into onSingleClick, so a programmatic switch
        // runs the same code as a tap. An unknown id, or 0 before any tab, does nothing.
        switch (tabType) {
            case R.id.bottom_feed_lay:
                bottomFeedLayout.performClick();
                break;
            case R.id.bottom_friend_lay:
                bottomFriendLayout.performClick();
                break;
            case R.id.bottom_record:
                bottomRecordLayout.performClick();
                break;
            case R.id.bottom_message_lay:
                bottomMessageLayout.performClick();
                break;
            case R.id.bottom_my_lay:
                bottomMyLayout.performClick();
                break;
        }
    }

    public void showTaskCountTip(int clicked) {
        // Each tab sends its own Integer code to the observers (8, 9, 13, 10, 12) and passes a tab
        // index 0–4 to showFreeTrafficTip. Only home passes true. In this class showFreeTrafficTip
        // only writes a log line.
        switch (clicked) {
            case R.id.bottom_feed_lay:
                changeObservable.notifyObservers(Integer.valueOf(8));
                showFreeTrafficTip(true, 0);
                break;
            case R.id.bottom_friend_lay:
                changeObservable.notifyObservers(Integer.valueOf(9));
                showFreeTrafficTip(false, 1);
                break;
            case R.id.bottom_record:
                changeObservable.notifyObservers(Integer.valueOf(13));
                showFreeTrafficTip(false, 2);
                break;
            case R.id.bottom_message_lay:
                changeObservable.notifyObservers(Integer.valueOf(10));
                showFreeTrafficTip(false, 3);
                break;
            case R.id.bottom_my_lay:
                changeObservable.notifyObservers(Integer.valueOf(12));
                showFreeTrafficTip(false, 4);
                break;
        }
    }

    private void refreshHomeIfEnabled() {
        // homeFragment is used unchecked here. It is set during onCreate by the initial home tap.
        if (ActionRouter.isEnabled()) {
            homeFragment.refreshList(true, true);
        }
    }

    /**
     * 再次点击首页tab时刷新当前页面
     */
    private void refreshCurrentTab() {
        // feedActive still holds the previous tab's state here. True means home was already
        // showing, so a repeated tap always refreshes the list.
        if (feedActive) {
            homeFragment.refreshList(true, true);
        } else if (homeFragment.viewPager.getCurrentItem() == 0) {
            currentFragment = homeFragment.getCurrentFragment();
            if (currentFragment instanceof CategoryListFragment) {
                int categoryId = ((CategoryListFragment) currentFragment).categoryId;
                if (!CategoryTracker.shouldRefresh(getApplicationContext(), categoryId)) {
                    return;
                }
                homeFragment.refreshList(true, true);
            }
            if (ActionRouter.isEnabled()) {
                refreshHomeIfEnabled();
            }
        } else if (!(homeFragment.getCurrentFragment() instanceof MessageListFragment)) {
            homeFragment.refreshList(true, true);
        }
    }

    /**
     * 底部bottom 菜单栏的点击监听
     */
    public void onSingleClick(View view) {
        int clicked = view.getId();
        // Every tab except record refreshes the task count, unless refreshOnClick was cleared. In
        // that case the flag is consumed and set back to true.
        if (clicked != R.id.bottom_record) {
            if (refreshOnClick) {
                refreshTaskCount();
            } else {
                refreshOnClick = true;
            }
        }
        showTaskCountTip(clicked);

        switch (view.getId()) {
            case R.id.bottom_feed_lay: //首页tab
                if (homeFragment != null) {
                    refreshCurrentTab();
                }
                // Set only after refreshCurrentTab has read the old value.
                feedActive = true;
                Analytics.onEvent(view.getContext(), "footbar_home");
                showBottomTabs();
                selectFragment(clicked);
                updateTabSelection(view);
                Analytics.trackPage(view.getContext(), "index");
                changeObservable.notifyObservers();

                Analytics.trackHomeFeed(view.getContext(), "Home_Feed");
                currentTabId = clicked;
                ActionTracker.getInstance().trackTab(1);
                ActionTracker.getInstance().trackTabState(1, false);

                // A value of 1 works as an "armed" marker. Leaving home for another tab replaces 1
                // with the current time, and later switches leave that timestamp alone because it
                // is no longer 1. Example: home tap stores 1, a hot tap at time T stores T, a
                // following "my" tap keeps T.
                AppConfig.tabTimerMark = 1L;

                // The feed timer is armed only when the home pager is on page 0 and ActionRouter
                // is disabled. Other tabs replace the marker 1 with the current time in the same
                // way.
                if (homeFragment.viewPager != null && homeFragment.viewPager.getCurrentItem() == 0) {
                    if (!ActionRouter.isEnabled()) {
                        AppConfig.feedTimerMark = 1L;
                    }
                }

                reportFragmentCategory();
                if (hotFragment != null) {
                    // The hot fragment is told directly that it is hidden, in addition to being
                    // hidden through the fragment manager.
                    hotFragment.onHiddenChanged(true);
                }
                // Home is the only tab that passes false to setTabsHidden. Every other tab passes
                // true.
                setTabsHidden(false);
                break;

            case R.id.bottom_friend_lay: //热门tab
                if (hotFragment != null) {
                    hotFragment.onHiddenChanged(false);
                }
                setTabsHidden(true);
                reportFragmentCategory();
                if (AppConfig.feedTimerMark == 1) {
                    AppConfig.feedTimerMark = System.currentTimeMillis();
                }
                // Opening hot clears its badge and stores 0 in rebang_promap_tip_state.
                rebangTip.setVisibility(View.GONE);
                PreferenceUtils.putLong("rebang_promap_tip_state", 0L);
                Analytics.onEvent(view.getContext(), "footbar_hot");
                Analytics.trackPage(view.getContext(), "rebang");
                showBottomTabs();
                updateTabSelection(view);
                hideFragment(currentTabId);
                hideFragment(currentTabId);
                // First visit adds the fragment tagged with this tab's id. Later visits show it
                // and clear its loading state.
                if (hotFragment == null) {
                    hotFragment = new HotFragment();
                    addFragment(hotFragment, clicked);
                } else {
                    showFragment(hotFragment);
                    hotFragment.setLoading(false);
                }
                hotFragment.setUserVisibleHint(true);
                currentTabId = clicked;
                hideRedPacketTip();
                ActionTracker.getInstance().trackTab(6);
                ActionTracker.getInstance().trackTabState(6, false);

                if (AppConfig.tabTimerMark == 1) {
                    AppConfig.tabTimerMark = System.currentTimeMillis();
                }
                feedActive = false;
                break;

            case R.id.bottom_record: // 拍摄/录制页面
                handleRecordClick(view);
                break;

            case R.id.bottom_message_lay: //发现
                if (hotFragment != null) {
                    hotFragment.onHiddenChanged(true);
                }
                setTabsHidden(true);
                reportFragmentCategory();
                if (AppConfig.feedTimerMark == 1) {
                    AppConfig.feedTimerMark = System.currentTimeMillis();
                }
                Analytics.onEvent(view.getContext(), "footbar_discovery");
                Analytics.trackPage(view.getContext(), "message");
                showBottomTabs();
                updateTabSelection(view);
                hideFragment(currentTabId);
                if (discoveryFragment == null) {
                    discoveryFragment = new FragmentDiscoveryTabs();
                    addFragment(discoveryFragment, clicked);
                } else {
                    showFragment(discoveryFragment);
                }
                // A tag of 1 on the discovery entry is reset to 0. Nothing else reads it in this
                // branch.
                if (view.getTag() != null && ((Integer) view.getTag()).intValue() == 1) {
                    view.setTag(0);
                }

                resetRecordTip();
                currentTabId = clicked;
                // The discovery and "my" tabs report fixed page ids 5 and 21, where home takes its
                // id from the fragment.
                reportPageEvent(this, 5);
                currentPageId = 5;

                hideRedPacketTip();

                ActionTracker.getInstance().trackTab(4);
                ActionTracker.getInstance().trackTabState(4, false);

                if (AppConfig.tabTimerMark == 1) {
                    AppConfig.tabTimerMark = System.currentTimeMillis();
                }
                feedActive = false;
                break;

            case R.id.bottom_my_lay: //我的tab
                if (hotFragment != null) {
                    hotFragment.onHiddenChanged(true);
                }
                setTabsHidden(true);
                reportFragmentCategory();
                if (AppConfig.feedTimerMark == 1) {
                    AppConfig.feedTimerMark = System.currentTimeMillis();
                }
                // Checked on every "my" tap, so a failed attempt to open private messages is
                // retried on a later visit.
                checkPrivateMessageSetting();
                Analytics.onEvent(view.getContext(), "footbar_myspace");
                Analytics.trackPage(view.getContext(), "my");
                showBottomTabs();
                updateTabSelection(view);
                hideFragment(currentTabId);
                // First visit: the fragment gets the current user's suid, isMyTab=true and, when
                // the tapped view carries tag 1, openDraft=true. The tag is reset to 0 so the
                // request is used once.
                if (myFragment == null) {
                    myFragment = new FragmentMy();
                    Bundle data = new Bundle();
                    data.putString("suid", VideoApplication.getUser().suid);
                    data.putBoolean("isMyTab", true);

                    if (view.getTag() != null && ((Integer) view.getTag()).intValue() == 1) {
                        data.putBoolean("openDraft", true);
                        view.setTag(0);
                    }
                    myFragment.setArguments(data);
                    addFragment(myFragment, clicked);
                } else {
                    // Later visits refresh the local counts and open drafts directly when tag 1 is
                    // present.
                    showFragment(myFragment);
                    myFragment.refreshLocalCounts();
                    if (view.getTag() != null && ((Integer) view.getTag()).intValue() == 1) {
                        myFragment.openDrafts();
                        view.setTag(0);
                    } else if (view.getTag() != null && ((Integer) view.getTag()).intValue() == 100) {

                    }
                }
                currentTabId = clicked;
                reportPageEvent(this, 21);
                currentPageId = 21;
                hideRedPacketTip();
                ActionTracker.getInstance().trackTab(5);
                ActionTracker.getInstance().trackTabState(5, false);
                if (AppConfig.tabTimerMark == 1) {
                    AppConfig.tabTimerMark = System.currentTimeMillis();
                }
                feedActive = false;
                break;

            default:
                break;
        }
    }

    /**
     * Scrolls the home list to the top and refreshes the hot fragment, skipping whichever fragment
     * does not exist yet.
     */
    public void refreshTaskCount() {
        if (homeFragment != null) {
            homeFragment.scrollToTop();
        }
        if (hotFragment != null) {
            hotFragment.refresh();
        }
    }

    private void reportFragmentCategory() {
        // Reports entry only for topic or category children of the home pager. Other child types
        // report nothing. Depends on homeFragment having been created by the initial home tap.
        currentFragment = homeFragment.getCurrentFragment();
        if (currentFragment instanceof CategoryTopicFragment) {
            CategoryTracker.trackEnter(this, ((CategoryTopicFragment) currentFragment).topicId);
        } else if (currentFragment instanceof CategoryListFragment) {
            CategoryTracker.trackEnter(this, ((CategoryListFragment) currentFragment).categoryId);
        }
    }

    /**
     * Changes neither currentTabId nor the visible fragment, so the previous tab stays underneath
     * while recording. It sets page id 201 and disarms the tab timer like the other non-home tabs.
     */
    private void handleRecordClick(View view) {
        Analytics.onEvent(view.getContext(), "footbar_create");
        showBottomTabs();
        openRecord();
        currentPageId = 201;
        Analytics.trackPage(view.getContext(), "video");
        hideRedPacketTip();

        if (AppConfig.tabTimerMark == 1) {
            AppConfig.tabTimerMark = System.currentTimeMillis();
        }
        feedActive = false;
    }

    /** 关注列表加载完：重画我的tab消息数 */
    public void onListLoaded() {
        // Redraws the "my" badge from the current remindInfo.
        checkSendFailures();
    }

    /**
     * 刷新我的tab消息数
     */
    public void checkSendFailures() {
        // The count is messageCnt plus unreadMsgCnt. Any positive value shows the badge and
        // notifies observers with 6. Above 99 the text is capped: 60 + 45 = 105 shows "99+". Zero,
        // or no remind data, sets INVISIBLE, which keeps the badge's layout space.
        if (myTipCount == null) {
            return;
        }
        if (VideoApplication.getInstance() != null && VideoApplication.getInstance().remindInfo != null) {
            Remind info = VideoApplication.getInstance().remindInfo;
            int count = 0;
            if (info != null) {
                count = info.messageCnt + info.unreadMsgCnt;
            }
            if (count > 0) {
                myTipCount.setSelected(true);
                changeObservable.notifyObservers(Integer.valueOf(6));
                myTipCount.setVisibility(View.VISIBLE);
                if (count > 99) {
                    myTipCount.setText("99+");
                } else {
                    myTipCount.setText(String.valueOf(count));
                }
            } else {
                myTipCount.setVisibility(View.INVISIBLE);
            }
        } else if (myTipCount != null) {
            myTipCount.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 刷新我的tab红点
     */
    public void registerUploadReceiver() {
        // Mirrors the global AppConfig.myTipVisible flag onto the red dot of the "my" tab.
        if (myTip != null) {
            if (AppConfig.myTipVisible) {
                myTip.setVisibility(View.VISIBLE);
            } else {
                myTip.setVisibility(View.INVISIBLE);
            }
        } else {
            myTip.setVisibility(View.INVISIBLE);
        }
    }


    public void updateRebangTip() {
        // The badge shows when remindInfo.feed.cnt is positive. Without remindInfo the visibility
        // is left as it was.
        if (VideoApplication.getInstance() != null && VideoApplication.getInstance().remindInfo != null) {
            Remind info = VideoApplication.getInstance().remindInfo;
            int count = 0;
            if (info != null) {
                count = info.feed.cnt;
            }
            if (count > 0) {
                if (rebangTip != null) {
                    rebangTip.setVisibility(View.VISIBLE);
                }
            } else {
                if (rebangTip != null) {
                    rebangTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order. First a visible tiny window. Then a fragment tagged
        // "fragment", which must implement BackPressHandler because it is cast unchecked. Then
        // home or hot, but only when its tab is the selected one. Then an active cached player.
        // Only after all of these does the double-press exit run.
        if (TinyWindowManager.isShowing(EventCodes.TINY_WINDOW)) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            BackPressHandler currentFragment = (BackPressHandler) manager.findFragmentByTag("fragment");
            if (currentFragment != null) {
                if (currentFragment.handleBackPressed()) {
                    return;
                }
            }
        }
        if ((homeFragment != null && isFeedTabSelected() && homeFragment.handleBackPressed())
                || (hotFragment != null && isFriendTabSelected() && hotFragment.handleBackPressed())) {
            return;
        }

        if (MPVideoPlayer.checkCachedPlayerActive()) {
            return;
        }

        handleBackExit();
    }

    /**
     * Stops the uploader service and clears the upload queue before leaving. When
     * AppConfig.exitFlag is set, only this activity finishes and the flag is reset. Otherwise the
     * whole application exits.
     */
    private void exitApp() {
        stopService(new Intent(getApplicationContext(), UploaderService.class));
        UploadManager.getInstance().clearAll();
        if (AppConfig.exitFlag) {
            AppConfig.exitFlag = false;
            finish();
        } else {
            ProxyApplication.getInstance().exitApp();
        }
    }

    protected void handleBackExit() {
        // Second press inside the 2000 ms window: exit times are stored, tracking is flushed, the
        // pending reset is cancelled and the exit happens 300 ms later. Example: presses at 0 ms
        // and 1500 ms exit at about 1800 ms. A press at 2500 ms counts as a new first press.
        if (backPressedOnce) {
            PreferenceUtils.removeKeys(new String[]{"go_out_app_time"});
            PreferenceUtils.putLong("go_out_app_time", System.currentTimeMillis());
            AppLifecycleTracker.getInstance().recordAppEvent(VideoApplication.getInstance(), 1);
            ActionTracker.getInstance().flush();
            exitHandler.removeMessages(0);
            exitHandler.sendEmptyMessageDelayed(1, 300);
            PreferenceUtils.putLong("only_out_app_time", System.currentTimeMillis());
        } else {
            backPressedOnce = true;
            ToastUtils.show(VideoApplication.getInstance(), R.string.app_exit);
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed key/value pair is written into outState before the base class saves its state.
        // Restoring only delegates to the base class.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * All tabs share content_frame and are told apart by tag. The long parameter becomes the same
     * decimal string as the int view id, so hideFragment's "" + int lookup finds it.
     * commitAllowingStateLoss does not throw after the state has been saved, but such a change can
     * be lost on restore.
     */
    private void addFragment(Fragment fragment, long howtoClick) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content_frame, fragment, "" + howtoClick);
        ft.commitAllowingStateLoss();
    }

    private void hideFragment(int tabType) {
        FragmentManager fm = getSupportFragmentManager();
        // When no fragment has this tag, for example tag "0" on the very first tap, nothing is
        // hidden or committed.
        Fragment f = fm.findFragmentByTag("" + tabType);
        FragmentTransaction ft = fm.beginTransaction();
        if (f != null) {
            ft.hide(f);
            ft.commitAllowingStateLoss();
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    protected void resetRecordTip() {
        hideRecordTip();
    }

    protected void hideRecordTip() {
        // The animation is stopped and detached before hiding, so the tip does not keep animating
        // while gone.
        recordTip.clearAnimation();
        recordTip.setAnimation(null);
        recordTip.setVisibility(View.GONE);
    }

    private void initTipAnimation() {
        // Loaded once with a linear interpolator for steady motion. setHotAnimVisible reuses it
        // every time the hot entry's animation starts.
        tipAnimation = AnimationUtils.loadAnimation(this, R.anim.recommend_home_run);
        LinearInterpolator lin = new LinearInterpolator();
        tipAnimation.setInterpolator(lin);
    }

    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.activity.clean".equals(intent.getAction())) {
            } else if ("com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction())) {
                // Login result type 101 re-runs deep-link routing on the current intent. Type
                // -10101 notifies observers, resets the shared player and re-taps the current tab.
                // For example on "my" this shows myFragment again and refreshes its counts.
                if (LoginActivity.getLoginFromType(intent) == 101) {
                    processViewIntent(getIntent());
                } else if (LoginActivity.getLoginFromType(intent) == -10101) {
                    changeObservable.notifyObservers("login_success");
                    PlayerHolder.reset();
                    performTabClick(currentTabId);
                }
            } else if ("com.yixia.vdieoeditor.broadcast.activity.logout".equals(intent.getAction())) {
                // Logout zeroes the message count and the feed count, redraws the "my" badge, and
                // hides the hot badge and the red-packet tip. An extra "type" of 1 also sends the
                // user to login with request code 1005.
                changeObservable.notifyObservers("logout_succss");
                clearMessageCount();
                clearFeedCount();
                checkSendFailures();
                hideRebangTip();
                hideRedPacketTip();
                if (intent.getIntExtra("type", 0) == 1) {
                    requestPermissionResult();
                }
            } else if ("com.yixia.videoeditor.broadcast.activity.relation.change".equals(intent.getAction())) {
                changeObservable.notifyObservers(Integer.valueOf(5));
            } else if ("com.yixia.videoeditor.broadcast.activity.del.channel".equals(intent.getAction())) {
                changeObservable.notifyObservers(intent);
            } else if ("com.yixia.videoeditor.broadcast.activity.del.forward".equals(intent.getAction())) {
                changeObservable.notifyObservers(intent);
            } else if ("com.yixia.videoeditor.broadcast.activity.set.top".equals(intent.getAction())) {
                changeObservable.notifyObservers(intent);
            } else if ("com.yixia.videoeditor.broadcast.activity.forward.suc".equals(intent.getAction())) {
                changeObservable.notifyObservers(intent);
            } else if ("com.yixia.videoeditor.broadcast.activity.profile.suc".equals(intent.getAction())) {
                changeObservable.notifyObservers(Integer.valueOf(11));
            } else if ("com.yixia.videoeditor.broadcast.action.new.version".equals(intent.getAction())) {
                // Only a Version payload is stored. Any other extra is ignored.
                Serializable s = intent.getSerializableExtra("version");
                if (s != null && s instanceof Version) {
                    newVersion = (Version) s;
                    releaseHostActivity();
                }
            } else if ("com.yixia.videoeditor.broadcast.action.receive.redpacket".equals(intent.getAction())) {
                Logger2.debug("broadcast");
                // needCheck is false, so the tip shows without looking at remindInfo.
                refreshRedPacketTip(false, true);
            }
        }
    };

    // 刷新各提示状态
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Redraws every badge and tip from the latest remindInfo. With needCheck true the
            // red-packet tip follows receiveRedPacket, whatever isOpen says.
            if (intent.getAction().equals(FragmentTabsActivity.this.getString(R.string.notification_yixia_fragment_tabs_activity))) {
                checkSendFailures();
                updateRebangTip();
                refreshRedPacketTip(true, true);

                registerUploadReceiver();
                // RedPacketTask is started from the shared thread pool when the device_activity
                // flag is not set or the storage check fails.
                if (!PreferenceUtils.getBoolean(baseContext, "device_activity", "is_activity")
                        || !StorageChecker.create(baseContext).check()) {
                    ThreadPoolManager.getExecutor()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    new RedPacketTask(FragmentTabsActivity.this).execute();
                                }

                            });
                }
            }
        }
    };
    // 接收缓存图广播
    private final BroadcastReceiver downloadPicReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Preloads the cover at 640x480 and the user icon at 56x56 with no target view. Empty
            // URLs are skipped one by one.
            if (intent.getAction().equalsIgnoreCase("com.yixia.videoeditor.broadcast.download.pic")) {
                String videoCover = intent.getStringExtra("videoCover");
                String userIcon = intent.getStringExtra("userIcon");
                if (imageDownloader == null) {
                    imageDownloader = new ImageLoader();
                }
                if (StringUtils.isNotEmpty(videoCover)) {
                    imageDownloader.load(context,
                            ImageLoader.toUrl(videoCover),
                            null, 640, 480);
                }
                if (StringUtils.isNotEmpty(userIcon)) {
                    imageDownloader.load(context,
                            ImageLoader.toUrl(userIcon),
                            null, 56, 56);
                }

            }
        }
    };

    /** 去登录（消息页未登录时的登录按钮） */
    public void showLogin() {
        // Delegates to LoginGuard, which handles the login flow.
        LoginGuard.requireLogin(this);
    }

    @Override
    public void requestPermissionResult() {
        // Login started here uses request code 1005. onActivityResult handles that code and
        // notifies observers only on RESULT_OK.
        LoginGuard.toLogin(this, 1005);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cachevideo_layout:
                // 跳往缓存界面
                Intent intent = new Intent(this, CacheVideoActivity.class);
                intent.putExtra("cachevideo_flag", true);
                startActivity(intent);
                break;
            // Opening the red-envelope page also clears receiveRedPacket through hideRedPacketTip,
            // so the tip does not come back on the next check.
            case R.id.ll_red_tips:
                startActivity(new Intent(this, RedEnvelopeActivity.class));
                hideRedPacketTip();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cache tip is dropped whenever the activity stops, so it is never visible on return.
        hideCacheTips();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 carries an "at" string. The first '@' is removed before the name goes to the
        // open comment dialog: "@abc" becomes "abc", "a@b@c" becomes "ab@c". Nothing happens when
        // no dialog is open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String replace = data.getExtras().getString("at");
            if (StringUtils.isNotEmpty(replace) && replace.contains("@")) {
                String replace1 = replace.replaceFirst("@", "");
                CommentDialog dialog = CommentDialog.get(this);
                if (dialog != null) {
                    dialog.addAtUser(replace1);
                }
            }
        } else if (requestCode == 1005) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    changeObservable.notifyObservers("login_success");
                    break;
            }
            return;
        } else if (requestCode == 900) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    changeObservable.notifyObservers("bind_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    changeObservable.notifyObservers("cancle_bind_weibo");
                    break;
            }
        } else if (requestCode == 901) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    changeObservable.notifyObservers("login_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    changeObservable.notifyObservers("cancle_login_weibo");
                    break;
            }

        } else if (requestCode == 10000) {
            finish();
        }
        // Share requests 10103 and 10104 go to ShareManager in addition to the branches above.
        if (requestCode == 10103
                || requestCode == 10104) {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean handleDraftIntent(Intent intent) {
        // Returns true only when "to" equals "FragmentDraft", the activity is not finishing, and
        // both myButton and myFragment exist, which means the "my" tab has been opened before.
        // Otherwise nothing happens and it returns false.
        boolean success = false;
        if (intent != null) {
            String to = intent.getStringExtra("to");
            if (StringUtils.isNotEmpty(to)
                    && StringUtils.equals(to,
                    "FragmentDraft")) {
                if (!isFinishing()) {
                    if (myButton != null && myFragment != null) {
                        // Open the draft box
                        if (myButton != null) {
                            myButton.setTag(Integer.valueOf(1));
                            myButton.performClick();
                        }
                        if (myFragment != null) {
                            myFragment.openDrafts();
                        }
                        success = true;
                    }
                }
            }
        }
        return success;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs first. processViewIntent's extra check and the login receiver read
        // getIntent(), so they must see the new intent.
        setIntent(intent);
        Logger2.debug("DeliverStatistics onNewIntent...");
        processViewIntent(intent);
        if (intent != null
                && intent.getExtras() != null
                && intent.getBooleanExtra("focus_home", false)
                && bottomFeedLayout != null) {
            // For focus_home, the entry is tagged 1 and feedActive is cleared so the tap takes the
            // "returning from another tab" refresh path. refreshOnClick is cleared so the tap
            // skips refreshTaskCount once. Afterwards the current home child is scrolled to the
            // top.
            bottomFeedLayout.setTag(Integer.valueOf(1));
            feedActive = false;
            refreshOnClick = false;
            bottomFeedLayout.performClick();
            if (homeFragment != null
                    && homeFragment.getCurrentFragment() != null) {
                Fragment currentFragment = homeFragment.getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment instanceof CategoryRecommendFragment) {
                        ((CategoryRecommendFragment) currentFragment).scrollToTop();
                    } else if (currentFragment instanceof CategoryListFragment) {
                        ((CategoryListFragment) currentFragment).scrollToTop();
                    } else if (currentFragment instanceof MessageListFragment) {
                        ((MessageListFragment) currentFragment).scrollToTop();
                    } else if (currentFragment instanceof CategoryTopicFragment) {
                        ((CategoryTopicFragment) currentFragment).scrollToTop();
                    }
                }
            }
        }

        if (intent != null
                && intent.getExtras() != null
                && intent.getBooleanExtra("login_success", false)) {
            // The login_success extra sends the same observer message as a successful login
            // result.
            changeObservable.notifyObservers("login_success");
        }

        handleUploadBroadcast(intent);

        if (handleDraftIntent(intent)) {

        }

        // needCheck is true, so the tip follows remindInfo after the push extras may have replaced
        // it.
        refreshRedPacketTip(true, false);
    }

    @Override
    public void onDrawerClosed(View arg0) {
    }

    @Override
    public void onDrawerOpened(View arg0) {
    }

    @Override
    public void onDrawerSlide(View arg0, float arg1) {
    }

    @Override
    public void onDrawerStateChanged(int arg0) {
    }

    /**
     * 消息数清理
     */
    private void clearMessageCount() {
        // Only messageCnt is zeroed. unreadMsgCnt is kept, so the "my" badge afterwards shows only
        // unread private messages.
        if (VideoApplication.getInstance() != null && VideoApplication.getInstance().remindInfo != null) {
            VideoApplication.getInstance().remindInfo.messageCnt = 0;
            VideoApplication
                    .createDirectories().clearMessageNotification();
        }
    }

    /**
     * feed 提示数清理
     */
    public void clearFeedCount() {
        // Zeroing feed.cnt makes a later updateRebangTip hide the hot badge.
        if (VideoApplication.getInstance() != null && VideoApplication.getInstance().remindInfo != null
                && VideoApplication.getInstance().remindInfo.feed != null) {
            VideoApplication.getInstance().remindInfo.feed.cnt = 0;
        }
    }

    private void hideRebangTip() {
        if (rebangTip != null) {
            rebangTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in initViews is removed before super.onDestroy.
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
        if (downloadPicReceiver != null) {
            unregisterReceiver(downloadPicReceiver);
        }
        super.onDestroy();
    }

    public void showBottomTabs() {
        // Showing the bar also makes sure the record entry is visible and its tip hidden.
        bottomTabs.setVisibility(View.VISIBLE);
        bottomRecordLayout.setVisibility(View.VISIBLE);
        recordTip.setVisibility(View.GONE);
    }

    public boolean isFriendTabSelected() {
        // Compares against the last chosen tab id and is false before any tab has been chosen.
        return currentTabId != 0 && currentTabId == R.id.bottom_friend_lay;
    }

    public boolean isFeedTabSelected() {
        return currentTabId != 0 && currentTabId == R.id.bottom_feed_lay;
    }

    private void processViewIntent(Intent intent) {
        //微博分享跳转过来的不处理
        if (intent != null && getIntent().getStringExtra("_weibo_appPackage") == null) {
            String action = intent.getAction();
            if (StringUtils.isNotEmpty(action) && Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                boolean success = ActionRouter.route(this, uri);
                Logger2.debug("DeliverStatistics appstartgowhere.. is url_scheme:" + success);
                if (success) {
                    AppLifecycleTracker.getInstance().recordEvent(3);
                    ClickStats.getInstance().report();
                }
            }
        }
    }

    /**
     * The list only grows: nothing removes a listener, and a listener added twice gets each event
     * twice.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

    /** A page hears the touches on the screen (added to the others). */
    public void setTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    /** The content frame the pages' full-screen layer goes in. */
    public ViewGroup getRootLayout() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public static interface TouchListener {
        public void onTouch(MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every listener sees each touch before normal dispatch. Listeners cannot consume the
        // event, because the result always comes from super.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showFreeTrafficTip(boolean isShow, int guide) {

        Log.e("devlog", "------> 首页判断是否显示免流量");
    }

    /**
     * 检查私信接口是否被开启
     */
    private void checkPrivateMessageSetting() {
        // Runs only for logged-in users whose per-user flag (key "private_message_open_set_" plus
        // suid) is not yet set. The flag is written only after success, so failures are retried.
        if (VideoApplication.isLoggedIn()) {
            if (!PreferenceUtils.getBoolean(this, "private_message_open_set_", "private_message_open_set_"
                    + VideoApplication.getUser().suid, false)) {
                new PrivateMessageTask().execute();
            }
        }
    }

    public class PrivateMessageTask extends ThreadTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Sets the receive flag to 1 on a background thread. Only a 200 response stores the
            // flag and updates the user's message_receive_flag. Any other code leaves both
            // unchanged.
            int closeCode = PrivateMessageApi.setReceiveFlag(1);
            if (closeCode == 200) {
                PreferenceUtils.putBoolean(FragmentTabsActivity.this,
                        "private_message_open_set_",
                        "private_message_open_set_" + VideoApplication.getUser().suid, true);
                VideoApplication.getUser().message_receive_flag = 1;
            }
            return closeCode;
        }
    }

    public void setRecommendTipVisible(boolean visible) {
        if (visible) {
            recommendTip.setVisibility(View.VISIBLE);
        } else {
            recommendTip.setVisibility(View.GONE);
        }

    }

    public void setHotAnimVisible(boolean isVisible) {
        if (isVisible) {
            // Acts only when the visibility actually changes, so repeated calls do not restart the
            // animation or clear it twice.
            if (hotAnimaLayout.getVisibility() == View.GONE) {
                hotAnimaLayout.setVisibility(View.VISIBLE);

                hotImage.startAnimation(tipAnimation);
            }

        } else {
            if (hotAnimaLayout.getVisibility() == View.VISIBLE) {
                hotAnimaLayout.setVisibility(View.GONE);
                hotImage.clearAnimation();
            }
        }
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public void setTabsHidden(boolean hidden) {
        TabVisibilityHelper.setTabsHidden(this, hidden);
    }

    public void showInventiveGuide() {
        // All four must hold: remindInfo exists, userEncourageIcon is set, home is the current
        // tab, and the inventive_guide preference is still true. The preference is turned off
        // before showing, so the guide appears only once.
        if (VideoApplication.createDirectories().remindInfo != null &&
                VideoApplication.createDirectories().remindInfo.userEncourageIcon &&
                currentTabId == R.id.bottom_feed_lay &&
                PreferenceUtils.getBoolean(getApplicationContext(), "inventive_guide", "inventive_guide", true)) {
            PreferenceUtils.putBoolean(getApplicationContext(), "inventive_guide", "inventive_guide", false);
            incentiveLayout.setVisibility(View.VISIBLE);
            // While the introduce guide is on screen the 8-second auto-hide is not scheduled here.
            // findHostActivity schedules it when the guide closes.
            if (!guideShowing) {
                exitHandler.sendEmptyMessageDelayed(3, 8 * 1000);
            }
        }
    }

    private void openIncentivePage() {
        Intent intent = new Intent(this, InternalBrowserActivity.class);
        // Opens the in-app browser on the URL built from ApiClient.defaultUrl, with sharing
        // enabled.
        intent.putExtra("url", ApiClient.buildUrl(ApiClient.defaultUrl));
        intent.putExtra("needShare", true);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Calls play on every focus change, gained or lost, once guideFragment has been created.
        if (guideFragment != null) {
            Log.e("devlog", "------开始播放");
            guideFragment.play();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When orientationHelper reports full screen, isCachedPlayerActive is called if a player
        // exists. Otherwise home gets onNetworkChanged and the helper enters full screen.
        if (orientationHelper.isFullScreen()) {
            Logger2.info("FragmentTabsActivity ", "onConfigurationChanged.. exit ");
            if (PlayerHolder.getPlayer() != null) {
                MPVideoPlayer.isCachedPlayerActive();
            }
        } else {
            Logger2.info("FragmentTabsActivity ", "onConfigurationChanged.. enter ");
            if (homeFragment != null) {
                homeFragment.onNetworkChanged();
            }
            orientationHelper.enterFullScreen();
        }
    }
}
