package tv.garvoza.play;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The screens a test opens (set up as Robolectric.buildActivity(...).setup() does). close(), in
 * the test's @After before its server stops, ends them newest first (paused, stopped, destroyed):
 * their windows go and their pending requests and timers are dropped, so none of them runs on
 * into the next test.
 */
public final class Screens {
    private final Deque<ActivityController<?>> open = new ArrayDeque<>();

    public <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        open.push(screen);
        return screen.get();
    }

    public void close() {
        while (!open.isEmpty()) {
            open.pop().close();
        }
    }
}
