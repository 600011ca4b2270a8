package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentCategoryTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A screen of the app (its pages take the host's notifications). */
    public static class Host extends BaseActivity {
    }

    /** A category's page lists the videos the server holds in that category and no others. */
    @Test
    public void listsTheCategorysVideos() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            List<Store.Video> inCategory = new ArrayList<>();
            for (Store.Video v : server.store().videos) {
                if ("2".equals(v.cid)) inCategory.add(v);
            }
            Host host = screens.open(Host.class);
            FragmentCategory page = new FragmentCategory();
            Bundle args = new Bundle();
            args.putInt("categoryId", 2);
            page.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            LiveServer.waitFor(() -> page.getCount() > 0);
            assertEquals(inCategory.size(), page.getCount());
            ViewGroup list = (ViewGroup) page.getView().findViewById(android.R.id.list);
            View cell = page.getView(0, null, list);
            assertEquals(inCategory.get(0).title, ((TextView) cell.findViewById(R.id.channel_title)).getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }
}
