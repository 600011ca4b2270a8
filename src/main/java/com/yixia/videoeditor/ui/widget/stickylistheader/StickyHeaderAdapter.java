package com.yixia.videoeditor.ui.widget.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表数据：相邻且 header id 相同的行属于同一组，组的第一行上面显示组头。
 * 按字母分组时 header id 是首字母的字符值（没有时为 0，显示在 “#” 下）。
 */
public interface StickyHeaderAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

    /** The rows changed: the list redraws them. */
    void notifyDataSetChanged();

    /** The rows are gone or no longer valid. */
    void notifyDataSetInvalidated();
}
