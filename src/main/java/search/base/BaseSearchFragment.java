/*
 * Shared base for search result pages that reload whenever the search keyword held by the
 * activity-wide SearchKeywordViewModel changes. The keyword LiveData is observed for the view's
 * lifetime and feeds onKeywordChange, which resets paging and counters, clears pending requests
 * and calls the subclass loadData(true). Pull-to-refresh and taps on the empty widget also reload.
 * The fragment registers with EventBus in initViews and unregisters in onDestroyView.
 */
package search.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.common.BaseFragment;

import com.ixrorel.basic.utils.MD5;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.search.ui.R;
import com.yixia.module.search.ui.page.BasicSearchActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

import viewmodel.SearchKeywordViewModel;

public abstract class BaseSearchFragment extends BaseFragment {

    public String keyword;
    public boolean keywordChanged;

    public abstract int getSearchType();

    public PullLayout pullLayout;

    public int pageIndex;

    /**
     * Fixed per fragment instance: the MD5 hash of a random UUID, created once at construction.
     */
    public final String requestId = MD5.encode(UUID.randomUUID().toString());

    public EmptyWidget emptyWidget;

    public abstract void loadData(boolean isRefresh);

    public long lastLoadTime;

    private void onRefresh() {
        this.loadData(true);
        // pageIndex is raised only after loadData has run, so that load still sees the previous
        // value.
        pageIndex++;
    }

    private void onEmptyClick(View view) {
        loadData(true);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observation is skipped when no activity is attached, and keyword changes then never
        // reach this fragment.
        if (getActivity() != null) {
            new ViewModelProvider(getActivity()).get(SearchKeywordViewModel.class).getKeywordData().observe(
                    getViewLifecycleOwner(),
                    this::onKeywordChange
            );
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 绑定事件
     */
    @Override
    public void initListeners(@NonNull View view) {
        // pullLayout and emptyWidget are only assigned in findViews, so that must have run first.
        pullLayout.setOnRefreshCallback(this::onRefresh);
        emptyWidget.setOnClickListener(this::onEmptyClick);
    }

    @Override
    public void initViews(@NonNull View view) {
        EventBus.getDefault().register(BaseSearchFragment.this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void findViews(@NonNull View view) {
        pullLayout = view.findViewById(R.id.app_bar);
        emptyWidget = view.findViewById(R.id.widget_empty);
    }


    public final void onKeywordChange(String keyword) {

        // Example: stored null and new null counts as a change; stored "cat" and new "cat" does
        // not, and the call returns at once.
        keywordChanged = this.keyword == null || !this.keyword.equals(keyword);

        if (!keywordChanged) {
            return;
        }
        if (getActivity() instanceof BasicSearchActivity) {
            ((BasicSearchActivity) getActivity()).onLoadStateChanged(true);
        }
        this.keyword = keyword;
        // Clears tracked requests for the previous keyword before the fresh load starts.
        disposables.clear();
        itemCount = 0;
        if (emptyWidget != null) {
            emptyWidget.hide();
        }
        pageIndex = 0;
        loadData(true);
    }

    public abstract String getKeyword();

    public void showNoResult() {
        emptyWidget.showContent(R.drawable.m_search_icon_error_no_data, "没有搜到相关内容", "抱歉，试试其他关键词呢", false);
    }

    /**
     * Reset to 0 on every keyword change; nothing in this class sets it otherwise.
     */
    public int itemCount;
}
