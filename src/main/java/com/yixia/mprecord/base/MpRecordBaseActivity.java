package com.yixia.mprecord.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.mprecord.po.MpRecordMedia;

public abstract class MpRecordBaseActivity extends AppCompatActivity {
	public MpRecord record;
	public MpRecordMedia media;
	protected TextView titleText;
	protected TextView titleRightText;
	protected TextView titleLeft;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		ActivityRegistry.register(this);
		// initWindow runs before the intent extras are read, and initIntentData runs after media and
		// record are filled.
		initWindow();
        media = (MpRecordMedia) getIntent().getSerializableExtra(
                "extra_media_object");
		// media and record are never null after this point.
		if (media == null) {
			media = new MpRecordMedia();
		}
        record = (MpRecord) getIntent()
                .getSerializableExtra("extra_record");

        if (record == null) {
			record = new MpRecord();
		}
		initIntentData();
		// A layout id of 0 skips setContentView, so the title views below are then null.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		titleText = findView(R.id.titleText);
		titleRightText = findView(R.id.titleRightTextView);
		titleLeft = findView(R.id.titleLeft);
		initViews();
		initData();
		initListeners();
		onPostInit();
	}

	/**
	 * This is an unchecked cast: a wrong target type throws ClassCastException where the caller
	 * assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Runs last in onCreate, once the views and listeners are set. */
	protected void onPostInit() {
	}

	protected abstract void initListeners();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initWindow();

	/** Reads the screen's own extras; the record screen has none beyond media and record. */
	protected void initIntentData() {
	}

	protected abstract int getLayoutId();
}
