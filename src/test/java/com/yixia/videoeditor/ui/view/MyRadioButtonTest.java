package com.yixia.videoeditor.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.garvoza.play.Screens;

/** The radio button draws its own button image, which follows the button's pressed state. */
@RunWith(RobolectricTestRunner.class)
public class MyRadioButtonTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void aPressedButtonShowsThePressedImage() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        MyRadioButton button = new MyRadioButton(activity);
        activity.setContentView(button, new ViewGroup.LayoutParams(300, 100));
        Drawable image = activity.getResources().getDrawable(R.drawable.reward_forward_selector);
        button.setButtonDrawable(image);

        button.setPressed(true);

        assertEquals(0xFF0A4224, ((GradientDrawable) image.getCurrent()).getColor().getDefaultColor());
    }
}
