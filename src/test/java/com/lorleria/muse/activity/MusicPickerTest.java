package com.lorleria.muse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorleria.muse.R;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.net.data.MusicListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/**
 * The MV maker's main screen opens the music picker, whose tabs are the server's music groups and
 * whose first page lists that group's music; its search lists the server's music of a keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void mainOpensThePickerWhichListsTheServersMusic() throws Exception {
        MainActivity main = screens.open(MainActivity.class);
        main.findViewById(R.id.activity_main_preview_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SelectMusicActivity> picker = screens.keep(Robolectric.buildActivity(SelectMusicActivity.class, next).setup());
        LinearLayout tabs = picker.get().findViewById(R.id.activity_selectmusic_musicsort_layout);
        waitFor(() -> tabs.getChildCount() == 2);
        ListView list = picker.get().findViewById(R.id.activity_viewpager_listview);
        // rows of group 1, plus the list's footer
        waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(2, tabs.getChildCount());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aKeywordSearchListsTheServersMatchingMusic() throws Exception {
        MainActivity main = screens.open(MainActivity.class);
        main.findViewById(R.id.activity_main_preview_btn).performClick();
        SelectMusicActivity picker = screens.open(SelectMusicActivity.class,
                shadowOf(main).getNextStartedActivity());
        picker.findViewById(R.id.activity_search_music_btn).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        MusicSearchActivity search = screens.open(MusicSearchActivity.class, next);

        EditText box = search.findViewById(R.id.music_item_search_edit);
        box.setText("summer");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.activity_selectmusic_searchresult_list);
        waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Summer Light", ((com.lorleria.muse.net.data.MusicListItem) results.getAdapter().getItem(0)).getMusicname());
    }

    @Test
    public void aPlayingSongStopsWhenItsPlayButtonIsTappedAgain() throws Exception {
        MainActivity main = screens.open(MainActivity.class);
        main.findViewById(R.id.activity_main_preview_btn).performClick();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SelectMusicActivity picker = screens.open(SelectMusicActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = picker.findViewById(R.id.activity_viewpager_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // the first song's package, downloaded earlier
        File dir = new File(Constants.FILEPATH_APPRES + "bgmusic/" + ((MusicListItem) list.getAdapter().getItem(0)).getPackagemd5());
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "music.aac"))) {
            out.write("aac");
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/music.aac"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        View play = list.getAdapter().getView(0, null, list).findViewById(R.id.music_item_musicswitch_btn);
        play.performClick();
        ShadowMediaPlayer player = null;
        for (ShadowMediaPlayer p : players) {
            player = p.getState() == ShadowMediaPlayer.State.STARTED ? p : player;
        }

        // a device's player: stop() on a player already reset is an error
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        play.performClick();
        ShadowMediaPlayer.State stopped = player.getState();
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
        assertNotEquals(ShadowMediaPlayer.State.ERROR, stopped);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, stopped);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
