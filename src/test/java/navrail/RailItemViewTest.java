package navrail;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rail item asked for an unspecified height grows to at least the height asked; a bounded one keeps its own. */
@RunWith(RobolectricTestRunner.class)
public class RailItemViewTest {

    @Test
    public void anUnspecifiedHeightIsStretchedToTheAskedSize() {
        RailItemView item = new RailItemView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);

        item.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1000, item.getMeasuredHeight());

        item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int own = item.getMeasuredHeight();
        item.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(own, item.getMeasuredHeight());
    }
}
