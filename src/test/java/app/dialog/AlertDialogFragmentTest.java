package app.dialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.yixia.module.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A button with no listener of its own closes the alert. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    @Test
    public void okWithoutListenerDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                .setMessageOption(new DialogTextOption("确定删除吗？")).setOkOption(new DialogTextOption("删除")).getFragment();
        fragment.show(activity.getSupportFragmentManager(), "alert");
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert"));
    }
}
