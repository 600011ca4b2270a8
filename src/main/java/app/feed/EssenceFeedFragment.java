/*
 * Builds the paginated essence video list. fetchData sets up a linear layout, spacing and a
 * FeedAdapter, and addListHeader mounts a banner header whose height also sets the pull-to-refresh
 * distance. loadData then requests pages of 20 items and passes each response to
 * EssenceLoadCallback, which reads the public page counter and getReportSource to tag every
 * returned item's LogData.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.library.R;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.videoeditor.widgets.essence.EssenceHeaderWidget;

import feed.BaseVideoFragment;

import tv.garvoza.base.util.DensityUtil;

import java.util.Collection;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.network.ApiClient;

import app.http.BaseRequest;

import adapter.FeedAdapter;

import request.FeedRequest;

/**
 * @description: 精选
 */
public class EssenceFeedFragment extends BaseVideoFragment {

    /**
     * Number of the page last requested: it is 0 after a refresh and is incremented before each
     * request, so the first request sends 1.
     */
    public int page;

    @Override
    public int getReportSource() {
        return 1;
    }

    @Override
    public void fetchData() {
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(requireContext()));
        // Edge spacing is built from 20 dp and vertical spacing from 10 dp, both converted to
        // pixels for the current display.
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(1, 0, DensityUtil.dip2px(requireContext(), 20)));
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 10.0F)));

        recyclerView.setAdapter(adapter = new FeedAdapter(getLifecycle(), 1));
    }

    @Override
    public void addListHeader(@NonNull View header) {
        EssenceHeaderWidget headerWidget = new EssenceHeaderWidget(header.getContext());
        ((FrameLayout) header.findViewById(R.id.layout_list_header)).addView(headerWidget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
        // The header is added only 1 px tall, and this callback grows it to the reported height,
        // calling requestLayout only when the height differs but always resetting the refresh head
        // height.
        headerWidget.setOnSizeChangeCallback(new EssenceHeaderWidget.OnSizeChangeCallback() {
            @Override
            public void onSizeChanged(View view, int height) {
                // 刷新尺寸
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    view.requestLayout();
                }
                // 更改下拉刷新距离
                refreshLayout.setNormalHeadHeight(height);
            }
        });
        // Runs after the size callback is registered, so any resize the banner load causes reaches
        // it.
        headerWidget.loadBanners();
    }

    @Override
    public void loadData(
            int action,
            @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        super.loadData(action, callback);
        // Action 1 is a refresh: resetting page to 0 makes the ++page below send 1, and later
        // non-refresh loads send 2, 3 and so on.
        if (action == 1) {
            page = 0;
            adapter.clear();
        }
        // 显示加载页面
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }
        // 精选数据
        BaseRequest feedRequest = new FeedRequest(0);
        feedRequest.addParam("page", String.valueOf(++page));
        feedRequest.addParam("limit", "20");
        // The subscription goes into disposables, and the callback learns whether this load was a
        // refresh.
        disposables.add(
                ApiClient.execute(
                        feedRequest,
                         new EssenceLoadCallback(this, action == 1, callback)
                )

        );

    }

    /**
     * Only marks the call made (Fragment's own onPause does just that); no video base's pause runs.
     */
    @Override
    public void onPause() {
        // 不调用父类实现，直接标记为已调用
        super.onPause();
    }

    @Override
    public void onResume() {
        // 不调用父类实现，直接标记为已调用
        super.onResume();
    }

}
