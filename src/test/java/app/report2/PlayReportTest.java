package app.report2;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.ExoPlaybackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PlayReportTest {

    @Test
    public void aSourceErrorEndsThePlayWithItsCodeAndWholeSeconds() {
        PlayReport report = new PlayReport();
        report.recordPlayEnd(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, new IOException("gone")), 95500);
        assertEquals(-1004, report.getError());
        assertEquals("gone", report.getErrorMsg());
        assertEquals(95, report.getEndDuration());
    }
}
