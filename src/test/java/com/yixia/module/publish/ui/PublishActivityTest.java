package com.yixia.module.publish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The publish page uploads the picked video and its first frame, then publishes it with its title. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void publishesTheUploadedVideoWithItsTitle() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            MemberBean member = new MemberBean();
            member.user = new UserBean();
            member.user.userId = "1001";
            member.user.realNameStatus = 1;
            member.tokenInfo = new MemberTokenBean();
            member.tokenInfo.token = "t-1001";
            SettingsHub.getMemberStore().saveMember(member);
            File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("path", video.getPath());
            PublishActivity activity = screens.open(PublishActivity.class, intent);
            ((EditText) activity.findViewById(R.id.edit_title)).setText("湖边的早晨");
            activity.findViewById(R.id.btn_publish).performClick();
            LiveServer.waitFor(activity::isFinishing);

            assertEquals(1, server.newLayer().published.size());
            Map<String, String> published = server.newLayer().published.get(0);
            assertEquals("湖边的早晨", published.get("title"));
            assertEquals("1", published.get("mediaType"));
            assertEquals(8, server.newLayer().uploaded.get("tv-" + published.get("mediaId")).length);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            LiveServer.stop(server);
        }
    }
}
