package com.yixia.module.video.core.page.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.RouterFixture;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.remote.ButtonDisplayProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.download.MediaCache;
import app.home.SwitchDisplayProvider;

/** The full-screen pages: a feed's cached list plays with the landscape controls; leaving hands back where the user was. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    @Test
    public void playsTheCachedVideoWithItsControlsAndReturnsWhereTheUserLeftOff() {
        RouterFixture.provide(ButtonDisplayProvider.class, SwitchDisplayProvider.class, "/home/switch");
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.title = "海边的日落";
        media.videoInfo = new MediaVideoBean();
        VideoSourceBean source = new VideoSourceBean();
        source.url = "http://127.0.0.1:9/m1.mp4";
        source.name = "高清";
        media.videoInfo.sources = Collections.singletonList(source);
        MediaCache.getInstance().put("full", new ArrayList<>(Collections.singletonList(media)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("page_key", "full").putExtra("position", 0);
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FullScreenVideoFragment page = (FullScreenVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals("海边的日落", page.controlWidget.titleText.getText().toString());
        assertTrue(page.isPlaying());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isPlaying", false));
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("now_position", -1));
        page.player.release();
    }
}
