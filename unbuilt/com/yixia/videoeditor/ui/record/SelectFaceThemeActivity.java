/*
 * Shows a theme's face template: a square area as tall as the screen is wide, with a clickable
 * button over each face slot and the theme's large image added last. Positions and sizes come from
 * the FaceImage list on a 480 grid and are scaled to the area's height. For each slot,
 * faceImageViews keeps a background view in row 0 and the button in row 1, both at the slot's list
 * index. Tapping a button opens CutFaceThemeActivity for that slot. The returned result puts the
 * cut image into the slot's background view and clears the button image.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.io.File;
import java.util.List;

public class SelectFaceThemeActivity extends BaseActivity {

    private RelativeLayout containerLayout;
    private ImageView bigImageView;
    private String bigImageUrl;
    // 保存图像资源
    private ImageView[][] faceImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_face_theme);

        // The title's back view only finishes the activity.
        if (titleLeftView != null) {
            titleLeftView.setVisibility(View.VISIBLE);
            titleLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        POThemeSingle musicSingle = null;
        if (getIntent() != null) {
            // The theme arrives as a Serializable under "theme"; without it no face slots or image
            // are built.
            musicSingle = (POThemeSingle) getIntent().getSerializableExtra("theme");
        }

        if (musicSingle != null) {

            bigImageUrl = musicSingle.bigImage;
            containerLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

            LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) containerLayout
                    .getLayoutParams();

            // The height is set to the screen width in pixels, and this height is the scale factor
            // for every position and size below.
            containerLayoutParams.height = ScreenUtils.getScreenWidth(this);

            RelativeLayout.LayoutParams faceButtonLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams eyeBackImageViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams bigImageViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            List<POThemeSingle.FaceImage> faceImages = musicSingle.faceImageList;

            // With no face slots the method returns early, leaving faceImageViews null and the
            // large image not added.
            if (musicSingle.faceImageList == null || faceImages.size() == 0) {
                return;
            }

            // Row 0 holds the background view and row 1 the button for each slot, both indexed by
            // list position.
            faceImageViews = new ImageView[2][faceImages.size()];

            for (int i = 0; i < faceImages.size(); i++) {
                final POThemeSingle.FaceImage faceImage = faceImages.get(i);

                // Example: with a 1080 px area, x = 240 becomes 240 * 1080 / 480 = 540;
                // multiplying before dividing leaves integer truncation to the last step.
                int eyeX = faceImage.x * containerLayoutParams.height / 480;
                // Scales y from the 480 grid by the same ratio as x.
                int eyeY = faceImage.y * containerLayoutParams.height / 480;

                faceImageViews[0][i] = new ImageView(this);
                faceImageViews[0][i].setScaleType(ImageView.ScaleType.FIT_XY);
                faceImageViews[0][i].setBackgroundColor(getResources().getColor(R.color.white));

                eyeBackImageViewLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                eyeBackImageViewLayoutParams.width = faceImage.faceImageWidth * containerLayoutParams.height / 480;
                eyeBackImageViewLayoutParams.height = eyeBackImageViewLayoutParams.width;

                // Equals eyeX - width / 2, which centres the square on the scaled point; e.g.
                // width 225 at eyeX 540 gives 428.
                eyeBackImageViewLayoutParams.leftMargin = -(eyeBackImageViewLayoutParams.width / 2 - eyeX);

                eyeBackImageViewLayoutParams.topMargin = -(eyeBackImageViewLayoutParams.height / 2 - eyeY);

                containerLayout.addView(faceImageViews[0][i], eyeBackImageViewLayoutParams);

                faceImageViews[1][i] = new ImageView(this);

                // The list index is stored both as id and as tag; the click handler reads the tag
                // to learn which slot was tapped.
                faceImageViews[1][i].setId(i);
                faceImageViews[1][i].setScaleType(ImageView.ScaleType.FIT_XY);
                faceImageViews[1][i].setImageURI(UriUtils.toUri(faceImage.imageButtonIcon));
                faceImageViews[1][i].setTag(i);

                faceImageViews[1][i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CutFaceThemeActivity.class);
                        intent.putExtra("face_image", faceImage);
                        intent.putExtra("index", (Integer) v.getTag());
                        // Passes on every extra this activity received, including the theme, and
                        // uses request code 1.
                        intent.putExtras(getIntent().getExtras());
                        startActivityForResult(intent, 1);
                    }
                });

                faceButtonLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The button is a square of the scaled imageButtonWidth, centred on the same point
                // as the background view.
                faceButtonLayoutParams.width = faceImage.imageButtonWidth * containerLayoutParams.height / 480;
                faceButtonLayoutParams.height = faceButtonLayoutParams.width;
                faceButtonLayoutParams.leftMargin = eyeX - faceButtonLayoutParams.width / 2;
                faceButtonLayoutParams.topMargin = eyeY - faceButtonLayoutParams.width / 2;

                containerLayout.addView(faceImageViews[1][i], faceButtonLayoutParams);

            }

            // Added after all slots, so it is drawn above them; it spans the full width at the
            // area's height.
            bigImageView = new ImageView(this);

            bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bigImageViewLayoutParams.height = containerLayoutParams.height;
            bigImageView.setImageURI(UriUtils.toUri(bigImageUrl));
            containerLayout.addView(bigImageView, bigImageViewLayoutParams);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the presence of data is checked, not the request or result code. An index outside
        // the slots or a missing path throws, and the empty catch leaves the views unchanged.
        if (data != null) {
            String cutImage = data.getStringExtra("cut_image");
            int index = data.getIntExtra("index", 0);
            // No slots were built, so there is nothing to update.
            if (faceImageViews == null || faceImageViews.length == 0) {
                return;
            }
            try {
                faceImageViews[0][index].setImageURI(Uri.fromFile(new File(cutImage)));
                faceImageViews[1][index].setImageDrawable(null);
            } catch (Exception e) {

            }

        }

    }

}
