package com.yixia.mprecord.record.ui;

import com.yixia.mprecord.po.MpRecordNetFilter;

/**
 * Told by a filter strip when the user picks a filter.
 */
public interface MpRecordFilterListener {

    void onFilterSelected(MpRecordNetFilter filter);

    /** The selection moved from one row to another. */
    void onItemMoved(int fromPosition, int toPosition);
}
