package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class InvokeActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A link's type and action go to the home screen as a push would, and the screen closes. */
    @Test
    public void linkOpensHomeWithTheTypeAndAction() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaopai://invoke?type=37&action=scid1&dimension=720,1280"));
        InvokeActivity page = screens.open(InvokeActivity.class, link);
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(37, home.getIntExtra("type", -1));
        assertEquals("scid1", home.getStringExtra("action"));
        assertEquals("720,1280", home.getStringExtra("dimension"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(page.isFinishing());
    }

    /** A link without an action opens nothing. */
    @Test
    public void linkWithoutActionOpensNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaopai://invoke?type=37"));
        InvokeActivity page = screens.open(InvokeActivity.class, link);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A size must be two ints; a bad type is refused. */
    @Test
    public void paramsAreChecked() {
        InvokeActivity page = Robolectric.buildActivity(InvokeActivity.class).get();
        assertTrue(page.isInvalidParams("1", "a", "720"));
        assertTrue(page.isInvalidParams("x", "a", ""));
        assertFalse(page.isInvalidParams("1", "a", "720,1280"));
    }
}
