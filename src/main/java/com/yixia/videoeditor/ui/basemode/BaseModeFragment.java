package com.yixia.videoeditor.ui.basemode;

import androidx.annotation.Nullable;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.yixia.module.common.bean.ContentMediaVideoBean;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collection;

import ad.paster.FeedItem;
import app.http.BaseRequest;
import app.network.ApiClient;
import app.network.BaseNetworkRequest;
import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;
import feed.BaseVideoFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.ApiResult;
import model.PageResult;
import tv.garvoza.base.util.DensityUtil;

/**
 * The basic mode's search results: the videos whose text holds the keyword, as cards like the
 * basic mode's list, 20 a page.
 */
public final class BaseModeFragment extends BaseVideoFragment {

    public String keyword = "";
    public int mPage;

    /** A new search: the list starts again from the first page of the keyword's videos. */
    public void search(String keyword) {
        this.keyword = keyword;
        loadData(1, null);
    }

    @Override
    public void fetchData() {
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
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
        if (loadType == 1) {
            mPage = 0;
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        BaseRequest request = new BaseNetworkRequest<PageResult<FeedItem>>() {
            @Override
            public String getPath() {
                return "/miaopai/basemode/search";
            }

            @Override
            public void parseBody(Reader reader) throws Exception {
                Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
                }.getType();
                response = GSON.fromJson(reader, type);
            }
        };
        request.addParam("keyword", keyword);
        request.addParam("page", String.valueOf(++mPage));
        request.addParam("limit", "20");
        disposables.add(ApiClient.execute(request, new PageLoadCallback(this, loadType == 1, callback)));
    }
}
