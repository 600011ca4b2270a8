/*
 * Shows a dialog with two linked wheels for picking a region and a city, starting at the current
 * user's saved area. onCreate loads the layout and a fallback area array, sizes the window, then
 * builds both wheels from a comma-separated string resource. Turning the region wheel swaps the
 * city wheel's list. Both wheel listeners keep the selection in mProvinceIndex and mCityIndex.
 * Cancel only closes the dialog; the OK click goes to the listener from setOnClickListener and
 * then closes it.
 */
package com.yixia.vine.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.views.ArrayWheelAdapter;
import com.yixia.videoeditor.views.OnWheelChangedListener;
import com.yixia.videoeditor.views.WheelView;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;

public class SelectCityDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Receives clicks other than Cancel; when it is null those clicks only dismiss the dialog.
	 */
	private android.view.View.OnClickListener onClickListener;

	public SelectCityDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SelectCityDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public SelectCityDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public WheelView regionsView;
	public WheelView cityView;
	public String[] regionNames;
	public int mGenderIndex = 0;
	public int mProvinceIndex;
	public int mCityIndex;
	public String[][] cityNames = null;
	private int curRegionIndex;
	private int curCityIndex;
	String[] default_areas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_dialog);
		// Must be read before loadCitiesData, which falls back to it when the user has no saved
		// area.
		default_areas = context.getResources().getStringArray(
				R.array.default_location);
		resize();
		loadCitiesData();
		findViewById(R.id.cancel_button_select_city)
				.setOnClickListener(this);
		findViewById(R.id.ok_button_select_city)
				.setOnClickListener(this);
	}

	private Context context;

	/**
	 * Sets the window gravity first so the dialog appears at that position when shown.
	 */
	public void show(int gravity) {
		getWindow().setGravity(gravity);

		show();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * msg is not used; only gravity takes effect.
	 */
	public void show(String msg, int gravity) {
		show(gravity);
	}

	/**
	 * Stretches the window to full width and lets its height follow the content.
	 */
	public void resize() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private void loadCitiesData() {
		String citiesString = context.getResources().getString(R.string.cities);
		// Each entry has the form region:city1|city2, so after the loop below an entry such as "A:
		// x|y" gives regionNames[i] = "A" and cityNames[i] = {"x","y"}.
		regionNames = citiesString.trim().split(",");

		String area = VineApplication.getCurrentUser().area;

		String area_province = "";
		String area_city = "";
		// The saved area is "province city" split on a space, so "A x" gives province A and city
		// x. A single word, or a one-item fallback array, leaves the city as a single space.
		if (StringUtils.isEmpty(area)) {
			if (default_areas.length == 1) {
				area_province = default_areas[0];
				area_city = " ";
			} else {
				area_province = default_areas[0];
				area_city = default_areas[1];
			}
		} else {
			if (area.split(" ").length == 1) {
				area_province = area.split(" ")[0];
				area_city = " ";
			} else {
				area_province = area.split(" ")[0];
				area_city = area.split(" ")[1];
			}
		}

		// k ends as the largest city count of any region.
		int k = 0;
		for (int i = 0; i < regionNames.length; i++) {

			int start = regionNames[i].indexOf(":");
			String keys = regionNames[i].substring(0, start);
			keys = keys.trim();
			int end = regionNames[i].length();
			String city_str = regionNames[i].substring(start + 1, end);
			city_str = city_str.trim();
			String[] city_array = city_str.split("\\|");

			if (city_array.length > k) {
				k = city_array.length;
			}
		}
		mCityIndex = -1;
		mProvinceIndex = -1;
		// Each row is then replaced by that region's own array, so row lengths follow each
		// region's city count.
		cityNames = new String[regionNames.length][k];
		for (int i = 0; i < regionNames.length; i++) {

			int start = regionNames[i].indexOf(":");
			String keys = regionNames[i].substring(0, start);
			keys = keys.trim();
			int end = regionNames[i].length();
			String city_str = regionNames[i].substring(start + 1, end);
			city_str = city_str.trim();
			String[] city_array = city_str.split("\\|");
			cityNames[i] = city_array;
			regionNames[i] = keys;

			// The first region whose trimmed name equals the saved province wins.
			if (mProvinceIndex == -1
					&& IsUtils.equals(area_province, keys)) {
				mProvinceIndex = i;
			}

			// The city index comes from the first region, in order, whose list holds the saved
			// city, and that need not be the matched region.
			if (mCityIndex == -1) {
				int j = 0;
				for (String city : city_array) {
					if (IsUtils.equals(area_city, city)) {
						mCityIndex = j;
						break;
					}
					j++;
				}
			}
		}
		Logger.e("[ProfileModifyActivity]mProvinceIndex:" + mProvinceIndex
				+ " mCityIndex:" + mCityIndex);
		// initWheel
		regionsView = (WheelView) findViewById(R.id.regions);
		cityView = (WheelView) findViewById(R.id.city);
		regionsView.setAdapter(new ArrayWheelAdapter<String>(regionNames));
		// Both wheels start at the province and city indexes found above, or at index 0 when
		// none matched or the city is outside the province's list.
		if (mProvinceIndex == -1) {
			mProvinceIndex = 0;
		}
		if (mCityIndex < 0 || mCityIndex >= cityNames[mProvinceIndex].length) {
			mCityIndex = 0;
		}
		curRegionIndex = mProvinceIndex;
		curCityIndex = mCityIndex;
		regionsView.setCurrentItem(mProvinceIndex);
		cityView.setAdapter(new ArrayWheelAdapter<String>(cityNames[mProvinceIndex]));
		cityView.setCurrentItem(mCityIndex);

		// On a region change the city wheel gets that region's list, and curRegionIndex and
		// mProvinceIndex take the new value.
		regionsView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityView.setAdapter(new ArrayWheelAdapter<String>(
						cityNames[newValue]));
				// Keeps the city at mCityIndex when it is inside the new region's list, else uses 0.
				if (mCityIndex < 0 || mCityIndex >= cityNames[newValue].length) {
					mCityIndex = 0;
				}
				curCityIndex = mCityIndex;
				cityView.setCurrentItem(mCityIndex);

				curRegionIndex = newValue;
				mProvinceIndex = newValue;

			}

		});

		// Keeps mCityIndex on the city wheel's position, so it carries over to the next region
		// when it fits there.
		cityView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				curCityIndex = newValue;
				mCityIndex = newValue;
			}
		});

	}

	/**
	 * Cancel only closes. Any other view registered here, which is the OK button, calls the
	 * listener first, while the index fields still hold the wheel positions, and then closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button_select_city:
			dismiss();
			break;
		default:
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
			dismiss();
			break;
		}

	}

}
