package com.yixia.videoeditor.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class CategoryRankActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** Opened for a category, the rank lists the owners of its videos from the server, most liked first. */
    @Test
    public void rankListsTheCategorysOwnersMostLikedFirst() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryRankActivity.class)
                    .putExtra("cateId", 1).putExtra("title", "Hot");
            CategoryRankActivity activity = screens.open(CategoryRankActivity.class, intent);
            ListView list = activity.findViewById(android.R.id.list);
            LiveServer.waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("Hot", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
            assertEquals("Lin Xiao", name(list, 0));
            assertEquals("Wang Tao", name(list, 1));
        } finally {
            LiveServer.stop(server);
        }
    }

    /** The first three rows wear medals; from the fourth on a row shows its number. */
    @Test
    public void rowsAfterTheThirdShowTheirNumber() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            for (int i = 0; i < 2; i++) {
                Store.Video v = new Store.Video();
                v.scid = "r" + i;
                v.cid = "1";
                v.suid = "u900" + i;
                server.store().videos.add(v);
            }
            ListView list = open(1);
            LiveServer.waitFor(() -> list.getAdapter().getCount() == 4);
            View third = list.getAdapter().getView(2, null, list);
            View fourth = list.getAdapter().getView(3, null, list);
            assertEquals(View.VISIBLE, third.findViewById(R.id.num1).getVisibility());
            assertEquals(View.INVISIBLE, fourth.findViewById(R.id.num1).getVisibility());
            assertEquals("4", ((TextView) fourth.findViewById(R.id.num)).getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }

    /** When the server fails, the page ends its loading and shows the empty view. */
    @Test
    public void failedLoadShowsTheEmptyView() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            server.failWith(500);
            ListView list = open(1);
            View empty = ((View) list.getParent()).findViewById(R.id.nodata);
            LiveServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, list.getAdapter().getCount());
            assertTrue(((View) list.getParent()).findViewById(R.id.loading).getVisibility() == View.GONE);
        } finally {
            LiveServer.stop(server);
        }
    }

    private ListView open(int cateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryRankActivity.class).putExtra("cateId", cateId);
        return screens.open(CategoryRankActivity.class, intent).findViewById(android.R.id.list);
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
