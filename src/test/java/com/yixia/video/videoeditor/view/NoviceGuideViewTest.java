package com.yixia.video.videoeditor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tv.garvoza.play.Screens;

/** The novice guide: once the view it points at is laid out, a dialog shows the hint; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class NoviceGuideViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void theGuideShowsOnceTheViewIsLaidOutAndATapClosesIt() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        Button anchor = new Button(activity);
        activity.setContentView(anchor, new ViewGroup.LayoutParams(300, 100));

        new NoviceGuideView.Builder().creatNoviceGuideView(activity).setParma(anchor, "点这里拍视频",
                NoviceGuideView.FALGTYPE.DOWN_CENTER, NoviceGuideView.FALGLOCATION.DOWN, 10,
                NoviceGuideView.TEXTBOXLOCATION.CENTER, 10, 10);
        anchor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("点这里拍视频", ((TextView) dialog.findViewById(R.id.mpui_guide_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mpui_guide_down_center).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mpui_guide_left_up).getVisibility());

        ViewGroup content = dialog.findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }
}
