package protection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The teen-mode guideline: agree runs the caller's action, "got it" only closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionGuidelineDialogTest {

    @Test
    public void agreeRunsTheActionAndGotItCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ProtectionGuidelineDialog dialog = new ProtectionGuidelineDialog();
        boolean[] agreed = {false};
        dialog.setAgreeListener(v -> agreed[0] = true);
        dialog.show(activity.getSupportFragmentManager(), "guideline");
        activity.getSupportFragmentManager().executePendingTransactions();

        dialog.agreeButton.performClick();
        assertTrue(agreed[0]);

        dialog.gotItButton.performClick();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
