package app.follow;

import androidx.annotation.Nullable;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;

import java.util.Collection;

import adapter.FeedAdapter;
import app.network.ApiClient;
import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;
import feed.BaseVideoFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import request.FeedRequest;
import tv.garvoza.base.util.DensityUtil;

/**
 * The follow tab's page while there is no one to follow the videos of (signed out, or no follows):
 * the recommended feed, page by page.
 */
public class RecommendFragment extends BaseVideoFragment {

    public int page;

    @Override
    public int getReportSource() {
        return 3;
    }

    @Override
    public void fetchData() {
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(1, 0, DensityUtil.dip2px(requireContext(), 20)));
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 10)));
        recyclerView.setAdapter(adapter = new FeedAdapter(getLifecycle(), 3));
    }

    @Override
    public void loadData(int action,
                         @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        super.loadData(action, callback);
        if (action == 1) {
            page = 0;
            adapter.clear();
        }
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }
        FeedRequest request = new FeedRequest(0);
        request.addParam("page", String.valueOf(++page));
        request.addParam("limit", "20");
        disposables.add(ApiClient.execute(request, new PageResultCallback(action == 1, callback)));
    }
}
