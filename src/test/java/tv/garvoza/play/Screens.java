package tv.garvoza.play;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The screens a test opens (open: set up as Robolectric.buildActivity(...).setup() does; keep: a
 * controller the test drives itself). close(), in the test's @After before its server stops, ends
 * them newest first (paused, stopped, destroyed): their windows go and their pending requests and
 * timers are dropped, so none of them runs on into the next test.
 */
public final class Screens {
    private final Deque<ActivityController<?>> kept = new ArrayDeque<>();

    public <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return keep(Robolectric.buildActivity(type, intent).setup()).get();
    }

    public <T extends Activity> ActivityController<T> keep(ActivityController<T> screen) {
        kept.push(screen);
        return screen;
    }

    public void close() {
        while (!kept.isEmpty()) {
            kept.pop().close();
        }
    }
}
