/*
 * Vertical layout holding a list and a "more" view. Its setOnClickListener keeps the listener in a
 * field without calling super. As a result, only clicks on the more view, routed through
 * onMoreClick, reach that listener, and taps on the layout itself do nothing.
 */
package com.yixia.module.search.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.search.ui.R;

/**
 * 带列表和查看更多按钮的搜索组件
 */
public class SearchComplexWidget extends LinearLayout {

    public final RecyclerView listView;
    public final View moreView;

    /**
     * 点击回调
     */
    public OnClickListener clickListener;

    public SearchComplexWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public SearchComplexWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchComplexWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.m_search_complex_widget, this);
        listView = findViewById(R.id.list_view);
        moreView = findViewById(R.id.tv_more);
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        listView.setNestedScrollingEnabled(false);
        moreView.setOnClickListener(this::onMoreClick);
    }

    public RecyclerView getListView() {
        return listView;
    }

    /**
     * 设置查看更多按钮是否可见
     *
     * @param visible 是否可见
     */
    public void setMoreVisible(boolean visible) {
        // GONE also frees the view's space, unlike INVISIBLE.
        moreView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void onMoreClick(View view) {
        // Clicks before a listener is set are dropped.
        if (clickListener == null){
            return;
        }
        clickListener.onClick(view);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
