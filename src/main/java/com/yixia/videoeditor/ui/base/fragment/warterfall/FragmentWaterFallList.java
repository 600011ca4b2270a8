/*
 * A fragment that acts as its own `ListAdapter`, backing a multi-column waterfall list with the
 * `items` list. `loadData` and `refresh` start a `PageLoadTask`, which calls the subclass's
 * `fetchItems` in the background. On completion the task passes the result to `onLoadResult`,
 * which merges the items and then either attaches this fragment as the adapter or notifies
 * registered observers. It then switches between the loading, empty and list views and resets the
 * `idle`, `reload` and `loadingMore` flags. The `idle` flag admits only one load at a time.
 */
package com.yixia.videoeditor.ui.base.fragment.warterfall;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

public abstract class FragmentWaterFallList<T> extends FragmentBase implements
		ListAdapter {

	/**
	 * `onPreExecute` clears this, `doInBackground` sets it to an exception's message, and
	 * `onLoadResult` replaces any non-empty value with "error".
	 */
	protected String errorMessage;

	/**
	 * Holds the observers the list view registers through `registerDataSetObserver`;
	 * `notifyDataChanged` tells them to redraw.
	 */
	private final DataSetObservable dataSetObservable = new DataSetObservable();

	private boolean observerRegistered;

	protected List<T> items = new ArrayList<T>();

	/**
	 * Guards `items.addAll` in `addItems`.
	 */
	private final Object lock = new Object();
	/****************** 加载数据 ********************/

	/**
	 * true表示重新刷新 false表示 自动加载
	 */
	protected boolean reload = true;

	protected boolean loadingMore = false;

	/** No page is loading: loadData may start the next PageLoadTask. */
	protected boolean idle = true;

	/**
	 * Set in `onPreExecute`: true when the list has no adapter yet, which means this is the first
	 * load into it.
	 */
	protected boolean needsAdapter;

	protected List<T> pendingItems = new ArrayList<T>();

	protected MultiColumnListView waterfallList;

	protected TextView emptyView;

	protected int columnWidth = 200;
	protected int columnCount = 2;
	protected boolean endReached = false;
	protected boolean refreshing;
	protected View loadingView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		waterfallList = (MultiColumnListView) view
				.findViewById(android.R.id.list);
		waterfallList.setColumnNumber(columnCount);
		loadingView = view.findViewById(R.id.loading);
		emptyView = (TextView)view.findViewById(R.id.nodata);
	}

	/**
	 * While a task is running this does nothing; otherwise it starts a new page load, and `reload`
	 * decides whether that load replaces or appends.
	 */
	protected void loadData() {

		if (!idle) {
			if (!loadingMore) {
			}
		} else
			new PageLoadTask().execute();
	}

	protected void onLoadFinished() {
	}

	protected void onItemsLoaded(List<T> results) {

	}

	@Override
	public void update(Observable arg0, Object arg1) {

	}

	/**
	 * When an error message is present, the existing items are kept and a network toast is shown
	 * only if the fragment is added, visible and the message is not "ignore". Otherwise a reload
	 * clears the list before appending, so a reload that returns 3 items leaves exactly 3, while a
	 * follow-up load that returns 3 appends them.
	 */
	protected void onLoadResult(List<T> results, String errorMessage) {
        if (StringUtils.isNotEmpty(errorMessage)) {
		    this.errorMessage = "error";
            if (this.getUserVisibleHint() && isAdded() && ! errorMessage.equals("ignore")) {
                ToastUtils2.showNetworkError();
            }
		} else {
			if (this.reload) {
				items.clear();
			}
			if (results != null && results.size() > 0) {
				addItems(results);
			}
		}

        // `instanceof` is also false for null, so with no list view nothing is attached or
        // notified.
        if (waterfallList instanceof MultiColumnListView) {
            if (waterfallList.getAdapter() == null) {
                // The first successful or failed result attaches this fragment as the adapter;
                // later results only fire a change notification.
                waterfallList.setAdapter(this);
            } else
                notifyDataChanged();
        }
	}

	/**
	 * Ignored while a load is in flight. Otherwise it forces a reload from scratch.
	 */
	public void refresh() {
		if (idle) {
			this.reload = true;
            new PageLoadTask().execute();
		}
	}

    protected void onLoadStart(){}

	protected class PageLoadTask extends BaseAsyncTask<Void, Void, List<T>> {

		@Override
		protected void onPreExecute() {
			// Only the first load into a list with no adapter hides the list behind the loading
			// view.
			needsAdapter = waterfallList != null
					&& waterfallList.getAdapter() == null;
			idle = false;
			if (reload && loadingView != null && waterfallList != null
					&& needsAdapter) {
				waterfallList.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
			}
            onLoadStart();
            // Reset so a message left over from an earlier failure does not mark this load as
            // failed.
            errorMessage = "";
		}

		@Override
		protected List<T> doInBackground(Void... path) {
			List<T> value = null;
			try {
				// Any exception becomes a null result plus `errorMessage`, so `onPostExecute`
				// always runs the normal completion path.
				value = fetchItems();
			} catch (final Exception e) {
				e.printStackTrace();
				if (e != null) {
					errorMessage = e.getMessage();
				}
			}
			return value;
		}

		@Override
		protected void onPostExecute(List<T> result) {
			onLoadResult(result, errorMessage);
            if (loadingView != null) {
                waterfallList.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);

			// The empty view replaces the list only after a reload that left no items. A later
			// append with an adapter already attached sets `endReached` instead.
			if (reload && emptyView != null && items.size() == 0) {
                waterfallList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
			} else if (!endReached && !needsAdapter) {
				endReached = true;
			}

			// Clearing `reload` makes the next `loadData` append. `endReached` is reset here after
			// a reload.
			if (reload) {
				reload = false;
				endReached = false;
			}
			idle = true;
			loadingMore = false;
			refreshing = false;
			// These hooks run after `idle` is true again, so a subclass may start another load
			// from them.
			onItemsLoaded(result);
			onLoadFinished();

		}
	}

    protected abstract List<T> fetchItems() throws Exception;
	/****************** 自定义Adapter ********************/

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Returns null for any position outside the list rather than throwing.
		return (items != null && position >= 0 && position < items.size()) ? items
				.get(position) : null;
	}

	/**
	 * 添加元素
	 * 
	 * @param newItems
	 */
	protected void addItems(final Collection<? extends T> newItems) {
		synchronized (lock) {
			items.addAll(newItems);
		}
	}

    public void notifyDataChanged() {
        final DataSetObservable observable = dataSetObservable;
        if (observable != null) {
            observable.notifyChanged();
        }
    }

    /**
     * A single flag tracks registration, so after one unregister call any further calls do nothing
     * until `register` is called again.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        final DataSetObservable observable = dataSetObservable;
        if (observable != null) {
            observable.registerObserver(observer);
        }
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observerRegistered) {
            observerRegistered = false;
            final DataSetObservable observable = dataSetObservable;
            if (observable != null) {
                observable.unregisterObserver(observer);
            }
        }
    }

}
