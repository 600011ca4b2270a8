/*
 * Shows one topic page: a collapsing header with cover, host, description, follow toggle and a
 * two-option vote, above a pager of two TopicFragment tabs. The topic id and name arrive in the
 * launch intent. LoadTopicTask fetches the topic and its channels off the main thread and stores
 * them in topicData and channelList, and loadFragments then fills the header and builds the tabs.
 * Later refreshes come from the fragments through onTopicLoaded, from a login broadcast, or from
 * edit screens returning to onActivityResult; each writes into the shared topicData before the
 * header is redrawn. Follow, vote and host-application requests run as AsyncTasks, and their
 * results update topicData and the views locally instead of reloading.
 */
package com.yixia.videoeditor.ui.find.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.api.result.TopicResult;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.LanguageUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.IntentLauncher;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POFindTopic;
import com.yixia.videoeditor.po.POTopicOptions;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.stats.event.codes.EventCodes;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.UploadAppCompatActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.RecommendTopicActivity;
import com.yixia.videoeditor.ui.find.TopicCollectionActivity;
import com.yixia.videoeditor.ui.find.TopicDesEditActivity;
import com.yixia.videoeditor.ui.find.TopicNotExistException;
import com.yixia.videoeditor.ui.find.TopicVoteEditActivity;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.statusbar.StatusBarManager;
import com.yixia.widget.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, page-change and tab-strip callback, and as the listener that each
 * TopicFragment reports a reloaded topic to. UploadAppCompatActivity supplies the upload bar
 * helpers used by setupUploadBar, refreshUploadBar and onUploadStatusChanged.
 */
public class TopicActivity3 extends UploadAppCompatActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PagerSlidingTabStrip2.PagerSlidingTabStripInterface, TopicFragment.TopicFragmentListener {
    private ViewPager                     viewPager;
    private TopicPagerAdapter             pagerAdapter;
    private CoordinatorLayout             coordinatorLayout;
    private Toolbar                       toolbar;
    private RelativeLayout                toolbarChild;
    private LinearLayout                  tabsLayout;
    private PagerSlidingTabStrip2         tabs;

    private RelativeLayout                loadingLayout;
    private TextView                      loadingTips;
    private CommonDialog                  recordHintDialog;
    private CommonDialog                  unfollowDialog;
    /**
     * Launches the external-app intent that goRecord builds for join type 2.
     */
    private IntentLauncher                 feedHelper;
    /**
     * 话题id
     */
    private String                        stpId;

    /**
     * Current topic snapshot, null until LoadTopicTask succeeds. It is replaced on each load and
     * on onTopicLoaded, and edited in place by the follow, vote, description and host handlers.
     * The header that holds its click targets stays hidden until showContent runs after a
     * successful load.
     */
    private POFindTopic                   topicData;
    private CommonDialog                  voteDialog;
    /**
     * Option number, 1 or 2, that the reusable vote-confirm dialog passes to startVoteEdit. Each
     * showVoteConfirm call overwrites it.
     */
    private int                           voteOption;
    /**
     * Set only when the fetch throws TopicNotExistException. The value "403" makes
     * LoadTopicTask.onPostExecute show a toast and close the screen.
     */
    private String                        errorMessage;
    private List<POChannel>               channelList;
    private TextView                      topicNameView;
    private RelativeLayout                topLayout;
    private SimpleDraweeView              topicCover;
    private SimpleDraweeView              hostIcon;
    private TextView                      hostNickTitle;
    private TextView                      hostNickname;
    private ImageView                     hostVIcon;
    private TextView                      applyHostView;
    private View                          topicDescLayout;
    private ImageView                     addTopicDescView;
    private TextView                      topicDescView;
    private View                          voteLayout;
    private ImageView                     voteImgCheckA;
    private ImageView                     voteImgCheckB;
    private ProgressBar                   progressBarA;
    private ProgressBar                   progressBarB;
    private LinearLayout                  collectionLayout;
    private LinearLayout                  voteLayoutA;
    private LinearLayout                  voteLayoutB;
    private CollapsingToolbarLayout       collapsingToolbar;
    private ImageView                     titleLeft;
    private ImageView                     titleRight;
    private TextView                      titleText;
    private RelativeLayout                goRecordLayout;
    private TextView                      goRecordView;
    private String                        stpName;
    private List<String>                  tabTitles;
    /**
     * True when the loaded host has both a nickname and an icon. refreshHostInfo writes it,
     * onTopicLoaded compares against it to decide whether to rebuild the tabs, and setTopicDesc
     * hides the description whenever it is false.
     */
    private boolean                       hasHost;
    private Dialog                        loadingDialog8;
    private View                          hostIconLayout;
    /**
     * Language type from LanguageUtils. The value 3 switches vote counts in updateVoteUI to the
     * thousands format; any other value uses the ten-thousands format.
     */
    private int                           screenType;
    public TextView voteCheckA;
    public TextView voteCheckB;
    public TextView voteButtonA;
    public TextView voteButtonB;
    public TextView voteSizeA;
    public TextView voteSizeB;
    private View                          headLayout;

    /**
     * Backs both the pager adapter and the tab count. loadFragments clears and refills this same
     * list, and the adapter reads it directly rather than keeping its own copy.
     */
    private List<TopicFragment> topicFragments = new ArrayList<TopicFragment>();
    /**
     * The launch intent's fromPage extra, -1 when absent. It is passed unchanged to each fragment.
     */
    private int     fromPageValue = -1;
    /**
     * 当前页
     */
    private int     currentPage   = 0;
    private AppBarLayout appBarLayout;
    boolean loaded = false;
    /**
     * Blocks a second recorder launch from goRecord until onResume clears it.
     */
    private boolean recordStarted = false;
    /**
     * Vote tallies shown in the header. updateVoteUI sets them from the options, resetVotes zeroes
     * them, and recordVote adds one after a successful vote.
     */
    int votesTotal = 0;
    int votesA = 0;
    int votesB = 0;
    /**
     * voteForA picks the option the pending VoteTask sends (true sends 1) and the tally recordVote
     * increments. voting stays true while a VoteTask is in flight, so repeated taps send only one
     * request.
     */
    boolean voteForA = true;
    boolean voting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic3);

        // Read before anything else so that vote counts are formatted for the right language type.
        screenType = LanguageUtils.getLanguageType(VideoApplication.loadPackageInfo());

        // Intent extras must be read before initViews, because initViews may start loadData, which
        // sends stpId and stpName.
        initIntentData();
        initViews();
        // Runs after initViews, so the record button is already set as uploadAnchorView when the
        // upload bar is set up.
        setupUploadBar(this, 10);
    }

    private void initIntentData() {
        stpId = getIntent().getStringExtra("stpId");
        stpName = getIntent().getStringExtra("stpName");
        fromPageValue = getIntent().getIntExtra("fromPage", -1);
        // Only a leading '#' triggers stripping, but then every '#' is removed: "#cats#" becomes
        // "cats", while "cats#" is kept as it is.
        if (stpName != null && stpName.startsWith("#")) {
            stpName = stpName.replaceAll("#", "");
        }
    }

    private void initViews() {
        titleLeft = (ImageView) findViewById(R.id.titleLeft);
        titleRight = (ImageView) findViewById(R.id.titleRight);
        titleText = (TextView) findViewById(R.id.titleText);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);

        initRecordButton();

        // bindViews must run before the immersive block below, which reads topLayout. The login
        // receiver registered here is unregistered in onDestroy.
        bindViews();
        registerLoginReceiver();

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        tabsLayout = (LinearLayout) findViewById(R.id.linearLayout_tabs);
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        loadingTips = (TextView) findViewById(R.id.loading_tips);
        loadingTips.setOnClickListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        headLayout = findViewById(R.id.head_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarChild = (RelativeLayout) findViewById(R.id.toolbar_child);
        setSupportActionBar(toolbar);
        feedHelper = new IntentLauncher(this);
        // Refilled with the two tab names each time loadFragments rebuilds the pages.
        tabTitles = new ArrayList();

        // Without network, the no-network state is shown and nothing is fetched. Tapping the tips
        // text retries through the loading_tips branch in onClick.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
        } else {
            loadData();
        }


        // Sets the initial status bar mode. The app bar offset listener restores this same mode
        // whenever the header is expanded past a quarter of its height.
        StatusBarManager.getInstance().setStatusBarMode(this, false, 0);

        // 如果沉浸式状态栏
        if (StatusBarManager.getInstance().isImmersive()) {
            // With an immersive status bar, both the toolbar and the header's top layout get a top
            // margin from DeviceUtils.getNoStatusBarHeight.
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.getNoStatusBarHeight(this);
            toolbar.setLayoutParams(layoutParams);

            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) topLayout.getLayoutParams();
            layoutParams1.topMargin = DeviceUtils.getNoStatusBarHeight(this);
            topLayout.setLayoutParams(layoutParams1);
        }
    }

    private void loadData() {
        // LoadTopicTask.onPreExecute calls showLoadingState again. Both calls leave only the
        // loading layout visible until the result arrives.
        showLoadingState();
        new LoadTopicTask().execute();
    }
    private void initRecordButton() {
        goRecordLayout = (RelativeLayout) findViewById(R.id.go_record_layout);
        goRecordLayout.setOnClickListener(this);
        goRecordView = (TextView) findViewById(R.id.go_record);
        // The record button becomes the inherited upload anchor view, which the upload bar helpers
        // read.
        uploadAnchorView = goRecordLayout;
    }

    /**
     * Dispatches every click by view id. Actions that need an account go through
     * LoginGuard.checkLogin first, and actions that need the network check NetworkUtils before
     * starting a task.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();


        switch (id) {
            case R.id.titleLeft: //返回
                finish();
                break;
            case R.id.titleRight: //分享
                // Sharing needs network and a loaded topic with a non-empty stpid. Without network
                // only the shared network error is shown.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    FeedUtils utils = new FeedUtils(this);

                    if (utils != null) {
                        if (topicData != null && topicData.topic != null) {
                            if (StringUtils.isNotEmpty(topicData.topic.stpid)) {
                                String imgUrl = topicData.channel != null && topicData.channel.getPic() != null && StringUtils.isNotEmpty(topicData.channel.getPic()) ? topicData.channel.getPic() : "";

                                if (StringUtils.isNotEmpty(topicData.topic.stpid)) {
                                    utils.SHARE_WEIBO_TYPE = 1;

                                    // At most the first four channels go into the short share
                                    // link: ten channels give subList(0, 4), while three channels
                                    // are passed whole.
                                    if (getChannelList() != null) {
                                        if (utils.sharePoChannel != null) {
                                            utils.sharePoChannel.clear();
                                            if (getChannelList().size() <= 4) {
                                                utils.setWeiboShareShortUrl(VideoApplication.loadPackageInfo(), getChannelList(), topicData.topic.stpid);
                                            } else {
                                                utils.setWeiboShareShortUrl(VideoApplication.loadPackageInfo(), getChannelList().subList(0, 4), topicData.topic.stpid);
                                            }
                                        }
                                        utils.setVideoTotal(topicData.VideoToTal);
                                    }

                                }

                                // The share menu opens only when at least one channel exists, and
                                // it uses the first channel's picture. The sensor data and
                                // tracking calls below run only together with the menu.
                                if (getChannelList().size() > 0) {
                                    utils.showTopicShareMenuDialog(VideoApplication.getToken(), topicData.topic, getChannelList().get(0).getPic(), null);

                                    int timingCheckType = 7;

                                    utils.initSensorData(topicData.topic.stpid, timingCheckType);
                                    ActionTracker.getInstance().trackEvent(topicData.topic.stpid, "3", "8", "", "");
                                }
                            }
                        }
                    }
                } else {
                    NetworkErrorHandler.showNetworkError();
                }

                break;
            case R.id.icon:
                if (topicData != null && topicData.channel != null) {
                    // openUserPage does nothing when the suid is empty.
                    openUserPage(topicData.channel.suid, topicData.channel.nick);
                }
                break;
            case R.id.loading_tips:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.networkerror);
                } else {
                    loadData();
                }
                break;
            case R.id.add_recommend_topic:
                Intent recommendIntent = new Intent(this, RecommendTopicActivity.class);
                Bundle bundle = new Bundle();
                // Passes the topic's recommended list and id to the recommend screen, which is
                // started for result with request code 401.
                bundle.putSerializable("list", (Serializable) topicData.recommendTopicList);
                bundle.putString("stpId", topicData.topic.stpid);
                recommendIntent.putExtras(bundle);
                startActivityForResult(recommendIntent, 401);
                break;
            case R.id.info:
                if (topicData != null && topicData.channel != null) {
                    VideoDetailActivity1.launch(this, topicData.channel, false);
                }
                break;
            case R.id.go_record_layout:
                // Any tiny window is closed and the click is counted before the login check.
                // goRecord runs only when the user is logged in, topicData is loaded, and the
                // first-record guide was not just shown. When the guide is shown, its confirm
                // button calls goRecord instead.
                TinyWindowManager.closeWindow(EventCodes.GO_RECORD);
                Analytics.onGoRecordClick(this);
                if (LoginGuard.checkLogin(this) && !shouldShowFirstRecordGuide() && topicData != null) {
                    goRecord();
                }
                break;
            case R.id.topic_cover:
                // The cover opens the first entry of the host's recommend list, which
                // handleFeedClick routes by feed type. An empty or missing list makes the tap do
                // nothing.
                if (topicData != null && topicData.user != null && topicData.user.listRecommend != null && topicData.user.listRecommend.size() > 0) {
                    handleFeedClick(topicData.user.listRecommend.get(0));
                }
                break;
            case R.id.collection_layout: //收藏
                if (LoginGuard.checkLogin(this)) {
                    // Falls back to the loaded topic's stpid when the intent carried none, and
                    // keeps the value in stpId, which FollowTopicTask reads.
                    stpId = StringUtils.isNotEmpty(stpId) ? stpId : topicData != null && topicData.topic != null ? topicData.topic.stpid : "";
                    if (StringUtils.isNotEmpty(stpId)) {
                        // Following takes effect at once: the request is sent, the button flips
                        // and the user's follow count rises without waiting for the reply.
                        // Unfollowing first asks in a confirm dialog, which then does the reverse.
                        if (topicData.isFollowed == 0) {
                            new FollowTopicTask().execute("post");
                            toggleFollow();
                            VideoApplication.getUser().followTopicCnt += 1;
                        } else {
                            showUnfollowDialog();
                        }
                    }
                }
                break;
            case R.id.host_icon:
                if (topicData != null && topicData.user != null) {
                    openUserPage(topicData.user.suid, topicData.user.nickname);
                }
                break;
            case R.id.apply_host:
                if (LoginGuard.checkLogin(this)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // The loading dialog shown here is dismissed in
                        // ApplyHostTask.onPostExecute, whatever the result.
                        showLoading();
                        new ApplyHostTask().execute();
                    } else {
                        NetworkErrorHandler.showNetworkError();
                    }
                }
                break;
            case R.id.add_topic_desc:
            case R.id.topic_desc:
                // Only the host, as decided by isOwnTopic, may edit the description. The editor
                // returns its text under request code 256.
                if (isOwnTopic(topicData) && topicData != null && topicData.topic != null) {
                    Intent descEditIntent = new Intent(this, TopicDesEditActivity.class);
                    descEditIntent.putExtra("stpId", topicData.topic.stpid);
                    descEditIntent.putExtra("content", topicData != null && topicData.topic != null ? topicData.topic.content : "");
                    startActivityForResult(descEditIntent, 256);
                }
                break;
            case R.id.vote_img_checkA:
            case R.id.vote_checkA:
                // The host edits option A. If votes exist, a confirm dialog comes first, because
                // saving an edited option clears the tallies in onActivityResult.
                if (isOwnTopic(topicData) && topicData != null && topicData.topic != null) {
                    int totalVotes = getVotesTotal();
                    if (totalVotes > 0) {
                        showVoteConfirm(1);
                    } else {
                        startVoteEdit(1);
                    }
                }
                break;
            case R.id.vote_btA:
                if (LoginGuard.checkLogin(this)) {
                    // A vote needs two options with non-empty content; otherwise a hint toast is
                    // shown. While the voting flag is set, further taps are dropped.
                    if (topicData.optionsArrays == null || topicData.optionsArrays.size() <= 1) {
                        ToastUtils.show(this, R.string.topic_title_opinion);
                    } else {
                        if ("".equals(topicData.optionsArrays.get(0).content) || "".equals(topicData.optionsArrays.get(1).content)) {
                            ToastUtils.show(this, R.string.topic_title_opinion);
                        } else {
                            if (!voting) {
                                voting = true;
                                voteForA = true;
                                new VoteTask().execute();
                            }
                        }
                    }
                }
                break;
            case R.id.vote_img_checkB:
            case R.id.vote_checkB:
                if (isOwnTopic(topicData) && topicData != null && topicData.topic != null) {
                    int totalVotes = getVotesTotal();
                    if (totalVotes > 0) {
                        showVoteConfirm(2);
                    } else {
                        startVoteEdit(2);
                    }

                }
                break;
            case R.id.vote_btB:
                if (LoginGuard.checkLogin(this)) {
                    if (topicData.optionsArrays == null || topicData.optionsArrays.size() <= 1) {
                        ToastUtils.show(this, R.string.topic_title_opinion);
                    } else {
                        if ("".equals(topicData.optionsArrays.get(0).content) || "".equals(topicData.optionsArrays.get(1).content)) {
                            ToastUtils.show(this, R.string.topic_title_opinion);
                        } else {
                            // Same as the option A button, except that voteForA is false, so
                            // option 2 is sent.
                            if (!voting) {
                                voting = true;
                                voteForA = false;
                                new VoteTask().execute();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes 257 and 258 come from startVoteEdit for
        // options A and B, and 256 from the description editor; 10103 and 10104 are passed on to
        // ShareManager.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 257) {
                // Tallies are cleared before the new text is set, so an edited option always
                // starts from zero votes on screen.
                resetVotes();
                setOptionAContent(data.getStringExtra("content"));
            }
            if (requestCode == 258) {
                resetVotes();
                setOptionBContent(data.getStringExtra("content"));
            }
            if (requestCode == 256) {
                setTopicDesc(data.getStringExtra("content"));
            }

            if (requestCode == 10103 || requestCode == 10104) {
                ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    public List<POChannel> getChannelList() {
        return channelList;
    }
    /**
     * This is one of three view states: no network, loading and content. The first two differ only
     * in the tips text and hide the tabs, pager and app bar; showContent reverses that.
     */
    private void showNoNetwork() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingTips.setText(R.string.checknetwork);
        tabs.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(View.GONE);
        tabsLayout.setVisibility(View.GONE);
    }


    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingTips.setText(R.string.loading_tips);
        tabs.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(View.GONE);
        tabsLayout.setVisibility(View.GONE);
    }


    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        tabs.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        tabsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新话题信息，任一参数为true时重建两个标签页
     */
    private void loadFragments(boolean hostStateChanged, boolean topicStateChanged) {
        if (topicData != null) {
            // The label reads topic_join only when participate is "0" and a reward exists.
            // goRecord uses the same test to decide whether to attach the reward to the recorder
            // intent.
            if (topicData.participate == null || (!topicData.participate.equals("0")) || topicData.reward == null) {
                goRecordView.setText(R.string.topic_new_video);
            } else {
                goRecordView.setText(R.string.topic_join);
            }
        }

        // A name missing from the intent is taken from the loaded topic here, before the fragments
        // receive it.
        if (StringUtils.isEmpty(stpName)) {
            stpName = topicData != null && topicData.topic != null ? topicData.topic.topic : "";
        }

        // The header is refreshed on every call, whether or not the tabs are rebuilt.
        // refreshHostInfo updates hasHost on the way.
        refreshTopicInfo();
        updateFollowState();


        if (hostStateChanged || topicStateChanged) {
            // The lists are cleared and refilled in place, and then a new adapter is set, so the
            // pager takes its pages from this build.
            topicFragments.clear();
            tabTitles.clear();

            tabTitles.add(getString(R.string.location_tab_hot));
            // Tab 0 is created with type 2 and the loaded channel list, and tab 1 with type 0 and
            // no list. Both report reloaded topics back through onTopicLoaded.
            topicFragments.add(TopicFragmentFactory.newInstance(2, isOwnTopic(topicData), stpId, stpName, fromPageValue, channelList).setListener(this));

            tabTitles.add(getString(R.string.location_tab_news));
            topicFragments.add(TopicFragmentFactory.newInstance(0, isOwnTopic(topicData), stpId, stpName, fromPageValue, null).setListener(this));


            pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabs.setPagerSlidingTabStripInterface(this);
            tabs.setPstsShouldExpandSize(tabTitles.size());
            tabs.setViewPager(viewPager);

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // -headLayout.getHeight() / 4 is minus a quarter of the header height. For an
                    // 800 px header the collapsed white-toolbar style starts at an offset of -200
                    // or below.
                    if (verticalOffset <= -headLayout.getHeight() / 4) {
                        StatusBarManager.getInstance().setDarkStatusBar(TopicActivity3.this, true);

                        // 修改toolbar的背景颜色
                        toolbarChild.setBackgroundColor(Color.WHITE);

                        // The title text is empty only in the expanded style, so the title and
                        // icons are swapped once when the header collapses, not on every offset
                        // change.
                        if ("".equals(titleText.getText().toString())) {
                            titleText.setText(stpName);
                            titleLeft.setImageResource(R.drawable.title_left_selector);
                            titleRight.setImageResource(R.drawable.reward_forward_selector);
                        }
                    } else {
                        StatusBarManager.getInstance().setStatusBarMode(TopicActivity3.this, false, 0);

                        toolbarChild.setBackgroundColor(0x00000000);
                        if (toolbar.getBackground() != null) {
                            toolbar.getBackground().setAlpha(1);
                        }

                        if (!"".equals(titleText.getText())) {
                            titleText.setText("");
                            titleLeft.setImageResource(R.drawable.topic_title_left_selector);
                            titleRight.setImageResource(R.drawable.topic_title_right_selector);
                        }
                    }

                    // Pull-to-refresh in the visible fragment is allowed only while the header is
                    // fully expanded, that is at offset 0.
                    currentPage = viewPager.getCurrentItem();

                    if (verticalOffset != 0) {
                        topicFragments.get(currentPage).setRefreshEnabled(false);
                    }else {
                        topicFragments.get(currentPage).setRefreshEnabled(true);
                    }
                }
            });

            // A host whose topic has a choiceness_count of zero starts on the second tab.
            if (isOwnTopic(topicData) && topicData.choiceness_count == 0) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Fragment callback with a reloaded topic. The tabs are rebuilt only when host presence flips
     * compared with hasHost from the last refresh; otherwise only the header is redrawn. A null
     * topic is ignored.
     */
    @Override
    public void onTopicLoaded(POFindTopic topicData) {
        if (topicData != null) {
            this.topicData = topicData;
            boolean newHasHost = topicData.user != null && StringUtils.isNotEmpty(topicData.user.nickname) && StringUtils.isNotEmpty(topicData.user.icon);

            if (newHasHost != hasHost) {
                loadFragments(true, false);
            } else {
                loadFragments(false, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * setSlideable gets true only while the first page is selected.
     */
    @Override
    public void onPageSelected(int position) {
        setSlideable(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Built once and reused. Confirm sends a delete request and reverses the local follow state
     * and the user's count without waiting for the reply.
     */
    private void showUnfollowDialog() {
        if (unfollowDialog == null) {
            unfollowDialog = new CommonDialog.AlertDialogBuilder(this).setTitle(R.string.hint).setMessage(R.string.topic_cancelmark_dialog_title).setLeftButton(R.string.dialog_cancel, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new FollowTopicTask().execute("delete");
                    VideoApplication.getUser().followTopicCnt -= 1;
                    toggleFollow();
                    dialog.dismiss();
                }
            }).create();
        }
        unfollowDialog.show();
    }

    /**
     * The dialog is built once and reused. Its listener reads the option stored by the latest
     * call.
     */
    private void showVoteConfirm(final int option) {
        voteOption = option;
        if (voteDialog == null) {
            voteDialog = new CommonDialog.AlertDialogBuilder(this).setTitle(R.string.hint).setMessage(R.string.topic_dialog_msg).setLeftButton(R.string.topic_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startVoteEdit(voteOption);
                    dialog.dismiss();
                }
            }).setRightButton(R.string.topic_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        voteDialog.show();
    }

    /**
     * Opens the option editor with the topic id, the option number, and the current text when that
     * option exists. Option 1 returns under code 257 and any other value under 258.
     * topicData.topic must be loaded.
     */
    private void startVoteEdit(int option) {
        Intent voteEditIntent = new Intent(this, TopicVoteEditActivity.class);
        voteEditIntent.putExtra("stpId", topicData.topic.stpid);
        voteEditIntent.putExtra("option_id", option);
        if (option == 1) {
            if (topicData.optionsArrays != null && topicData.optionsArrays.size() > 0) {
                voteEditIntent.putExtra("content", topicData.optionsArrays.get(0).content);
            }
            startActivityForResult(voteEditIntent, 257);
        } else {
            if (topicData.optionsArrays != null && topicData.optionsArrays.size() > 1) {
                voteEditIntent.putExtra("content", topicData.optionsArrays.get(1).content);
            }
            startActivityForResult(voteEditIntent, 258);
        }
    }

    /**
     * 首次参与话题录制时弹出提示，弹出时返回true
     */
    private boolean shouldShowFirstRecordGuide() {
        boolean showed = PreferenceUtils.getBoolean("topic_first_reocord_dialog", false);
        if (recordHintDialog == null && !showed) {
            // The flag is stored before the dialog shows, so the guide appears at most once even
            // if it is cancelled. Later calls return false and let the caller record directly.
            PreferenceUtils.putBoolean("topic_first_reocord_dialog", true);
            recordHintDialog = new CommonDialog.AlertDialogBuilder(this).setMessage(R.string.first_join_topic_record).setLeftButton(R.string.dialog_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setRightButton(R.string.record_preview_unlock_task1_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (topicData != null) {
                        goRecord();
                    }
                    dialog.dismiss();
                }
            }).create();
            recordHintDialog.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the recorder clears the guard, so goRecord may launch it again.
        recordStarted = false;
        refreshUploadBar(10);
    }

    /**
     * Starts taking part according to joinType: 0 opens the built-in recorder, 2 hands off to an
     * external app, and 3 opens joinInfo.url through ActionRouter; any other value does nothing.
     * Callers reach it only with topicData loaded.
     */
    private void goRecord() {

        if (LoginGuard.checkLogin(this)) {

            Intent intent = new Intent();
            switch (topicData.joinType) {
                case 0:
                    if (topicData != null && topicData.topic != null && StringUtils.isNotEmpty(topicData.topic.topic)) {
                        intent.putExtra("topic", topicData.topic.topic);
                        if (topicData.participate == null || (!topicData.participate.equals("0")) || topicData.reward == null) {
                        } else {
                            // The reward is attached only when participate is "0" and a reward
                            // exists, the same test that gives the button its topic_join label.
                            PORewardUpload poRewardUpload = new PORewardUpload(topicData.reward.rewardId, topicData.reward.rewardDesc, topicData.reward.rewardUserIcon,
                                    topicData.reward.rewardUserNick, false, 0, topicData.reward.rewardPrice, topicData.reward.suid, null);
                            intent.putExtra("reward", poRewardUpload);
                        }
                        intent.putExtra("isFromTopic", true);
                    }

                    // Keeps double taps from opening the recorder twice before this screen
                    // resumes.
                    if (!recordStarted) {
                        recordStarted = true;
                        PublishNavigator.getInstance().open(this, 3, intent);
                    }
                    break;
                case 2:
                    if (topicData != null && topicData.topic != null && StringUtils.isNotEmpty(topicData.topic.topic)) {
                        // The topic name, or an empty string when there is none, is saved in the
                        // record preferences under preJumpXKXtopic before the hand-off.
                        PreferenceUtils.putString(this, "record", "preJumpXKXtopic", topicData.topic.topic);
                    } else {
                        PreferenceUtils.putString(this, "record", "preJumpXKXtopic", "");
                    }

                    Intent xkxIntent = new Intent(Intent.ACTION_VIEW);

                    // The event id is added to the link only when it is present. With no joinInfo
                    // the intent is launched carrying no data.
                    if (topicData.joinInfo != null) {
                        String eventId = topicData.joinInfo.eventId;
                        if (StringUtils.isNotEmpty(eventId)) {
                            xkxIntent.setData(Uri.parse("partnerapp://public.example/start?type=7&showType=2&from=sampleapp&eventID=" + eventId));
                        } else {
                            xkxIntent.setData(Uri.parse("partnerapp://public.example/start?type=7&showType=0&from=sampleapp"));
                        }
                    }
                    feedHelper.launch(xkxIntent);
                    break;
                case 3:
                    // Join type 3 does nothing unless joinInfo holds a non-empty url.
                    if (topicData.joinInfo != null && StringUtils.isNotEmpty(topicData.joinInfo.url)) {
                        ActionRouter.open(this, Uri.parse(topicData.joinInfo.url));
                    }
                    break;
            }
        }
    }



    /**
     * Tab strip callbacks: the tabs show no counts, and titles come from tabTitles in the order
     * loadFragments added them.
     */
    @Override
    public boolean isShowCount() {
        return false;
    }

    @Override
    public String getTitle(int position) {
        return tabTitles.get(position);
    }



    @Override
    public int getNewCount(int position) {
        return 0;
    }

    @Override
    public void onTabClick(int position) {
        if (getTabCount() == 3 && (0 == position) && (topicFragments != null && topicFragments.size() > 0)) {
            topicFragments.get(position).refresh(false);
        }
    }

    @Override
    public int getTabCount() {
        return topicFragments.size();
    }



    /**
     * Dismisses dialogs that may still be attached to the window, then unregisters the login
     * receiver that initViews registered.
     */
    @Override
    public void onDestroy() {
        if (unfollowDialog != null) {
            unfollowDialog.dismiss();
            unfollowDialog = null;
        }

        dismissLoading();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }

        super.onDestroy();
    }

    /**
     * Serves pages straight from topicFragments instead of creating them, so getCount and getItem
     * follow whatever loadFragments put into the list.
     */
    class TopicPagerAdapter extends FragmentStatePagerAdapter {

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return topicFragments == null ? 0 : topicFragments.size();
        }

        public TopicFragment getFragmentAt(int position) {
            return topicFragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，fragment一直保留
        }
    }

    /**
     * Fetches the topic and its channel list. The background step writes stpId and topicData
     * directly, and onPostExecute picks which view state to show.
     */
    private class LoadTopicTask extends AsyncTask<Void, Void, List<POChannel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingState();
        }

        @Override
        protected List<POChannel> doInBackground(Void... params) {
            try {
                TopicResult resp = TopicApi.getTopic(TopicActivity3.this, stpId, stpName, 2, null, 1);
                // The server's stpid replaces the intent's value, which may be missing when the
                // screen was opened by name only.
                if (resp != null && resp.topic != null && resp.topic.topic != null && StringUtils.isNotEmpty(resp.topic.topic.stpid)) {
                    stpId = resp.topic.topic.stpid;
                }
                topicData = resp.topic;
                return resp.result;
            } catch (TopicNotExistException te) {
                // Any other failure returns null without a message. onPostExecute then changes
                // nothing, so the loading layout stays and its tips text can be tapped to retry.
                errorMessage = te.getMessage() + "";
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<POChannel> result) {
            super.onPostExecute(result);

            if (!isFinishing()) {
                // Order matters: lost network wins over a "403" error, which closes the screen
                // with a toast, and content is shown only when the channel list is not null.
                if (!NetworkUtils.isNetworkAvailable(TopicActivity3.this)) {
                    showNoNetwork();
                } else if (StringUtils.isNotEmpty(errorMessage) && errorMessage.equals("403")) {
                    ToastUtils.show(R.string.topic_not_exist);
                    finish();
                } else {
                    if (result != null) {
                        TopicActivity3.this.channelList = result;
                        showContent();
                        loadFragments(true, true);
                    }
                }
            }
        }
    }

    /**
     * Asks for the current user to become host. The result code decides the outcome: null reports
     * a network error, 0 means success, 403 and 404 each show their own error dialog, and anything
     * else shows a failure toast.
     */
    class ApplyHostTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return TopicApi.applyHost(topicData.topic.stpid, "", "", VideoApplication.getSuid(), "");
        }

        @Override
        protected void onPostExecute(Integer resp) {
            super.onPostExecute(resp);
            dismissLoading();
            if (resp == null) {
                NetworkErrorHandler.showNetworkError();
            } else if (resp != null && resp.intValue() == 0) {
                // On success the local snapshot is updated instead of reloaded: the current user
                // becomes the host, and the header is redrawn without rebuilding the tabs.
                addTopicDescView.setVisibility(View.VISIBLE);
                topicDescView.setVisibility(View.VISIBLE);
                topicDescView.setText(R.string.topic_des_none);
                topicData.isHost = true;
                topicData.user = VideoApplication.getUser();
                hasHost = true;
                loadFragments(false, false);
            } else if (resp != null && resp.intValue() == 403) {
                showErrorDialog(R.string.get_host_before_record);
            } else if (resp != null && resp.intValue() == 404) {
                showErrorDialog(R.string.get_host_failed_other_user_got);
            } else {
                ToastUtils.show(R.string.get_host_failed);
            }
        }
    }

    /**
     * Sends the option chosen by voteForA, 1 or 2, and reads the JSON reply on the main thread.
     */
    class VoteTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return TopicApi.vote(topicData.topic.stpid, voteForA ? 1 : 2);
        }

        @Override
        protected void onPostExecute(String resp) {
            super.onPostExecute(resp);

            if (!isFinishing()) {
                boolean success = false;
                JSONObject json = null;
                if (StringUtils.isNotEmpty(resp)) {
                    try {
                        json = new JSONObject(resp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        // Success means a status of 200. Any msg text is shown as a toast whether
                        // or not the vote succeeded, and a reply that cannot be parsed counts as
                        // failure.
                        success = json.optInt("status") == 200;

                        String msg = "";
                        if (json.has("msg")) {
                            msg = json.optString("msg");
                        }

                        if (StringUtils.isNotEmpty(msg)) {
                            ToastUtils.show(TopicActivity3.this, msg);
                        }
                    }
                }

                if (success) {
                    recordVote();
                }

                // Cleared only when the activity is not finishing, which lets the next tap vote
                // again.
                voting = false;
            }
        }
    }

    /**
     * Looks up the header views and sets this activity as their click listener, so each tap is
     * handled by id in onClick.
     */
    public void bindViews() {
        topicNameView = (TextView) findViewById(R.id.topic_name);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        topicCover = (SimpleDraweeView) findViewById(R.id.topic_cover);
        topicCover.setOnClickListener(this);
        hostIconLayout = findViewById(R.id.host_icon_layout);
        hostIcon = (SimpleDraweeView) findViewById(R.id.host_icon);
        hostNickTitle = (TextView) findViewById(R.id.host_nick_title);
        applyHostView = (TextView) findViewById(R.id.apply_host);
        hostNickname = (TextView) findViewById(R.id.host_nickname);
        hostVIcon = (ImageView) findViewById(R.id.host_v);
        topicDescLayout = findViewById(R.id.topic_desc_layout);
        addTopicDescView = (ImageView) findViewById(R.id.add_topic_desc);
        topicDescView = (TextView) findViewById(R.id.topic_desc);
        voteLayout = findViewById(R.id.vote_layout);
        voteLayoutA = (LinearLayout) findViewById(R.id.vote_layoutA);
        voteLayoutB = (LinearLayout) findViewById(R.id.vote_layoutB);
        voteCheckA = (TextView) findViewById(R.id.vote_checkA);
        voteCheckB = (TextView) findViewById(R.id.vote_checkB);
        voteSizeA = (TextView) findViewById(R.id.vote_sizeA);
        voteSizeB = (TextView) findViewById(R.id.vote_sizeB);
        voteImgCheckA = (ImageView) findViewById(R.id.vote_img_checkA);
        voteImgCheckB = (ImageView) findViewById(R.id.vote_img_checkB);
        voteButtonA = (TextView)findViewById(R.id.vote_btA);
        voteButtonB = (TextView)findViewById(R.id.vote_btB);
        progressBarA = (ProgressBar) findViewById(R.id.vote_ProgressBarA);
        progressBarB = (ProgressBar) findViewById(R.id.vote_ProgressBarB);
        collectionLayout = (LinearLayout)findViewById(R.id.collection_layout);
        collectionLayout.setOnClickListener(this);
        addTopicDescView.setOnClickListener(this);
        topicDescView.setOnClickListener(this);
        hostIcon.setOnClickListener(this);

        voteCheckA.setOnClickListener(this);
        voteCheckB.setOnClickListener(this);
        voteImgCheckA.setOnClickListener(this);
        voteImgCheckB.setOnClickListener(this);
        voteButtonA.setOnClickListener(this);
        voteButtonB.setOnClickListener(this);
        applyHostView.setOnClickListener(this);
    }

    /**
     * Redraws the host, description and vote sections from topicData. The host comes first because
     * setTopicDesc reads the hasHost value it sets.
     */
    public void refreshTopicInfo() {
        refreshHostInfo(topicData != null ? topicData.user : null);
        setTopicDesc(topicData != null && topicData.topic != null ? topicData.topic.content : "");
        updateVoteUI(topicData);
    }

    /**
     * The cover keeps a 1080:288 ratio at full screen width: 1080 px gives 288, and 720 px gives
     * 720*288/1080 = 192 with integer division.
     */
    public void adjustCoverSize(){
        ViewGroup.LayoutParams layoutParams = topicCover.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(this);
        layoutParams.height = screenWidth * 288 / 1080;
        layoutParams.width = screenWidth;
        topicCover.setLayoutParams(layoutParams);
    }

    /**
     * True only when the topic has a host with a non-empty suid equal to the logged-in user's
     * suid. A null topic or host gives false.
     */
    private boolean isOwnTopic(POFindTopic topicData) {
        return topicData != null && topicData.user != null && StringUtils.isNotEmpty(topicData.user.suid) ? topicData.user.suid.equals(VideoApplication.getUser().suid) :
                false;
    }

    /**
     * Reads topicData for the name and cover, and the given user for the host row.
     */
    private void refreshHostInfo(POUser user) {

        // The topic name is shown only when showTopicText is 1; otherwise the view keeps its
        // earlier text.
        if (topicData.showTopicText == 1) {
            topicNameView.setText(topicData != null && topicData.topic != null ? topicData.topic.topic : "");
        }
        adjustCoverSize();
        if (topicData != null && topicData.topic !=null && StringUtils.isNotEmpty(topicData.topic.pic)) {
            ImageLoader.display(topicCover, Uri.parse(topicData.topic.pic));
        } else {
            topicCover.setImageResource(R.drawable.topic_default);
        }

        // A host counts only with both a nickname and an icon, and the result is stored in
        // hasHost. Without one, the apply-host button replaces the host row and the description
        // layout is hidden.
        if (user != null && StringUtils.isNotEmpty(user.nickname) && StringUtils.isNotEmpty(user.icon)) {
            hasHost = true;
            hostIconLayout.setVisibility(View.VISIBLE);
            applyHostView.setVisibility(View.GONE);
            ((RelativeLayout) hostIcon.getParent()).setVisibility(View.VISIBLE);
            hostIcon.setVisibility(View.VISIBLE);
            hostNickTitle.setVisibility(View.VISIBLE);
            hostIcon.setOnClickListener(this);

            ImageLoader.display(hostIcon, Uri.parse(user.icon));
            VerifiedBadgeUtils.setVerifiedIcon(hostVIcon, user.talent_v, user.sinaV);

            int p = DensityUtils.dp2px(this, 2);
            hostNickTitle.setPadding(p, p, p, p);
            hostNickname.setPadding(DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 3));
            hostNickname.setTextSize(16);

            if (StringUtils.isNotEmpty(user.nickname)) {
                hostNickname.setVisibility(View.VISIBLE);
                hostNickname.setText(user.nickname);
            } else {
                hostNickname.setVisibility(View.GONE);
                hostNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            hasHost = false;
            hostIconLayout.setVisibility(View.GONE);
            applyHostView.setVisibility(View.VISIBLE);
            hostNickTitle.setVisibility(View.GONE);
            hostNickname.setVisibility(View.GONE);
            ((RelativeLayout) hostIcon.getParent()).setVisibility(View.GONE);
            topicDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a feed item to a screen by its type string. Unknown or empty types do nothing.
     */
    private void handleFeedClick(POFeed feed) {
        if (feed != null) {
            Intent intent = new Intent();

            if (feed == null || !StringUtils.isEmpty(feed.type)) {
                if (feed.type.equals("local_url")) {
                    // A local_url item is opened only when its url starts with the fixed prefix
                    // tested here.
                    if (feed.url.startsWith("sampleapp://square.example/start?")) {
                        ActionRouter.open(this, Uri.parse(feed.url));
                    }
                } else if (feed.type.equals("out_url")) {
                    if (StringUtils.isNotEmpty(feed.url) && feed.url.startsWith("http://")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActionRouter.buildUrl(feed.url))));
                    }
                } else if (feed.type.equals("topic")) {
                    if (feed.topic != null) {
                        // Collections open TopicCollectionActivity, and plain topics open a new
                        // copy of this screen.
                        if (feed.topic.isCollection) {
                            intent.putExtra("stpId", feed.topic.stpid);
                            intent.putExtra("stpName", feed.topic.topic);
                            intent.setClass(this, TopicCollectionActivity.class);
                            startActivity(intent);
                        } else {
                            openTopicFeed(feed);
                        }
                    }
                } else if (feed.type.equals("user")) {
                    if (feed.user != null) {
                        intent.putExtra("suid", feed.user.suid);
                        intent.setClass(this, MyPage.class);
                        startActivity(intent);
                    }
                } else if (feed.type.equals("category")) {
                    if (feed.categoryId > 0) {
                        intent.putExtra(FindCategoryActivity.categoryIdExtra, feed.categoryId);
                        intent.setClass(this, CategoryActivity.class);
                        startActivity(intent);
                    }
                } else if (feed.type.equals("in_url") && StringUtils.isNotEmpty(feed.url)) {
                    intent.putExtra("url", feed.url);
                    intent.putExtra("needRefresh", true);
                    intent.setClass(this, InternalBrowserActivity.class);
                    startActivity(intent);
                } else if (feed.type.equals("channel") || feed.type.equals("forward")) {
                    openChannelFeed(feed);
                } else if (feed.type.equals("sub_topic")) {
                    openTopicFeed(feed);
                } else if (feed.type.equals("sina_ad") && feed.sinaAd != null) {
                    intent.putExtra("url", feed.sinaAd.url);
                    intent.putExtra("hasBottomBar", true);
                    intent.setClass(this, SimpleWebView.class);
                    startActivity(intent);
                } else if (feed.type.equals("reward_list")) {
                    intent.setClass(this, RewardforSystemAvtivity.class);
                    startActivity(intent);
                } else if(feed.type.equals("reward") && StringUtils.isNotEmpty(feed.rewardId)) {
                    Intent i = new Intent(this, RewardDetailAvtivity2.class);
                    i.putExtra("rewardID", feed.rewardId);
                    startActivity(i);
                }
            }
        }
    }

    protected void openChannelFeed(POFeed feed) {
        if (feed != null && feed.channel != null) {
            VideoDetailActivity1.launch(this, feed.channel, false);
        }
    }

    /**
     * Opens another instance of this activity for the feed's topic, passing its id and its title
     * as stpName.
     */
    private void openTopicFeed(POFeed feed) {
        if (feed != null && feed.topic != null) {
            Intent intent = new Intent();
            intent.putExtra("stpId", feed.topic.stpid);
            intent.putExtra("stpName", feed.topic.title);
            intent.setClass(this, TopicActivity3.class);
            startActivity(intent);
        }
    }

    /**
     * Later visibility steps override earlier ones, and the final check hides the description
     * whenever hasHost is false. Non-empty text is also written back to topicData.topic.content,
     * which the edit screen receives next time. An exception in any step is dropped, and the views
     * keep whatever state they reached.
     */
    public void setTopicDesc(String des) {
        try {
            if (isOwnTopic(topicData)) {
                topicDescLayout.setVisibility(View.VISIBLE);
                addTopicDescView.setVisibility(View.VISIBLE);
            } else {
                addTopicDescView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(des)) {
                topicDescLayout.setVisibility(View.VISIBLE);
                topicDescView.setText((new String(des.getBytes(), "UTF-8")));
                topicData.topic.content = des;
            } else {
                // Empty text shows the placeholder to the host and hides the row for anyone else.
                topicDescLayout.setVisibility(isOwnTopic(topicData) ? View.VISIBLE : View.GONE);
                topicDescView.setText(isOwnTopic(topicData) ? getResources().getString(R.string.topic_des_none) : "");
            }

            if (!hasHost) {
                topicDescLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    public int getVotesTotal() {
        return votesTotal;
    }

    /**
     * Rebuilds the vote area from the given topic and recomputes votesTotal, votesA and votesB
     * from its first two options.
     */
    public void updateVoteUI(POFindTopic topic) {

        updateFollowState();

        votesTotal = 0;
        if (isOwnTopic(topicData)) {
            voteImgCheckA.setVisibility(View.VISIBLE);
            voteImgCheckB.setVisibility(View.VISIBLE);
        } else {
            voteImgCheckA.setVisibility(View.GONE);
            voteImgCheckB.setVisibility(View.GONE);
            if (hasHost) {
            }
        }

        POTopicOptions poTopicOptions = null;
        POTopicOptions po2TopicOptions = null;

        // The vote area shows for the host in any case, and for others only when two or more
        // options exist.
        if (!(isOwnTopic(topicData) || (topic.optionsArrays != null && topic.optionsArrays.size() > 1))) {
            voteLayout.setVisibility(View.GONE);
        } else {
            voteLayout.setVisibility(View.VISIBLE);


            // Users who have voted see counts and bars, and everyone else sees the vote buttons.
            if (topic.userVoted) {
                voteButtonA.setVisibility(View.GONE);
                voteButtonB.setVisibility(View.GONE);
                voteSizeA.setVisibility(View.VISIBLE);
                voteSizeB.setVisibility(View.VISIBLE);
            } else {
                voteButtonA.setVisibility(View.VISIBLE);
                voteButtonB.setVisibility(View.VISIBLE);
                voteSizeA.setVisibility(View.GONE);
                voteSizeB.setVisibility(View.GONE);
            }

            if (topic.optionsArrays != null && topic.optionsArrays.size() > 0) {
                poTopicOptions = topic.optionsArrays.get(0);
                votesA = poTopicOptions.votes_sum;
                votesTotal += poTopicOptions.votes_sum;
            }

            if (topic.optionsArrays != null && topic.optionsArrays.size() > 1) {
                po2TopicOptions = topic.optionsArrays.get(1);
                votesB = po2TopicOptions.votes_sum;
                votesTotal += po2TopicOptions.votes_sum;
            }
            if (poTopicOptions != null) {
                voteCheckA.setText(poTopicOptions.content);
                // Type 3 shows thousands rounded to a whole number: 1499 gives 1 and 1500 gives 2.
                // votesA keeps the raw count.
                if (screenType == 3) {
                    if (votesA >= 1000f) {
                        voteSizeA.setText(getString(R.string.discovery_reward_bountyk, Math.round(votesA / 1000f)));
                    } else {
                        voteSizeA.setText(getString(R.string.topic_votesize, votesA + ""));
                    }
                }else {
                    // Other types switch to ten-thousands with one decimal from 10000 up: 12345
                    // gives 1.2345, times 10 rounds to 12, shown as 1.2; 15678 is shown as 1.6.
                    if (votesA >= 10000f) {
                        float votesTem = votesA / 10000f;
                        votesTem = Math.round(votesTem * 10) / 10.0f;
                        voteSizeA.setText(getResources().getString(R.string.same_city_video_play_sizew, votesTem + ""));
                    } else {
                        voteSizeA.setText(getResources().getString(R.string.topic_votesize, votesA + ""));
                    }
                }
            }
            if (po2TopicOptions != null) {
                voteCheckB.setText(po2TopicOptions.content);
                if (screenType == 3) {
                    if (votesB >= 1000f) {
                        voteSizeB.setText(getString(R.string.discovery_reward_bountyk, Math.round(votesB / 1000f)));
                    } else {
                        voteSizeB.setText(getString(R.string.topic_votesize, votesB + ""));
                    }
                }else {
                    if (votesB >= 10000f) {
                        float votesTem = votesB / 10000f;
                        votesTem = Math.round(votesTem * 10) / 10.0f;
                        voteSizeB.setText(getResources().getString(R.string.same_city_video_play_sizew, votesTem + ""));
                    } else {
                        voteSizeB.setText(getResources().getString(R.string.topic_votesize, votesB + ""));
                    }
                }
            }

            // Bars are filled only after the user has voted and some votes exist. With 30 and 10
            // votes both maxima are 40, A draws 30 as primary progress and B draws 10 as secondary
            // progress.
            if (votesTotal != 0 && topic.userVoted) {
                progressBarA.setMax(votesTotal);
                progressBarB.setMax(votesTotal);

                progressBarA.setProgress(votesA);
                progressBarA.setSecondaryProgress(0);

                progressBarB.setProgress(0);
                progressBarB.setSecondaryProgress(votesB);
            } else {
                progressBarA.setProgress(0);
                progressBarA.setSecondaryProgress(0);

                progressBarB.setProgress(0);
                progressBarB.setSecondaryProgress(0);
            }

            if (topic.optionsArrays != null && topic.optionsArrays.size() >= 1) {
                voteLayoutB.setVisibility(View.VISIBLE);
            } else {
                voteLayoutB.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the vote area to its unvoted look with zero tallies. topicData.userVoted and the
     * options' vote sums are left as they are.
     */
    public void resetVotes() {
        voteSizeA.setVisibility(View.GONE);
        voteSizeB.setVisibility(View.GONE);
        voteButtonA.setVisibility(View.VISIBLE);
        voteButtonB.setVisibility(View.VISIBLE);
        votesTotal = 0;
        votesA = 0;
        votesB = 0;
        progressBarA.setProgress(0);
        progressBarA.setSecondaryProgress(0);
        progressBarB.setProgress(0);
        progressBarB.setSecondaryProgress(0);
    }

    /**
     * Writes the edited text to the label and to option 0 of topicData. When the list is empty it
     * is first created and given a zero-vote option with id 1.
     */
    public void setOptionAContent(String aContent) {
        voteCheckA.setText(aContent);
        if (topicData.optionsArrays == null) {
            topicData.optionsArrays = new ArrayList<POTopicOptions>();
        }

        if (topicData.optionsArrays.size() == 0) {
            POTopicOptions poTopicOptions = new POTopicOptions();
            poTopicOptions.option_id = 1;
            poTopicOptions.votes_sum = 0;
            poTopicOptions.content = aContent;
            topicData.optionsArrays.add(0, poTopicOptions);
        } else {
            topicData.optionsArrays.get(0).content = aContent;
        }

        voteLayoutB.setVisibility(View.VISIBLE);
    }

    /**
     * Writes option B's label and makes sure topicData holds a second option, with id 2 when newly
     * created, that carries the text.
     */
    public void setOptionBContent(String bContent) {
        voteCheckB.setText(bContent);
        if (topicData.optionsArrays == null) {
            topicData.optionsArrays = new ArrayList<POTopicOptions>();
        }

        if (topicData.optionsArrays.size() == 0) {
            POTopicOptions poTopicOptions = new POTopicOptions();
            poTopicOptions.option_id = 1;
            poTopicOptions.votes_sum = 0;
            poTopicOptions.content = bContent;
            topicData.optionsArrays.add(0, poTopicOptions);

            POTopicOptions poTopicOptionsLast = new POTopicOptions();
            poTopicOptionsLast.option_id = 2;
            poTopicOptionsLast.votes_sum = 0;
            poTopicOptionsLast.content = bContent;
            topicData.optionsArrays.add(1, poTopicOptionsLast);
        }

        if (topicData.optionsArrays.size() == 1) {
            POTopicOptions poTopicOptions = new POTopicOptions();
            poTopicOptions.option_id = 2;
            poTopicOptions.votes_sum = 0;
            poTopicOptions.content = bContent;
            topicData.optionsArrays.add(1, poTopicOptions);
        } else {
            topicData.optionsArrays.get(1).content = bContent;
        }
    }

    /**
     * Applies a successful vote locally without reloading: it sets userVoted, adds one to the
     * total and to the chosen side, and redraws the bars. Counts are shown raw here, without the
     * thousands format of updateVoteUI: 30 and 10 with a vote for A give 31 and 10 over a maximum
     * of 41.
     */
    private void recordVote() {
        topicData.userVoted = true;
        votesTotal++;
        voteButtonA.setVisibility(View.GONE);
        voteButtonB.setVisibility(View.GONE);
        progressBarA.setMax(votesTotal);
        progressBarB.setMax(votesTotal);
        if (voteForA) {
            votesA++;
        } else {
            votesB++;
        }
        voteSizeA.setText(getString(R.string.topic_votesize, votesA + ""));
        voteSizeA.setVisibility(View.VISIBLE);
        voteSizeB.setText(getString(R.string.topic_votesize, votesB + ""));
        voteSizeB.setVisibility(View.VISIBLE);
        progressBarA.setProgress(votesA);
        progressBarA.setSecondaryProgress(0);
        progressBarB.setProgress(0);
        progressBarB.setSecondaryProgress(votesB);
    }

    /**
     * Sends the follow change, where params[0] is "post" to follow or "delete" to unfollow. The
     * reply is not read, so the local state set by toggleFollow stands either way.
     */
    class FollowTopicTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            TopicApi.followTopic(params[0], stpId);
            return null;
        }
    }

    /**
     * The selected state mirrors isFollowed: 0 is unselected, and any other value is selected.
     */
    public void updateFollowState() {
        if (topicData.isFollowed == 0) {
            collectionLayout.setSelected(false);
        } else {
            collectionLayout.setSelected(true);
        }
    }


    /**
     * Flips isFollowed between 0 and 1 together with the button. Any non-zero value counts as
     * followed and becomes 0.
     */
    public void toggleFollow() {
        if (topicData.isFollowed == 0) {
            topicData.isFollowed = 1;
            collectionLayout.setSelected(true);
        } else {
            collectionLayout.setSelected(false);
            topicData.isFollowed = 0;
        }
    }

    public void dismissLoading() {
        if (loadingDialog8 != null) {
            loadingDialog8.dismiss();
        }
    }

    private void openUserPage(String suid, String nick) {
        if (StringUtils.isNotEmpty(suid)) {
            Intent intent = new Intent(this, MyPage.class);
            intent.putExtra("suid", suid);
            intent.putExtra("nick", nick);
            startActivity(intent);
        }
    }

    /**
     * Creates the untitled loading dialog on first use and shows it. dismissLoading hides it.
     */
    public void showLoading() {
        if (loadingDialog8 == null) {
            loadingDialog8 = new Dialog(this, R.style.DialogLoading);
            loadingDialog8.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog8.setContentView(R.layout.dialog_loading);
            loadingDialog8.show();
        }
        loadingDialog8.show();
    }

    /**
     * Builds a new dialog on each call, with a single confirm button that closes it.
     */
    private void showErrorDialog(int msgRes) {
        CommonDialog.AlertDialogBuilder b = new CommonDialog.AlertDialogBuilder(this).setTitle(R.string.hint).setMessage(msgRes).setRightButton(R.string.record_preview_unlock_task1_yes, new
                DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        b.create().show();
    }
    /**
     * After a login broadcast, reloads the whole topic unless the activity is finishing. The new
     * LoadTopicTask shows the loading state and rebuilds the tabs.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction()) && !isFinishing()) {
                showLoadingState();
                new LoadTopicTask().execute();
            }
        }
    };
    /**
     * Registered once from initViews and unregistered in onDestroy.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yixia.videoeditor.broadcast.activity.login");
        registerReceiver(loginReceiver, intentFilter);
    }
    /**
     * When upload status changes, every page built so far is asked to refresh. Before the first
     * load the adapter is null, so nothing happens.
     */
    @Override
    public void onUploadStatusChanged(boolean hasUnUpload, boolean hasUploadRunning) {
        super.onUploadStatusChanged(hasUnUpload, hasUploadRunning);
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                pagerAdapter.getFragmentAt(i).refresh(false);
            }
        }
    }
}
