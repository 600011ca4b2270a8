package com.yixia.videoeditor.ui.base.fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyHeaderAdapter;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend list grouped under sticky letter headers, with a search box that filters it:
 * loadFriends fetches the rows in the background (loadData), filterFriends picks the rows matching
 * the typed text, onFilterFinished follows each filtering. The layout holds the list
 * (android:id/list), the search box (search_input) and the title bar (titleText, titleRight).
 */
public abstract class BaseListFragment3<T> extends Fragment implements StickyHeaderAdapter, TextWatcher {

    protected StickyListHeadersListView listView;
    protected EditText searchInput;
    protected TextView inputCancelButton;
    protected TextView titleText;
    protected ImageView titleRightImage;
    protected LayoutInflater layoutInflater;
    /** Every row loaded. */
    protected List<T> dataList = new ArrayList<T>();
    private List<T> shownItems = new ArrayList<T>();
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected abstract List<T> loadFriends() throws Exception;

    public abstract List<T> filterFriends(List<T> friends, CharSequence query);

    protected abstract void reloadFriends();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
        titleText = (TextView) view.findViewById(R.id.titleText);
        View right = view.findViewById(R.id.titleRight);
        if (right instanceof ImageView) {
            titleRightImage = (ImageView) right;
        }
        searchInput = (EditText) view.findViewById(R.id.search_input);
        if (searchInput != null) {
            searchInput.addTextChangedListener(this);
        }
        listView = (StickyListHeadersListView) view.findViewById(android.R.id.list);
        listView.setAdapter(this);
    }

    /** Fetches the rows in the background, then shows those matching the search box. */
    public void loadData() {
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                try {
                    return loadFriends();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<T> result) {
                if (!isAdded()) {
                    return;
                }
                dataList = result == null ? new ArrayList<T>() : new ArrayList<T>(result);
                applyFilter();
            }
        }.execute();
    }

    /** Drops the rows and loads them again. */
    public void reloadData() {
        dataList = new ArrayList<T>();
        loadData();
    }

    private void applyFilter() {
        String query = searchInput == null ? "" : searchInput.getText().toString().trim();
        shownItems = TextUtils.isEmpty(query) ? dataList : filterFriends(dataList, query);
        notifyDataSetChanged();
        onFilterFinished(shownItems, query);
    }

    /** The rows matching constraint are shown; the clear button shows while there is text. */
    protected void onFilterFinished(List<T> result, String constraint) {
        if (inputCancelButton != null) {
            inputCancelButton.setVisibility(TextUtils.isEmpty(constraint) ? View.GONE : View.VISIBLE);
        }
    }

    /** The rows the letter bar walks. */
    public List<?> getSectionItems() {
        return shownItems;
    }

    public String[] getSectionTitles() {
        return null;
    }

    /** Lets go of what the page holds; called when it is destroyed. */
    protected void releaseResources() {
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        applyFilter();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < shownItems.size() ? shownItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        return shownItems.isEmpty();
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
    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        dataSetObservable.notifyInvalidated();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
