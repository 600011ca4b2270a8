/*
 * Builds the discovery screen from a rotating banner loaded in the background, a pull-to-refresh
 * scroll container, and two tabs (topic and reward lists) in a ViewPager driven by a sliding tab
 * strip. onViewCreated must run initFragments before bindViews, because the adapter and the scroll
 * helper read pageFragments. The static DiscoveryApi.forceRefresh flag is raised on a pull or when
 * a tab is left, and lowered when the current tab reports it was selected. BannerLoadTask rebuilds
 * bannerFeeds and the banner views, and banner taps go through openFeed, which picks the target
 * screen from the feed's type.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.DiscoveryApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.DiscoveryTopic.PODiscoveryBannerBase;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.find.view.DiscoverTablebaseFragment;
import com.yixia.videoeditor.ui.find.view.DiscoveryPagerSlidingTabStrip;
import com.yixia.videoeditor.ui.find.view.PageRefer;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.friend.ui.RecommendFriendActivity;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.view.CycleViewPage.CycleViewPager;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.yixia.videoeditor.ui.view.ScrollableLayout;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 */
public class FragmentDiscoveryTabs extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener,
        DiscoverTablebaseFragment.PageChangeListener, DiscoveryPagerSlidingTabStrip.PagerStripInterface,
        CycleViewPager.BannerPageListener {


    /**
     * 数据加载过程
     */
    private RelativeLayout loadingLayout;
    private ProgressBar loadingBar;
    private TextView noDataView;

    private TextView searchView;    //搜索

    private PtrClassicFrameLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private CycleViewPager bannerPager;//轮播
    private DiscoveryPagerSlidingTabStrip tabStrip;//tab栏
    private ViewPager viewPager;
    private Context context;
    private TextView startButton;
    private TextView friendButton;
    private View contentView;

    private int maxBannerCount = 5;                 //banner的最大显示数量标识（默认为5）
    private PODiscoveryBannerBase bannerData;              //banner数据集合
    private int bannerIntervalMs = 5000;            //banner轮播间隔时间，毫秒
    private TopicFragment topicFragment;    //话题
    private RewardFragment rewardFragment;  //悬赏
    /**
     * Index 0 is the topic fragment and index 1 the reward fragment, in the same order as
     * pageTitles; tab positions index both lists.
     */
    private List<DiscoverTablebaseFragment> pageFragments = new ArrayList<DiscoverTablebaseFragment>();      //viewpager子view集合
    private List<String> pageTitles = new ArrayList<String>();                 //tab栏标题
    private TabsPagerAdapter tabsAdapter;                //tab栏适配器
    /**
     * Kept in step with the banner views: the last banner, then every banner, then the first. A
     * click position therefore indexes this list directly.
     */
    private ArrayList<POFeed> bannerFeeds = new ArrayList<>();          //banner
    private PageRefer pageRefer;                         //统计的来源页，未设置时按 0 上报


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = getActivity();
        // Logged each time the view is created, separate from the "Discovery" event sent in
        // onResume.
        Analytics.onEvent(getActivity(), "DiscoveryPage_TotalHits");
        contentView = inflater.inflate(R.layout.fragment_find_layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        // Fragments are created before views are bound because the adapter and the scroll helper
        // read pageFragments.get(0).
        super.onViewCreated(contentView, savedInstanceState);
        //话题和悬赏的Fragment
        initFragments();
        //初始化View
        bindViews(contentView);
        //设置监听
        setupListeners();

    }

    /**
     * Both lists gain two entries together, so getTabCount, getPageTitle and the adapter's
     * getCount agree on two tabs.
     */
    private void initFragments() {
        topicFragment = new TopicFragment();
        rewardFragment = new RewardFragment();
        topicFragment.setListener(this);
        rewardFragment.setListener(this);

        pageFragments.add(topicFragment);
        pageFragments.add(rewardFragment);

        pageTitles.add(getString(R.string.discovery_toppic));
        pageTitles.add(getString(R.string.discovery_reward));
        //轮播图
        new BannerLoadTask().execute();
    }

    private void bindViews(View rootView) {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
        noDataView = (TextView) rootView.findViewById(R.id.nodata);
        // The loading overlay starts hidden.
        loadingLayout.setVisibility(View.GONE);

        //顶部搜索框
        searchView = (TextView) rootView.findViewById(R.id.search_textview);
        //下拉刷新
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refreshscrollLayout);
        //头部与listview联动
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.ScrollableLayout);
        //轮播
        bannerPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.cycleViewPager);
        // The banner pager is a child fragment, not a view, so it is looked up through the child
        // FragmentManager.
        bannerPager.setBannerPageListener(FragmentDiscoveryTabs.this);

        startButton = (TextView) rootView.findViewById(R.id.discovery_make_start);
        friendButton = (TextView) rootView.findViewById(R.id.discovery_make_friend);

        //tab栏
        tabStrip = (DiscoveryPagerSlidingTabStrip) rootView.findViewById(R.id.find_headview_tabs);
        //viewPage
        viewPager = (ViewPager) rootView.findViewById(R.id.find_viewpager_detail);
        // ViewPager raises an offscreen limit below 1 to 1, so the other tab's page stays alive.
        viewPager.setOffscreenPageLimit(0);

        //设置banner
        bannerPager.setCycle(true);
        bannerPager.initIndicator();
        bannerPager.setWheel(true);
        // Banner slides wheel automatically every bannerIntervalMs, which is 5000 ms.
        bannerPager.setTime(bannerIntervalMs);

        //配置viewpage+tab

        if (tabsAdapter == null) {
            // The adapter and strip are wired only once per instance. The scroll helper starts on
            // the topic fragment to match the first page.
            tabsAdapter = new TabsPagerAdapter(getChildFragmentManager());
            scrollableLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(0));
            viewPager.setAdapter(tabsAdapter);
            tabStrip.setPagerSlidingTabStripInterface(this);
            tabStrip.setViewPager(viewPager);
        }
        //刷新
        setupRefresh();

        List<String> data = new ArrayList<>();
        for (int i = 1; i < 12; i++) {
            data.add("" + i);
        }


    }

    private void setupListeners() {
        noDataView.setOnClickListener(this);
        /*搜索框*/
        if (searchView != null) {
            // The hint shows the stored hot word, with "HotWord" used when nothing is stored.
            searchView.setText(getString(R.string.hot_search_tip, LoginUtils.getString(getActivity(), "HotWord", "HotWord")));

        }
        if (searchView != null && searchView.getParent() != null)
            ((View) searchView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    //默认搜索
                    Analytics.onEventParam(getActivity(), "SearchOtherClick", "type", "Discovery");
                    //统计数量
                    Analytics.onEvent(getActivity(), "Discovery_search");
                    Intent intent = new Intent(getActivity(), FindActivity2.class);
                    intent.putExtra("KeyWords", LoginUtils.getString(getActivity(), "HotWord", "HotWord"));
                    // The refer page id falls back to 0 when pageRefer was never set.
                    intent.putExtra("referPageId", pageRefer != null ? pageRefer.searchPageId : 0);
                    startActivity(intent);
                }
            });
      /*开始按钮*/
        startButton.setOnClickListener(this);
        /*交友按钮*/
        friendButton.setOnClickListener(this);
    }


    @Override
    public boolean showBadge() {
        return true;
    }


    @Override
    public String getPageTitle(int position) {
        return pageTitles.get(position);
    }


    @Override
    public int getBadgeCount(int position) {
        // Both tabs get the same badge number: the reward bonus from the last banner response, or
        // 0 before one arrives. The strip reads it again in BannerLoadTask.onPostExecute.
        return bannerData == null ? 0 : bannerData.getReward_bonus();
    }

    @Override
    public void onTabClick(int position) {
        // Position 0 logs the topic event and any other position the reward event.
        if (position == 0) {
            Analytics.onEvent(getActivity(), "Discovery_topicinfo");
        } else {
            Analytics.onEvent(getActivity(), "Discovery_rewardtab");

        }
        // Points ScrollableLayout at the tapped tab's fragment so the header scrolls together with
        // that list.
        scrollableLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(position));

    }

    @Override
    public int getTabCount() {
        return pageTitles.size();
    }


    @Override
    public void onPageSelected(int position) {
        // Only a report for the page now shown closes the refresh header and lowers the
        // force-refresh flag.
        if (position == viewPager.getCurrentItem()) {
            // 刷新
            refreshLayout.refreshComplete();

            DiscoveryApi.forceRefresh = false;    //关闭强刷标识
        }
    }

    @Override
    public void onPageDeselected(int position) {

        // Leaving a tab raises the flag so its next load forces a refresh, and the banner is
        // fetched again.
        DiscoveryApi.forceRefresh = true;    //打开强刷标识
        //刷新banner
        new BannerLoadTask().execute();
    }

    @Override
    public void onBannerClick(int position) {
        Analytics.onEvent(this.getActivity(), "Discovery_banner");
        // The position indexes the wrapped bannerFeeds list, so for banners A,B,C index 0 is C and
        // index 4 is A. Passing true sends channel items straight to the video detail screen.
        openFeed(bannerFeeds.get(position), position, true);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ToastUtils.show(getContext(), "点击 " + i);
    }


    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Only the two make buttons are handled; other ids fall through to the default case.
        switch (view.getId()) {
            case R.id.discovery_make_start:
                Analytics.onEvent(getActivity(), "Discovery_star");
                StarchaserActivity.start(getActivity());
                break;
            case R.id.discovery_make_friend:
                Analytics.onEvent(getActivity(), "Discovery_friends");
                startActivity(new Intent(getActivity(), RecommendFriendActivity.class));
                break;

            default:
                break;
        }

    }

    //刷新方式,强刷topic和悬赏列表

    private void setupRefresh() {

        // Ties the refresh header's last-update time to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the scrollable layout reports it can pull to refresh.
                return scrollableLayout.canPullToRefresh();
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is raised before the reload so the tab and banner requests force a
                // refresh.
                DiscoveryApi.forceRefresh = true;        //打开强刷标识

                // Only the visible tab is asked, by calling isNetworkAvailable on its fragment;
                // any other item index asks neither.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        topicFragment.isNetworkAvailable();
                        break;
                    case 1:
                        rewardFragment.isNetworkAvailable();
                        break;
                }
                // The banner is reloaded on every pull, whichever tab is shown.
                new BannerLoadTask().execute();
            }

        });
        // The pull moves at half the finger's distance and must reach 1.1 times the header height.
        // With pull-to-refresh off, the refresh starts on release, and the header stays visible
        // while refreshing.
        refreshLayout.setResistance(2.0f);

        refreshLayout.setRatioOfHeaderHeightToRefresh(1.1f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(200);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 轮播图的跳转操作
     */
    private void openFeed(POFeed feed, int position, boolean isfeed) {
        // Nothing opens once the fragment is detached, since the intents need the activity.
        if (!isAdded() || getActivity() == null)
            return;
        if (feed == null)
            return;
        Intent intent = new Intent();
        // A feed with an empty type opens nothing, and the same holds for any type not matched
        // below.
        if (feed != null && StringUtils.isEmpty(feed.type)) {
        } else if (feed.type.equals("local_url")) {
            Intent tabsIntent = new Intent(getActivity(), FragmentTabsActivity.class);
            tabsIntent.setData(Uri.parse(feed.url));
            tabsIntent.setAction(Intent.ACTION_VIEW);
            startActivity(tabsIntent);
        } else if (feed.type.equals("out_url")) {
            if (StringUtils.isNotEmpty(feed.url)) {
                if (!feed.url.startsWith("http://") && !feed.url.startsWith("https://"))
                    feed.url = "http://" + feed.url;
                try {
                    // A token is added to the url through LoginUtils. Any exception from starting
                    // the activity, such as no app to handle it, is caught and nothing opens.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(LoginUtils.appendToken(feed.url))));
                } catch (Exception e) {
                }
            }
        } else if (feed.type.equals("topic") && feed.topic != null) {
            // Collection topics open TopicCollectionActivity with the name from topic.topic. Other
            // topics go through openTopicFeed, which sends topic.title instead.
            if (feed.topic.isCollection) {
                Analytics.logTopicCollectionOpen(getActivity());
                intent.putExtra("stpId", feed.topic.stpid);
                intent.putExtra("stpName", feed.topic.topic);
                intent.setClass(getActivity(), TopicCollectionActivity.class);
                getActivity().startActivity(intent);
            } else {
                openTopicFeed(feed);
            }
        } else if (feed.type.equals("user") && feed.user != null) {
            intent.putExtra("suid", feed.user.suid);
            intent.setClass(getActivity(), MyPage.class);
            startActivity(intent);
        } else if (feed.type.equals("category") && feed.categoryId > 0) {
            intent.putExtra(FindCategoryActivity.categoryIdExtra, feed.categoryId);
            intent.setClass(getActivity(), CategoryActivity.class);

            startActivity(intent);
        } else if (feed.type.equals("in_url") && StringUtils.isNotEmpty(feed.url)) {
            intent.putExtra("url", feed.url);
            intent.putExtra("needRefresh", true);
            intent.setClass(getActivity(), InternalBrowserActivity.class);
            startActivity(intent);
        } else if (feed.type.equals("channel") || feed.type.equals("forward")) {
            // For banner taps (isfeed true), a channel or forwarded item goes straight to video
            // detail with the same extras openChannelFeed would send.
            if (isfeed) {

                if (feed != null && feed.channel != null) {
                    Intent videoDetailIntent = new Intent(getActivity(), VideoDetailActivity1.class);
                    videoDetailIntent.putExtra("scid", feed.channel.scid);
                    videoDetailIntent.putExtra("referPageId", pageRefer != null ? pageRefer.pageId : 0);
                    startActivity(videoDetailIntent);
                }
            } else {
                openChannelFeed(feed, position);
            }
        } else if (feed.type.equals("sub_topic")) {
            openTopicFeed(feed);
        } else if (feed.type.equals("sina_ad") && feed.sinaAd != null) {
            intent.putExtra("url", feed.sinaAd.url);
            intent.putExtra("hasBottomBar", true);
            intent.setClass(getActivity(), SimpleWebView.class);
            startActivity(intent);
        } else if (feed.type.equals("reward_list")) {
            intent.setClass(getActivity(), RewardforSystemAvtivity.class);
            startActivity(intent);
        } else if (feed.type.equals("reward") && StringUtils.isNotEmpty(feed.rewardId)) {
            Intent rewardDetailIntent = new Intent(getActivity(), RewardDetailAvtivity.class);
            rewardDetailIntent.putExtra("rewardID", feed.rewardId);
            rewardDetailIntent.putExtra("referPageId", pageRefer != null ? pageRefer.pageId : 0);
            startActivity(rewardDetailIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onEvent(this.getActivity(), "Discovery");

    }

    /**
     * getItem returns the instances held in pageFragments rather than new ones, so the tab
     * fragments and their listeners persist across page changes.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);

        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }


    /**
     * 打开视频播放
     */
    protected void openChannelFeed(POFeed feed, int position) {
        if (feed != null && feed.channel != null) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("scid", feed.channel.scid);
            intent.putExtra("referPageId", pageRefer != null ? pageRefer.pageId : 0);
            startActivity(intent);

        }
    }

    /**
     * 打开话题列表
     */
    private void openTopicFeed(POFeed feed) {
        if (feed != null && feed.topic != null) {
            Intent intent = new Intent();
            intent.putExtra("stpId", feed.topic.stpid);
            intent.putExtra("stpName", feed.topic.title);
            intent.setClass(getActivity(), TopicActivity.class);
            intent.putExtra("referPageId", pageRefer != null ? pageRefer.pageId : 0);
            startActivity(intent);
        }
    }

    private Uri getBannerImageUri(POFeed head) {
        // A channel banner uses its channel picture, and any other type uses the feed's own img.
        return ImageUrlUtils.getUri(head.type.equals("channel") ? head.channel.getPic() : head.img);
    }


    /**
     * banner轮播图加载异步任务
     */

    protected class BannerLoadTask extends BaseAsyncTask<Void, Void, PODiscoveryBannerBase> {


        @Override
        protected void onPreExecute() {
            // Without a network a toast is shown, but the request still runs.
            if (!NetworkUtils.isNetworkAvailable((VideoApplication.getInstance())) ) {
                ToastUtils2.showNoNetwork();
            }
        }

        @Override
        protected PODiscoveryBannerBase doInBackground(Void... voids) {
            return DiscoveryApi.getBanners();
        }

        @Override
        protected void onPostExecute(PODiscoveryBannerBase podiscoveryBannerBase) {
            // The result is dropped if the fragment was detached or its view destroyed while
            // loading.
            if (!isAdded() || getContext() == null || getView() == null)
                return;
            List<View> list = new ArrayList<>();
            bannerData = podiscoveryBannerBase;
            Logger.info("tester", "banner刷新");
            // A null list leaves the banner as it was. An empty list hides the banner fragment,
            // with commitAllowingStateLoss so the change is allowed even after state is saved.
            if (podiscoveryBannerBase.getList() != null) {
                if (podiscoveryBannerBase.getList().size() <= 0) {
                    getChildFragmentManager().beginTransaction().hide(bannerPager).commitAllowingStateLoss();
                } else {
                    if (bannerPager.isHidden()) {
                        getChildFragmentManager().beginTransaction().show(bannerPager).commitAllowingStateLoss();
                    }
                    //删除后面多显示的banner
                    if (podiscoveryBannerBase.getList().size() > maxBannerCount) {
                        // The extra banners are trimmed from the end of the returned list itself:
                        // with 7 items and a maximum of 5, index is 2 and the last two are
                        // removed.
                        int index = podiscoveryBannerBase.getList().size() - maxBannerCount;
                        for (int i = 0; i < index; i++) {
                            podiscoveryBannerBase.getList().remove(podiscoveryBannerBase.getList().size() - 1);
                        }
                    }
                    // The views wrap around for seamless cycling. For A,B,C both the views and
                    // bannerFeeds become C,A,B,C,A, five entries whose positions match.
                    bannerFeeds.clear();
                    SimpleDraweeView head = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.discovery_banner, null);
                    head.setImageURI(getBannerImageUri(podiscoveryBannerBase.getList().get(podiscoveryBannerBase.getList().size() - 1)));
                    list.add(head);
                    bannerFeeds.add(podiscoveryBannerBase.getList().get(podiscoveryBannerBase.getList().size() - 1));
                    for (int i = 0; i < podiscoveryBannerBase.getList().size(); i++) {
                        SimpleDraweeView head1 = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.discovery_banner, null);
                        head1.setImageURI(getBannerImageUri(podiscoveryBannerBase.getList().get(i)));
                        list.add(head1);

                    }
                    bannerFeeds.addAll(podiscoveryBannerBase.getList());
                    SimpleDraweeView head2 = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.discovery_banner, null);
                    head2.setImageURI(getBannerImageUri(podiscoveryBannerBase.getList().get(0)));
                    bannerFeeds.add(podiscoveryBannerBase.getList().get(0));
                    list.add(head2);
                    bannerPager.setViews(list);

                }
            }
            // The strip is redrawn so the badge picks up the new reward bonus.
            tabStrip.notifyDataSetChanged();
        }
    }
}
