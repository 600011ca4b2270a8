package com.yixia.mprecord.base;

import android.content.Context;

import com.yixia.mprecord.po.MpRecord;

/**
 * What the record module asks of the host app, found through RService: opening a live broadcast
 * from the record screen, and letting go of what a record session held.
 */
public interface LiveService {

    void openLive(Context context);

    /** The record screen's publish record, for a broadcast started from it. */
    void setPublishData(MpRecord record);

    void release();
}
