/*
 * Shows the big image of a theme passed in the theme extra, if it has one, and offers two actions.
 * Select opens SelectFaceThemeActivity with this activity's extras and then closes this screen;
 * close just finishes it.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.StringUtils;

public class InsteadFaceThemeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instead_face_theme);
		POThemeSingle theme = null;
		if (getIntent() != null) {
			theme = (POThemeSingle) getIntent().getSerializableExtra("theme");
		}
		ImageView image = (ImageView) findViewById(R.id.imageview_face);
		// The image is set only when the theme exists and its bigImage is not empty; otherwise the
		// layout's own image stays.
		if (theme != null && StringUtils.isNotEmpty(theme.bigImage)) {
			image.setImageURI(Uri.parse(theme.bigImage));
		}
		findViewById(R.id.select_textview).setOnClickListener(this);
		findViewById(R.id.imageview_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_textview:
			Intent intent = new Intent(v.getContext(), SelectFaceThemeActivity.class);
			// All of this screen's extras, including theme, are copied to the selection screen.
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
			this.finish();
			break;
		case R.id.imageview_close:
			this.finish();
			break;
		default:
			break;
		}
	}
}
