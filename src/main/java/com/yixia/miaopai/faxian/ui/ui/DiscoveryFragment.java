/*
 * Drives a discovery feed screen. It fills a three-column grid from a paged network API, keeps the
 * latest full page in a local database for each user token, and opens a detail fragment or a video
 * activity when a cell is clicked. When the view is created it shows cached data if there is any
 * and refreshes otherwise. Pull-to-refresh sets page back to 1 and load-more asks for the next
 * page, and both go through loadData. Each response is added to feedBeenAll, the flat list of
 * FeedBean models, and creatUIData turns it into row holders in feedUIBeenAll, whose cells keep an
 * index back into feedBeenAll for clicks. EventBus events change the like, relation and collected
 * flags on those same models, and refresh outcomes are reported for statistics through
 * UpRefreshBean.
 */
package com.yixia.miaopai.faxian.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.discovery.DiscoveryFeedBean;
import com.yixia.videoeditor.po.POUser;
import com.yixia.deliver.constants.DeliverConstants;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDataDao;
import com.yixia.insdb.cachedata.CacheType;
import com.yixia.listener.binder.ListenerBinder;
import com.yixia.miaopai.faxian.ui.adapter.FeedDiscoveryAdapter;
import com.yixia.miaopai.faxian.ui.api.DiscoveryApi;
import com.yixia.miaopai.faxian.ui.callback.DiscoveryCallback;
import com.yixia.miaopai.faxian.ui.callback.DiscoveryCallbackManager;
import com.yixia.miaopai.faxian.ui.init.DiscoveryInitializer;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryItemBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.wrapper.ItemAdapter;
import com.yixia.router.SearchFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.AppInfo;
import com.yixia.utils.FeedDataType;
import com.yixia.utils.FeedListUtils;
import com.yixia.video.videoeditor.ui.BaseTitleBarFragment;
import com.yixia.video.videoeditor.view.RedEnvelopesView;
import com.yixia.videoeditor.setting.ui.BlackListActivity;
import com.yixia.videoeditor.player.scroll.manager.PlayerScrollManager;
import com.yixia.widget.load.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseTitleBarFragment implements DontObs, DiscoveryCallback {

    private RelativeLayout noDataView;
    private LoadingView yxLoadingView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager baseLinearLayoutManager;


    private FeedDiscoveryAdapter feedAdapter;
    /**
     * Row holders given to the adapter, each holding up to three cells. FeedBannerHeader gets this
     * same list object, so it must be cleared in place and never reassigned.
     */
    public List<BaseItemData> feedUIBeenAll = new ArrayList<BaseItemData>();
    /**
     * Every FeedBean received, in arrival order, including items still waiting in feedbeanCache. A
     * cell's ALL_BEANS_POSTION indexes into this list.
     */
    public List<FeedBean> feedBeenAll = new ArrayList<FeedBean>();
    /**
     * Items at the end of the last response that did not fill a row of three. creatUIData puts
     * them in front of the next page.
     */
    public List<FeedBean> feedbeanCache = new ArrayList<FeedBean>();
    /**
     * Next page to request. It starts at 1 and rises only after a non-empty response.
     */
    public int page = 1;
    /**
     * Page size sent to the API. 18 is a multiple of three, so a full page leaves no leftover
     * items, and it is at least 9, so a full page gets cached.
     */
    public int pagenum = 18;
    private PlayerScrollManager iPlayerScrollManager;
    /**
     * The request in flight, kept so loadData can cancel it before starting a new one.
     */
    private ApiCall<DiscoveryFeedBean> apiCall;
    private DiscoveryApi disCoveryApi;

    public FeedBannerHeader feedBannerHeader;
    private ItemAdapter wrapperAdapter;


    private int source = DeliverConstants.Source.DISCOVERY;
    private boolean checkPlayedFirst = false;
    protected UpRefreshBean upRefreshBean;
    private ApiCallback apiRequest;
    /**
     * Set by autoRefsh so that refresh does not overwrite the statistics type 6 it recorded.
     * upRefreshData clears it once the outcome is reported.
     */
    private boolean isClickBottomRefresh = false;

    /**
     * Small-cell clicks always open the detail fragment, whatever the item type.
     */
    public View.OnClickListener smallOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToInface(v, false);
        }
    };
    /**
     * Big-cell clicks pass noMainPage as true, so goToInface chooses the screen by the item's data
     * type.
     */
    public View.OnClickListener rightBigOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToInface(v, true);
        }
    };
    public View.OnClickListener leftBightOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToInface(v, true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_dis_main;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.discovery_feed_head_seach_layout;
    }

    @Override
    protected boolean enableTitleScroll() {
        return true;
    }

    @Override
    protected void initView() {
    }

    /**
     * Resolves the clicked view's tag to a FeedDiscoveryItemBean and looks up its FeedBean by
     * ALL_BEANS_POSTION. A view with no tag, a tag of another type, or an index past the end of
     * feedBeenAll does nothing.
     */
    public void goToInface(View v , boolean noMainPage) {

        if (v.getTag() != null && v.getTag() instanceof FeedDiscoveryItemBean) {
            FeedDiscoveryItemBean feedDiscoveryItemBean = (FeedDiscoveryItemBean) v.getTag();
            if (feedBeenAll != null && feedBeenAll.size() > feedDiscoveryItemBean.ALL_BEANS_POSTION) {
                // Small cells give impression_id to the FeedBean before passing it as "feeditem",
                // with "isLoadMore" set to true.
                if (!noMainPage) {

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLoadMore", true);
                    FeedBean feedBean = feedBeenAll.get(feedDiscoveryItemBean.ALL_BEANS_POSTION);
                    feedBean.setImpression_id(feedDiscoveryItemBean.impression_id);
                    bundle.putSerializable("feeditem", feedBean);
                    DiscoveryDetailFragment detailFragment = new DiscoveryDetailFragment();
                    detailFragment.setArguments(bundle);
                    start(detailFragment);
                } else if (noMainPage) {
                    // On the big-cell path an IMAGE item opens the detail fragment without setting
                    // impression_id, and a MULTIPLE item matches neither branch and opens nothing.
                    if (feedDiscoveryItemBean != null && feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.IMAGE)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLoadMore", true);
                        bundle.putSerializable("feeditem", feedBeenAll.get(feedDiscoveryItemBean.ALL_BEANS_POSTION));
                        DiscoveryDetailFragment detailFragment = new DiscoveryDetailFragment();
                        detailFragment.setArguments(bundle);
                        start(detailFragment);
                    } else if (feedDiscoveryItemBean != null && feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedDataType.VIDEO)) {
                        // VIDEO items open an activity instead of a fragment. Here the bundle
                        // travels nested under the "bundle" extra rather than as fragment
                        // arguments.
                        Intent intent = new Intent(getContext(), BlackListActivity.class);
                        Bundle bundle = new Bundle();
                        FeedBean feedBean = feedBeenAll.get(feedDiscoveryItemBean.ALL_BEANS_POSTION);
                        feedBean.setImpression_id(feedDiscoveryItemBean.impression_id);
                        bundle.putSerializable("feeditem", feedBean);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        // Replaces the enter animation with a slide in from the bottom and sets no
                        // exit animation.
                        getActivity().overridePendingTransition(R.anim.mpui_activity_bottom_in, 0);
                    }
                }
            }
        }

    }

    /**
     * Wires the listeners, API client, list and refresh layout first, then fills the list from
     * cache or the network. The order matters because loadCacheData and loadData use every object
     * built above them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upRefreshBean = UpRefreshBean.getInstance();
        DiscoveryCallbackManager.getInstance().register(this);
        EventBus.getDefault().register(this);

        ViewGroup rootviewPrpgressLl = (ViewGroup) view.findViewById(R.id.mpfeed_dis_rootview);
        yxLoadingView = new LoadingView(getActivity(), rootviewPrpgressLl);
        yxLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        // Starts hidden. onStart of a request shows it only when nothing is loaded at all, so a
        // refresh over existing content shows no spinner.
        yxLoadingView.hideLoading();
        apiRequest = ApiClientFactory.getClient();
        disCoveryApi = apiRequest.create(DiscoveryApi.class);

        if (getContext() != null) {
            DiscoveryInitializer.init(getContext());
        }

        mSearchLayout = (RelativeLayout) view.findViewById(R.id.dis_search_layout);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new YxRouter()
                        .createRouterService(_mActivity, SearchFragmentRouter.class)
                        .startSearch().getV4Fragment();
                start((SupportFragment) fragment);
            }
        });

        noDataView = (RelativeLayout) view.findViewById(R.id.mp_feed_dis_nodata);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerview);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mp_smartrefreshlayout);
        baseLinearLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        feedAdapter = new FeedDiscoveryAdapter();
        ListenerBinder.bind(this, feedAdapter);

        // feedAdapter is wrapped in ItemAdapter, and data is always set on the wrapper, never
        // directly on feedAdapter.
        wrapperAdapter = new ItemAdapter(feedAdapter);
        mRecyclerView.setLayoutManager(baseLinearLayoutManager);
        mRecyclerView.setAdapter(wrapperAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);

        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                super.onLoadMore(refreshlayout);
                // Records load type 2 with trigger 3 for load-more, before the request so the
                // outcome report carries it.
                setUpRefreshData(2, 3);
                Logger.e("feedlog", "-------> 加载更多 " + page);
                // Keeps handleResult from scrolling back to the top when the next page arrives.
                isRefresh = false;
                loadData();
            }
        });

        if (getSpecViewContainer() != null && getSpecViewContainer() instanceof ViewGroup) {
            FrameLayout viewContainer = getSpecViewContainer();
            // The red envelope view is built only when the base class gives a container. Later
            // calls null-check it.
            redEnvelopesView = new RedEnvelopesView(getContext(), viewContainer, mLoginService, source);
        }

        // Built before loadCacheData, because a cache hit calls setRefreshHeader, which needs this
        // header.
        feedBannerHeader = new FeedBannerHeader(getContext(), this, disCoveryApi, mRecyclerView, wrapperAdapter, feedUIBeenAll);

        loadCacheData();

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });

    }

    /**
     * Asks the player scroll manager to check for a video to play and stores the result. It
     * returns false without checking while a refresh is running or when no manager is set.
     */
    protected boolean playCurrent() {
        if (iPlayerScrollManager != null && !isRefreshing) {
            isSuccessPlay = iPlayerScrollManager.checkPlay();
            return isSuccessPlay;
        } else {
            return false;
        }
    }

    /**
     * Sets page to 1, so handleResult clears the old lists before adding the response. isRefresh
     * makes the list scroll to the top once data arrives.
     */
    public void refresh() {
        // A bottom-click refresh already recorded trigger 6 in autoRefsh. Pull-to-refresh records
        // trigger 2 here.
        if (!isClickBottomRefresh) {
            setUpRefreshData(2, 2);
        }
        page = 1;
        isRefresh = true;
        isRefreshing = true;
        loadData();
    }


    /**
     * Looks up the DISCOVERY cache row for the current token. It shows the row's JSON the way a
     * network response would be shown, or falls back to refresh when there is no row or any step
     * throws.
     */
    public void loadCacheData() {
        CacheDataDao cachetdao = new CacheDataDao(CacheData.class);
        try {
            POUser user = UserManager.getInstance().getUser();
            // With no logged-in user the token is the empty string, so every logged-out session
            // reads and writes the same row.
            String userToken = "";
            if (user != null && StringUtils.isNotEmpty(user.getToken())) {
                userToken = user.getToken();
            }
            List<CacheData> cachetdataList = cachetdao.getQueryBuilder().where().eq("type", CacheType.DISCOVERY)
                    .and().eq("token", userToken)
                    .query();
            if (cachetdataList != null && cachetdataList.size() > 0) {
                // Only the first matching row is used, which matches setCacheData updating only
                // the first row.
                CacheData cacheJson = cachetdataList.get(0);
                Gson gson = new Gson();

                if (cacheJson != null && StringUtils.isNotEmpty(cacheJson.data)) {
                    DiscoveryFeedBean resultData = gson.fromJson(cacheJson.data, DiscoveryFeedBean.class);
                    // Cached items are added to feedBeenAll before creatUIData, which follows the
                    // same order as a network load. page stays 1, so the next load fetches page 1
                    // again and replaces the cached items.
                    feedBeenAll.addAll(resultData.list);
                    creatUIData(resultData);
                    // The banner header is added before setData so the header and the cached rows
                    // appear in one update.
                    setRefreshHeader();
                    wrapperAdapter.setData(feedUIBeenAll);
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishLoadMore();
                    }

                    Logger.e("feedlog", "发现页json 读取 = " + cacheJson.data);
                }

            } else {
                // A row that exists but holds empty data takes neither branch, so the screen shows
                // nothing until the user refreshes.
                Logger.e("feedlog", "发现页面数据为空");
                refresh();
            }


        } catch (Exception e) {
            // A database or Gson failure is logged and handled like an empty cache.
            Logger.e("feedlog", "发现页面数据 读取适配异常" + e.toString());
            refresh();

        }


    }

    /**
     * Upsert keyed by type and user token: it inserts a new row when none matches, otherwise it
     * overwrites the first match. Failures are only logged, so caching never stops a load.
     */
    public void setCacheData(int careType, String json) {
        try {
            POUser user = UserManager.getInstance().getUser();
            String userToken = "";
            if (user != null && StringUtils.isNotEmpty(user.getToken())) {
                userToken = user.getToken();
            }
            CacheDataDao cachetemp = new CacheDataDao(CacheData.class);
            List<CacheData> tempCachedataList = cachetemp.getQueryBuilder().where().eq("type", careType)
                    .and().eq("token", userToken)
                    .query();
            // A null query result writes nothing.
            if (tempCachedataList != null) {
                if (tempCachedataList.size() == 0) {
                    CacheData data = new CacheData();
                    data.type = careType;
                    data.data = json;
                    data.token = userToken;
                    cachetemp.insert(data);
                } else if (tempCachedataList.size() > 0) {
                    CacheData data = tempCachedataList.get(0);
                    data.type = careType;
                    data.data = json;
                    data.token = userToken;
                    cachetemp.update(data);
                }
            }
        } catch (Exception e) {
            Logger.e("feedlog", "缓存json 数据异常" + e.toString());
        }
    }

    /**
     * Turns a response into row holders, appends them to feedUIBeenAll and returns only the new
     * rows. It also caches the response when it carries at least 9 items.
     */
    public List<BaseItemData> creatUIData(final DiscoveryFeedBean result) {
        List<BaseItemData> baseItemDatas = new ArrayList<BaseItemData>();
        if (result != null && result.list != null) {
            // Runs before any leftovers are added or removed, so the cached JSON is exactly the
            // response as received. result is changed in place further down.
            if (result.list.size() >= 9) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(result);
                    setCacheData(CacheType.DISCOVERY, json);
                } catch (Exception e) {
                    Logger.e("feedlog", "发现页存储缓存数据异常 " + e.toString());
                }
            }

            // Three times the number of rows already built, which is the feedBeenAll index of the
            // first item this response starts with. For example, 6 existing rows give 18.
            int allbeansPosition = feedUIBeenAll.size() * 3;
            // Leftovers from the last call are already in feedBeenAll, so adding them to the front
            // of result.list keeps the index in step with feedBeenAll.
            if (feedbeanCache != null && feedbeanCache.size() > 0) {
                result.list.addAll(0, feedbeanCache);
                feedbeanCache.clear();
            }

            // Items are shown in rows of three; the leftover items wait in feedbeanCache for the next page
            int listNum = result.list.size();
            if (listNum % 3 != 0) {
                // Example: 20 items give 20 % 3 = 2, so the last two move to feedbeanCache and 18
                // items make 6 rows. Inserting at index 0 keeps the two in their original order.
                for (int p = 0; p < listNum % 3; p++) {
                    FeedBean feedBean = result.list.get(result.list.size() - 1);
                    if (feedBean != null) {
                        feedbeanCache.add(0, feedBean);
                        result.list.remove(result.list.size() - 1);
                    }
                }
            }

            // i is not advanced in this header. The inner loop's finally step moves it three times
            // per row, so each outer pass starts a new row at the next multiple of three.
            for (int i = allbeansPosition; i < result.list.size() + allbeansPosition; ) {
                FeedDiscoveryHolderBean feedDiscoveryBean = new FeedDiscoveryHolderBean();

                feedDiscoveryBean.FEED_HOLDER_TYPE = 1;
                // Every third row, where the global index is a multiple of 9, uses a big layout.
                // Index 0, 18, 36 and so on give type 3, index 9, 27 and so on give type 2, and
                // all other rows are type 1. The index counts across pages, so the pattern carries
                // on after load-more.
                if (i % 9 == 0 && (i / 9) % 2 == 0) {
                    feedDiscoveryBean.FEED_HOLDER_TYPE = 3;
                }
                if (i % 9 == 0 && (i / 9) % 2 == 1) {
                    feedDiscoveryBean.FEED_HOLDER_TYPE = 2;
                }

                // rowStart is the index within result.list. Because allbeansPosition is a multiple
                // of three, j % 3 is the cell's slot: 0 for left, 1 for middle, 2 for right.
                int rowStart = i - allbeansPosition;
                for (int j = rowStart; j < rowStart + 3; j++) {
                    try {

                        // The bounds check is kept, so a slot past the end of the list is left
                        // empty in the holder.
                        if (j < result.list.size() && j >= 0) {

                            FeedDiscoveryItemBean feedDiscoveryItemBeanbase = new FeedDiscoveryItemBean();
                            feedDiscoveryItemBeanbase.impression_id = result.impression_id;
                            feedDiscoveryItemBeanbase.ALL_BEANS_POSTION = i;
                            feedDiscoveryItemBeanbase.falg = result.list.get(j).getFlag();
                            feedDiscoveryItemBeanbase.hot_weight = result.list.get(j).getHot_weight();

                            if (result.list.get(j).getMeta_data() != null && result.list.get(j).getMeta_data().size() > 0 && result.list.get(j).getMeta_data().get(0) != null && result.list.get(j).getMeta_data().get(0).getPics() != null) {


                                // Every cell starts with the grid picture. The big cell of a type
                                // 2 row, slot 0, or of a type 3 row, slot 1, gets the full picture
                                // instead.
                                feedDiscoveryItemBeanbase.pic_str = result.list.get(j).getMeta_data().get(0).getPics().getGridPic();
                                if (feedDiscoveryBean.FEED_HOLDER_TYPE == 2) {
                                    if (j % 3 == 0) {
                                        feedDiscoveryItemBeanbase.pic_str = result.list.get(j).getMeta_data().get(0).getPics().getPic();
                                    }
                                } else if (feedDiscoveryBean.FEED_HOLDER_TYPE == 3) {
                                    if (j % 3 == 1) {
                                        feedDiscoveryItemBeanbase.pic_str = result.list.get(j).getMeta_data().get(0).getPics().getPic();
                                    }
                                }

                                Logger.e("feedlog", "-------发现页图片数据 = i= " + j + "  = " + feedDiscoveryItemBeanbase.pic_str);
                            }

                            // An item whose first meta entry is a video gets its size and a play
                            // URL. It takes URL N and falls back to URL M when N is empty.
                            if (result.list.get(j).getMeta_data() != null && result.list.get(j).getMeta_data().get(0).getType().equals(FeedDataType.VIDEO)) {
                                feedDiscoveryItemBeanbase.FEED_DATA_TYPE = FeedDataType.VIDEO;
                                feedDiscoveryItemBeanbase.video_width = result.list.get(j).getMeta_data().get(0).getUpload().getWidth();
                                feedDiscoveryItemBeanbase.video_height = result.list.get(j).getMeta_data().get(0).getUpload().getHeight();

                                String video_str = result.list.get(j).getMeta_data().get(0).getPlay_urls().getN();
                                if (StringUtils.isEmpty(video_str)) {
                                    video_str = result.list.get(j).getMeta_data().get(0).getPlay_urls().getM();
                                }
                                feedDiscoveryItemBeanbase.video_str = video_str;

                            } else {
                                feedDiscoveryItemBeanbase.FEED_DATA_TYPE = FeedDataType.IMAGE;
                            }
                            // More than one meta entry turns the cell into MULTIPLE, which
                            // overrides VIDEO or IMAGE set above.
                            if (result.list.get(j) != null && result.list.get(j).getMeta_data() != null && result.list.get(j).getMeta_data().size() > 1) {
                                feedDiscoveryItemBeanbase.FEED_DATA_TYPE = FeedDataType.MULTIPLE;
                            }

                            if (result.list.get(j) != null) {
                                feedDiscoveryItemBeanbase.smid = result.list.get(j).getSmid();
                            }

                            if (result.list.get(j) != null && result.list.get(j).getMeta_data() != null && result.list.get(j).getMeta_data().size() > 0 && result.list.get(j).getMeta_data().get(0) != null && StringUtils.isNotEmpty(result.list.get(j).getMeta_data().get(0).getSvid())) {
                                feedDiscoveryItemBeanbase.svid = result.list.get(j).getMeta_data().get(0).getSvid();
                            }
                            if (result.list.get(j) != null) {
                                feedDiscoveryItemBeanbase.hot_weight = result.list.get(j).getHot_weight();
                            }

                            // Puts the cell into the holder slot given by its position in the row.
                            if (j % 3 == 0) {
                                feedDiscoveryBean.feedDiscoveryItemBean1 = feedDiscoveryItemBeanbase;
                            }
                            if (j % 3 == 1) {
                                feedDiscoveryBean.feedDiscoveryItemBean2 = feedDiscoveryItemBeanbase;
                            }
                            if (j % 3 == 2) {
                                feedDiscoveryBean.feedDiscoveryItemBean3 = feedDiscoveryItemBeanbase;
                            }

                        }
                    } catch (Exception e) {
                        // Any exception while reading one item drops that cell only. The finally
                        // step still moves i on, so later cells keep correct indexes.
                        e.printStackTrace();
                        Logger.e("feedlog", "------> 发现页单条数据有空  \\n");
                    } finally {
                        // i follows the position of the current item in feedBeenAll
                        i++;
                    }
                }

                // Every row is added, even one whose cells all failed, so the count of rows stays
                // at a third of the items handled.
                baseItemDatas.add(feedDiscoveryBean);
            }
            feedUIBeenAll.addAll(baseItemDatas);
        }
        return baseItemDatas;
    }


    /**
     * Requests page number page with pagenum items for AppInfo.tagId. The callback replaces or
     * extends the lists, advances page, ends both refresh indicators and reports the outcome.
     */
    public void loadData() {
        // Cancelling the older call means a slow earlier response cannot arrive after this one and
        // mix pages.
        if (apiCall != null) {
            apiCall.cancel();
        }
        Logger.e("feedlog", "appinfo tagid = " + AppInfo.tagId);


        apiCall = disCoveryApi.getDiscoveryFeed(pagenum, page, AppInfo.tagId);
        apiCall.enqueue(new ResultCallback<DiscoveryFeedBean>() {
            @Override
            public void onComplete(DiscoveryFeedBean result) throws Exception {
                handleResult(result);
            }

            @Override
            public void onStart() {
                Log.e("feedlog", "-------> 开始加载  ---- page = " + page);
                // Shows the full-screen loading view only when both lists are empty, for example
                // on first launch without cache.
                if (feedUIBeenAll != null && feedUIBeenAll.size() <= 0) {
                    if (feedBeenAll != null && feedBeenAll.size() <= 0) {
                        yxLoadingView.showLoading();
                    }
                }
            }

            public void handleResult(final DiscoveryFeedBean result) throws Exception {
                // Reports success with status 1 before the result is checked, so an empty response
                // also counts as a success.
                upRefreshData(1, "");

                yxLoadingView.hideLoading();
                noDataView.setVisibility(View.GONE);

                // An empty or null list leaves page and the current data as they are, so the next
                // load-more asks for the same page again.
                if (result != null && result.list != null && result.list.size() > 0) {
                    // Existing data is replaced only when page 1 loads. The leftover cache is
                    // cleared too, so stale partial rows are not put in front.
                    if (page == 1) {
                        feedbeanCache.clear();
                        feedBeenAll.clear(); //加载数据 删除当前显示的所有数据
                        feedUIBeenAll.clear();
                        setRefreshHeader();
                    }


                    Log.e("feedlog", "-------> 发现页加载数完成 页数 = " + page);
                    FeedListUtils.prepare(result.list);

                    // The models are added to feedBeenAll before creatUIData, so the indexes it
                    // gives the cells already point at these models.
                    feedBeenAll.addAll(result.list);
                    creatUIData(result);
                    wrapperAdapter.setData(feedUIBeenAll);
                    // Only a refresh scrolls back to the top. isRefresh stays true until
                    // onLoadMore clears it.
                    if (isRefresh) {
                        baseLinearLayoutManager.scrollToPosition(0);
                    }
                    // Advanced only on success, so after the first page loads page is 2, which the
                    // check below uses to tell that case apart.
                    page++;
                    isRefreshing = false;
                    if (page == 2) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                } else {
                    Log.e("feedlog", "-------> 发现页加载数失败 页数 = " + page);
                    // Shows the no-data view only when there is nothing to show, and keeps old
                    // content otherwise.
                    if (feedBeenAll != null && feedBeenAll.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                upRefreshData(2, e.getMessage());
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
                Log.e("feedlog", "-------> onFailed  ---- page = " + page);

                if (e instanceof NetWorkInvalidException) {
                    if (feedUIBeenAll != null && feedUIBeenAll.size() <= 0) {
                        yxLoadingView.showNetworkError();
                    }
                } else {
                    if (feedUIBeenAll != null && feedUIBeenAll.size() <= 0) {
                        yxLoadingView.showError();
                    }
                }
                // Clears isRefreshing so that playCurrent can run again after a failed refresh.
                isRefreshing = false;
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onEnd() {
                Log.e("feedlog", "-------> onEnd  ---- page = " + page);


                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }


            }

            @Override
            public void onCancel() {
                Log.e("feedlog", "-------> onCancel  ---- page = " + page);

                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        });

    }

    public void continuePlay(final long position, final FeedBean feedBean) {
    }

    /**
     * Last result of playCurrent.
     */
    private boolean isSuccessPlay = false;
    /**
     * Whether the response being waited for came from refresh, in which case the list scrolls to
     * the top.
     */
    private boolean isRefresh = false;
    /**
     * Set by refresh and cleared when a response or failure arrives. While it is set, playCurrent
     * does nothing.
     */
    private boolean isRefreshing = false;


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
            }
        }
    };

    @Override
    public void onSupportInvisible() {
        // Pauses playback when the fragment is hidden. onSupportVisible checks again which video
        // to play.
        super.onSupportInvisible();

        if (iPlayerScrollManager != null) {
            iPlayerScrollManager.pause();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        playCurrent();

        if (redEnvelopesView != null) {
            redEnvelopesView.onVisible();
        }
    }

    /**
     * Unregisters from EventBus so background events stop touching the lists after the view is
     * gone, and releases the red envelope view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (redEnvelopesView != null) {
            redEnvelopesView.release();
        }
    }

    /**
     * Last scroll state, passed to the player on every onScrolled call.
     */
    private int mCurrentState;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            mCurrentState = newState;

            if (newState == RecyclerView.SCROLL_STATE_IDLE && iPlayerScrollManager != null) {
                //滑动停止,检测视频
                iPlayerScrollManager.checkPlay();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (iPlayerScrollManager != null) {
                iPlayerScrollManager.onScrolled(mCurrentState);
            }
        }
    };


    /**
     * Runs on a background thread and sends the event by its runtime type. It only changes flags
     * on the FeedBean models and does not notify the adapter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataSynEvent(Object eventBeanLike) {
        if (eventBeanLike instanceof DataSynEvent) {
            liekdEvent((DataSynEvent) eventBeanLike);
        } else if (eventBeanLike instanceof RelationEventBean) {
            RelationEvent((RelationEventBean) eventBeanLike);
        } else if (eventBeanLike instanceof CollectionEventBean) {
            CollectionEvent((CollectionEventBean) eventBeanLike);
        }
    }

    /**
     * Sets liked to 1 or 0 on every loaded item whose smid matches the event. Duplicates of the
     * same item are all updated.
     */
    protected void liekdEvent(DataSynEvent eventBeanLike) {
        if (eventBeanLike != null && mRecyclerView != null && feedBeenAll != null) {

            for (int i = 0; i < feedBeenAll.size(); i++) {

                if (feedBeenAll.get(i) != null && eventBeanLike.getSmid().equals(feedBeenAll.get(i).getSmid()))
                    feedBeenAll.get(i).setLiked(eventBeanLike.isB() ? 1 : 0);
            }
        }
    }

    /**
     * Updates the relation flag on the author of every item by the matching suid, so several items
     * by one author all change together.
     */
    protected void RelationEvent(RelationEventBean bean) {
        if (bean != null && mRecyclerView != null && feedBeenAll != null && feedBeenAll.size() > 0) {
            for (int i = 0; i < feedBeenAll.size(); i++) {
                if (feedBeenAll.get(i).getUser() != null && StringUtils.isNotEmpty(feedBeenAll.get(i).getUser().getSuid()) && bean.getSuid().equals(feedBeenAll.get(i).getUser().getSuid())) {
                    feedBeenAll.get(i).getUser().setRelation(bean.isB() ? 1 : 0);
                }
            }
        }

    }

    /**
     * Sets collected on each item whose non-empty smid equals the event's smid.
     */
    protected void CollectionEvent(CollectionEventBean bean) {
        if (bean != null && mRecyclerView != null && feedBeenAll != null && feedBeenAll.size() > 0) {
            for (int i = 0; i < feedBeenAll.size(); i++) {
                if (feedBeenAll.get(i) != null && StringUtils.isNotEmpty(feedBeenAll.get(i).getSmid()) && StringUtils.isNotEmpty(bean.getSmid()) && feedBeenAll.get(i).getSmid().equals(bean.getSmid())) {
                    feedBeenAll.get(i).setCollected(bean.isB() ? 1 : 0);
                }
            }
        }
    }


    @Override
    public void onOffsetChanged(android.support.design.widget.AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is on only while the app bar is fully expanded, at offset 0, so a
        // collapsed bar is not mistaken for a refresh drag.
        smartRefreshLayout.setEnableRefresh(verticalOffset == 0);

    }


    private RelativeLayout mSearchLayout;
    public RedEnvelopesView redEnvelopesView;


    /**
     * Called after page 1 clears feedUIBeenAll and after a cache load, so the banner header is
     * added back to the list once the list is rebuilt.
     */
    public void setRefreshHeader() {
        addHeaderView();
    }

    public void addHeaderView() {
        if (feedBannerHeader != null) {
            feedBannerHeader.addHeader();
        }
    }

    public void loadMoreHeaderView() {
    }

    public void loadMoreHeaderData() {
        loadMoreHeaderView();
    }


    /**
     * Scrolls only when rows exist.
     */
    public void setScrollToTop() {
        if (mRecyclerView != null && feedUIBeenAll != null && feedUIBeenAll.size() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Marks the refresh as a bottom-button click, records trigger 6, then animates the refresh
     * layout. The layout's refresh listener then runs refresh().
     */
    public void autoRefsh() {
        isClickBottomRefresh = true;
        setUpRefreshData(2, 6);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh(0, 250, 1.01f);
        }
    }

    /**
     * Stores the load type and trigger type for this screen's source, ready for the outcome
     * report.
     */
    public void setUpRefreshData(int loadtype, int type) {
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshBean(loadtype, source, type);
        }
    }

    /**
     * Adds the outcome to the stored refresh data, status 1 for success and 2 for failure, and
     * reports it. It also clears the bottom-click mark so the next pull-to-refresh records its own
     * trigger.
     */
    public void upRefreshData(int loadtype, String failedTest) {
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshStatusBea(loadtype, failedTest);
            DeliverManager.getInstance().report(upRefreshBean);
        }
        isClickBottomRefresh = false;
    }
}
