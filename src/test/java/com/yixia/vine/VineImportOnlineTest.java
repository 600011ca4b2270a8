package com.yixia.vine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.vine.ui.record.ImportOnlineVideoActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;

/** The online-video import screen leaves at once when its recording object can't be read. */
@RunWith(RobolectricTestRunner.class)
public class VineImportOnlineTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

	@Test
	public void importWithoutARecordingObjectFinishes() {
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec1");
		target.mkdirs();
		Intent intent = new Intent().putExtra("source", new File(target, "v.mp4").getPath()).putExtra("target", target.getPath());
		ImportOnlineVideoActivity screen = screens.open(ImportOnlineVideoActivity.class, intent);
		assertTrue(screen.isFinishing());
	}
}
