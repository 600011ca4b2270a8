package com.yixia.mprecord.record.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the drawable's width between the cells of a grid (none after the last column). */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final int size;

    public GridDividerDecoration(Context context, int drawableRes) {
        Drawable divider = ContextCompat.getDrawable(context, drawableRes);
        size = divider == null ? 0 : Math.max(0, divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = 1;
        if (parent.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager) {
            spans = ((android.support.v7.widget.GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position >= spans ? size : 0, (position + 1) % spans == 0 ? 0 : size, 0);
    }
}
