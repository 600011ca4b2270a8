/*
 * Shows one category's feed in the shared feed-list screen it extends. The page fetch is sent to a
 * category request keyed by the inherited categoryId, and the same response also fills the
 * inherited top, category and promotion fields. When the view is created, the id is saved through
 * LoginUtils, and a positive id removes the banner header. Loading runs only for ids of zero or
 * more. After each load, the title falls back to categoryTitle when categoryName is empty.
 */
package com.yixia.videoeditor.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.api.model.FeedPage;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POSatisticsCache;
import com.yixia.videoeditor.ui.home.FragmentFeed;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

/**
 * 分类
 */
public class FragmentCategory extends FragmentFeed {

    public String categoryName;

    public String categoryTitle;
    private BeanDao<POSatisticsCache> statisticsCache;

    /**
     * The no-argument constructor fixes feedType at 2, and the other lets the caller pick the
     * value.
     */
    public FragmentCategory() {
        feedType = 2;
    }

    public FragmentCategory(int feed) {
        feedType = feed;
    }

    /**
     * 初始化视图
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginUtils.saveCategoryId(categoryId);
        statisticsCache = new BeanDao<>();
        // A positive id hides the banner: the header leaves the waterfall list and the banner's
        // grandparent layout is set to GONE. An id of 0 keeps the banner, and so does a missing
        // bannerPager.
        if ((categoryId > 0) && (bannerPager != null)) {
            waterfallList.removeHeaderView(headerView);
            ((LinearLayout) ((bannerPager.getParent()).getParent())).setVisibility(LinearLayout.GONE);
        }
    }

    @Override
    protected List<POFeed> fetchPage(int offset, int len) throws Exception {
        // Offset and length are ignored; paging comes from the inherited pageIndex and pageSize
        // fields.
        return loadCategoryFeeds();
    }

    @Override
    public void loadData() {
        // Negative ids never load, so the parent's loading runs only for ids of 0 and above.
        if (categoryId > -1) {
            super.loadData();
        }
    }

    @Override
    protected void updateTopView() {
        super.updateTopView();
        // The top view is shown only on a reload with topViewEnabled set; otherwise the parent's
        // choice stands.
        if (reload) {
            if (topViewEnabled) {
                topView.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("fragmentCategory isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 下载Category数据
     */
    private List<POFeed> loadCategoryFeeds() throws Exception {
        FeedPage result = FeedService.getCategoryFeeds(categoryId, pageIndex, pageSize, "");
        // Top feeds and promotion fields are taken only on a reload, so later pages keep the first
        // page's values. An empty categoryFeeds list never replaces an earlier one, and a null
        // result changes nothing and returns null.
        if ((result != null) && (reload)) {
            topFeeds = result.topFeeds;
        }
        if ((result != null) && (result.categoryFeeds.size() > 0)) categoryFeeds = result.categoryFeeds;
        if (result != null) {
            categoryInfo = result.categoryInfo;
            categories = result.categories;
        }
        if ((reload) && (result != null)) {
            promotion = result.promotion;
            promotionType = result.promotionType;
            promotionCount = result.promotionCount;
        }
        return result != null ? result.feeds : null;
    }

    @Override
    public void refreshHeader() {
    }

    @Override
    protected void onLoadResult(List<POFeed> notes, String msg) {
        super.onLoadResult(notes, msg);
        // The title is overwritten only when categoryName is empty and categoryTitle is not.
        if (StringUtils.isEmpty(categoryName)) {
            if (titleText != null && StringUtils.isNotEmpty(categoryTitle))
                titleText.setText(categoryTitle);
        }
    }

}
