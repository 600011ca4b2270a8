/*
 * Lets the user choose one of a recording's parts, move it inside a TouchImageView, and crop it;
 * the title right button shows the crop in croppedImageView. onCreate reads the MediaObject and an
 * optional face image from the Intent. It sets the crop area's height to the screen width and
 * overlays the face image, which dims to 0.7 alpha while the crop area is touched. It then builds
 * a thumbnail for each part with a non-empty tempUrl. The first such part loads into the crop
 * area, and tapping a thumbnail reloads its part there. mediaObject must be read before
 * initThumbnails runs.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.TouchImageView;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

public class CutFaceThemeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView croppedImageView;
	private ImageView previewImageView;
	private TouchImageView touchImageView;
	private RelativeLayout.LayoutParams previewLayoutParams;
	/**
	 * Holds the last crop; it is replaced on every tap of the right button.
	 */
	private Bitmap croppedBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_face_theme);
		initTitleButtons();
		mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
		POThemeSingle.FaceImage face = (POThemeSingle.FaceImage) getIntent().getSerializableExtra("face_image");
		touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
		// The preview overlay shares this same LayoutParams object. It therefore takes the crop
		// area's size and placement rules, including the height set on the next line.
		previewLayoutParams = (RelativeLayout.LayoutParams) touchImageView.getLayoutParams();
		previewLayoutParams.height = ScreenUtils.getScreenWidth((Context) this);
		previewImageView = (ImageView) findViewById(R.id.imageView);
		previewImageView.setLayoutParams(previewLayoutParams);
		if (face != null && StringUtils.isNotEmpty(face.image)) {
			previewImageView.setImageURI(Uri.parse(face.image));
		}
		touchImageView.setOnViewTouch(new TouchImageView.TouchStateListener() {
			
			@Override
			public void onTouchDown() {
				previewImageView.setAlpha(0.7f);
			}
			
			@Override
			public void onTouchUp() {
				previewImageView.setAlpha(1f);
			}
		});
		croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
		selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);
		initThumbnails();
	}
	private MediaObject mediaObject;
	private LinearLayout selectedLayout;
	private ImageView[] thumbnailViews;
	/**
	 * 加载缩略图
	 */
	private void initThumbnails() {
		if (mediaObject != null && mediaObject.mediaList != null
				&& mediaObject.mediaList.size() > 0) {
			// The array is sized to all parts, but only parts with a tempUrl fill it. i counts
			// only those parts, so trailing slots can stay null.
			thumbnailViews = new ImageView[mediaObject.mediaList.size()];
			final LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These sizes are raw pixels, not density-scaled values.
			thumbParams.rightMargin = 20;
			thumbParams.width = 200;
			thumbParams.height = 200;
			int i = 0;
			for (final MediaObject.MediaPart part : mediaObject.mediaList) {
				if(StringUtils.isNotEmpty(part.tempUrl)){
					if (i == 0) {
						// Decoded to the square preview size so the crop source fills the crop
						// area.
						touchImageView.setBitmap(TouchImageView.decodeBitmap(part.tempUrl,
								previewLayoutParams.height, previewLayoutParams.height));
					}
	
					thumbnailViews[i] = new ImageView(this);
					thumbnailViews[i]
							.setImageBitmap(TouchImageView.decodeBitmap(part.tempUrl,
									thumbParams.width, thumbParams.width));
					thumbnailViews[i]
							.setScaleType(ImageView.ScaleType.FIT_XY);
					thumbnailViews[i].setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Each tap decodes the part again at the crop area's height.
							touchImageView.setBitmap(TouchImageView.decodeBitmap(part.tempUrl,
									previewLayoutParams.height, previewLayoutParams.height));
						}
					});
					selectedLayout.addView(thumbnailViews[i], thumbParams);
					i++;
				}
			}
		}
	}
	private void initTitleButtons() {
		// Either title button may be absent from the layout, hence the null checks.
		if(titleRightButton != null){
			titleRightButton.setVisibility(View.VISIBLE);
			titleRightButton.setOnClickListener(this);
		}
		if(titleLeftButton != null){
			titleLeftButton.setVisibility(View.VISIBLE);
			titleLeftButton.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:
			// The crop is only shown on screen here; it is not returned to the caller.
			croppedBitmap=touchImageView.getCroppedBitmap();
			croppedImageView.setImageBitmap(croppedBitmap);
			break;
		default:
			break;
		}
	}

}
