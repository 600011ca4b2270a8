package com.yixia.mprecord.editvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.mprecord.po.MpRecordNetFilter;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.ApiServer;

/**
 * The edit screen's filter panel lists the shipped filter, then the server's, the recommended one
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class MpRecordEditVideoActivityTest {

    private ApiServer server;
    private ActivityController<MpRecordEditVideoActivity> edit;

    @After
    public void stopServer() {
        if (edit != null) {
            edit.pause().stop().destroy();
        }
        System.clearProperty("api.server");
        UserManager.getInstance().setUser(null);
        server.stop();
    }

    @Test
    public void theFilterPanelListsTheServersFilters() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        UserManager.getInstance().setUser(user);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        video.createNewFile();
        // as the record screen hands a phone video on (PublishNavigator.open)
        MpRecord record = new MpRecord();
        record.sourcePath = video.getPath();
        record.videoType = MpRecord.VIDEO_TYPE_LOCAL;
        MpRecordMedia media = new MpRecordMedia();
        media.mSize = 3;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), PublishNavigator.EDIT_ACTIVITY)
                .putExtra("extra_record", record).putExtra("extra_media_object", media);
        edit = Robolectric.buildActivity(MpRecordEditVideoActivity.class, intent).setup();

        edit.get().findViewById(R.id.ll_filter).performClick();
        RecyclerView strip = edit.get().findViewById(R.id.rv_filter);
        for (int i = 0; i < 100 && strip.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, strip.getAdapter().getItemCount());
        String[] names = {"Original", "Warm", "Film", "Fade"};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(row, i);
            assertEquals(names[i], ((android.widget.TextView) row.itemView).getText().toString());
        }
    }
}
