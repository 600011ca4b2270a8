/*
 * Lays a theme's face slots over its big background image and lets the user fill each slot by
 * cutting a face in CutFaceThemeActivity. Theme coordinates and widths are on a 480 scale and are
 * multiplied by the screen height, which also becomes the container height. Each face gets two
 * square views centred on its point. Row 0 holds a white placeholder sized by faceImageWidth, and
 * row 1 holds the clickable button icon sized by imageButtonWidth. The cut result comes back with
 * its index; its image fills the row-0 view and the icon in row 1 is cleared.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * 选择人脸
 *
 */
public class SelectFaceThemeActivity extends BaseActivity {

	private ImageView backgroundImage;

	private RelativeLayout container;

	/**
	 * Indexed [row][face]: row 0 holds the placeholders that receive cut images, row 1 the buttons
	 * that launch cutting.
	 */
	private ImageView[][] faceViews;

	private String bigImageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_face_theme);

		if (titleBackView != null) {
			titleBackView.setVisibility(View.VISIBLE);
			titleBackView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		POThemeSingle themeSingle = null;
		if (getIntent() != null) {
			themeSingle = (POThemeSingle) getIntent().getSerializableExtra("theme");
		}
		if (themeSingle == null) {
			return;
		}

		bigImageUrl = themeSingle.bigImage;
		container = (RelativeLayout) this.findViewById(R.id.relativeLayout);
		LinearLayout.LayoutParams containerParams = (android.widget.LinearLayout.LayoutParams) container
				.getLayoutParams();
		// The screen height sets the container height and is the scale used for every position and
		// size below.
		containerParams.height = ScreenUtils.getScreenHeight(this);

		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		List<POThemeSingle.FaceImage> faceImages = themeSingle.faceImageList;

		// Without a theme or without faces, the screen shows only its title bar.
		if (themeSingle.faceImageList == null || faceImages.size() == 0) {
			return;
		}

		faceViews = new ImageView[2][faceImages.size()];

		RelativeLayout.LayoutParams params = null;

		for (int i = 0; i < faceImages.size(); i++) {
			final POThemeSingle.FaceImage faceImage = faceImages.get(i);

			// Scales from the 480 base, e.g. x 120 on a 1920 px high screen gives 120 * 1920 / 480
			// = 480.
			final int faceContainerX = (faceImage.x * containerParams.height) / 480;
			final int faceContainerY = (faceImage.y * containerParams.height) / 480;

			faceViews[0][i] = new ImageView(this);
			faceViews[0][i].setScaleType(ScaleType.FIT_XY);
			faceViews[0][i].setBackgroundColor(getResources().getColor(R.color.white));

			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			params.width = (containerParams.height * faceImage.faceImageWidth) / 480;
			params.height = params.width;
			// Centres the view on the point: width 200 and x 480 give a left margin of -(100 -
			// 480) = 380.
			params.leftMargin = -(params.width / 2 - faceContainerX);
			params.topMargin = -(params.height / 2 - faceContainerY);
			container.addView(faceViews[0][i], params);

			faceViews[1][i] = new ImageView(this);
			// The index is stored as both id and tag; the tag travels to CutFaceThemeActivity as
			// "index", along with this activity's own extras.
			faceViews[1][i].setId(i);
			faceViews[1][i].setScaleType(ScaleType.FIT_XY);
			faceViews[1][i].setImageURI(ImageLoader.getUri(faceImage.imageButtonIcon));

			faceViews[1][i].setTag(i);
			faceViews[1][i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Request code 1; onActivityResult checks neither the request nor the result
					// code, only that data is non-null.
					startActivityForResult(new Intent(v.getContext(), CutFaceThemeActivity.class)
							.putExtra("face_image", faceImage)
							.putExtra("index", (Integer)v.getTag())
							.putExtras(SelectFaceThemeActivity.this.getIntent().getExtras()),
							1);
				}
			});

			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			params.width = (containerParams.height * faceImage.imageButtonWidth) / 480;
			params.height = params.width;
			params.leftMargin = faceContainerX - params.width / 2;
			params.topMargin = faceContainerY - params.width / 2;
			container.addView(faceViews[1][i], params);
		}

		backgroundImage = new ImageView(this);
		backgroundImage.setScaleType(ScaleType.FIT_XY);

		// The background spans the width and the full scaled height.
		backgroundParams.height = containerParams.height;
		backgroundImage.setImageURI(ImageLoader.getUri(bigImageUrl));
		container.addView(backgroundImage, backgroundParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			String imagePath = data.getStringExtra("cut_image");
			// The index defaults to 0; an exception from a missing path or an index out of range
			// is caught and ignored, leaving the views unchanged.
			int index = data.getIntExtra("index", 0);

			if (faceViews != null && faceViews.length != 0) {

				try {
					faceViews[0][index].setImageURI(Uri.fromFile(new File(imagePath)));
					faceViews[1][index].setImageDrawable(null);
				} catch (Exception e) {
				}
			}
		}
	}

}
