package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentRebangTest {

    /** The hot cards page (nothing hosts it: the test adds it to the tabs screen) shows the most liked video on top. */
    @Test
    public void theTopCardIsTheServersMostLikedVideo() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            FragmentTabsActivity tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
            FragmentRebang page = new FragmentRebang();
            tabs.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, page).commitNow();
            LiveServer.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return page.getCount() > 0;
            });

            List<Store.Video> hot = new ArrayList<>(server.store().videos);
            hot.sort((a, b) -> b.likes - a.likes);
            assertEquals(Math.min(20, hot.size()), page.getCount());
            View stack = page.getView().findViewById(android.R.id.list);
            stack.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
            stack.layout(0, 0, 480, 700);
            View top = ((android.widget.AdapterView<?>) stack).getSelectedView();
            assertEquals(hot.get(0).title, ((TextView) top.findViewById(R.id.video_content)).getText().toString());
            String nick = null;
            for (Store.User u : server.store().users) {
                if (u.suid.equals(hot.get(0).suid)) nick = u.nick;
            }
            assertEquals(nick, ((TextView) top.findViewById(R.id.nickname)).getText().toString());
            assertEquals(page.getString(R.string.hot_rank_24hour), page.titleText.getText().toString());
        } finally {
            LiveServer.stop(server);
        }
    }
}
