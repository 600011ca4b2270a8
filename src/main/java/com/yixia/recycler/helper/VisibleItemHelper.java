package com.yixia.recycler.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.recycler.wrapper.ItemDataSource;

/** The rows a linear list shows now, and the item data behind each. */
public class VisibleItemHelper {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;

    public VisibleItemHelper(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    public int getFirstVisibleIndex() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisibleIndex() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /** The i-th shown row, counted from the first visible one; null when it is not laid out. */
    public View getVisibleChild(int i) {
        return layoutManager.findViewByPosition(getFirstVisibleIndex() + i);
    }

    public Object getItemData(View child) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int position = recyclerView.getChildAdapterPosition(child);
        if (adapter instanceof ItemDataSource && position != RecyclerView.NO_POSITION) {
            return ((ItemDataSource) adapter).getItemData(position);
        }
        return null;
    }
}
