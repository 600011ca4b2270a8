package com.yixia.videoeditor.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.yixia.videoeditor.po.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The new-version notice shows once per version number, unless the update is forced. */
@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    @Test
    public void newVersionNoticeShowsOncePerVersion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Version version = new Version();
        version.ver = 700;
        version.text = "7.0";
        GuideManager.showNewVersionGuide(activity, version);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowAlertDialog.reset();
        GuideManager.showNewVersionGuide(activity, version);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        version.force = true;
        GuideManager.showNewVersionGuide(activity, version);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
