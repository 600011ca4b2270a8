package com.yixia.videoeditor.widgets.video.feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.yixia.library.R;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.MediaStatsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed card's cover shows the video's length and plays; the play mark shows once the player is ready. */
@RunWith(RobolectricTestRunner.class)
public class FeedCoverLayoutWidgetTest {

    @Test
    public void showsLengthAndPlaysThenThePlayMarkWhenReady() {
        FeedCoverLayoutWidget cover = new FeedCoverLayoutWidget(RuntimeEnvironment.getApplication());
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.duration = 65_000;
        media.stats = new MediaStatsBean();
        media.stats.playCount = 1200;

        cover.setData(0, media, null, null);

        assertEquals("01:05", ((TextView) cover.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.tv_play_count).getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.tv_zm).getVisibility());

        cover.getStateListener().onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.lottie_play).getVisibility());
        cover.onControllerShow();
        assertEquals(View.GONE, cover.findViewById(R.id.lottie_play).getVisibility());
    }
}
