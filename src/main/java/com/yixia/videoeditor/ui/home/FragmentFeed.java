/*
 * Shows a category's feed as a paged, pull-to-refresh waterfall of one or two columns, with a
 * header holding a banner carousel, hot topics and a ranking strip. Loading runs through
 * fetchPage: it returns the cached home page while needsAdapter is set, and otherwise calls
 * ChannelApi.getFeeds with a cursor taken from the last channel already in the list. onLoadResult
 * then rebuilds the header from the banners, topics, users and rankTitle fields. getView binds
 * each recycled cell according to its feed type and the column count. Taps on cells and banners go
 * through handleFeedClick to the matching screen, and sticky praise events received between
 * onStart and onStop update the matching channel in place.
 */
package com.yixia.videoeditor.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.api.model.FeedPage;
import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POCategory;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.adapter.PagerAdapterBase;
import com.yixia.videoeditor.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.videoeditor.category.ui.CategoryRankActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.find.FindActivity2;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.ui.find.TopicCollectionActivity;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.view.BannerViewPager;
import com.yixia.videoeditor.ui.view.ShareTopicView;
import com.yixia.videoeditor.ui.yizhibo.DirectSeedingActivity;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Feed 列表 (包含头图和列表feed结构)
 */
public class FragmentFeed extends FragmentWaterFallPagePull<POFeed> implements View.OnClickListener {

    private static String TAG = "[FragmentFeed]";

    /**
     * Hint line over the list, set in onLoadResult to the hot-search text. Its parent LinearLayout
     * is the tap target that opens the search screen.
     */
    protected TextView searchText;

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation this
     * fragment falls back to the two-column layout chosen there.
     */
    @SuppressLint("ValidFragment")
    public FragmentFeed(int columnCount) {
        // columnCount drives most of the layout choices here: 2 selects the small grid cell,
        // per-cell padding and cover resizing, and any other value selects the single-column cell
        // with action buttons.
        this.columnCount = columnCount;
    }

    public FragmentFeed() {
        super();
        // Two columns is the default grid, and the one a recreated fragment gets.
        this.columnCount = 2;
    }

    protected View searchBar;

    /**
     * Set in onViewCreated. While it is null, getView cannot inflate a new cell.
     */
    private LayoutInflater inflater;
    protected String categoryTitle;
    private boolean initialized = false;
    /**
     * Set only by checkNetwork to force page 1 on the next refresh. onLoadResult clears it once
     * that load reports back.
     */
    private boolean pullRefresh = false;
    /**
     * Page number sent to ChannelApi.getFeeds. refresh resets it to 1 for cache-backed or pull
     * reloads and otherwise moves it one page ahead.
     */
    private int pageNum = 1;
    /**
     * -1 when no arguments are given. The value -2 switches on a taller banner, banner
     * auto-rotation and a one-channel list in openFeed.
     */
    protected int categoryId = -1;
    // 来自于那个界面
    protected int fromPage = 0;
    /**
     * Header views filled by updateBanner. userIcons always holds exactly three avatars, taken
     * from the ranking row in initHeader.
     */
    private ShareTopicView topicsView;
    private SimpleDraweeView[] userIcons;
    private TextView topNameView;
    private RelativeLayout usersLayout;
    private View belowBanner;
    /**
     * Ranking label shown in the header and passed to the ranking screen. The header row stays
     * hidden while it is empty.
     */
    public String rankTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here. The inherited list and empty views are first used in onViewCreated,
        // after this view exists.
        return inflater.inflate(R.layout.feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info(TAG + " onViewCreated");
        inflater = LayoutInflater.from(getActivity());
        // 无网点击监听
        emptyView.setOnClickListener(this);

        // Without arguments, categoryId stays -1 and fromPage stays 0.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
            categoryTitle = getArguments().getString("categoryTitle");
            fromPage = getArguments().getInt("categoryId");
        }
        Logger.debug("FragmentFeed categoryId:" + categoryId);

        if (categoryId < 0) {
        }

        searchText = (TextView) view.findViewById(R.id.search_textview);
        searchBottomLine = view.findViewById(R.id.search_bottom_line);
        // The cast expects the search text's parent to be a LinearLayout, and the whole row opens
        // search with the current hot word as the preset keyword.
        if (searchText != null && searchText.getParent() != null) {
            ((LinearLayout) searchText.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    ClickStats.onEvent(getActivity(), "SearchOtherClick", "type", "Feed");
                    Intent intent = new Intent(getActivity(), FindActivity2.class);
                    intent.putExtra("KeyWords", hotWord);
                    // Every screen opened from this fragment gets the current page id as
                    // referPageId, or 0 when pageRef is not set.
                    intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                    startActivity(intent);
                }
            });
        }

        // The header must exist before the first load, because onLoadResult calls updateBanner,
        // which looks up the banner views inside headerView.
        initHeader();
        refresh();
        waterfallList.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(PLA_AbsListView absListView, int scrollState) {
            }

            // Shows the divider under the search bar while the tracked child's top edge is below
            // the list's top (top > 0), and hides it otherwise. A missing child leaves the divider
            // as it is.
            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View item0 = view.getChildAt(firstVisibleItem);
                if (item0 != null) {
                    int top = item0.getTop();
                    if (searchBottomLine != null) {
                        searchBottomLine.setVisibility(top > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG + " onResume");
    }

    /**
     * Finds the channel that anchors the paging cursor for the next request. On a reload it is the
     * first item's channel, which may be null. Otherwise it is the last item's channel, or, when
     * the last item is not a "channel" entry, the nearest "channel" item searching backwards.
     * Example: for [channel A, channel B, ad], index 2 fails the type test and the scan returns
     * B's channel. The scan stops at the first "channel" item even when its channel is null, and
     * an empty or null list yields null.
     */
    private POChannel findLastChannel() {
        int length;
        POChannel channel = null;
        POFeed item;
        if (items != null && items.size() > 0) {
            if (reload) {
                channel = items.get(0).channel;
            } else {
                length = items.size() - 1;
                if (length < items.size()) {
                    item = items.get(length);
                    if (null != item && item.type.equals("channel")) {
                        if (item.channel != null) {
                            channel = item.channel;
                        }
                    } else {
                        // 最后一项可能是广告等没有channel的条目，向前查找最近的channel
                        for (int i = items.size(); i > 0; i--) {
                            POFeed foundItem = items.get(i - 1);
                            if (null != foundItem && "channel".equals(foundItem.type)) {
                                if (foundItem.channel != null) {
                                    channel = foundItem.channel;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        return channel;
    }

    /**
     * Builds one request and keeps the page's side data in fields for the header and for openFeed.
     * On a reload, scid stays "" and lastTime stays 0 even if a channel was found, so the server
     * gets no cursor. pageType is only replaced on reloads, while reid and bucket are replaced by
     * every non-null page. Banners are replaced only by a non-empty list, so a page with no
     * banners keeps the earlier carousel. The method returns null when the page is missing or has
     * no feeds.
     */
    private List<POFeed> fetchFeedPage() throws Exception {
        String scid = "";
        long lastTime = 0;

        POChannel channel = findLastChannel();
        if (channel != null && !reload) {
            lastTime = channel.lastTime;
            scid = channel.scid;
        }

        // pageIndex is inherited from the base class. fromPage goes to the server unchanged.
        FeedPage page = ChannelApi.getFeeds(scid, lastTime, pageNum, pageIndex, fromPage);
        if (page != null && reload) {
            pageType = page.detailType;
        }

        if (page != null) {
            reid = page.reid;
            bucket = page.bucket;
        }

        if (page != null && page.banners.size() > 0) {
            banners = page.banners;
        }
        if (page != null && page.feeds.size() > 0) {
            return page.feeds;
        }
        return null;
    }

    @Override
    protected List<POFeed> fetchPage(int offset, int limit) throws Exception {
        // The hot word is fetched at most once per fragment while it stays empty, and it is
        // skipped offline. The fetched value is also saved through LoginUtils under the "HotWord"
        // key.
        if (StringUtils.isEmpty(hotWord)) {
            if (!ApiClient.offline) {
                hotWord = ApiClient.getHotWord();
                LoginUtils.saveValue(getActivity(), "HotWord", "HotWord", hotWord);
            }
        }
        List<POFeed> loadCache;
        // While needsAdapter is set, a non-empty cached home page is returned without any network
        // call. An empty or unreadable cache falls through to the live request.
        if (needsAdapter) {
            loadCache = loadCache();
            if (loadCache != null && loadCache.size() > 0) {
                return loadCache;
            }
        }

        loadCache = fetchFeedPage();
        return loadCache;
    }

    /**
     * 读取缓存数据
     */
    private List<POFeed> loadCache() {
        // Reads the stored "cache_homepage" JSON and parses it with a FeedPage built for this
        // fragment's fromPage, marked not cacheable before parsing. Any parse or read failure is
        // printed and gives null, so fetchPage then asks the network.
        List<POFeed> homePage = null;
        try {
            String cacheJsonStr = CacheStore.getString("cache_homepage", "");
            if (StringUtils.isNotEmpty(cacheJsonStr)) {
                JSONObject cacheJSON = NBSJSONObjectInstrumentation.init(cacheJsonStr);
                FeedPage feedPage = new FeedPage(fromPage);
                feedPage.setCacheable(false);
                feedPage.parse(cacheJSON);
                homePage = feedPage.feeds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homePage;
    }

    @Override
    protected void onLoadResult(List<POFeed> newItems, String error) {
        // The base class handles the items first. Everything after the guard touches views, so a
        // fragment that is already detached returns before changing them.
        super.onLoadResult(newItems, error);
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The choice between list and empty view depends only on this batch: a null or empty
        // newItems hides the list and shows the retry view.
        if (null != newItems && newItems.size() > 0) {
            waterfallList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            waterfallList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        if (pullRefresh) {
            pullRefresh = false;
        }

        loadError = false;
        // The header is rebuilt after every load, because fetchFeedPage may have replaced the
        // banners and the other header fields.
        updateBanner();
        updateTopView();
        if (searchText != null) {
            String value;
            if (StringUtils.isNotEmpty(hotWord)) {
                value = hotWord;
            } else {
                value = "";
            }
            // With no hot word, the tip is formatted with an empty string rather than left at its
            // previous value.
            searchText.setText(getString(R.string.hot_search_tip, value));
        }
    }

    /**
     * Banner views are looked up once in updateBanner, the first time bannerPager is null.
     * bannerIndex is the page that auto-rotation advances from, and the page listener keeps it in
     * step with manual swipes.
     */
    private LinearLayout bannerDots;
    private TextView bannerText;
    private View bannerDesc;
    protected BannerViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    private int bannerIndex;
    private FragmentFeed.BannerHandler bannerHandler;
    /**
     * Created once and kept across view re-creation. initHeader removes it before adding it again,
     * so the list never carries it twice.
     */
    protected View headerView;
    private View headPadView;
    /**
     * Divider under the search bar, toggled by the scroll listener in onViewCreated.
     */
    private View searchBottomLine;

    private void initHeader() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The inflated header has no parent, and it is attached only through addHeaderView.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.feed_banner, null);
        }
        waterfallList.removeHeaderView(headerView);
        waterfallList.addHeaderView(headerView);

        headPadView = headerView.findViewById(R.id.head_pading_view);
        // The padding strip above the banner shows only in the single-column layout.
        if (columnCount == 2) {
            headPadView.setVisibility(View.GONE);
        } else {
            headPadView.setVisibility(View.VISIBLE);
        }

        // 初始化分类榜单需要用到的控件
        belowBanner = headerView.findViewById(R.id.below_banner);
        // The style value 4 is passed to the topic view as is.
        topicsView = (ShareTopicView) headerView.findViewById(R.id.top_topics);
        topicsView.setStyle(4);
        usersLayout = (RelativeLayout) headerView.findViewById(R.id.top_users_linearlayout);
        // Both the avatar row and the rank title open the category ranking screen.
        usersLayout.setOnClickListener(rankClickListener);
        // The casts require the ranking row to contain, as its first three children,
        // RelativeLayouts that each start with a SimpleDraweeView, or this line throws.
        userIcons = new SimpleDraweeView[3];
        userIcons[0] = (SimpleDraweeView) ((RelativeLayout) usersLayout.getChildAt(0)).getChildAt(0);
        userIcons[1] = (SimpleDraweeView) ((RelativeLayout) usersLayout.getChildAt(1)).getChildAt(0);
        userIcons[2] = (SimpleDraweeView) ((RelativeLayout) usersLayout.getChildAt(2)).getChildAt(0);
        topNameView = (TextView) headerView.findViewById(R.id.top_name);
        topNameView.setOnClickListener(rankClickListener);
    }

    /**
     * Refreshes the whole header from current fields: banners, then topics, then the rank title
     * and users. belowBanner is only ever switched on here, when topics, a rank title or users are
     * present, so it stays visible once shown.
     */
    private void updateBanner() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (bannerPager == null) {
            // The handler is created together with the banner views, so it exists whenever
            // bannerPager does.
            bannerHandler = new FragmentFeed.BannerHandler(new WeakReference<FragmentFeed>(FragmentFeed.this));
            bannerPager = (BannerViewPager) headerView.findViewById(R.id.banner_viewpager);
            bannerText = (TextView) headerView.findViewById(R.id.banner_text);
            bannerDots = (LinearLayout) headerView.findViewById(R.id.banner_dots_layout);
            bannerDesc = headerView.findViewById(R.id.banner_des);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();

            int width = ScreenUtils.getScreenWidth(getContext());
            // Height scales with screen width. For category -2 the ratio is 190/375, otherwise
            // 100/375. Example: a 1080-pixel screen gives 1080*190/375 = 547 (integer division) or
            // 1080*100/375 = 288.
            rlp.height = (categoryId == -2) ? (width * 190) / 375 : (width * 100) / 375;
            rlp.width = ScreenUtils.getScreenWidth(getContext());

            bannerPager.setOnPageChangeListener(new BannerPageListener());
        }
        if (banners == null || banners.size() == 0) {
            bannerDesc.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
        }
        if (banners != null && banners.size() > 0) {
            // Dots are rebuilt on every update, one per banner, so their count always matches the
            // current list. The first dot gets no checked state until a page is selected.
            bannerDots.removeAllViews();
            bannerPager.setVisibility(View.VISIBLE);
            bannerDesc.setVisibility(View.VISIBLE);
            updateBannerTitle(banners.get(0));

            for (int i = 0; i < banners.size(); i++) {
                final ImageView dot = new ImageView(getContext());
                dot.setImageResource(R.drawable.banner_dot_uncheckted);
                bannerDots.addView(dot);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dot.getLayoutParams();
                lp.setMargins(5, 5, 5, 0);
                dot.setLayoutParams(lp);
            }
            // 首次运行初始化adapter
            if (bannerAdapter == null) {
                // The adapter reads the banners field at call time, so later updates only need
                // notifyDataSetChanged.
                bannerAdapter = new BannerAdapter(bannerPager);
                bannerPager.setAdapter(bannerAdapter);
                bannerAdapter.notifyDataSetChanged();

            } else {
                bannerAdapter.notifyDataSetChanged();
            }

            // A single banner never shows dots. Outside category -2 it also passes false to
            // setScanScroll and hides the description strip.
            if (banners.size() == 1) {
                bannerDots.setVisibility(View.GONE);
                if (categoryId != -2) {
                    bannerPager.setScanScroll(false);
                    bannerDesc.setVisibility(View.GONE);
                }
            }

            // 多张banner时自动轮播
            if (banners.size() > 1 && categoryId == -2) {
                // Clearing any pending tick first means repeated header updates keep a single
                // 5-second rotation timer rather than stacking them.
                bannerHandler.removeMessages(0);
                bannerHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }

        // 显示热门话题
        if (topics != null && topics.size() > 0) {
            // Topic chips are labelled with the map's keys, and taps look the topic up again by
            // the chip's tag. A tag missing from the map does nothing.
            topicsView.setVisibility(View.VISIBLE);
            belowBanner.setVisibility(View.VISIBLE);
            Set<String> topics_= topics.keySet();
            ArrayList<String> tags = new ArrayList<String>();
            for (String temp:topics_) {
                tags.add(temp);
            }
            topicsView.setData(getActivity(), tags, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    String poX = (String) view.getTag();
                    if (StringUtils.isNotEmpty(poX)) {
                        Intent intent = new Intent(getActivity(), TopicActivity.class);
                        POTopic topic = topics.get(poX);
                        if (topic != null) {
                            intent.putExtra("stpName", topic.topic);
                            intent.putExtra("stpId", topic.stpid);
                            intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                            startActivity(intent);
                        }
                    }
                }
            });
            // 设置话题的颜色
            if (topicsView != null && topicsView.textViews != null && topicsView.textViews.size() > 0) {
                // Each chip's text is used as the key for its topic's color. A bad color string,
                // or a chip with no matching topic, lands in the catch and gets the default pink.
                // The finally block always applies the 20dp rounded background.
                int size = topicsView.textViews.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = topicsView.textViews.get(i);
                    if (textView != null) {
                        String topicText = textView.getText().toString();
                        POTopic topic = topics.get(topicText);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        try {
                            gradientDrawable.setColor(StringUtils.isNotEmpty(topic.color) ? Color.parseColor(topic.color) : getResources().getColor(R.color.color_FF8BD9));
                        } catch (Exception e) {
                            gradientDrawable.setColor(getResources().getColor(R.color.color_FF8BD9));
                        } finally {
                            gradientDrawable.setCornerRadius(DensityUtils.dp2px(getActivity(), 20f));
                            textView.setBackgroundDrawable(gradientDrawable);
                        }

                    }
                }
            }

        } else {
            topicsView.setVisibility(View.GONE);
        }

        // 显示榜单
        if (StringUtils.isNotEmpty(rankTitle)) {
            belowBanner.setVisibility(View.VISIBLE);
            topNameView.setVisibility(View.VISIBLE);
            topNameView.setText(rankTitle + "");
        } else {
            topNameView.setVisibility(View.GONE);
        }
        if (users != null && users.size() > 0) {
            usersLayout.setVisibility(View.VISIBLE);
            belowBanner.setVisibility(View.VISIBLE);
            // At most three avatars are shown, filled from the right: users[0] goes into
            // userIcons[2]. Example: with two users, icons 2 and 1 are set, and icon 0 keeps
            // whatever state it had.
            int userPath = Math.min(users.size(), 3);
            for (int i = 0; i < userPath; i++) {
                POUser user = users.get(i);
                if (user != null) {
                    userIcons[2 - i].setVisibility(View.VISIBLE);
                    userIcons[2 - i].setImageURI(Uri.parse(user.icon));
                }
            }
        } else {
            usersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 大图切换，自动更新banner标题
     */
    private class BannerPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Updates the dot and title for the selected page.
         */
        boolean dragging = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Storing the position lets the next auto-rotation tick continue from where a manual
            // swipe left off.
            bannerIndex = position;
            if (banners != null && banners.size() > 0) {
                // The position is reduced modulo the banner count before it is matched against the
                // dots. Example: position 5 with 3 banners checks dot 2 and shows banner 2's
                // title.
                int index = position % banners.size();
                if (bannerDots != null && bannerDots.getChildCount() > 0) {
                    for (int i = 0; i < bannerDots.getChildCount(); i++) {
                        ImageView img = (ImageView) bannerDots.getChildAt(i);
                        if (img == null) {
                            continue;
                        }
                        if (i == index) {
                            if (banners != null && i < banners.size()) {
                                updateBannerTitle(banners.get(i));
                            }
                            img.setBackgroundResource(R.drawable.banner_dot_checked);
                        } else {
                            img.setBackgroundResource(R.drawable.banner_dot_uncheckted);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drives auto-rotation with message 0. Each message advances one page and re-posts itself 5000
     * ms later, so rotation runs until onDestroy or updateBanner removes the pending message.
     */
    private class BannerHandler extends Handler {

        private WeakReference<FragmentFeed> fragmentRef;

        protected BannerHandler(WeakReference<FragmentFeed> fragment) {
            this.fragmentRef = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
            // It advances from the shared bannerIndex, the same counter that onPageSelected
            // overwrites.
            bannerIndex++;
            bannerPager.setCurrentItem(bannerIndex);
            removeMessages(0);
            sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Link-like banner types show their own title, and "channel" banners show the channel's
     * ftitle. Any other type, or a channel banner without a channel, leaves the previous title on
     * screen.
     */
    private void updateBannerTitle(POFeed banner) {
        if (banner != null) {
            if ((banner.type.equals("topic")) || (banner.type.equals("reward")) || (banner.type.equals("user")) || (banner.type.equals("category")) || (banner.type.equals("out_url")) || (banner.type.equals("in_url")) || (banner.type.equals("local_url"))) {
                bannerText.setText(banner.title + "");
            } else if (banner.type.equals("channel")) {
                if (banner.channel != null) {
                    bannerText.setText(banner.channel.ftitle + "");
                }
            }
        }
    }

    /**
     * Builds one page per banner. The count is read from the current banners each time it is
     * asked for.
     */
    private class BannerAdapter extends PagerAdapterBase {

        public BannerAdapter(ViewPager viewPager) {
            super(viewPager);
        }

        /**
         * Each page is sized with the same width ratio as the pager in updateBanner.
         */
        @Override
        public View createItemView(ViewGroup container, final int position) {
            View bannerItem = LayoutInflater.from(getContext()).inflate(R.layout.banner_item, null);
            final SimpleDraweeView banner = (SimpleDraweeView) bannerItem.findViewById(R.id.banner_img);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            int width = ScreenUtils.getScreenWidth(getContext());
            rlp.height = (categoryId == -2) ? (width * 190) / 375 : (width * 100) / 375;
            rlp.width = ScreenUtils.getScreenWidth(getContext());

            // position indexes banners directly, so it must stay below the current banner count.
            POFeed banner_data = banners.get(position);
            if (banner_data != null) {
                // The banner itself is stored as the tag, and itemClickListener reads it back and
                // hands it to handleFeedClick with isclick true.
                banner.setTag(banner_data);
                banner.setOnClickListener(itemClickListener);
                if ((banner_data.type.equals("topic")) || (banner_data.type.equals("reward")) || (banner_data.type.equals("user")) || (banner_data.type.equals("category")) || (banner_data.type.equals("out_url")) || (banner_data.type.equals("in_url")) || (banner_data.type.equals("local_url"))) {
                    if (StringUtils.isNotEmpty(banner_data.img)) {
                        banner.setImageURI(Uri.parse(banner_data.img));
                    }
                } else if (banner_data.type.equals("channel")) {
                    if (banner_data.channel != null) {
                        banner.setImageURI(banner_data.channel.getPic());
                    }
                }
            }
            return bannerItem;
        }

        @Override
        public int getItemCount() {
            // A null banners list reports zero pages.
            return banners != null ? banners.size() : 0;
        }
    }

    @Override
    public void refresh() {
        // The base refresh runs first, and reload is read as it stands after that call.
        super.refresh();
        // 刷新
        ClickStats.onCategoryRefresh(getActivity(), categoryTitle);
        // On a reload, page 1 is requested when the cache path or a forced pull is active.
        // Otherwise the number advances. Example: pageNum 1 and a plain reload gives 2, so
        // repeated plain reloads ask for successive pages.
        if (reload) {
            if (needsAdapter || pullRefresh) {
                pageNum = 1;
            } else {
                pageNum = pageNum + 1;
            }
        }
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        ClickStats.onCategoryRefresh(getActivity(), categoryTitle);
    }

    /**
     * Every successful batch triggers checkNetwork, which may immediately start a fresh page-1
     * load.
     */
    @Override
    protected void onItemsLoaded(List<POFeed> items) {
        super.onItemsLoaded(items);
        checkNetwork();
        emptyView.setVisibility(View.GONE);
        waterfallList.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces cached content with live data. While needsAdapter is set and the network is up, it
     * marks a pull refresh, resets the list's state and reloads from page 1. onLoadResult later
     * clears the pull flag.
     */
    public void checkNetwork() {
        // 网络错误时点击刷新
        if (isAdded() && getActivity() != null) {
            if (needsAdapter && NetworkUtils.isNetworkAvailable(getActivity())) {
                pullRefresh = true;
                ((com.yixia.videoeditor.ui.view.waterfall.WaterFallListView) waterfallList).resetState();
                pageNum = 1;
                refresh();
            }
        }
    }

    /**
     * Unless the page type is "videodetail", this opens the list player. Category -2 passes only
     * the tapped channel with its scid, and other categories pass up to ten channels starting at
     * the tapped index. In the "videodetail" case the channel's own detail screen opens instead,
     * and a feed with no channel opens nothing.
     */
    protected void openFeed(POFeed feed, int index) {
        Logger.debug(TAG + " type=" + feed.type);
        ClickStats.onCategoryVideoClick(getActivity(), categoryTitle);

        if (!StringUtils.isNotEmpty(pageType) || !pageType.equals("videodetail")) {
            Intent detail = new Intent(getActivity(), VideoListActivity.class);
            if (categoryId == -2) {
                if (feed != null && feed.channel != null) {
                    List<POChannel> lists = new ArrayList<POChannel>();
                    lists.add(feed.channel);
                    detail.putExtra("list", (Serializable) lists);
                    detail.putExtra("scid", feed.channel.scid);
                }
            } else {
                detail.putExtra("list", (Serializable) collectChannels(index));
            }
            // Missing reid or bucket values are sent as empty strings, never null.
            detail.putExtra("reid", StringUtils.isNotEmpty(reid) ? reid : "");
            detail.putExtra("bucket", StringUtils.isNotEmpty(bucket) ? bucket : "");
            detail.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
            startActivity(detail);
        } else {
            if (feed != null && feed.channel != null) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
                intent.putExtra("scid", feed.channel.scid);
                intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                startActivity(intent);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("fragmentFeed isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns the channels of a window of at most ten items starting at index, keeping only
     * "channel", "forward" and "reward" items that have a channel. Example: 25 items and index 20
     * give length 5, so items 20 to 24 are scanned, and the result can be shorter than the window.
     */
    public List<POChannel> collectChannels(int index) {
        List<POChannel> videos = new ArrayList<POChannel>();
        int length = 10;
        if (items.size() - index >= 10) {
            length = 10;
        } else {
            length = items.size() - index;
        }
        Logger.debug(TAG + "getchannel length=" + length + " start=" + index);
        for (int i = index; i < index + length; i++) {
            POFeed entry = items.get(i);
            if (entry != null && entry.channel != null && (entry.type.equals("channel") || entry.type.equals("forward") || entry.type.equals("reward"))) {
                videos.add(entry.channel);
            }
        }
        return videos;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Two kinds of view use this listener: the empty view, which retries the load, and each
        // cell's avatar, whose tag holds its adapter position.
        switch (v.getId()) {
        case R.id.nodata:
            // The loading view is shown before refresh so the screen is not blank while the retry
            // runs.
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            refresh();
            break;
        case R.id.icon:
            Intent intent = new Intent(getActivity(), MyPage.class);
            Object idx = v.getTag();
            // Only an Integer tag is accepted. A feed whose channel has an empty suid opens
            // nothing.
            if (idx != null && idx instanceof Integer) {
                POFeed feed = getItem((Integer) idx);
                if (feed != null && feed.channel != null) {
                    if (StringUtils.isNotEmpty(feed.channel.suid)) {
                        intent.putExtra("suid", feed.channel.suid);
                        intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                        startActivity(intent);

                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onItemClicked(PLA_AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position is checked against getCount before use, and any exception while opening
            // a feed is only printed.
            if (items != null && items.size() > 0 && position < getCount()) {
                POFeed bean = items.get(position);
                handleFeedClick(bean, position, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a tapped feed to its screen by type. isclick is true for banner taps and false for
     * list cells. List cells of type "channel" or "forward" go to openFeed, while banner taps of
     * those types open the video detail directly. A topic or user item missing its object falls
     * through to the last branches, where no case matches, so nothing opens. Null, empty or
     * detached input returns early.
     */
    private void handleFeedClick(POFeed bean, int index, boolean isclick) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (bean == null) {
            return;
        }

        Intent intent = new Intent();

        // Only feeds with a non-empty type are dispatched. The null check here repeats the earlier
        // early return.
        if (bean == null || !StringUtils.isEmpty(bean.type)) {
            if (bean.type.equals("local_url")) {
                Intent localintent = new Intent(getActivity(), FragmentTabsActivity.class);
                localintent.setData(Uri.parse(bean.url));
                localintent.setAction("android.intent.action.VIEW");
                startActivity(localintent);
            } else if (bean.type.equals("out_url")) {
                if (StringUtils.isNotEmpty(bean.url) && bean.url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LoginUtils.appendToken(bean.url))));
                }
            } else if (bean.type.equals("live")) {
                startActivity(new Intent(getActivity(), DirectSeedingActivity.class));
                // 如果是普通话题,进入话题页面,其他进入话题播放聚合页面
            } else if (bean.type.equals("topic") && bean.topic != null) {
                // Collections open their own screen with the topic's "topic" field as the name.
                // Ordinary topics go through openTopic, which sends the title instead.
                if (bean.topic.isCollection) {
                    ClickStats.onTopicCollectionClick(getActivity());
                    intent.putExtra("stpId", bean.topic.stpid);
                    intent.putExtra("stpName", bean.topic.topic);
                    intent.putExtra("fromPage", fromPage);
                    intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                    intent.setClass(getActivity(), TopicCollectionActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    openTopic(bean);
                }
            } else if (bean.type.equals("user") && bean.user != null) {
                intent.putExtra("suid", bean.user.suid);
                intent.setClass(getActivity(), MyPage.class);
                intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                startActivity(intent);
            } else if (bean.type.equals("category") && bean.categoryId > 0) {
                intent.putExtra(FindCategoryActivity.categoryIdExtra, bean.categoryId);
                intent.setClass(getActivity(), CategoryActivity.class);
                startActivity(intent);
            } else if (bean.type.equals("in_url") && StringUtils.isNotEmpty(bean.url)) {
                intent.putExtra("url", bean.url);
                intent.putExtra("needRefresh", true);
                intent.setClass(getActivity(), InternalBrowserActivity.class);
                startActivity(intent);
            } else if ((!bean.type.equals("channel") && !bean.type.equals("forward"))) {
                if ((bean.type.equals("sub_topic"))) {
                    openTopic(bean);
                } else if ((bean.type.equals("sina_ad") && bean.sinaAd != null)) {
                    intent.putExtra("url", bean.sinaAd.url);
                    intent.putExtra("hasBottomBar", true);
                    intent.setClass(getActivity(), SimpleWebView.class);
                    startActivity(intent);
                } else if (bean.type.equals("reward_list")) {
                    intent.setClass(getActivity(), RewardforSystemAvtivity.class);
                    intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                    startActivity(intent);
                } else if (bean.type.equals("reward") && StringUtils.isNotEmpty(bean.rewardId)) {
                    Intent rewardIntent = new Intent(getActivity(), RewardDetailAvtivity.class);
                    rewardIntent.putExtra("rewardID", bean.rewardId);
                    rewardIntent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                    startActivity(rewardIntent);
                }
            } else if (isclick) {
                if (bean != null && bean.channel != null) {
                    Intent videoIntent = new Intent(getActivity(), VideoDetailActivity1.class);
                    videoIntent.putExtra("scid", bean.channel.scid);
                    videoIntent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
                    startActivity(videoIntent);
                }
            } else {
                openFeed(bean, index);
            }
        }
    }

    /**
     * Opens the topic screen for a feed's topic, passing fromPage and the topic title. A feed
     * without a topic is ignored.
     */
    private void openTopic(POFeed bean) {
        if (bean == null || bean.topic == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("stpId", bean.topic.stpid);
        intent.putExtra("stpName", bean.topic.title);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
        intent.setClass(getActivity(), TopicActivity.class);
        startActivity(intent);
    }

    /**
     * Standard view-holder reuse: a cell is inflated only when no view is offered, with the layout
     * chosen by columnCount. The avatar listener is attached once, at inflation, while its
     * position tag is rewritten on every bind.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ChannelViewHolder holder;
        if (view == null && inflater != null) {
            if (columnCount == 2) {
                view = inflater.inflate(R.layout.video_item_small, null);
            } else {
                view = inflater.inflate(R.layout.video_single_item_small, null);
            }
            holder = new ChannelViewHolder(view);
            holder.icon.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) view.getTag();
        }
        holder.icon.setTag(position);
        // Header views count toward list positions, so the header count is added to get this
        // cell's column.
        int columnIndex = waterfallList.getColumnIndex(position + waterfallList.getHeaderViewsCount());

        POFeed item = getItem(position);
        // Both layouts bind content the same way. Only the single-column cell has share, comment
        // and avatar buttons to wire.
        if (columnCount == 2) {
            bindFeedItem(item, position, columnIndex, holder);
        } else {
            bindFeedItem(item, position, columnIndex, holder);
            bindClickListeners(item, position, holder);
        }
        FeedUtils.setRandomFeedBackground(holder);
        return view;
    }

    /**
     * Splits a 4dp gutter between the columns. Left-column cells get 0 left and 2 right, and
     * right-column cells get 2 left and 0 right. Positions 0 and 1, the first row, get 4dp on top
     * instead of 2. Example: position 0 gets padding (0, 4, 2, 2) in dp.
     */
    public void applyPadding(int position, ChannelViewHolder holder, int columnIndex) {

        if (position == 0) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 0), DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2));
        } else if (position == 1) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 0), DensityUtils.dp2px(getActivity(), 2));
        } else {
            if (columnIndex == 0) {
                holder.container.setPadding(DensityUtils.dp2px(getActivity(), 0), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2));
            } else {

                holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 0), DensityUtils.dp2px(getActivity(), 2));
            }
        }
    }

    /**
     * Channel cell for the single-column layout. "sub_topic" items hide the info and stats rows.
     * Extra info is bound only when fromPage is below 10000.
     */
    protected void bindChannelItem(POFeed item, int position, int columnIndex, ChannelViewHolder holder) {
        if (item.type.equals("sub_topic")) {
            holder.infoView.setVisibility(View.GONE);
            holder.statsLayout.setVisibility(View.GONE);
        } else {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.statsLayout.setVisibility(View.VISIBLE);
        }

        holder.coverTitle.setVisibility(View.GONE);

        ChannelItemBinder.bindChannel(getActivity(), holder, item.channel);
        if (this.fromPage < 10000) {
            ChannelItemBinder.bindExtraInfo(getActivity(), true, holder, item.channel);
        }
    }

    /**
     * Channel cell for the two-column layout, with info and stats always visible. It applies the
     * same fromPage threshold as bindChannelItem.
     */
    protected void bindChannelItemBig(POFeed item, int position, int columnIndex, ChannelViewHolder holder) {
        holder.statsLayout.setVisibility(View.VISIBLE);
        holder.infoView.setVisibility(View.VISIBLE);
        holder.coverTitle.setVisibility(View.GONE);

        ChannelItemBinder.bindChannel(getActivity(), holder, item.channel);
        if (fromPage < 10000) {
            ChannelItemBinder.bindExtraInfo(getActivity(), true, holder, item.channel);
        }
    }

    /**
     * Each listener captures the item and position of this bind. Because recycled cells are
     * rebound, the listeners are replaced along with the content.
     */
    protected void bindClickListeners(final POFeed item, final int position, ChannelViewHolder holder) {
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                feedUtils.handleClick(VideoApplication.getInstance(), item.channel, null, position, null);
                // The share statistic gets the channel's scid, or "" when the channel or its scid
                // is missing.
                feedUtils.statShare(pageTag, pageRef != null ? pageRef.pageId : 0, pageRef != null ? pageRef.referPageId : 0, item.channel != null && StringUtils.isNotEmpty(item.channel.scid) ? item.channel.scid : "", 1);
            }
        });

        holder.commentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The comment button and the comment text both open the detail screen with its
                // input shown.
                openVideoDetail(item.channel, true);
            }
        });

        holder.commentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                openVideoDetail(item.channel, true);
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                openUserPage(item.channel);
            }
        });
    }

    /**
     * Fills a cell by type, in this order: "channel", "forward", the ad flag, "sub_topic",
     * "sina_ad", "live", then everything else. An ad-flagged channel therefore binds as a plain
     * channel. Two-column cells get padding and a resized cover. Null activity, item or holder
     * returns without binding.
     */
    protected void bindFeedItem(final POFeed item, int position, int columnIndex, ChannelViewHolder holder) {
        if (getActivity() == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        if (columnCount == 2) {
            applyPadding(position, holder, columnIndex);// 只有两列情况特殊处理
        }
        // Recycled cells keep earlier state, so the tag label, cover and live views are reset
        // before each bind.
        holder.tagLabel.setBackgroundResource(0);
        holder.tagLabel.setText("");
        holder.coverView.setVisibility(View.VISIBLE);
        if (holder.liveLayout != null) {
            holder.liveLayout.setVisibility(View.GONE);
        }
        if (holder.liveStatus != null) {
            holder.liveStatus.setVisibility(View.GONE);
        }
        // 视频大图
        if (item.type.equals("channel")) {
            // Only some cell layouts have a header row. When it is present, it is hidden and the
            // action row shown.
            if (holder.headerLayout != null) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);

            }
            holder.tagLabel.setVisibility(View.GONE);
            holder.statsLayout.setVisibility(View.VISIBLE);
            String[] feedColors = getResources().getStringArray(R.array.feed_color);
            String color = feedColors[(int) (Math.random() * feedColors.length)];
            if (columnCount == 2) {

                bindChannelItemBig(item, position, columnIndex, holder);
                ChannelItemBinder.resizeCover(getActivity(), holder.coverView, item.channel.video_w, item.channel.video_h);
            } else {
                bindChannelItem(item, position, columnIndex, holder);
            }

            holder.adLayout.setVisibility(View.GONE);
            holder.coverMask.setVisibility(View.GONE);

        } else if (item.type.equals("forward")) {
            Log.i(TAG, "fill: FEED_TYPE_FORWARD  关注页有这个类型");
            // A forward without a forwarding user returns here, leaving the cell in the state set
            // by the reset above.
            if (item == null || item.channel == null || item.channel.forward == null || item.channel.forward.user == null) {
                return;
            }
            POUser forward_user = item.channel.forward.user;
            holder.statsLayout.setVisibility(View.VISIBLE);
            // 大图模式(通过columnCount判断)
            if (columnCount == 2) {
                String[] feedColors = getResources().getStringArray(R.array.feed_color);
                String color = feedColors[(int) (Math.random() * feedColors.length)];
                ChannelItemBinder.bindForward(getActivity(), holder, forward_user.icon, forward_user.talent_v, forward_user.sinaV, item.channel.forward.forwardText, forward_user.nickname, item.channel.like_count, item.channel.isGood(), item.channel.getPic(), item.channel.video_w, item.channel.video_h, "");
                ChannelItemBinder.resizeCover(getActivity(), holder.coverView, item.channel.video_w, item.channel.video_h);
            } else {
                bindChannelItem(item, position, columnIndex, holder);
            }

            holder.adLayout.setVisibility(View.GONE);
            holder.coverMask.setVisibility(View.GONE);
            holder.tagLabel.setVisibility(View.GONE);
        } else if (item.ad) {
            // 三方广告
            Log.i(TAG, "fill: item.ad == true    item.ad == true");
            // Ad cells show only the cover and the ad's title and button text.
            holder.tagLabel.setVisibility(View.GONE);
            holder.statsLayout.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.GONE);
            holder.descLayout.setVisibility(View.GONE);

            holder.adLayout.setVisibility(View.VISIBLE);
            holder.adTitle.setText(item.title);
            holder.adButton.setText(item.adButtonText);

            holder.coverMask.setVisibility(View.GONE);
            holder.coverTitle.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(item.img)) {
                holder.coverView.setImageURI(Uri.parse(item.img));
            }
            if (columnCount == 2) {
                String[] feedColors = getResources().getStringArray(R.array.feed_color);
                String color = feedColors[(int) (Math.random() * feedColors.length)];
                // In two columns the ad cover is sized from the item's channel dimensions.
                ChannelItemBinder.resizeCover(getActivity(), holder.coverView, item.channel.video_w, item.channel.video_h);
            }
        } else if (item.type.equals("sub_topic")) {
            Log.i(TAG, "fill: iFEED_TYPE_SUB_TOPIC    FEED_TYPE_SUB_TOPIC");
            holder.tagLabel.setVisibility(View.GONE);
            holder.statsLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);

            String[] colors = getResources().getStringArray(R.array.topic_color_array);
            Random rand = new Random();
            // The cover mask gets a color picked at random from the topic palette on each bind, so
            // it can change when the cell is recycled.
            bindCover(item.topic.pic, colors[rand.nextInt(colors.length)], item.topic.title, holder);

            if (columnCount == 2) {
                applyPadding(position, holder, columnIndex);// 只有两列情况特殊处理
                String[] feedColors = getResources().getStringArray(R.array.feed_color);
                String color = feedColors[(int) (Math.random() * feedColors.length)];
                if (item.channel != null) {
                    ChannelItemBinder.resizeCover(getActivity(), holder.coverView, item.channel.video_w, item.channel.video_h);
                }
            }

        } else if (item.sinaAd != null && item.type.equals("sina_ad")) {
            Log.i(TAG, "fill: FEED_TYPE_SINA_AD    FEED_TYPE_SINA_AD");
            // Sina ads show the tag label with its icon and no stats.
            holder.tagLabel.setVisibility(View.VISIBLE);
            holder.tagLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sina_ad_icon, 0, 0, 0);

            holder.statsLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            if (columnCount == 2) {
                applyPadding(position, holder, columnIndex);// 只有两列情况特殊处理
                String[] feedColors = getResources().getStringArray(R.array.feed_color);
                String color = feedColors[(int) (Math.random() * feedColors.length)];
            }
            String[] colors = getResources().getStringArray(R.array.topic_color_array);
            Random rand = new Random();
            bindCover(item.sinaAd.icon, colors[rand.nextInt(colors.length)], item.sinaAd.title, holder);
        } else if (item.type.equals("live")) {
            // Live cells use a fixed 480x480 cover with the live status set to 1.
            holder.liveLayout.setVisibility(View.VISIBLE);
            holder.liveStatus.setVisibility(View.VISIBLE);
            holder.tagLabel.setVisibility(View.GONE);

            holder.infoView.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.coverMask.setVisibility(View.GONE);
            holder.descLayout.setVisibility(View.GONE);
            holder.statsLayout.setVisibility(View.GONE);
            ChannelItemBinder.resizeCover(getActivity(), holder.coverView, 480, 480);
            if (StringUtils.isNotEmpty(item.img)) {
                holder.coverView.setImageURI(Uri.parse(item.img));
            }

            // 正在直播
            ChannelItemBinder.setLiveStatus(1, holder.liveStatus);
        } else {// 单短视频或专题
            Log.i(TAG, "fill: else     else");
            holder.descLayout.setVisibility(View.GONE);
            holder.statsLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            String imgUrl;
            // A GIF source is preferred: item.gif first, then item.img if it ends in ".gif".
            // Example: with gif empty and img "a.gif", the image animates. With neither, bindCover
            // loads the plain img.
            if (StringUtils.isNotEmpty(item.gif)) {
                imgUrl = item.gif;
            } else if (StringUtils.isNotEmpty(item.img) && item.img.endsWith(".gif")) {
                imgUrl = item.img;
            } else {
                imgUrl = "";
            }

            if (columnCount == 2) {
                String[] feedColors = getResources().getStringArray(R.array.feed_color);
                String color = feedColors[(int) (Math.random() * feedColors.length)];
            }
            if (StringUtils.isNotEmpty(imgUrl)) {
                loadGifOrImage(holder.coverView, imgUrl);
                setDefaultLayout(holder);
                setColorBackground(item.color, holder, item.title);
            } else {
                bindCover(item.img, item.color, item.title, holder);
            }
            if (columnCount == 2) {
                applyPadding(position, holder, columnIndex);// 只有两列情况特殊处理
            }
            // Without a channel both sides stay 0 and resizeCover gets a 0x0 size.
            int width = 0;
            int height = 0;
            if (item.channel != null) {
                width = item.channel.video_w;
                height = item.channel.video_h;
            }
            if (columnCount == 2) {
                ChannelItemBinder.resizeCover(getActivity(), holder.coverView, width, height);
            }
        }
    }

    /**
     * Only URLs ending in ".gif" get a Fresco controller that auto-plays and reuses the view's
     * previous controller. Other URLs go through ImageUrlUtils.getUri. An empty URL leaves the
     * view unchanged.
     */
    private void loadGifOrImage(SimpleDraweeView img, String url) {
        if (StringUtils.isNotEmpty(url)) {
            img.setVisibility(View.VISIBLE);
            if (url.endsWith(".gif")) {
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).setOldController(img.getController()).build();
                img.setController(controller);
            } else {
                img.setImageURI(ImageUrlUtils.getUri(url));
            }
        }
    }

    /**
     * Square cover with the title over a colored mask. The mask color and title are set only when
     * an image URL is present, so without one the cell keeps its previous cover and title.
     */
    private void bindCover(String imgs, String color, String title, ChannelViewHolder holder) {
        if (holder == null) {
            return;
        }
        setDefaultLayout(holder);
        // In two columns the cover is forced to 480x480.
        if (columnCount == 2) {
            ChannelItemBinder.resizeCover(getActivity(), holder.coverView, 480, 480);
        }
        if (StringUtils.isNotEmpty(imgs)) {
            holder.coverView.setImageURI(Uri.parse(imgs));
            setColorBackground(color, holder, title);
        }

    }

    /**
     * Cover-only layout: all text rows are hidden and the title and mask are shown. In two columns
     * the user and description rows are hidden too. In one column the header and action rows are
     * hidden instead.
     */
    private void setDefaultLayout(ChannelViewHolder holder) {
        if (columnCount == 2) {
            holder.statsLayout.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);
            holder.descLayout.setVisibility(View.GONE);
            holder.coverTitle.setVisibility(View.VISIBLE);
            holder.coverMask.setVisibility(View.VISIBLE);
        } else {
            holder.coverMask.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);
            holder.coverMask.setVisibility(View.VISIBLE);
            holder.coverTitle.setVisibility(View.VISIBLE);
        }

    }

    private void setColorBackground(String colors, ChannelViewHolder holder, String title) {
        try {
            // Inserting "DA" after '#' turns a six-digit color into an eight-digit one, which
            // Color.parseColor reads with DA as the alpha pair. Example: "#FF8BD9" becomes
            // "#DAFF8BD9". A null or unparsable color lands in the catch and the mask turns red.
            String color = colors.replace("#", "#DA");
            holder.coverMask.setBackgroundColor(Color.parseColor(color));
            if (StringUtils.isNotEmpty(title)) {
                holder.coverTitle.setText(title + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.coverMask.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Detail mode from the last reload's page. "videodetail" makes openFeed go straight to a
     * single video.
     */
    protected String pageType;
    /**
     * Recommendation identifiers from the latest page, forwarded to the video list screen.
     */
    public String reid;
    public String bucket;
    /**
     * Hot topics keyed by their display text. The header's chips use these keys as labels and as
     * lookup keys.
     */
    public HashMap<String, POTopic> topics;
    /**
     * The latest non-empty banner list. The pager adapter, the dots and the auto-rotation all read
     * it at call time.
     */
    public List<POFeed> banners;
    /** A category page's kind (2: two columns) and what its page gave besides the list: top feeds, the
     * category's own feeds, info and sub-categories, and its promotion; kept for the header. */
    protected int feedType;
    protected List<POFeed> topFeeds;
    protected List<POFeed> categoryFeeds;
    protected POCategory categoryInfo;
    protected List<POCategory> categories;
    protected String promotion;
    protected int promotionType;
    protected int promotionCount;
    /** A view above the list a page may show after a reload (none here). */
    protected View topView;
    protected boolean topViewEnabled;
    /** The request code a page uses for the results of the screens it opens. */
    protected int requestCode;

    /** After each load, with the header: a page's top view (none here). */
    protected void updateTopView() {
    }

    /** Rebuilds the header from the current banners, topics and users. */
    public void refreshHeader() {
        // Calls updateBanner, the same rebuild onLoadResult performs after a load.
        updateBanner();
    }

    // 热门搜索词
    private String hotWord;
    /**
     * Ranking users whose first three avatars fill the header from the right.
     */
    public List<POUser> users;

    /**
     * Passes the channel object itself, and scrollToComment becomes the detail screen's
     * isShowInput flag.
     */
    public void openVideoDetail(POChannel mainChannel, boolean scrollToComment) {
        if (mainChannel != null) {

            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", scrollToComment);
            intent.putExtra("channel", mainChannel);
            intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);
            startActivity(intent);
        }
    }

    private void openUserPage(POChannel channel) {
        // Without a network connection, or with no channel, only a network-error toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && channel != null) {
            Intent intent = new Intent(getActivity(), MyPage.class);

            intent.putExtra("suid", channel.suid);
            intent.putExtra("nick", channel.nick);
            intent.putExtra("isBack", true);

            intent.putExtra("referPageId", (pageRef != null) ? pageRef.pageId : 0);

            startActivity(intent);
        } else {
            ToastUtils.show(getString(R.string.networkerror));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the self-rescheduling rotation, so it does not keep
        // firing once the fragment is destroyed.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(0);
        }
    }

    /**
     * Banner tap handler. Index 0 is passed because only the channel path through openFeed uses
     * the index, and banner taps take the isclick branch instead.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (v.getTag() != null && v.getTag() instanceof POFeed) {
                handleFeedClick((POFeed) v.getTag(), 0, true);
            }
        }
    };
    /**
     * Opens the ranking for this fragment's categoryId with rankTitle as the title.
     */
    private View.OnClickListener rankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            Intent intent = new Intent(getActivity(), CategoryRankActivity.class);
            intent.putExtra("cateId", categoryId);
            intent.putExtra("title", rankTitle);
            startActivity(intent);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits praise updates to the started
        // period. Because the subscription is sticky, the last posted praise event is delivered
        // again on every register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Copies selfmark, like_count and relation from the event into the first list channel with the
     * same scid, and redraws only when one of them differs, so a repeated sticky delivery changes
     * nothing. Events with an empty scid or no match are ignored, and any exception is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity channel) {
        try {

            if (channel == null || StringUtils.isEmpty(channel.scid)) {
                return;
            }

            POChannel foundChannel = findChannel(channel.scid);
            if (foundChannel == null || !StringUtils.isNotEmpty(foundChannel.scid)) {
                return;
            }
            if (getActivity() == null || !isAdded()) {
                return;
            }
            ChannelItemBinder.onPraiseHandled();
            if (foundChannel.selfmark != channel.selfmark || foundChannel.like_count != channel.like_count || foundChannel.relation != channel.relation) {
                foundChannel.selfmark = channel.selfmark;
                foundChannel.like_count = channel.like_count;
                foundChannel.relation = channel.relation;
                notifyDataChanged();
            }
        } catch (Exception e) {
            Logger.debug("" + e.getMessage());
        }
    }

    /**
     * Linear scan returning the first item whose channel scid matches. It returns null for a
     * missing list or an empty scid.
     */
    private POChannel findChannel(String scid) {
        if (this.items == null) {
            return null;
        }

        if (StringUtils.isEmpty(scid)) {
            return null;
        }

        for (POFeed feed : this.items) {
            if (feed.channel != null) {
                if (scid.equals(feed.channel.scid)) {
                    return feed.channel;
                }
            }
        }
        return null;
    }
}
