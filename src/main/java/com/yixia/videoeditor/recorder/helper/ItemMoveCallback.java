package com.yixia.videoeditor.recorder.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.yixia.videoeditor.recorder.ui.MediaPartAdapter;

/**
 * Lets the photos of the preview's row be reordered by a long-press drag, left or right; the add
 * cell at the end neither moves nor takes a photo's place. Nothing is swiped away.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final MediaPartAdapter adapter;

    public ItemMoveCallback(MediaPartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!adapter.isMediaPart(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        if (!adapter.isMediaPart(to)) {
            return false;
        }
        adapter.onItemMove(source.getAdapterPosition(), to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
