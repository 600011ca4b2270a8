package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The lyric list of the music recorder: lines show, the playing one is marked, reset clears it. */
@RunWith(RobolectricTestRunner.class)
public class LyricsListFragmentTest {

    @Test
    public void playingLineIsMarkedAndResetClearsIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LyricsListFragment fragment = new LyricsListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<LyricLine> lines = new ArrayList<LyricLine>();
        for (int i = 0; i < 3; i++) {
            LyricLine line = new LyricLine();
            line.setText("line " + i);
            line.setTime(i * 1000);
            lines.add(line);
        }
        fragment.setLyrics(lines);
        assertEquals(3, fragment.adapter.getCount());

        fragment.selectLine(2);
        assertEquals(2, fragment.adapter.currentLine);

        fragment.resetAdapter();
        assertEquals(-2, fragment.adapter.currentLine);
    }
}
