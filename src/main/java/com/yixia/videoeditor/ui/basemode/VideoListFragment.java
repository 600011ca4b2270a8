/*
 * Lists videos in pages of 20 as a vertical column of play cards. fetchData builds the layout
 * manager, spacing and adapter, and loadData requests the next page and passes the results on
 * through a PageLoadCallback. The page counter mPage is kept between calls and decides which page
 * comes next; a load of type 1 resets it to the start and empties the adapter.
 */
package com.yixia.videoeditor.ui.basemode;

import decoration.EdgeSpacingDecoration;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;

import org.jetbrains.annotations.Nullable;

import feed.BaseVideoFragment;

import java.util.Collection;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.http.BaseRequest;

import api.VideoListRequest;

import app.network.ApiClient;

import decoration.VerticalSpacingDecoration;

import tv.garvoza.base.util.DensityUtil;

public final class VideoListFragment extends BaseVideoFragment {

    /**
     * Number of the last page requested; 0 means none yet, because loadData increments it before
     * sending.
     */
    public int mPage;

    @Override
    public void fetchData() {
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        // Spacings are given in dp and converted to pixels for the screen density.
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(1, 0, DensityUtil.dip2px(requireContext(), 20)));
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 10.0F)));
        adapter = new VideoCardAdapter(getLifecycle(), 1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getReportSource() {
        return 1;
    }

    @Override
    public void loadData(int loadType, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        super.loadData(loadType, callback);
        // load type 1 restarts paging from the first page
        if (loadType == 1) {
            mPage = 0;
            adapter.clear();
        }
        // The loading view appears only when the list is empty, so loading later pages leaves the
        // current cards on screen.
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }
        BaseRequest request = new VideoListRequest(0);
        // Pre-increment: after a reset the first request asks for page 1, then 2, 3 and so on.
        request.addParam("page", String.valueOf(++mPage));
        request.addParam("limit", "20");
        // The request's subscription is kept in disposables with the fragment's others; loadType 1
        // marks the result as a refresh.
        disposables.add(ApiClient.execute(request, new PageLoadCallback(this, loadType == 1, callback)));
    }

    public final int getMPage() {
        return mPage;
    }

    public final void setMPage(int page) {
        mPage = page;
    }
}
