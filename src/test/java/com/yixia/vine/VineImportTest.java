package com.yixia.vine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.camera.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.vine.ui.record.ImportImageActivity;
import com.yixia.vine.ui.record.ImportVideoActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import tv.garvoza.play.Screens;

/** The recorder's image and video import screens, opened as the recorder opens them, with its recording on disk. */
@RunWith(RobolectricTestRunner.class)
public class VineImportTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

	private File target;

	@Before
	public void recording() throws Exception {
		VineScreens.signIn("tk-u1001", "u1001");
		target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec1");
		target.mkdirs();
		assertTrue(MediaObject.writeFile(new MediaObject(target.getPath(), 10000)));
	}

	@Test
	public void thePhonesImagesAreShownByDayAndAChosenOneIsHandedBackToTheRecorder() throws Exception {
		File pics = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
		pics.mkdirs();
		MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA});
		long day = 1700000000L;
		images.addRow(new Object[] {day + 60, picture(pics, "a.jpg")});
		images.addRow(new Object[] {day, picture(pics, "b.jpg")});
		images.addRow(new Object[] {day - 3 * 86400, picture(pics, "c.jpg")});
		images.addRow(new Object[] {day - 4 * 86400, new File(pics, "gone.jpg").getPath()});
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media(images));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportImageActivity.class).putExtra("target", target.getPath());
		ImportImageActivity activity = screens.open(ImportImageActivity.class, intent);
		ListView list = activity.findViewById(android.R.id.list);
		VineScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.layout3).getVisibility());
		row.findViewById(R.id.icon1).performClick();
		list.getAdapter().getView(0, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.checked1).getVisibility());

		activity.findViewById(R.id.titleRight).performClick();
		VineScreens.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void aClipWithoutAPictureIsRefused() throws Exception {
		String source = new File(target, "clip.mp4").getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportVideoActivity.class)
				.putExtra("source", source).putExtra("target", target.getPath());
		ImportVideoActivity activity = screens.open(ImportVideoActivity.class, intent);
		assertEquals(activity.getString(R.string.record_camera_import_title), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		SurfaceView preview = activity.findViewById(R.id.preview);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		VineScreens.waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.video_import_faild), ShadowToast.getTextOfLatestToast());
	}

	private static String picture(File dir, String name) throws Exception {
		File f = new File(dir, name);
		f.createNewFile();
		return f.getPath();
	}

	/** The media store's images: the rows it is given. */
	public static final class Media extends ContentProvider {
		private final Cursor images;

		Media(Cursor images) {
			this.images = images;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return images;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
