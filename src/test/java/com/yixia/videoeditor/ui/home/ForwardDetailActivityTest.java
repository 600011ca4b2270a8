package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class ForwardDetailActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The forward detail screen shows its one channel's list; back closes it. */
    @Test
    public void showsTheChannelAndBackCloses() throws Exception {
        POChannel channel = new POChannel();
        channel.scid = "fw1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardDetailActivity.class).putExtra("channel", channel);
        ForwardDetailActivity screen = screens.open(ForwardDetailActivity.class, intent);
        ForwardDetailActivity.ForwardDetailFragment page = (ForwardDetailActivity.ForwardDetailFragment) screen.getFragment();

        LiveServer.waitFor(() -> page.getView().findViewById(R.id.loading).getVisibility() == View.GONE
                && page.getView().findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        assertEquals("fw1", page.channels.get(0).scid);
        assertEquals(View.GONE, page.getView().findViewById(R.id.nodata).getVisibility());

        page.getView().findViewById(R.id.titleLeft).performClick();
        assertTrue(screen.isFinishing());
    }
}
