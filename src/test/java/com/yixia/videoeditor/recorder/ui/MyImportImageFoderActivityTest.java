package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.bean.record.MpRecord;
import com.yixia.utils.RecordUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.recorder.po.MediaObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The capture menu's picture import: the chosen pictures of a folder become the parts of a media object. */
@RunWith(RobolectricTestRunner.class)
public class MyImportImageFoderActivityTest {

    /** The media store: three pictures in the camera folder, newest first. */
    public static class PhonePictures extends ContentProvider {
        static String folder;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int id = 3; id >= 1; id--) {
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

    @After
    public void signOut() {
        UserManager.getInstance().setUser(null);
    }

    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void chosenPicturesBecomeTheMediaObjectsParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File camera = new File(app.getCacheDir(), "Camera");
        camera.mkdirs();
        for (int id = 1; id <= 3; id++) {
            Files.write(new File(camera, "p" + id + ".jpg").toPath(), new byte[] {(byte) id, 9, 9});
        }
        PhonePictures.folder = camera.getPath();
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        UserManager.getInstance().setUser(user);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordUtils.startRecord(host, new MpRecord());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = host.getSupportFragmentManager().getFragments().get(0);
        tap(menu.getView().findViewById(R.id.upload_photo_button));
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(MyImportImageFoderActivity.class.getName(), start.getComponent().getClassName());

        MyImportImageFoderActivity screen = Robolectric.buildActivity(MyImportImageFoderActivity.class, start).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View folder = list.getAdapter().getView(0, null, list);
        assertEquals("3", ((TextView) folder.findViewById(R.id.count)).getText().toString());
        list.performItemClick(folder, 0, 0);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.icon1).performClick();
        row.findViewById(R.id.icon3).performClick();
        screen.findViewById(R.id.goto_photopreview).performClick();

        Intent preview = null;
        for (int i = 0; i < 100 && preview == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            preview = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("the chosen pictures did not go to the preview", preview);
        assertEquals(OldPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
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
    }

    private static Object readObject(String path) throws Exception {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(path))) {
            return in.readObject();
        }
    }
}
