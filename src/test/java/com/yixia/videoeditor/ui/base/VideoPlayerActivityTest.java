package com.yixia.videoeditor.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.ui.upload.DraftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A draft's picture on the drafts screen opens the player on the draft's video; a tap beside the video closes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void draftPictureOpensThePlayerOnItsVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d1");
        new File(video.getPath() + ".mp4").createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath() + ".mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PODrafts draft = new PODrafts();
        draft.videoPath = video.getPath();
        draft.status = 2;
        new DbHelper<PODrafts>().create(draft);

        ActivityController<DraftActivity> drafts = Robolectric.buildActivity(DraftActivity.class).setup();
        ListView list = drafts.get().findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.icon).performClick();
        Intent next = shadowOf(drafts.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath() + ".mp4", next.getStringExtra("path"));

        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, next).create();
        assertFalse(screen.get().isFinishing());
        screen.get().findViewById(R.id.root).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        drafts.destroy();
    }
}
