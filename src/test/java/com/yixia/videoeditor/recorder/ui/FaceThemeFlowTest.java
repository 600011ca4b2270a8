package com.yixia.videoeditor.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** A face theme: its whole picture, then one place per face, then the chosen face to cut. */
@RunWith(RobolectricTestRunner.class)
public class FaceThemeFlowTest {

    @Test
    public void choosingAFaceOpensTheCutScreenWithThatFace() {
        ActivityController<InsteadFaceThemeActivity> instead = themeWithFace(240, 200);
        instead.get().findViewById(R.id.select_textview).performClick();
        Intent select = shadowOf(instead.get()).getNextStartedActivity();
        assertEquals(SelectFaceThemeActivity.class.getName(), select.getComponent().getClassName());
        assertTrue(instead.get().isFinishing());

        ActivityController<SelectFaceThemeActivity> chooser = Robolectric.buildActivity(SelectFaceThemeActivity.class, select).setup();
        RelativeLayout places = chooser.get().findViewById(R.id.relativeLayout);
        assertEquals(3, places.getChildCount()); // the face's frame, its button, the whole picture
        places.getChildAt(1).performClick();
        Intent cut = shadowOf(chooser.get()).getNextStartedActivity();
        assertEquals(CutFaceThemeActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(0, cut.getIntExtra("index", -1));
        assertEquals(100, ((POThemeSingle.FaceImage) cut.getSerializableExtra("face_image")).faceImageWidth);
        chooser.pause().stop().destroy();
        instead.pause().stop().destroy();
    }

    @Test
    public void aFaceAtTheLeftEdgeIsPlacedAtItsHeight() {
        ActivityController<InsteadFaceThemeActivity> instead = themeWithFace(0, 240);
        instead.get().findViewById(R.id.select_textview).performClick();
        ActivityController<SelectFaceThemeActivity> chooser = Robolectric.buildActivity(SelectFaceThemeActivity.class,
                shadowOf(instead.get()).getNextStartedActivity()).setup();
        RelativeLayout places = chooser.get().findViewById(R.id.relativeLayout);
        assertEquals(3, places.getChildCount());
        RelativeLayout.LayoutParams button = (RelativeLayout.LayoutParams) places.getChildAt(1).getLayoutParams();
        // the button is centred on the face: the left edge, half way down the 480 grid
        assertEquals(0, button.leftMargin + button.width / 2);
        assertEquals(places.getLayoutParams().height / 2, button.topMargin + button.width / 2);
        chooser.pause().stop().destroy();
        instead.pause().stop().destroy();
    }

    /** The face theme screen of a theme with one face at (x, y) of the 480 grid. */
    private static ActivityController<InsteadFaceThemeActivity> themeWithFace(int x, int y) {
        POThemeSingle theme = new POThemeSingle();
        POThemeSingle.FaceImage face = new POThemeSingle.FaceImage();
        face.x = x;
        face.y = y;
        face.faceImageWidth = 100;
        face.imageButtonWidth = 40;
        theme.faceImageList = new ArrayList<>();
        theme.faceImageList.add(face);
        return Robolectric.buildActivity(InsteadFaceThemeActivity.class, new Intent().putExtra("theme", theme)).setup();
    }
}
