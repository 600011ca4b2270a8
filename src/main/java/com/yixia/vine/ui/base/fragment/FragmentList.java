package com.yixia.vine.ui.base.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页：布局中的 android:id/list 为列表，R.id.nothing 为空数据提示。
 * refresh() 在后台调用 loadData()，完成后 onComplate 把结果放进 mObjects 并刷新。
 */
public class FragmentList<T> extends FragmentBase implements AdapterView.OnItemClickListener, ListAdapter {

	protected ListView mListView;
	protected TextView mNothing;
	protected List<T> mObjects = new ArrayList<T>();
	protected String mErrorMsg;
	protected boolean isLoadOver;
	private final Adapter mAdapter = new Adapter();
	private AsyncTask<Void, Void, List<T>> mTask;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (ListView) view.findViewById(android.R.id.list);
		mNothing = (TextView) view.findViewById(R.id.nothing);
		if (mListView != null) {
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		super.onDestroyView();
	}

	/** 读数据，在后台线程执行 */
	protected List<T> loadData() throws Exception {
		return null;
	}

	/** 开始读数据前，在主线程执行 */
	protected void onPreLoad() {
		mErrorMsg = null;
	}

	protected List<T> load() throws Exception {
		return loadData();
	}

	public void refresh() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		onPreLoad();
		mTask = new AsyncTask<Void, Void, List<T>>() {
			private String error;

			@Override
			protected List<T> doInBackground(Void... params) {
				try {
					return load();
				} catch (Exception e) {
					Logger.e(e);
					error = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<T> result) {
				if (isAdded()) {
					onComplate(result, StringUtils.isNotEmpty(mErrorMsg) ? mErrorMsg : error);
				}
			}
		};
		mTask.execute();
	}

	/** 读完数据：替换列表内容，空数据时显示 mNothing */
	protected void onComplate(List<T> items, String errorMsg) {
		isLoadOver = true;
		mObjects.clear();
		if (items != null) {
			mObjects.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
		if (mNothing != null) {
			mNothing.setVisibility(isLoadOver && mObjects.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	public void remove(int position) {
		mObjects.remove(position);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mObjects.size();
	}

	public T getItem(int position) {
		return mObjects.get(position);
	}

	/** 记下列表位置（第一可见行与其顶部偏移） */
	protected void saveCurrentPosition(String selectionKey, String topKey) {
		if (mListView != null) {
			View first = mListView.getChildAt(0);
			PreferenceUtils.putInt(selectionKey, mListView.getFirstVisiblePosition());
			PreferenceUtils.putInt(topKey, first == null ? 0 : first.getTop());
		}
	}

	protected void restorePosition(String selectionKey, String topKey) {
		if (mListView != null) {
			mListView.setSelectionFromTop(PreferenceUtils.get(selectionKey, 0), PreferenceUtils.get(topKey, 0));
		}
	}

	/** 不带结果地收尾：按现有数据刷新列表 */
	protected void onComplate() {
		notifyDataSetChanged();
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	// 列表适配器的其余方法交给内部的 Adapter，子类可把自己直接设为列表的适配器
	public long getItemId(int position) {
		return position;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	/** 行视图，子类实现 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return FragmentList.this.getCount();
		}

		@Override
		public Object getItem(int position) {
			return FragmentList.this.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return FragmentList.this.getView(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			return FragmentList.this.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return FragmentList.this.getItemViewType(position);
		}
	}
}
