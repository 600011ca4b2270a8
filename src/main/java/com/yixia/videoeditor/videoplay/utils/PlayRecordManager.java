package com.yixia.videoeditor.videoplay.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放记录: the position each video (by scid) was left at, so that the next play of the same
 * video goes on from there. Kept in memory for the running process.
 */
public class PlayRecordManager {

    private static PlayRecordManager instance;

    private final Map<String, Long> records = new HashMap<String, Long>();

    public static synchronized PlayRecordManager getInstance() {
        if (instance == null) {
            instance = new PlayRecordManager();
        }
        return instance;
    }

    public synchronized void saveRecord(String scid, long position) {
        records.put(scid, position);
    }

    /** 0 when the video has no saved position. */
    public synchronized long getRecord(String scid) {
        Long position = records.get(scid);
        return position == null ? 0 : position;
    }

    public synchronized void removeRecord(String scid) {
        records.remove(scid);
    }
}
