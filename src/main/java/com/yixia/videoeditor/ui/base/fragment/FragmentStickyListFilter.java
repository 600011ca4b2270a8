/*
 * Adds Filterable search to the sticky list. The first filter run snapshots items into
 * originalItems, and every later run filters a copy of that snapshot through the subclass's
 * filterItems(). publishResults points items at the result and notifies observers. Once the
 * snapshot exists, appendItems adds new pages to the snapshot instead, and lock2 guards it between
 * the filter's worker thread and appendItems.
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

public abstract class FragmentStickyListFilter<T> extends FragmentStickyList<T>
        implements  Filterable {
    private SearchFilter filter;
    /**
     * The last query seen by performFiltering; an empty string means no filter is active, and
     * appendItems then shows originalItems directly.
     */
    protected String filterQuery;
    protected final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
            Color.RED);

   /**
     * This collection holds the original dataset of the list 
     */
    private List<T> originalItems;
    private Object lock2 = new Object();

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Save a copy of all items
            if (originalItems == null) {
                // Taken only once, before the first filter, so it holds every item loaded up to
                // that point; later pages reach it through appendItems.
                synchronized (lock2) {
                    originalItems = new ArrayList<T>(items);
                }
            }

            // A non-empty prefix filters a copy, so filterItems never works on the live snapshot.
            // A null or empty prefix returns a copy of the whole snapshot, which restores the full
            // list.
            if (prefix != null && prefix.length() != 0) {
                filterQuery = prefix.toString();
                List<T> source;
                synchronized (lock2) {
                    source = new ArrayList<T>(originalItems);
                }
                List<T> filteredItems = filterItems(source, prefix);
                results.values = filteredItems;
                results.count = filteredItems.size();
            } else {
                filterQuery = "";
                synchronized (lock2) {
                    ArrayList<T> list = new ArrayList<T>(originalItems);
                    results.values = list;
                    results.count = list.size();
                }

            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Runs on the UI thread, so the adapter reads the filtered list from here on. With
            // zero results, observers get an invalidation rather than a change.
            FragmentStickyListFilter.this.items = (ArrayList<T>) results.values;
            onFilterPublished();
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    protected void onFilterPublished() {
        
    }

    /**
     * Filters source data according to the filter query
     */
    public abstract List<T> filterItems(List<T> source, CharSequence prefix);

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    public String getFilterQuery() {
        return filterQuery;
    }
    
    @Override
    protected void appendItems(Collection<? extends T> newItems) {
        // After filtering has started, new pages go into the snapshot. With no active query, items
        // is pointed at the snapshot itself, so the visible list and originalItems are one object
        // until the next filter publishes a copy.
        if (originalItems != null) {
            synchronized (lock2) {
                originalItems.addAll(newItems);
                if (StringUtils.isEmpty((Object) filterQuery)) {
                    items = originalItems;
                }
            }
        } else {
            super.appendItems(newItems);
        }
    }
    
}
