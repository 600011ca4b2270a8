package com.lorleria.muse.lrcview.impl;

import com.lorleria.muse.lrcview.ILrcBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads lines of the form "[mm:ss.xx]text" (a line may carry several time tags); lines without a
 * time tag (title, artist) are skipped. Rows come out sorted by time; no text gives no rows.
 */
public class DefaultLrcBuilder implements ILrcBuilder {

    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        if (rawLrc == null) {
            return rows;
        }
        for (String line : rawLrc.split("\\r?\\n")) {
            Matcher m = TAG.matcher(line);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            while (m.find() && m.start() == end) {
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                if (m.group(3) != null) {
                    String frac = (m.group(3) + "00").substring(0, 3);
                    ms += Long.parseLong(frac);
                }
                times.add(ms);
                end = m.end();
            }
            String content = line.substring(end).trim();
            for (long t : times) {
                rows.add(new LrcRow(t, content));
            }
        }
        Collections.sort(rows);
        return rows;
    }
}
