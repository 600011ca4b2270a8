package com.yixia.videoeditor.recorder.xkx;

import static org.junit.Assert.assertEquals;

import com.yixia.videoeditor.ui.record.xkx.VideoRecorderActivityX2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The music camera's kept song: its embedded lyrics are found before an ID3 tag that follows them. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityXLyricsTest {

    @Test
    public void lyricsAreFoundBeforeATagThatFollowsThem() throws IOException {
        String lyrics = "[00:01.00]only line\n";
        File song = VideoRecorderActivityX2Test.songWithLyrics(RuntimeEnvironment.getApplication().getCacheDir(),
                lyrics, lyrics.length() + 30);
        FileOutputStream out = new FileOutputStream(song, true);
        out.write(("TAG" + new String(new char[125]).replace('\0', ' ')).getBytes("UTF-8"));
        out.close();

        assertEquals(lyrics, VideoRecorderActivityX.readEmbeddedLyrics(song.getPath(), true, null));
    }
}
