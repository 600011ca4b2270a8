/*
 * Lets the user pick an hour and minute on a TimePicker that opens at the current time in GMT+8.
 * The picker listener keeps the hour and minute fields current, and the button shows a toast and
 * logs the chosen time.
 */
package com.yixia.videoeditor.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class SetPushTimeActivity extends BaseActivity {
	private TimePicker timePicker;
	private Button repeatButton;
	/**
	 * -1 in both fields means no time has been chosen yet, and onCreate replaces it with the
	 * current time.
	 */
	private int hour = -1;
	private int minute = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpush_time);
		Calendar calendar = Calendar.getInstance();
		// Fixed to GMT+8 whatever the device zone, so at 14:05 UTC the picker opens at 22:05.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		if (hour == -1 && minute == -1) {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minuteOfHour) {
				hour = hourOfDay;
				minute = minuteOfHour;
			}
		});
		repeatButton = (Button) findViewById(R.id.repeating_button);
		repeatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.show(SetPushTimeActivity.this, "第一次设置成功");
				Logger2.log("jdoe", "设置push时间  " + hour + ":" + minute);
			}

		});
	}

}
