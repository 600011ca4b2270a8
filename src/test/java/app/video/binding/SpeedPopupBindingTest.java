package app.video.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speed popup's layout holds every view its binding looks up; a foreign view is refused. */
@RunWith(RobolectricTestRunner.class)
public class SpeedPopupBindingTest {

    @Test
    public void inflateBindsEveryView() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        SpeedPopupBinding binding = SpeedPopupBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        assertEquals(parent, binding.getRoot());
        assertEquals(parent, binding.layoutControllerMain.getParent());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            SpeedPopupBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Missing required view with ID: "));
            return;
        }
        throw new AssertionError("bind accepted a view without the popup's children");
    }
}
