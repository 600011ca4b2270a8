package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.service.AssertService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/**
 * The capture menu's picture import: the chosen pictures of a folder become the parts of a media
 * object, which is made a video, previewed, shared and published on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyImportImageFoderActivityTest {
    private final Screens screens = new Screens();

    /** The media store: the pictures p1..pN in the camera folder, newest first. */
    public static class PhonePictures extends ContentProvider {
        static String folder;
        static int count = 3;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int id = count; id >= 1; id--) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? folder + "/p" + id + ".jpg"
                            : columns[i].equals(MediaStore.Images.ImageColumns.ORIENTATION) ? 0 : 1700000000L + id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ApiServer server;

    @After
    public void signOut() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    public static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private File camera;

    /** The capture menu's picture import, opened on the camera folder of the given number of pictures. */
    private MyImportImageFoderActivity openCameraFolder(int pictures) throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        camera = new File(app.getCacheDir(), "Camera");
        camera.mkdirs();
        for (int id = 1; id <= pictures; id++) {
            byte[] picture = new byte[30 * 1024];
            picture[0] = (byte) id;
            Files.write(new File(camera, "p" + id + ".jpg").toPath(), picture);
        }
        PhonePictures.folder = camera.getPath();
        PhonePictures.count = pictures;
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        StartTasks.signIn("u1001");

        FragmentActivity host = screens.open(FragmentActivity.class);
        RecordUtils.startRecord(host, new MpRecord());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = host.getSupportFragmentManager().getFragments().get(0);
        tap(menu.getView().findViewById(R.id.upload_photo_button));
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(MyImportImageFoderActivity.class.getName(), start.getComponent().getClassName());

        MyImportImageFoderActivity screen = screens.open(MyImportImageFoderActivity.class, start);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View folder = list.getAdapter().getView(0, null, list);
        assertEquals(String.valueOf(pictures), ((TextView) folder.findViewById(R.id.count)).getText().toString());
        list.performItemClick(folder, 0, 0);
        return screen;
    }

    @Test
    public void chosenPicturesBecomeAPublishedVideo() throws Exception {
        MyImportImageFoderActivity screen = openCameraFolder(3);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.icon1).performClick();
        row.findViewById(R.id.icon3).performClick();
        screen.findViewById(R.id.goto_photopreview).performClick();

        Intent preview = LiveServer.waitForStart(OldPhotoPreviewActivity.class);
        MediaObject media = (MediaObject) preview.getSerializableExtra("extra_media_object");
        assertEquals(2, media.mediaList.size());
        for (int i = 0; i < 2; i++) {
            MediaObject.MediaPart part = media.mediaList.get(i);
            assertEquals(camera.getPath() + (i == 0 ? "/p3.jpg" : "/p1.jpg"), part.tempUrl);
            assertEquals(2000, part.duration);
            // the picture is copied beside the media object, where its parts are read from
            assertEquals(new File(media.mOutputDirectory), new File(part.tempPath).getParentFile());
            assertArrayEquals(Files.readAllBytes(new File(part.tempUrl).toPath()), Files.readAllBytes(new File(part.tempPath).toPath()));
        }
        assertEquals(4000, media.getDuration());
        assertEquals(2, ((MediaObject) readObject(media.getObjectFilePath())).mediaList.size());

        // the app's start unpacks the shipped themes; the first picture theme is applied
        Robolectric.buildService(AssertService.class).create();
        for (int i = 0; i < 100 && AssertService.isRunning(); i++) {
            Thread.sleep(20);
        }
        // Next makes the pictures a video, whose preview's Next makes the video to publish
        OldPhotoPreviewActivity photos = screens.open(OldPhotoPreviewActivity.class, preview);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) { // the themes load
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        photos.findViewById(R.id.titleRight).performClick();
        Intent made = next(photos);
        assertEquals(VideoPreviewActivity2.class.getName(), made.getComponent().getClassName());
        VideoPreviewActivity2 video = screens.open(VideoPreviewActivity2.class, made);
        video.findViewById(R.id.titleRight).performClick();
        Intent share = next(video);
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("u1001", publish(server, share, "Two pictures of the sea").suid);
    }

    @Test
    public void nextWorksAgainAfterAFailedExport() throws Exception {
        MyImportImageFoderActivity screen = openCameraFolder(3);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.icon1).performClick();
        File chosen = new File(camera, "p3.jpg");
        byte[] picture = Files.readAllBytes(chosen.toPath());
        chosen.delete(); // the card is out: the chosen picture cannot be read
        screen.findViewById(R.id.goto_photopreview).performClick();
        String failed = screen.getString(R.string.video_transcoding_faild);
        LiveServer.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNull("the preview opened after the failed export", started.getComponent()); // a permission request only
        }

        Files.write(chosen.toPath(), picture); // the card is back; Next again
        screen.findViewById(R.id.goto_photopreview).performClick();
        LiveServer.waitForStart(OldPhotoPreviewActivity.class);
    }

    @Test
    public void removingAPictureFromTheStripKeepsTheMarksOfTheOneItsGridCellShowsNow() throws Exception {
        MyImportImageFoderActivity screen = openCameraFolder(4);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.icon1).performClick(); // p4
        // the list scrolls: the row's view is reused for the second row, whose first cell is p1
        assertSame(row, list.getAdapter().getView(1, row, list));
        row.findViewById(R.id.icon1).performClick(); // p1
        assertEquals(View.VISIBLE, row.findViewById(R.id.type1).getVisibility());

        ViewGroup strip = (ViewGroup) screen.findViewById(R.id.image_selected_layout);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.remove_imageview).performClick(); // p4 goes
        assertEquals(1, strip.getChildCount());
        assertEquals("p1 is still chosen", View.VISIBLE, row.findViewById(R.id.type1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cover1).getVisibility());
    }

    /** The share screen publishes the video under title; the server's video. */
    public static Store.Video publish(ApiServer server, Intent share, String title) throws InterruptedException {
        ActivityController<ShareVideoActivity> sharingScreen = Robolectric.buildActivity(ShareVideoActivity.class, share).setup();
        Store.Video stored = publish(server, sharingScreen.get(), title);
        // The share screen ends here, as the callers' own screens do in their @After.
        sharingScreen.close();
        return stored;
    }

    /** The open share screen publishes its video under title. */
    public static Store.Video publish(ApiServer server, ShareVideoActivity sharing, String title) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        UserSession.setUploadNetworkMode(1);
        ((EditText) sharing.findViewById(R.id.edit_text)).setText(title);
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
                if (title.equals(v.title)) {
                    stored = v;
                }
            }
        }
        return stored;
    }

    public static Intent next(android.app.Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // a permission request
            }
        }
        return next;
    }

    private static Object readObject(String path) throws Exception {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(path))) {
            return in.readObject();
        }
    }
}
