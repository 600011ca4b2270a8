package com.yixia.mprecord.po;

import com.yixia.mprecord.R;

/**
 * The record screen's filters, one pager page each: useName is the name the camera engine knows
 * the filter by, filterShowText the name shown while swiping to it.
 */
public enum MpRecordFilter {
    NONE("", R.string.mprecord_record_filter_none),
    MEIYAN("MeiYan", R.string.mprecord_record_filter_meiyan);

    public final String useName;
    public final int filterShowText;

    MpRecordFilter(String useName, int filterShowText) {
        this.useName = useName;
        this.filterShowText = filterShowText;
    }
}
