package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.bean.record.MpRecord;
import com.yixia.upload.UserSession;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.utils.RecordUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The capture menu's video import: the phone's videos by folder, and a tapped one is made, shared and published. */
@RunWith(RobolectricTestRunner.class)
public class ImportVideoFolderActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    /** The media store: in the camera folder two videos of 3 s or more and one shorter. */
    public static class PhoneVideos extends ContentProvider {
        static String folder;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPathSegments().contains("video")) {
                int[] durations = {5000, 2000, 4000};
                for (int id = 1; id <= 3; id++) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        String c = columns[i];
                        row[i] = c.equals(MediaStore.MediaColumns.DATA) ? folder + "/v" + id + ".mp4"
                                : c.equals(MediaStore.Video.Media.DURATION) ? durations[id - 1]
                                : c.equals(MediaStore.MediaColumns.DATE_MODIFIED) ? 1700000000L + id : id;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void waitLoaded(ListView list) throws InterruptedException {
        for (int i = 0; i < 150 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    /**
     * From the capture menu: the phone's videos by folder, a folder's videos, and the tapped one
     * (five seconds) is made the recorder's own, shared and published on the server.
     */
    @Test
    public void aPhoneVideoFromTheCaptureMenuIsPublished() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
        Application app = RuntimeEnvironment.getApplication();
        File camera = new File(app.getCacheDir(), "Camera");
        camera.mkdirs();
        for (int id = 1; id <= 3; id++) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, "v" + id + ".mp4"))) {
                out.write(new byte[64 * id]);
            }
        }
        PhoneVideos.folder = camera.getPath();
        Robolectric.setupContentProvider(PhoneVideos.class, MediaStore.AUTHORITY);
        // the phone reads the picked video's length and size
        DataSource v3 = DataSource.toDataSource(camera.getPath() + "/v3.mp4");
        ShadowMediaMetadataRetriever.addMetadata(v3, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(v3, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        ShadowMediaMetadataRetriever.addMetadata(v3, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");

        FragmentActivity host = screens.open(FragmentActivity.class);
        RecordUtils.startRecord(host, new MpRecord());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = host.getSupportFragmentManager().getFragments().get(0);
        MyImportImageFoderActivityTest.tap(menu.getView().findViewById(R.id.upload_video_button));
        ImportVideoFolderActivity folders = screens.open(ImportVideoFolderActivity.class,
                shadowOf(host).getNextStartedActivity());
        ListView list = (ListView) folders.findViewById(android.R.id.list);
        waitLoaded(list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(ImportVideoSelectionActivity.class.getName(), next.getComponent().getClassName());
        ImportVideoSelectionActivity videos = screens.open(ImportVideoSelectionActivity.class, next);
        ListView grid = (ListView) videos.findViewById(android.R.id.list);
        waitLoaded(grid);
        assertEquals(1, grid.getAdapter().getCount());
        View cells = grid.getAdapter().getView(0, null, grid);
        // newest first: v3, then v1; the two-second v2 is left out
        assertEquals(View.INVISIBLE, cells.findViewById(R.id.layout3).getVisibility());
        cells.findViewById(R.id.icon1).performClick();
        Intent picked = shadowOf(videos).getNextStartedActivity();
        assertEquals(ImportVideoActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals(camera.getPath() + "/v3.mp4", picked.getStringExtra("source"));

        ImportVideoActivity importing = screens.open(ImportVideoActivity.class, picked);
        Intent share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; share == null && (started = shadowOf(importing).getNextStartedActivity()) != null; ) {
                share = ShareVideoActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()) ? started : null;
            }
        }
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(5000, share.getIntExtra("duration", 0));
        assertEquals(192, new File(share.getStringExtra("path")).length());

        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        UserSession.setUploadNetworkMode(1);
        ShareVideoActivity sharing = screens.open(ShareVideoActivity.class, share);
        ((EditText) sharing.findViewById(R.id.edit_text)).setText("Five seconds of the sea");
        sharing.findViewById(R.id.share_video).performClick();
        Intent upload = null;
        for (int i = 0; i < 100 && upload == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (UploaderService.class.getName().equals(started.getComponent().getClassName()) && started.getStringExtra("videoPath") != null) {
                    upload = started;
                }
            }
        }
        Robolectric.buildService(UploaderService.class, upload).create().startCommand(0, 1);
        Store.Video stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(100);
            for (Store.Video v : server.store().videos) {
                if ("Five seconds of the sea".equals(v.title)) {
                    stored = v;
                }
            }
        }
        assertEquals("u1001", stored.suid);
    }
}
