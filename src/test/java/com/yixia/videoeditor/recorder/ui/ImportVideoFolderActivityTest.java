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

import java.io.File;
import java.io.FileOutputStream;

/** The phone's videos are listed by folder; a folder shows its videos, and a tapped one goes to the import. */
@RunWith(RobolectricTestRunner.class)
public class ImportVideoFolderActivityTest {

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

    private static void waitLoaded(View loading) throws InterruptedException {
        for (int i = 0; i < 150 && loading != null && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosAreListedByFolderAndATappedOneGoesToTheImport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File camera = new File(app.getCacheDir(), "Camera");
        camera.mkdirs();
        for (int id = 1; id <= 3; id++) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, "v" + id + ".mp4"))) {
                out.write(new byte[64]);
            }
        }
        PhoneVideos.folder = camera.getPath();
        Robolectric.setupContentProvider(PhoneVideos.class, MediaStore.AUTHORITY);

        ImportVideoFolderActivity folders = Robolectric.buildActivity(ImportVideoFolderActivity.class).setup().get();
        waitLoaded(folders.findViewById(R.id.loading));
        ListView list = (ListView) folders.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(ImportVideoSelectionActivity.class.getName(), next.getComponent().getClassName());
        ImportVideoSelectionActivity videos = Robolectric.buildActivity(ImportVideoSelectionActivity.class, next).setup().get();
        waitLoaded(videos.findViewById(R.id.loading));
        ListView grid = (ListView) videos.findViewById(android.R.id.list);
        assertEquals(1, grid.getAdapter().getCount());
        View cells = grid.getAdapter().getView(0, null, grid);
        // newest first: v3, then v1; the two-second v2 is left out
        assertEquals(View.INVISIBLE, cells.findViewById(R.id.layout3).getVisibility());
        cells.findViewById(R.id.icon1).performClick();
        Intent picked = shadowOf(videos).getNextStartedActivity();
        assertEquals(ImportVideoActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals(camera.getPath() + "/v3.mp4", picked.getStringExtra("source"));
    }
}
