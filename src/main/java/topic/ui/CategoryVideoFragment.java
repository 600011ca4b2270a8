/*
 * Shows a category's videos as a two-column staggered grid, loading them twenty at a time.
 * newInstance stores the category id in the arguments, onCreate reads it back, and fetchData sets
 * up the grid and a ChannelListAdapter for that id. loadData pages through CategoryVideoRequest
 * and hands each page to PageResultCallback, flagged as a refresh when type is 1. onResume reloads
 * from the first page while the adapter holds no items.
 */
package topic.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import api.CategoryVideoRequest;

import app.channel.ChannelListAdapter;
import app.http.BaseRequest;

import com.yixia.module.common.bean.ContentMediaVideoBean;

import feed.FeedListFragment;
import feed.PagedListFragment;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.network.ApiClient;

import recycler.GridSpacingDecoration;
import recycler.SpacingDecoration;

import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;

public class CategoryVideoFragment extends FeedListFragment {

    public static final String KEY_ID = "id";

    public String cateId;

    public static CategoryVideoFragment newInstance(String cateId) {
        CategoryVideoFragment fragment = new CategoryVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateId = getArguments().getString(KEY_ID);
        }
    }

    public int page;

    @Override
    public void loadData(int type, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        super.loadData(type, callback);
        // type 1 reloads from the first page
        if (type == 1) {
            page = 0;
        }
        // The loading widget appears only while nothing is listed; later pages load without it.
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }
        BaseRequest request = new CategoryVideoRequest(0);
        request.addParam("cateId", cateId);
        // Example: type 1 sets page to 0, so the pre-increment sends page 1 and leaves page at 1;
        // the next call with another type sends page 2.
        request.addParam("page", String.valueOf(++page));
        request.addParam("limit", "20");
        disposables.add(
                ApiClient.execute(request,
                        new PagedListFragment.PageResultCallback(type == 1, callback)
                )
        );
    }


    @Override
    public String getCategoryId() {
        return cateId;
    }


    @Override
    public int getReportSource() {
        return 5;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Covers returning to a page whose earlier load left nothing listed; this reload
            // passes no callback.
            if (CollectionUtils.isEmpty(adapter.getItems())) {
                loadData(1, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, @NonNull Intent result) {

    }

    @Override
    public void fetchData() {
        recyclerView.setLayoutManager(layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingDecoration(
                2,
                DensityUtil.dip2px(getContext(), 5)
        ));
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                1, 2,
                DensityUtil.dip2px(getContext(), 4), 0
        ));
        // An existing adapter is kept, so its items survive a second fetchData; only a new adapter
        // is built with cateId.
        if (adapter == null) {
            adapter = new ChannelListAdapter(cateId);
        }
        recyclerView.setAdapter(adapter);

    }
}
