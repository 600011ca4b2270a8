package com.lorleria.muse.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorleria.muse.VideoApplication;

/**
 * Base of the MV maker's screens.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoApplication.init(this);
	}
}
