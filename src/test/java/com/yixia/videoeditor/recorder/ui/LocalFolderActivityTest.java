package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The phone's pictures are listed by folder, with how many each holds. */
@RunWith(RobolectricTestRunner.class)
public class LocalFolderActivityTest {

    /** The media store: two pictures in the camera folder, no videos. */
    public static class PhonePictures extends ContentProvider {
        static String folder;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPathSegments().contains("images")) {
                for (int id = 1; id <= 2; id++) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? folder + "/p" + id + ".jpg"
                                : columns[i].equals(MediaStore.Images.Media.ORIENTATION) ? 0 : 1700000000L;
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

    @Test
    public void thePicturesAreListedByFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File camera = new File(app.getCacheDir(), "Camera");
        camera.mkdirs();
        new File(camera, "p1.jpg").createNewFile();
        new File(camera, "p2.jpg").createNewFile();
        PhonePictures.folder = camera.getPath();
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(app, LocalFolderActivity.class).putExtra("isComeVideo", true);
        ActivityController<LocalFolderActivity> controller = Robolectric.buildActivity(LocalFolderActivity.class, intent).setup();
        LocalFolderActivity screen = controller.get();
        for (int i = 0; i < 100 && screen.findViewById(R.id.loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
        controller.pause().stop().destroy();
    }
}
