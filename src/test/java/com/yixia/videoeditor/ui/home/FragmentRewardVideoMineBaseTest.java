package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FragmentRewardVideoMineBaseTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    public static class Host extends BaseActivity {
    }

    /** A reward video list page (the base has no page of its own in the tree). */
    public static class Page extends FragmentRewardVideoMineBase<POChannel> {
        @Override
        protected List<POChannel> loadPage(int offset, int limit) {
            return new ArrayList<>();
        }

        @Override
        protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public void onEvent(int type, int code, Object data, String message) {
        }
    }

    /** Leaving the page stops the playing row (cover and play button back); a comment opens the detail with the input. */
    @Test
    public void pauseStopsThePlayingRowAndCommentOpensTheDetail() {
        ActivityController<Host> controller = screens.keep(Robolectric.buildActivity(Host.class).setup());
        Host host = controller.get();
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        VideoItemHolder row = new VideoItemHolder(LayoutInflater.from(host).inflate(R.layout.video_item_play, null));
        row.coverLayout.setVisibility(View.GONE);
        row.playIcon.setVisibility(View.GONE);
        page.currentHolder = row;

        controller.pause();
        assertEquals(View.VISIBLE, row.coverLayout.getVisibility());
        assertEquals(View.VISIBLE, row.playIcon.getVisibility());

        POChannel channel = new POChannel();
        channel.scid = "r1";
        page.openVideoDetail(channel, true);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowInput", false));
    }
}
