/*
 * Lets the user frame a photo from the recorded media inside a square touch area, with the face
 * image from the intent shown at the same size, and capture what the touch view shows. onCreate
 * reads the MediaObject and FaceImage extras, sizes both image views to the screen width, and then
 * builds a row of thumbnails. The touch view starts with the first usable part, and tapping a
 * thumbnail swaps the photo in it. The title-right button takes a bitmap from the touch view and
 * shows it in the cropped preview, while title-left closes the screen.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.TouchImageView;

public class CutFaceThemeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;

    private ImageView croppedImageView;

    private TouchImageView touchImageView;

    /**
     * Holds the result of the latest capture, and each title-right click replaces it.
     */
    private Bitmap croppedBitmap;

    /**
     * The touch view's own params object, whose height is set to the screen width in onCreate and
     * reused as the square decode size for every main image.
     */
    private RelativeLayout.LayoutParams imageLayoutParams;

    private LinearLayout selectedLayout;

    /**
     * Sized to the whole media list, but only parts with a non-empty tempUrl get a view, so
     * trailing slots stay null when some parts are skipped.
     */
    private ImageView[] thumbnails;

    private MediaObject mediaObject;

    public CutFaceThemeActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_face_theme);

        initTitleViews();

        mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");

        POThemeSingle.FaceImage faceImage = (POThemeSingle.FaceImage) getIntent().getSerializableExtra("face_image");

        touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
        imageLayoutParams = (RelativeLayout.LayoutParams) touchImageView.getLayoutParams();
        // Sets only the height, so the area is square when the width already matches the screen
        // width.
        imageLayoutParams.height = ScreenUtils.getScreenWidth((Context) this);

        imageView = (ImageView) findViewById(R.id.imageView);
        // The same params object is shared, so the face image view always has the same height as
        // the touch view.
        imageView.setLayoutParams(imageLayoutParams);

        if (faceImage != null && StringUtils.isNotEmpty(faceImage.image)) {
            imageView.setImageURI(Uri.parse(faceImage.image));
        }

        // Dims the face image to 70% opacity while the touch view is pressed and restores full
        // opacity on release.
        touchImageView.setOnViewTouch(new TouchImageView.OnTouchStateListener() {
            @Override
            public void onTouchUp() {
                imageView.setAlpha(1.f);
            }

            @Override
            public void onTouchDown() {
                imageView.setAlpha(0.7f);
            }
        });


        croppedImageView = (ImageView) findViewById(R.id.croppedImageView);

        selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);

        loadThumbnails();
    }

    private void loadThumbnails() {
        // With no media object or an empty part list, no thumbnails are built and the touch view
        // gets no bitmap.
        if (mediaObject != null && mediaObject.mediaList != null && mediaObject.mediaList.size() > 0) {
            thumbnails = new ImageView[mediaObject.mediaList.size()];

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Thumbnails are fixed at 200x200 pixels with a 20 pixel gap. The main image is
            // decoded to the square touch area's size.
            layoutParams.rightMargin = 20;
            layoutParams.width = 200;
            layoutParams.height = 200;

            int i = 0;
            for (final MediaObject.MediaPart part: mediaObject.mediaList) {
                if (StringUtils.isNotEmpty(part.tempUrl)) {
                    // i counts only the thumbnails added so far, so this loads the first part with
                    // a usable tempUrl, not necessarily the first part in the list.
                    if (i == 0) {
                        touchImageView.setBitmap(TouchImageView.decodeSampledBitmap(part.tempUrl, imageLayoutParams.height, imageLayoutParams.height));
                    }

                    thumbnails[i] = new ImageView(this);
                    thumbnails[i].setImageBitmap(TouchImageView.decodeSampledBitmap(part.tempUrl, layoutParams.width, layoutParams.width));
                    thumbnails[i].setScaleType(ImageView.ScaleType.FIT_XY);

                    // Each tap decodes the file again at the square touch-area size, and no
                    // decoded bitmap is kept.
                    thumbnails[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            touchImageView.setBitmap(TouchImageView.decodeSampledBitmap(part.tempUrl, imageLayoutParams.height, imageLayoutParams.height));
                        }
                    });

                    // The one params object is shared by every thumbnail, so all of them get the
                    // same 200 by 200 size and margin.
                    selectedLayout.addView(thumbnails[i], layoutParams);

                    i++;
                }
            }
        }
    }

    private void initTitleViews() {
        // The title views may be absent, so each one is wired only if it exists.
        if(titleRightView != null) {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setOnClickListener(this);
        }
        if(titleLeftView != null) {
            titleLeftView.setVisibility(View.VISIBLE);
            titleLeftView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRight:
                // Every click makes a new capture, so pressing again after moving the photo
                // updates the preview.
                croppedBitmap = touchImageView.captureBitmap();

                croppedImageView.setImageBitmap(croppedBitmap);

                break;
        }
    }
}
