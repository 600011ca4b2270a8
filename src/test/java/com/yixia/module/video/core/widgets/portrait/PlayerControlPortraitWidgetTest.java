package com.yixia.module.video.core.widgets.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.interaction.ui.CommentFragment;
import com.yixia.module.interaction.ui.activity.CommentHalfActivity;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.page.portrait.FastSwitchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.download.MediaCache;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The portrait controls over a vertical video page show its author and open its comments. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlPortraitWidgetTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void theCommentFieldOpensTheVideosCommentsWithTheInput() throws Exception {
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.user = new UserBean();
        media.user.nickName = "小林";
        media.videoInfo = new MediaVideoBean();
        VideoSourceBean source = new VideoSourceBean();
        source.url = "http://127.0.0.1:9/m1.mp4";
        media.videoInfo.sources = Collections.singletonList(source);
        MediaCache.getInstance().put("feed", new ArrayList<>(Collections.singletonList(media)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastSwitchActivity.class)
                .putExtra("page_key", "feed");
        FastSwitchActivity activity = screens.open(FastSwitchActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();

        PlayerControlPortraitWidget controls = activity.findViewById(R.id.widget_control_portrait);
        assertEquals("小林", ((TextView) controls.infoWidget.findViewById(R.id.tv_name)).getText().toString());
        controls.findViewById(R.id.tv_comment).performClick();
        Intent started = LiveServer.waitForStart(CommentHalfActivity.class);
        assertEquals(CommentHalfActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m1", started.getStringExtra(CommentFragment.ARG_ID_KEY));
        assertTrue(started.getBooleanExtra(CommentFragment.ARG_SHOW_KEY, false));
        activity.player.release();
    }
}
