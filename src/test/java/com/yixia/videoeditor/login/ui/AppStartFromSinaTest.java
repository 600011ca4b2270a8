package com.yixia.videoeditor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** An outside link opens the page it names; a start from the Weibo client opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartFromSinaTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void aPageLinkOpensThePage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?type=7&url=http%3A%2F%2Fexample.org%2Fpage&title=News"))
                .setClass(RuntimeEnvironment.getApplication(), AppStartFromSina.class);
        AppStartFromSina screen = screens.open(AppStartFromSina.class, link);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.org/page", next.getStringExtra("url"));
        assertEquals("News", next.getStringExtra("title"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aStartFromTheWeiboClientOpensTheTabs() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppStartFromSina.class)
                .putExtra("_weibo_appPackage", "weibo");
        AppStartFromSina screen = screens.open(AppStartFromSina.class, start);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AppStartFromSina", next.getStringExtra("from"));
        assertEquals(1, VideoApplication.getInstance().launchType);
        assertEquals("weibo", VideoApplication.getInstance().startExtras.getString("_weibo_appPackage"));
    }

    @Test
    public void aVideoLinkOpensTheVideoAndThenTheTabs() {
        StartTasks.signIn("u1001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?type=0&scid=v1"))
                .setClass(RuntimeEnvironment.getApplication(), AppStartFromSina.class);
        AppStartFromSina screen = screens.open(AppStartFromSina.class, link);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("v1", detail.getStringExtra("scid"));
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(FragmentTabsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
