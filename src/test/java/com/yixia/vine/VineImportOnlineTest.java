package com.yixia.vine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.vine.ui.record.ImportOnlineVideoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online-video import screen leaves at once when its recording object can't be read. */
@RunWith(RobolectricTestRunner.class)
public class VineImportOnlineTest {

	@Test
	public void importWithoutARecordingObjectFinishes() {
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec1");
		target.mkdirs();
		Intent intent = new Intent().putExtra("source", new File(target, "v.mp4").getPath()).putExtra("target", target.getPath());
		ImportOnlineVideoActivity screen = Robolectric.buildActivity(ImportOnlineVideoActivity.class, intent).setup().get();
		assertTrue(screen.isFinishing());
	}
}
