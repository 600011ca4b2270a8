package com.yixia.videoeditor.ui.yizhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.melsatra.insta360.sdk.render.c.PanoramaPlayer;
import com.melsatra.insta360.sdk.render.view.PanoramaView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.qjcategory.ui.FullCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FullViewVideosTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    /** The 360° grid shows the server's videos; a tap opens the player on the video's stream. */
    @Test
    public void gridListsTheVideosAndATapOpensThePlayer() throws Exception {
        FragmentQJCategory grid = openTheGrid();
        View cell = grid.getView(0, null, null);
        assertEquals("Harbour at dawn", ((TextView) cell.findViewById(R.id.qj_item_desc)).getText().toString());

        grid.onItemClicked(null, cell, 1, 1);
        Intent next = shadowOf(grid.getActivity()).getNextStartedActivity();
        assertEquals(FullControllerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/stream/qj2.mp4?s2", next.getStringExtra("FULL_VIEW_URL"));
    }

    /** A video that comes without a color still shows in the grid, on a clear background. */
    @Test
    public void aVideoWithoutAColorStillShows() throws Exception {
        FragmentQJCategory grid = openTheGrid();
        ReflectionHelpers.setField(grid.getItem(0), "color", "");

        View cell = grid.getView(0, null, null);
        assertEquals("Harbour at dawn", ((TextView) cell.findViewById(R.id.qj_item_desc)).getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cell.findViewById(R.id.qj_item_color).getBackground()).getColor());
    }

    /** On the first play the guide mask shows and the loaded video waits paused; the pause button plays it. */
    @Test
    public void playerLoadsTheStreamPausedAndPlaysOnTheButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullControllerActivity.class)
                .putExtra("FULL_VIEW_URL", "http://127.0.0.1/stream/qj1.mp4?s1");
        FullControllerActivity player = screens.open(FullControllerActivity.class, intent);
        PanoramaPlayer renderer = (PanoramaPlayer) ((PanoramaView) player.findViewById(R.id.surfaceView)).getRenderer();

        assertEquals(View.VISIBLE, player.findViewById(R.id.qj_masked_rl).getVisibility());
        assertEquals("http://127.0.0.1/stream/qj1.mp4?s1", renderer.getSourceManager().getSource().url);
        assertFalse(renderer.getPlayers().getVideoPlayer().isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_pic_iv).getVisibility());

        player.findViewById(R.id.video_toolbar_pause).performClick();
        assertTrue(renderer.getPlayers().getVideoPlayer().isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.play_pic_iv).getVisibility());
    }

    /** The 360° category screen, where the grid belongs, with the grid's first page loaded. */
    private FragmentQJCategory openTheGrid() throws Exception {
        FullCategoryActivity host = screens.open(FullCategoryActivity.class);
        FragmentQJCategory grid = new FragmentQJCategory(2, true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        LiveServer.waitFor(() -> grid.getCount() == 2);
        return grid;
    }
}
