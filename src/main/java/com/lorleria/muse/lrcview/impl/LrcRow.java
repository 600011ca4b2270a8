package com.lorleria.muse.lrcview.impl;

/**
 * One lyric line and the time (milliseconds into the song) it starts at.
 */
public class LrcRow implements Comparable<LrcRow> {
    public long time;
    public String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(LrcRow other) {
        return Long.compare(time, other.time);
    }
}
