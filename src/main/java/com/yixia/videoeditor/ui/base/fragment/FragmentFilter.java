/*
 * Adds keyword filtering to the paged list. The first filter run copies the shown items into
 * originalItems, and from then on filtering reads that copy while addItems and clearItems change
 * the copy. Subclasses supply filterItems; Android's Filter runs performFiltering off the main
 * thread and publishResults on it, which swaps items and notifies observers. filterLock guards
 * originalItems between those threads.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;
import android.widget.Filterable;

import com.yixia.videoeditor.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可过滤的数据列表, 支持根据关键字过滤和高亮
 */
public abstract class FragmentFilter<T> extends FragmentPagePull<T> implements
		Filterable {

	/**
	 * 原始数据缓存
	 */
	private List<T> originalItems;

	/**
	 * 关键字
	 */
	protected String keyword;

	/**
	 * Guards every read and write of originalItems after it exists.
	 */
	private Object filterLock = new Object();

	protected final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
			Color.RED);

	private ItemFilter filter;

	public String getKeyword() {
		return keyword;
	}

	/**
	 * 根据关键字过滤数据
	 */
	public abstract List<T> filterItems(List<T> items, CharSequence keyword);

	protected void onFilterUpdated() {
	}

	@Override
	public Filter getFilter() {
		// One Filter is reused, so a new filter request cancels a pending one that has not run
		// yet.
		if (this.filter == null) {
			this.filter = new ItemFilter();
		}
		return this.filter;
	}

	@Override
	protected void addItems(Collection<? extends T> items) {
		// Once filtering has started, new pages go into the copy; the shown list follows only with
		// no keyword, so unmatched items do not enter an active search result.
		if (this.originalItems != null) {
			synchronized (this.filterLock) {
				this.originalItems.addAll(items);
				// 如果keyword为空，则更新items
				if (StringUtils.isEmptyValue(this.keyword)) {
					// The shown list becomes the same object as the copy, so later additions
					// appear in it directly.
					this.items = this.originalItems;
				}
			}
		} else {
			super.addItems(items);
		}
	}

	@Override
	protected void clearItems() {
		if (this.originalItems != null) {
			synchronized (this.filterLock) {
				this.originalItems.clear();
			}
			// 如果keyword为空，则更新items
			if (StringUtils.isEmptyValue(this.keyword)) {
				this.items = this.originalItems;
			}
		} else {
			super.clearItems();
		}
	}

	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence keyword) {
			final FilterResults filterResults = new FilterResults();
			// 首次过滤时缓存原始数据
			if (originalItems == null) {
				synchronized (filterLock) {
					originalItems = new ArrayList<T>(items);
				}
			}

			if (keyword == null || keyword.length() == 0) {
				FragmentFilter.this.keyword = "";
				synchronized (filterLock) {
					// A copy is published rather than originalItems itself, so the shown list
					// stays separate from the source.
					ArrayList<T> list = new ArrayList<T>(originalItems);
					filterResults.values = list;
					filterResults.count = list.size();
				}
			} else {
				FragmentFilter.this.keyword = keyword.toString();
				List<T> list;
				synchronized (filterLock) {
					// Runs under the lock so a concurrent addItems cannot change originalItems
					// while filterItems walks it.
					list = filterItems(originalItems, keyword);
				}
				filterResults.values = list;
				filterResults.count = list.size();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The cast needs an ArrayList, so filterItems must return one or this line throws.
			items = (ArrayList<T>) results.values;
			onFilterUpdated();
			// An empty result invalidates the data set instead of reporting a change.
			if (results.count > 0) {
				notifyDataChanged();
			} else {
				notifyDataInvalidated();
			}
		}
	};

}
