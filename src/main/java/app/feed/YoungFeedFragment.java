/*
 * Builds the youth-mode video list with the same layout, spacing and FeedAdapter as the essence
 * feed, but each page request also sends isYoung=1. Results go to YoungLoadCallback, which reads
 * the public page counter and getReportSource to tag items, and item clicks only show a toast.
 */
package app.feed;

import android.view.View;

import androidx.annotation.Nullable;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;

import feed.BaseVideoFragment;

import tv.garvoza.base.util.DensityUtil;

import java.util.Collection;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.network.ApiClient;

import app.http.BaseRequest;

import com.yixia.widget.toast.ToastUtils;

import adapter.FeedAdapter;

import request.FeedRequest;

/**
 * @description: 青少年推荐
 */
public class YoungFeedFragment extends BaseVideoFragment {

    /**
     * Last requested page number: it is reset to 0 on refresh and incremented before each request,
     * so the first request sends page 1.
     */
    public int page;

    @Override
    public int getReportSource() {
        return 1;
    }

    @Override
    public void fetchData() {
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(1, 0, DensityUtil.dip2px(requireContext(), 20)));
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 10.0F)));

        recyclerView.setAdapter(adapter = new FeedAdapter(getLifecycle(), 1));
    }

    @Override
    public void loadData(int action,
                            @Nullable final Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        super.loadData(action, callback);
        // Action 1 means refresh, and clearing the adapter also drops the data count to zero, so
        // the loading widget below is shown.
        if (action == 1) {
            page = 0;
            adapter.clear();
        }
        // 显示加载页面
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }
        BaseRequest feedRequest = new FeedRequest(0);
        // Pre-increment: after a refresh the request carries page 1, and the field keeps that
        // value for the callback's LogData.
        feedRequest.addParam("page", String.valueOf(++page));
        feedRequest.addParam("isYoung", "1");
        feedRequest.addParam("limit", "20");
        disposables.add(
                ApiClient.execute(
                        feedRequest,
                        new YoungLoadCallback(this, action == 1, callback)
                )
        );

    }

    /**
     * super is not called, so no base click handling runs; a toast saying youth mode does not
     * support this feature is shown instead.
     */
    @Override
    public void onItemClick(int action, View rootView, int index) {
        ToastUtils.show(requireContext(), "青少年模式不支持此功能");
    }
}
