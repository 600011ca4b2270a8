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
	protected TextView titleRight;
	protected TextView titleLeft;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		ActivityRegistry.register(this);
		// preInit runs before the intent extras are read, and loadArguments runs after media and
		// record are filled.
		preInit();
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
		loadArguments();
		// A layout id of 0 skips setContentView, so the title views below are then null.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		titleText = findView(R.id.titleText);
		titleRight = findView(R.id.titleRightTextView);
		titleLeft = findView(R.id.titleLeft);
		initViews();
		loadData();
		bindListeners();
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

	protected abstract void bindListeners();

	protected abstract void initViews();

	protected abstract void loadData();

	protected abstract void preInit();

	protected abstract void loadArguments();

	protected abstract int getLayoutId();
}
