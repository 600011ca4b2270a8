package com.yixia.videoeditor.ui.record.xkx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.xkx.LyricLine;
import com.yixia.videoeditor.recorder.xkx.LyricsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** The music camera: the music it is opened with is chosen with its lyrics; the record button records. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityX2Test {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    /** An mp3 whose tail holds the lyrics, their length + 30 in six digits, then "LYRICS200". */
    public static File songWithLyrics(File dir, String lyrics, int lengthField) throws IOException {
        File song = new File(dir, "song.mp3");
        FileOutputStream out = new FileOutputStream(song);
        out.write(new byte[5000]);
        out.write(lyrics.getBytes("UTF-8"));
        out.write(String.format("%06d", lengthField).getBytes("UTF-8"));
        out.write("LYRICS200".getBytes("UTF-8"));
        out.close();
        return song;
    }

    /** The screen opened with a kept music whose lyrics are two lines; the music is made ready. */
    static ActivityController<VideoRecorderActivityX2> openWithSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String lyrics = "[00:00.00]first line\n[00:02.50]second line\n";
        POThemeSingle theme = new POThemeSingle();
        theme.themeName = "seaside";
        theme.themeDisplayName = "Seaside";
        theme.musicName = "Seaside";
        theme.musicType = 1;
        theme.isUseed = true;
        theme.status = POThemeSingle.STATUS_DOWNLOADED;
        theme.musicPath = songWithLyrics(app.getCacheDir(), lyrics, lyrics.length() + 30).getPath();
        Intent intent = new Intent(app, VideoRecorderActivityX2.class).putExtra("extra_media_object_po_theme", theme);

        ActivityController<VideoRecorderActivityX2> controller = Robolectric.buildActivity(VideoRecorderActivityX2.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the music is readied on the task pool after the screen's theme request, which the stand-in server answers
        LiveServer.waitFor(() -> VideoRecorderActivityX2.isMusicSelected(controller.get()));
        return controller;
    }

    @Test
    public void theMusicItIsOpenedWithIsChosenAndItsLyricsShown() throws Exception {
        ActivityController<VideoRecorderActivityX2> controller = openWithSong();
        VideoRecorderActivityX2 screen = controller.get();

        LyricsListFragment lyricsList = (LyricsListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.lyrics_list_fragment);
        assertEquals(2 + 5, lyricsList.adapter.getCount());
        assertEquals("first line", ((LyricLine) lyricsList.adapter.getItem(0)).getText());
        assertEquals(2500, ((LyricLine) lyricsList.adapter.getItem(1)).getTime());
        assertTrue(VideoRecorderActivityX2.isMusicSelected(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.record_camera_mute).getVisibility());
        assertTrue(screen.findViewById(R.id.record_camera_mute).isSelected());
        controller.pause().stop().destroy();
    }

    /** A tap on the record button counts 3, 2, 1 and then records a ".ts" part; a second tap drops the take. */
    @Test
    public void theRecordButtonRecordsAfterTheCountdownAndATapAgainDropsTheTake() throws Exception {
        ActivityController<VideoRecorderActivityX2> controller = openWithSong();
        VideoRecorderActivityX2 screen = controller.get();
        View record = screen.findViewById(R.id.txt_record_controller);

        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(VideoRecorderActivityX2.isRecording(screen));
        assertTrue(record.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(VideoRecorderActivityX2.isRecording(screen));
        assertTrue(VideoRecorderActivityX2.getRecorder(screen).getLastPart().tempPath.endsWith(".ts"));

        record.performClick();
        assertFalse(VideoRecorderActivityX2.isRecording(screen));
        assertNull(VideoRecorderActivityX2.getRecorder(screen).getLastPart());
        controller.pause().stop().destroy();
    }

    /** The next button, hidden while the take is under 3 s, comes back once it reaches 3 s. */
    @Test
    public void theNextButtonShowsOnceTheTakeReachesThreeSeconds() throws Exception {
        ActivityController<VideoRecorderActivityX2> controller = openWithSong();
        VideoRecorderActivityX2 screen = controller.get();
        View next = screen.findViewById(R.id.title_next);

        screen.findViewById(R.id.txt_record_controller).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(VideoRecorderActivityX2.isRecording(screen));
        assertEquals(View.INVISIBLE, next.getVisibility());
        // the recorder measures the take on the wall clock
        for (int i = 0; i < 80 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(VideoRecorderActivityX2.isRecording(screen));
        controller.pause().stop().destroy();
    }

    /** The lyrics mark need not close the file: a tag written after it (128 bytes here) is passed over. */
    @Test
    public void lyricsAreFoundBeforeATagThatFollowsThem() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String lyrics = "[00:01.00]only line\n";
        File song = songWithLyrics(dir, lyrics, lyrics.length() + 30);
        FileOutputStream out = new FileOutputStream(song, true);
        out.write(("TAG" + new String(new char[125]).replace('\0', ' ')).getBytes("UTF-8"));
        out.close();

        assertEquals(lyrics, VideoRecorderActivityX2.readLyricsFile(song.getPath(), true, null));
    }
}
