package app.dialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.yixia.module.common.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** A button with no listener of its own closes the alert. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }
    @Test
    public void okWithoutListenerDismisses() {
        FragmentActivity activity = screens.open(FragmentActivity.class);
        AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                .setMessageOption(new DialogTextOption("确定删除吗？")).setOkOption(new DialogTextOption("删除")).getFragment();
        fragment.show(activity.getSupportFragmentManager(), "alert");
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert"));
    }
}
