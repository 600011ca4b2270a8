package com.yixia.videoeditor.ui.home.drag;

import android.support.v7.widget.RecyclerView;

/**
 * The category grid's drag: a long-pressed cell starts it, and each step of the move reports the
 * cell's old and new place.
 */
public interface DragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onItemMove(int fromPosition, int toPosition);
}
