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
        POThemeSingle theme = new POThemeSingle();
        POThemeSingle.FaceImage face = new POThemeSingle.FaceImage();
        face.x = 240;
        face.y = 200;
        face.faceImageWidth = 100;
        face.imageButtonWidth = 40;
        theme.faceImageList = new ArrayList<>();
        theme.faceImageList.add(face);
        Intent start = new Intent().putExtra("theme", theme);

        ActivityController<InsteadFaceThemeActivity> instead =
                Robolectric.buildActivity(InsteadFaceThemeActivity.class, start).setup();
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
}
