package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.po.MediaObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Picking a picture of a folder in the picture pager makes it a part of the video, two seconds long. */
@RunWith(RobolectricTestRunner.class)
public class ImportImagePagerActivityTest {

    /** The phone's pictures: two in the camera folder. */
    public static class PhonePictures extends ContentProvider {
        static String folder;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (long id = 1; id <= 2; id++) {
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(id))) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? folder + "/p" + id + ".jpg"
                                : columns[i].equals(MediaStore.MediaColumns._ID) ? id : 1700000000L;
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
    public void aPickedPictureBecomesAPartOfTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhonePictures.folder = new File(app.getCacheDir(), "Camera").getPath();
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        MediaObject media = new MediaObject();
        media.mOutputDirectory = app.getCacheDir().getPath();
        media.mKey = "pics";
        media.mMaxDuration = 10000;
        Intent intent = new Intent(app, ImportImagePagerActivity.class)
                .putExtra("extra_media_object", media).putExtra("folder", PhonePictures.folder);
        ActivityController<ImportImagePagerActivity> pager = Robolectric.buildActivity(ImportImagePagerActivity.class, intent).setup();
        ImportImagePagerActivity screen = pager.get();
        View pick = screen.findViewById(R.id.select_picture);
        for (int i = 0; i < 100 && screen.findViewById(R.id.loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        pick.performClick();
        screen.findViewById(R.id.titleLeft).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        MediaObject back = (MediaObject) shadow.getResultIntent().getSerializableExtra("extra_media_object");
        assertEquals(1, back.mediaList.size());
        assertEquals(PhonePictures.folder + "/p1.jpg", back.mediaList.get(0).tempPath);
        assertEquals(2000, back.mediaList.get(0).duration);
        assertEquals(2, back.mediaList.get(0).mediaType);
        pager.pause().stop().destroy();
    }
}
