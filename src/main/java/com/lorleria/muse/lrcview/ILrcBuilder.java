package com.lorleria.muse.lrcview;

import com.lorleria.muse.lrcview.impl.LrcRow;

import java.util.List;

/**
 * Turns the text of a lyric (.lrc) file into its timed rows.
 */
public interface ILrcBuilder {
    List<LrcRow> getLrcRows(String rawLrc);
}
