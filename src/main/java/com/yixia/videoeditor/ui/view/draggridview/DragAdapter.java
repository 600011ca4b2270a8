package com.yixia.videoeditor.ui.view.draggridview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a DragGridView: exchange moves the dragged item to the place the finger reached
 * and keeps it hidden there (its view draws nothing while the overlay follows the finger) until
 * resetDragState ends the drag.
 */
public abstract class DragAdapter<T> extends BaseAdapter {

    protected final List<T> items = new ArrayList<T>();
    /** Where the dragged item stands now, or -1 when nothing is dragged. */
    protected int hiddenPosition = -1;

    public void exchange(int from, int to) {
        items.add(to, items.remove(from));
        hiddenPosition = to;
        notifyDataSetChanged();
    }

    public void resetDragState() {
        hiddenPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
