/*
 * Shows a dialog with one wheel listing the gender_array strings and keeps the chosen position in
 * mGenderIndex. onCreate sets the layout, loads the array, sizes the window and builds the wheel,
 * then hooks both buttons to onClick. Cancel just closes the dialog; OK goes to the listener
 * before closing.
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

public class SelectGenderDialog extends Dialog implements
		android.view.View.OnClickListener {

	private android.view.View.OnClickListener onClickListener;

	public SelectGenderDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SelectGenderDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public SelectGenderDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	public WheelView mGenderWheelView;
	private String[] genderArray = null;
	/**
	 * Setting this before the first show chooses the starting item, because onCreate builds the
	 * wheel then; the wheel listener keeps it current afterwards.
	 */
	public int mGenderIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gender_dialog);
		// Loaded before loadGenderData, which hands it to the wheel adapter.
		genderArray = context.getResources().getStringArray(R.array.gender_array);
		resize();
		loadGenderData();
		findViewById(R.id.cancel_button_select_gender)
				.setOnClickListener(this);
		findViewById(R.id.ok_button_select_gender)
				.setOnClickListener(this);

		findViewById(R.id.cancel_button_select_gender)
				.setOnClickListener(this);

	}

	private Context context;

	public void show(int gravity) {
		getWindow().setGravity(gravity);

		show();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * msg is ignored; the dialog shows with the given gravity.
	 */
	public void show(String msg, int gravity) {
		show(gravity);
	}

	public void resize() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private void loadGenderData() {

		//initWheel
		mGenderWheelView = (WheelView) findViewById(R.id.regions_gender);
		mGenderWheelView.setVisibleItems(5);
		mGenderWheelView
				.setAdapter(new ArrayWheelAdapter<String>(genderArray));
		mGenderWheelView.setCurrentItem(mGenderIndex);
		
		mGenderWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mGenderIndex = newValue;
			}
		});

	}
	

	/**
	 * OK passes the click to the listener, if one is set, while mGenderIndex still holds the wheel
	 * position, then closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button_select_gender:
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
