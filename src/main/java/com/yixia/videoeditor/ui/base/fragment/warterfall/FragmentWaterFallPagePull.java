/*
 * Wires the paging waterfall list to pull-to-refresh and load-more gestures, chosen by the list's
 * concrete type; a plain refresh list gets only the refresh listener. Each gesture first passes
 * `checkNetwork`, which may toast and stop the list's spinner instead of loading. Item clicks are
 * shifted past header views before reaching the subclass. After every load result,
 * `updateLoadingState` resets the list's loading indicator and tells it whether the last page has
 * been reached.
 */
package com.yixia.videoeditor.ui.base.fragment.warterfall;

import android.os.Bundle;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallRefreshListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.List;

public abstract class FragmentWaterFallPagePull<T> extends FragmentWaterFallPage<T> implements
        PLA_AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(waterfallList != null) {
            waterfallList.setOnItemClickListener(this);
            if (waterfallList instanceof WaterFallListView) {
                ((WaterFallListView)waterfallList).setOnRefreshListener(new WaterFallRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if( checkNetwork()) {
                            onPullDownRefresh();
                        }
                    }
                });
                ((WaterFallListView)waterfallList).setOnLoadMoreListener(new WaterFallListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        if( checkNetwork()) {
                            // Once `loadError` marks the end, a load-more gesture only re-marks
                            // the page end instead of requesting more.
                            if(hasLoadError()){
                                ((WaterFallListView)waterfallList).setPageEnd(loadError);
                            }else
                                loadNextPage();
                        }
                    }

                });
            } else if(waterfallList instanceof  WaterFallRefreshListView){
                ((WaterFallRefreshListView)waterfallList).setOnRefreshListener(new WaterFallRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if( checkNetwork()) {
                            onPullDownRefresh();
                        }
                    }
                });
            }
        }
    }

    /** A pull on the list: reloads from the first page. */
    protected void onPullDownRefresh() {
        // `refreshing` stays true until the task's `onPostExecute` clears it. `refresh` is a no-op
        // if a load is already running.
        refreshing = true;
        refresh();
    }

    /**
     * Returns false silently when the activity is finishing or the fragment is detached. With no
     * activity or no network it shows a toast only when visible, resets the list's loading state
     * so the spinner stops, and returns false.
     */
    private boolean checkNetwork(){
		if (getActivity() != null && (getActivity().isFinishing() || !isAdded()))
			return false;
        if (getActivity() == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
            if(isAdded() && getUserVisibleHint())
                ToastUtils2.showNetworkError();
            updateLoadingState(true);
			return false;
        }
        return true;
	}

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View v, int position, long id) {
        if(waterfallList instanceof  WaterFallListView){
            // Header rows shift raw positions, so with 1 header a raw position of 3 becomes item
            // 2, and a tap on the header (raw 0 gives -1) is dropped.
            int headerViews = ((WaterFallListView) waterfallList).getHeaderViewsCount();
            if(headerViews >= 0)
                position -= headerViews;
            if(position >= 0)
                onItemClicked(parent, v, position, id);
        }else
            onItemClicked(parent, v, position, id);
    }

    protected abstract void onItemClicked(PLA_AdapterView<?> parent, View v, int position, long id);

    @Override
    protected void onLoadResult(List<T> results, String errorMessage) {
        super.onLoadResult(results, errorMessage);
        // `pageIndex` above 1 means a page has loaded since the last reload, so only a failure
        // after that counts as an error here.
        updateLoadingState(StringUtils.isNotEmpty(errorMessage) && pageIndex > 1);

    }

    /**
     * Skipped when the fragment is detached. For a `WaterFallListView` this stops the loading
     * indicator and sets the page-end marker from `loadError`.
     */
    private void updateLoadingState(boolean error) {
		if (!isAdded() || getActivity() == null) {
			return;
		}
        if(waterfallList instanceof WaterFallListView) {
            ((WaterFallListView) waterfallList).resetState();
            ((WaterFallListView)waterfallList).setPageEnd(loadError);
            if(!loadError && error){

            }
        } else if(waterfallList instanceof WaterFallRefreshListView)
            ((WaterFallRefreshListView)waterfallList).resetState();
    }

}
