package com.yixia.vine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.yixia.videoeditor.R;
import com.yixia.vine.ui.my.SelectCityDialog;
import com.yixia.vine.ui.my.SelectGenderDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** The profile's gender and city pickers: the wheels' rows are the choice the OK button hands on. */
@RunWith(RobolectricTestRunner.class)
public class VineProfileDialogsTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

	@Test
	public void okHandsOnTheRowTheWheelStopsAt() {
		Activity activity = screens.open(Activity.class);
		SelectGenderDialog dialog = new SelectGenderDialog(activity);
		int[] chosen = { -1 };
		dialog.setOnClickListener(v -> chosen[0] = dialog.mGenderIndex);
		dialog.show();
		dialog.mGenderWheelView.setCurrentItem(1);
		dialog.findViewById(R.id.ok_button_select_gender).performClick();
		assertEquals(1, chosen[0]);
	}

	@Test
	public void theWheelsSetTheChosenRegionAndCity() {
		Activity activity = screens.open(Activity.class);
		VineApplication.attach(activity.getApplication());
		SelectCityDialog dialog = new SelectCityDialog(activity);
		dialog.show();
		dialog.regionsView.setCurrentItem(1);
		dialog.cityView.setCurrentItem(2);
		assertEquals(1, dialog.mProvinceIndex);
		assertEquals(2, dialog.mCityIndex);
	}

	@Test
	public void theWheelsOpenAtTheSavedRegionAndCity() {
		Activity activity = screens.open(Activity.class);
		VineApplication.attach(activity.getApplication());
		VineApplication.getCurrentUser().area = "Shanghai Xuhui";
		SelectCityDialog dialog = new SelectCityDialog(activity);
		dialog.show();
		assertEquals(1, dialog.regionsView.getCurrentItem());
		assertEquals(1, dialog.cityView.getCurrentItem());
		assertEquals(1, dialog.mProvinceIndex);
		assertEquals(1, dialog.mCityIndex);
	}
}
