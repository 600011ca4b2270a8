package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.home.waterfall.WaterfallViewHolder;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** From the my page, a user's videos under one topic show two to a row; a tapped cell opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyAttendTopicActivityTest {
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
    public void theTopicsVideosShowInRowsAndATapOpensTheDetail() throws Exception {
        Intent intent = new Intent().putExtra("suid", "u1001").putExtra("stpId", "1")
                .putExtra("title", "River walks").putExtra("fromMy", true)
                .setClassName("com.yixia.videoeditor", MyAttendTopicActivity.class.getName());
        MyAttendTopicActivity screen = screens.open(MyAttendTopicActivity.class, intent);
        MyAttendTopicActivity.MyAttendTopicFragment list =
                (MyAttendTopicActivity.MyAttendTopicFragment) screen.getFragment();
        WaterFallListView rows = (WaterFallListView) screen.findViewById(R.id.listview);
        int head = rows.getHeaderViewsCount();
        long end = System.currentTimeMillis() + 10000;
        while (rows.getAdapter().getCount() - head - rows.getFooterViewsCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("River walks", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.titleRight).getVisibility());
        POChannel first = list.getItem(0).channleDouble.poChannel1;
        assertEquals("Sunset over the river", first.title);

        View row = rows.getAdapter().getView(head, null, rows);
        ((WaterfallViewHolder) row.getTag()).leftItem.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals(first.scid, ((POChannel) started.getSerializableExtra("channel")).scid);
    }
}
