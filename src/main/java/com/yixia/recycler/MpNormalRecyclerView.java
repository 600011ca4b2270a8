/*
 * Concrete MpBaseRecyclerView that inflates a fixed layout into itself, takes the RecyclerView and
 * SmartRefreshLayout from it and wires the refresh events. Every constructor runs initView after
 * the base constructor, so the fields are set before the view is returned.
 */
package com.yixia.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MpNormalRecyclerView extends MpBaseRecyclerView {

    public MpNormalRecyclerView(Context context) {
        super(context);
        initView();
    }

    public MpNormalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MpNormalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mp_recyclerview_pulltorefsh_layout,
                this, true);

        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerVIew);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        // Binding needs both views; if the layout lacks either id, no refresh events reach the
        // listener.
        if (recyclerView != null && smartRefreshLayout != null) {
            bindRefreshListener();
        }
    }
}
