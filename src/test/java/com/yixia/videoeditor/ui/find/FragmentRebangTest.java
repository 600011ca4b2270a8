package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentRebangTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The hot cards page (nothing hosts it: the test adds it to the tabs screen) shows the most liked video on top. */
    @Test
    public void theTopCardIsTheServersMostLikedVideo() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            View stack = openCards(tabs);

            List<Store.Video> hot = new ArrayList<>(server.store().videos);
            hot.sort((a, b) -> b.likes - a.likes);
            assertEquals(Math.min(20, hot.size()), ((android.widget.AdapterView<?>) stack).getAdapter().getCount());
            View top = ((android.widget.AdapterView<?>) stack).getSelectedView();
            assertEquals(hot.get(0).title, ((TextView) top.findViewById(R.id.video_content)).getText().toString());
            String nick = null;
            for (Store.User u : server.store().users) {
                if (u.suid.equals(hot.get(0).suid)) nick = u.nick;
            }
            assertEquals(nick, ((TextView) top.findViewById(R.id.nickname)).getText().toString());
            assertEquals(tabs.getString(R.string.hot_rank_24hour),
                    ((TextView) tabs.findViewById(R.id.titleText)).getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }

    /** A tap on the top card's author name opens that video's page. */
    @Test
    public void tappingTheNameOpensTheVideo() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            View stack = openCards(tabs);
            View top = ((android.widget.AdapterView<?>) stack).getSelectedView();
            View name = top.findViewById(R.id.nickname);
            float x = name.getWidth() / 2f, y = name.getHeight() / 2f;
            for (View v = name; v != stack; v = (View) v.getParent()) {
                x += v.getLeft();
                y += v.getTop();
            }
            long now = SystemClock.uptimeMillis();
            stack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            stack.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

            Intent opened = shadowOf(tabs).getNextStartedActivity();
            assertEquals(VideoDetailActivity1.class.getName(), opened.getComponent().getClassName());
            POChannel shown = (POChannel) ((android.widget.AdapterView<?>) stack).getAdapter().getItem(0);
            assertEquals(shown.scid, ((POChannel) opened.getSerializableExtra("channel")).scid);
        } finally {
            LiveServer.stop(server);
        }
    }

    /** With "cachevideo_flag" the cards are the videos downloaded to the device, not the server's, and the tip counts them. */
    @Test
    public void offlineTheCardsAreTheDownloadedVideos() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            POChannel cached = new POChannel();
            cached.scid = "cached-1";
            cached.title = "A downloaded video";
            cached.download_status = 2;
            new DbHelper<POChannel>().createOrUpdate(cached);
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            Bundle args = new Bundle();
            args.putBoolean("cachevideo_flag", true);
            View stack = openCards(tabs, args);

            assertEquals(1, ((android.widget.AdapterView<?>) stack).getAdapter().getCount());
            View top = ((android.widget.AdapterView<?>) stack).getSelectedView();
            assertEquals("A downloaded video", ((TextView) top.findViewById(R.id.video_content)).getText().toString());
            assertEquals(tabs.getString(R.string.cache_video_title),
                    ((TextView) tabs.findViewById(R.id.titleText)).getText().toString());
            // the tip above the cards counts the downloaded videos
            assertEquals(tabs.getString(R.string.cache_activity_count, 1),
                    ((TextView) tabs.findViewById(R.id.cache_count)).getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }

    private static View openCards(FragmentTabsActivity tabs) throws Exception {
        return openCards(tabs, null);
    }

    private static View openCards(FragmentTabsActivity tabs, Bundle args) throws Exception {
        FragmentRebang page = new FragmentRebang();
        page.setArguments(args);
        tabs.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.getCount() > 0;
        });
        View stack = page.getView().findViewById(android.R.id.list);
        stack.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 480, 700);
        return stack;
    }
}
