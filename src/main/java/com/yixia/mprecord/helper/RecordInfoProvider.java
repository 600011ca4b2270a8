package com.yixia.mprecord.helper;

import com.yixia.mprecord.po.MpRecord;

/**
 * What the last published video was made of, kept for the upload screens' report once the upload
 * ends: how it was made (recorded, picked, from the drafts), who opened the recorder, the publish
 * choices, and its length.
 */
public class RecordInfoProvider {

    private static final RecordInfoProvider INSTANCE = new RecordInfoProvider();

    private String recordType = "";
    private String recordSource = "";
    private String recordExtra = "";
    private long recordDuration;
    private long editDuration;

    public static RecordInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the record's info. action: 1 saved as a draft, 2 published; attention: 1 when the
     * follow box was ticked; coverSource: 0 default, 1 a frame, 2 a picture; duration in seconds.
     */
    public synchronized void report(MpRecord record, int action, int attention, int coverSource, float duration) {
        recordType = String.valueOf(record.videoType);
        recordSource = String.valueOf(record.from);
        recordExtra = action + "_" + attention + "_" + coverSource;
        recordDuration = (long) (duration * 1000);
        editDuration = (long) (duration * 1000);
    }

    public synchronized String getRecordType() {
        return recordType;
    }

    public synchronized String getRecordSource() {
        return recordSource;
    }

    public synchronized String getRecordExtra() {
        return recordExtra;
    }

    public synchronized long getRecordDuration() {
        return recordDuration;
    }

    public synchronized long getEditDuration() {
        return editDuration;
    }
}
