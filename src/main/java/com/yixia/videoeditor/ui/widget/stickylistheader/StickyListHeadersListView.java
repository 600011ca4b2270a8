package com.yixia.videoeditor.ui.widget.stickylistheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带分组头的列表：每组第一行上面显示组头（{@link StickyHeaderAdapter}），滚动时当前组的组头停在顶部，
 * 被下一组的组头推上去。可接一个字母索引条，按字母跳到那一组并在中间显示该字母。
 */
public class StickyListHeadersListView extends FrameLayout {

    /** 顶部停住的组头被推上去时回调，offset 为推上去的距离 */
    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    private final ListView list;
    private StickyHeaderAdapter adapter;
    private View stickyHeader;
    private long stickyHeaderId = Long.MIN_VALUE;
    private boolean headersSticky = true;
    private OnStickyHeaderOffsetChangedListener offsetListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setId(android.R.id.list);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                updateStickyHeader(first);
            }
        });
    }

    public void setAdapter(StickyHeaderAdapter stickyAdapter) {
        adapter = stickyAdapter;
        stickyHeaderId = Long.MIN_VALUE;
        if (stickyHeader != null) {
            removeView(stickyHeader);
            stickyHeader = null;
        }
        list.setAdapter(stickyAdapter == null ? null : new WrapperAdapter());
    }

    public StickyHeaderAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setAreHeadersSticky(boolean sticky) {
        headersSticky = sticky;
        if (!sticky && stickyHeader != null) stickyHeader.setVisibility(GONE);
    }

    /** 列表画在停住的组头下面（组头盖在列表上） */
    public void setDrawingListUnderStickyHeader(boolean under) {
        list.setClipToPadding(!under);
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        offsetListener = listener;
    }

    public int getFirstVisiblePosition() {
        return list.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return list.getLastVisiblePosition();
    }

    /** 第 index 个可见行（{@link WrapperView}） */
    public View getListChildAt(int index) {
        return list.getChildAt(index);
    }

    /** 接上字母索引条：按住字母时跳到该字母的组（没有时不动），并在 overView 中显示字母 */
    public void setNavigationModule(NavigationBarView bar, final TextView overView) {
        bar.setOnLetterTouchListener(new NavigationBarView.OnLetterTouchListener() {
            @Override
            public void onLetterTouched(String letter) {
                if (overView != null) {
                    overView.setText(letter);
                    overView.setVisibility(letter == null ? GONE : VISIBLE);
                }
                if (letter == null || adapter == null) return;
                long id = "#".equals(letter) ? 0 : letter.charAt(0);
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getHeaderId(i) == id) {
                        list.setSelection(i);
                        return;
                    }
                }
            }
        });
    }

    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void updateStickyHeader(int first) {
        if (adapter == null || !headersSticky || adapter.getCount() == 0 || first >= adapter.getCount()) {
            if (stickyHeader != null) stickyHeader.setVisibility(GONE);
            return;
        }
        long id = adapter.getHeaderId(first);
        if (stickyHeader == null || id != stickyHeaderId) {
            View header = adapter.getHeaderView(first, stickyHeader, this);
            if (header != stickyHeader) {
                if (stickyHeader != null) removeView(stickyHeader);
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                stickyHeader = header;
            }
            stickyHeaderId = id;
        }
        stickyHeader.setVisibility(VISIBLE);
        int offset = 0;
        View next = list.getChildAt(1);
        if (next != null && first + 1 < adapter.getCount() && startsGroup(first + 1)) {
            int headerHeight = stickyHeader.getMeasuredHeight();
            if (next.getTop() < headerHeight) offset = headerHeight - next.getTop();
        }
        stickyHeader.setTranslationY(-offset);
        if (offsetListener != null) offsetListener.onStickyHeaderOffsetChanged(this, stickyHeader, offset);
    }

    /** 把每行包进 WrapperView，组的第一行带上组头 */
    private class WrapperAdapter extends BaseAdapter {

        WrapperAdapter() {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    stickyHeaderId = Long.MIN_VALUE;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(getContext());
            View item = adapter.getView(position, wrapper.getItem(), wrapper);
            View header = startsGroup(position) ? adapter.getHeaderView(position, wrapper.getHeader(), wrapper) : null;
            wrapper.setViews(item, header, null, 0);
            return wrapper;
        }
    }
}
