package com.yixia.videoeditor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.yixia.videoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.ApiServer;

/**
 * The start command (mvn -q -B test -Pstart): starts the stand-in API server, points the app at it
 * with api.server, lets Robolectric create the Application the manifest names, launches the
 * manifest's launcher Activity and follows each Activity it starts, printing what every screen
 * shows and saving a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName() + " (api.server=" + server.url() + ")");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest declares no launcher Activity.");
            return;
        }
        // the app's own entry (under the application's label) first, one with a label of its own after
        launchers.sort(java.util.Comparator.comparing(r -> r.activityInfo.labelRes != 0));
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; intent != null && step <= 8; step++) {
            Activity activity = launch(intent);
            Intent next = waitForNext(activity);
            if (activity.isFinishing() && next == null) {
                System.out.println("== " + activity.getClass().getName() + " finished without opening another screen");
                break;
            }
            show(activity, new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"));
            tapTabs(activity, dir);
            intent = next;
        }
        startOtherLaunchers(app, launchers.subList(1, launchers.size()), dir);
        System.out.println("== requests the server saw: " + server.requests());
    }

    /** The manifest's other launcher entries (the MV maker, a program of its own), each started and shown. */
    private static void startOtherLaunchers(Application app, List<ResolveInfo> others, File dir) throws Exception {
        for (ResolveInfo other : others) {
            System.out.println("== Launcher \"" + other.activityInfo.loadLabel(app.getPackageManager()) + "\"");
            Activity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, other.activityInfo.name));
            waitForNext(activity);
            show(activity, new File(dir, "launcher-" + activity.getClass().getSimpleName() + ".png"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * On the main tabs: goes through the first-install guide as a user does (to its last page, a tap
     * there), then taps each bottom tab and shows the screen it leads to.
     */
    private static void tapTabs(Activity tabs, File dir) throws Exception {
        ViewGroup bar = tabs.findViewById(R.id.bottom_tabs);
        if (bar == null) {
            return;
        }
        ViewPager guide = tabs.findViewById(R.id.mVerticalViewPager);
        if (guide != null && guide.isShown()) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            tap(guide);
        }
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            tap(tab);
            Intent next = waitForNext(tabs);
            File png = new File(dir, "tab-" + tabs.getResources().getResourceEntryName(tab.getId()) + ".png");
            try {
                show(next != null ? launch(next) : tabs, png);
            } catch (RuntimeException e) {
                System.out.println("== " + next.getComponent().getClassName() + " failed to open: " + e);
            }
        }
    }

    /** A finger's tap at the middle of the view, sent through the window as the screen sends it. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets background requests finish) until the screen opens another one. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + activity.getClass().getName());
        print(root, "  ");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png.getPath());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            try {
                System.out.println(indent + "image: " + view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                System.out.println(indent + "image");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
