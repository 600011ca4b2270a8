/*
 * Builds the horizontal filter picker for video editing and reports the chosen filter to the edit
 * callback. The list is assembled in a fixed order: filters bundled in an asset JSON file, then
 * database filters whose files still exist, then pages fetched from the server while the user
 * scrolls. Every source is deduplicated through the shared filterMap by filter name, and the first
 * source to claim a name keeps it. All insertions go at index 1, so the entry at index 0 stays in
 * place. When recommended server filters are inserted ahead of the current selection, the
 * highlighted position is shifted by the same amount.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.mprecord.po.MpRecordNetFilter;
import com.yixia.mprecord.record.ui.MpRecordFilterAdapter;
import com.yixia.mprecord.record.ui.MpRecordFilterListener;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.net.callback.NetCallback;
import com.yixia.videoeditor.commom.net.service.ApiServiceFactory;
import com.yixia.videoeditor.commom.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MpRecordEditVideoFilterView extends MpRecordEditVideoBaseView implements MpRecordFilterListener {

    private static final String TAG = MpRecordEditVideoFilterView.class.getName();
    /**
     * Number of filters per server page. It also serves as the test for whether the last page came
     * back full.
     */
    private static int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MpRecordFilterAdapter filterAdapter;
    private ArrayList<MpRecordNetFilter> filters;
    /**
     * Maps each filter name to the first filter that claimed it. Later sources skip any name
     * already in the map.
     */
    HashMap<String, MpRecordNetFilter> filterMap;
    private com.yixia.mprecord.editvideo.api.MpRecordEditVideoApi filterApi;
    /**
     * Total number of items the server has returned, counted before duplicates are dropped. It
     * decides which page to request next.
     */
    private int loadedCount;
    private boolean loading;
    /**
     * Adapter position of the last selection reported through onItemMoved, or -1 before any move.
     */
    private int selectedPosition = -1;

    public MpRecordEditVideoFilterView(Context context, EditCallBack callBack) {
        super(context, callBack);

    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findChild(R.id.rv_filter);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mprecord_editvideo_filter_view;
    }

    @Override
    public void setData(String videoPath, MpRecordMedia media) {

    }


    @Override
    public void bindListeners() {
        // The asset list must load first, because getFilterFromDB registers those names and then
        // inserts into the same list.
        getFilterFromLocal();
        getFilterFromDB();
        if (filterAdapter == null) {
            filterAdapter = new MpRecordFilterAdapter(context, filters, MpRecordEditVideoFilterView.this);
            recyclerView.setAdapter(filterAdapter);
            // Position 1 is the first entry after the fixed index 0.
            filterAdapter.setSelectedPosition(1);
        } else {
            filterAdapter.notifyDataSetChanged();
        }
        // Server page numbers start at 1.
        requestFilters(1);
        setupScrollListener();
    }


    /**
     * 获取本地滤镜
     */
    private void getFilterFromLocal() {
        String json = readAssetFile(context, "mprecord_filter.json");
        filters = new Gson().fromJson(json, new TypeToken<ArrayList<MpRecordNetFilter>>() {
        }.getType());
    }

    /**
     * 获取本地存在的滤镜
     */
    private void getFilterFromDB() {
        List<MpRecordNetFilter> dbFilter = new DbHelper<MpRecordNetFilter>().queryForAll(MpRecordNetFilter.class);
        List<MpRecordNetFilter> tempFilter = new ArrayList<>();
        filterMap = new HashMap<>();
        // Every bundled filter gets this same base directory as its local path.
        String filterBaseDir = new File(ProxyApplication.getInstance().getThemeDir(), "Filter").getAbsolutePath();
        if (filters != null) {
            for (MpRecordNetFilter filter : filters) {
                filter.localPath = filterBaseDir;
                filterMap.put(filter.name, filter);
            }
        }
        if (dbFilter != null && dbFilter.size() > 0) {
            for (MpRecordNetFilter filter : dbFilter) {
                //判断本地存在
                if (FileUtils.exists(filter.localPath) && !filterMap.containsKey(filter.name)) {
                    filterMap.put(filter.name, filter);
                    filter.status = 0;
                    tempFilter.add(filter);
                }
            }
        }
        // The list is reversed before inserting at index 1. Database order [A, B, C] ends up as
        // item 0, C, B, A, and the remaining bundled filters follow.
        Collections.reverse(tempFilter);
        filters.addAll(1, tempFilter);
    }


    /**
     * Reads an asset as one string. Lines are joined without separators, which is harmless for
     * JSON. Any IOException yields an empty string rather than partial text.
     */
    public static String readAssetFile(Context context, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onFilterSelected(MpRecordNetFilter filter) {
        if (callback != null) {
            callback.onFilterChanged(filter);
        }
    }

    /**
     * 滤镜变化，刷新对应视图
     *
     * @param fromPosition
     * @param toPosition
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The new position is recorded even when it equals the old one.
        selectedPosition = toPosition;
        if (fromPosition != toPosition) {
            // findViewHolderForAdapterPosition returns null for rows that are off screen. Those
            // rows are marked changed instead, so they redraw correctly when they are bound again.
            MpRecordFilterAdapter.MpRecordEditVideoFilterViewHolder fromHolder = (MpRecordFilterAdapter.MpRecordEditVideoFilterViewHolder) recyclerView.findViewHolderForAdapterPosition(fromPosition);
            if (fromHolder != null) {
                filterAdapter.unselect(fromHolder);
            } else {
                filterAdapter.notifyItemChanged(fromPosition);
            }

            MpRecordFilterAdapter.MpRecordEditVideoFilterViewHolder toHolder = (MpRecordFilterAdapter.MpRecordEditVideoFilterViewHolder) recyclerView.findViewHolderForAdapterPosition(toPosition);
            if (toHolder != null) {
                filterAdapter.select(toHolder);
            } else {
                filterAdapter.notifyItemChanged(toPosition);
            }
        }
    }


    private void requestFilters(int offPage) {
        loading = true;
        filterApi = ApiServiceFactory.getInstance().create(com.yixia.mprecord.editvideo.api.MpRecordEditVideoApi.class);
        String token = UserManager.getInstance().getToken();
        // PAGE_SIZE and the 1-based page number select the slice to fetch. Only a successful
        // response reaches onFiltersLoaded.
        filterApi.getFilters(token, 50, PAGE_SIZE, offPage).subscribe(new NetCallback<List<MpRecordNetFilter>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<MpRecordNetFilter> filters) {
                MpRecordEditVideoFilterView.this.onFiltersLoaded(filters);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 解析滤镜列表
     *
     * @param list
     */
    private void onFiltersLoaded(List<MpRecordNetFilter> list) {
        List<MpRecordNetFilter> topFilters = new ArrayList<>();
        List<MpRecordNetFilter> filterList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // Counted before deduplication, so the page arithmetic follows what the server sent,
            // not what was added.
            loadedCount += list.size();
            for (MpRecordNetFilter filter : list) {
                if (!filterMap.containsKey(filter.name)) {
                    filterMap.put(filter.name, filter);
                    // Filters with recommend == 1 go to the front, just after index 0. All others
                    // are appended at the end.
                    if (filter.recommend == 1) {
                        topFilters.add(filter);
                    } else {
                        filterList.add(filter);
                    }
                }
            }
        }
        filters.addAll(1, topFilters);
        // The shift keeps the same filter highlighted. For example, with selection 3 and two
        // recommended filters inserted at index 1, the selection moves to 5. A selection at 0 is
        // unaffected by inserts at 1.
        if (selectedPosition >= 1 && !topFilters.isEmpty()) {
            selectedPosition += topFilters.size();
            filterAdapter.setSelectedPosition(selectedPosition);
        }
        filters.addAll(filterList);
        filterAdapter.notifyDataSetChanged();
        loading = false;
    }

    private void setupScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void
            onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More pages are requested only while every page so far was full. With loadedCount
                // 40, page 3 is requested. With 45, no further request is made. With 0, page 1 is
                // requested again.
                if (canLoadMore() && !loading && loadedCount % PAGE_SIZE == 0) {
                    requestFilters(loadedCount / PAGE_SIZE + 1);
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * 判断是否需要加载更多
     */
    private boolean canLoadMore() {
        //获取最后一个可见的位置
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        //获取已显示的数据之和
        int visibleCount = layoutManager.getChildCount();
        //获取总量
        int totalItemCount = layoutManager.getItemCount();
        //滑动状态
        int scrollState = recyclerView.getScrollState();
        // True when the list is idle (state 0) and the last visible item is within two of the end.
        // For example, with 30 items and item 28 visible, 28 + 2 >= 30.
        if (visibleCount > 0
                && (lastVisibleItem + 2) >= totalItemCount
                && scrollState == 0) {
            return true;
        }
        return false;
    }

}
