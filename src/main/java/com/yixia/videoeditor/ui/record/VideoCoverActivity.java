/*
 * Lets the user pick one of a row of preview frames as the video's cover image and returns it to
 * the caller. onCreate reads the paths and position from the intent, sizes the views and starts
 * loadFrames. The background part of loadFrames decodes bitmaps into frames, and its UI-thread
 * completion adds one thumbnail per bitmap and selects the first. Touches on the thumbnail strip
 * go through a GestureDetector into moveCover, which maps the touch x to selectedIndex and slides
 * the small preview. Confirming writes the frame at selectedIndex as a JPEG and finishes with
 * RESULT_OK, and onDestroy recycles the decoded bitmaps.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：编辑封面
 */
public class VideoCoverActivity extends RecordBaseActivity implements View.OnClickListener {

    /**
     * Starts as the intent's "capture" extra and is replaced by the output file path when the user
     * confirms; that path is what the result carries.
     */
    private String coverPath;
    private ImageView largePreview;
    private int screenWidth;
    private ImageView previewImage;
    private LinearLayout thumbContainer;
    /**
     * Index into frames of the chosen cover; written by moveCover and read by onClick, so it stays
     * 0 until a touch lands on a later thumbnail.
     */
    private int selectedIndex;
    private int duration;
    private GestureDetector gestureDetector;
    private String videoPath;
    /**
     * Number of thumbnail slots the strip width is divided into; computed once in onCreate and
     * used as the divisor for the slot width in addFrame and moveCover.
     */
    private int frameCount;
    private int position;
    /**
     * Layout params of the small preview, kept so moveCover can change leftMargin and reapply them
     * on each touch.
     */
    private RelativeLayout.LayoutParams previewLayoutParams;
    private int thumbSizePx;
    /**
     * Largest left margin the small preview may take so it stays inside the strip; set in addFrame
     * and 0 until the first thumbnail is added.
     */
    private int maxLeftMargin;
    /**
     * Decoded frames in thumbnail order; filled by the background task, read on the UI thread by
     * moveCover and onClick, and recycled in onDestroy.
     */
    private List<Bitmap> frames = new ArrayList<Bitmap>();
    private String screenshotPath;
    /**
     * Forwards strip touches to the gesture detector; returns false while the detector is null, so
     * the event goes to the default handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(event);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        screenWidth = ScreenUtils.getScreenWidth(this);
        coverPath = this.getIntent().getStringExtra("capture");

        thumbSizePx = DensityUtils.dp2px(this, 60f);

        videoPath = getIntent().getStringExtra("path");
        position = getIntent().getIntExtra("position", 0);
        screenshotPath = getIntent().getStringExtra("screenshot");
        duration = getIntent().getIntExtra("duration", 3000);

        // Without a video path there is nothing to load, so the activity closes before any layout
        // is set.
        if (StringUtils.isEmpty(videoPath)) {
            finish();
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setContentView(R.layout.activity_video_cover);

            thumbContainer = (LinearLayout) findViewById(R.id.cover_layout);
            previewImage = (ImageView) findViewById(R.id.imageview_preview);
            largePreview = (ImageView) findViewById(R.id.imageview_large);
            thumbContainer.setOnTouchListener(touchListener);
            gestureDetector = new GestureDetector(this, new CoverScrollListener(this));

            titleLeftTextView.setText(R.string.dialog_cancel);
            titleLeftTextView.setCompoundDrawables(null, null, null, null);
            titleTextView.setText(R.string.edit_cover_text);
            titleRightTextView.setText(R.string.dialog_confirm);
            titleRightTextView.setVisibility(View.VISIBLE);

            titleLeftTextView.setOnClickListener(this);
            titleRightTextView.setOnClickListener(this);

            // Local params for the large preview, distinct from the field set just below; its
            // height is set to the screen width in pixels before layout.
            LinearLayout.LayoutParams previewLayoutParams = (LinearLayout.LayoutParams) largePreview
                    .getLayoutParams();
            previewLayoutParams.height = screenWidth;

            this.previewLayoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();

            int previewSizePx = DensityUtils.dp2px(this, 50);
            int leftMargin = DensityUtils.dp2px(this, 14);

            // Counts how many 50dp slots fit across the screen minus 14dp on each side; e.g. at 3
            // px per dp on a 1080 px screen, (1080 - 84) / 150 = 6.
            frameCount = (screenWidth - leftMargin * 2) / previewSizePx;

            loadFrames();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
            // Confirm: gets an output file from the helper, which is created on first use, and
            // writes the selected frame there at JPEG quality 100.
            case R.id.titleRightTextView:
                if (uploadHelper == null) {
                    uploadHelper = new ActivityHelper(this);
                }

                uploadHelper.prepareOutputFile();

                coverPath = uploadHelper.imageFile.getPath();
                File file = new File(coverPath);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);

                    // Throws if no frames loaded; the catch then leaves without returning a
                    // result.
                    frames
                            .get(selectedIndex).compress(
                            Bitmap.CompressFormat.JPEG,
                            100, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                // The result carries the incoming position unchanged together with the path of the
                // written JPEG.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("cover", coverPath);

                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
        }
    }

    private void loadFrames() {
        // isLoading keeps a second call from starting another task while one is running;
        // onPostExecute clears it.
        if (!isLoading) {
            isLoading = true;

            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // Runs on the UI thread after decoding: selects slot 0 through moveCover(0),
                    // then adds one thumbnail view per decoded bitmap in list order. The boolean
                    // result is not read.
                    isLoading = false;

                    moveCover(0);

                    for (Bitmap bitmap : frames) {
                        addFrame(bitmap);
                    }
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    int wh[] = new int[2];
                    // GetDataHW fills wh with width then height; a zero in either falls back to
                    // 480, so the pixel buffer below always gets a size.
                    UtilityAdapter.GetDataHW(screenshotPath, wh);
                    if (wh[0] == 0)
                        wh[0] = 480;
                    if (wh[1] == 0)
                        wh[1] = 480;

                    Logger.info("simon", "wh>>>>w:" + wh[0] + "|||h:" + wh[1]);

                    // One int per pixel, e.g. 480 x 480 gives 230400 ints; GetData refills the
                    // same buffer on each pass.
                    int size = wh[0] * wh[1];
                    int[] buf = new int[size];
                    // The loop runs frameCount + 1 times, e.g. 7 passes when frameCount is 6, each
                    // reading from screenshotPath.
                    for (int i = 0; i <= frameCount; i++) {
                        UtilityAdapter.GetData(screenshotPath, buf);

                        try {
                            // createBitmap copies the pixels, so refilling buf on the next pass
                            // leaves earlier bitmaps intact. An OutOfMemoryError or any other
                            // failure stops loading and keeps the frames decoded so far.
                            currentFrame = Bitmap.createBitmap(buf, wh[0], wh[1], Bitmap.Config.ARGB_8888);
                            frames.add(currentFrame);
                        } catch (OutOfMemoryError e) {

                            Logger.error(e);
                            break;
                        } catch (Exception e) {

                            Logger.error(e);
                            break;
                        }

                    }
                    UtilityAdapter.GetData("", buf);

                    // Creates a directory named after the video path with ".mp4" removed, e.g.
                    // /x/clip.mp4 gives /x/clip.
                    String framePath = videoPath.replace(".mp4", "");
                    File frameFile = new File(framePath);
                    if (!frameFile.exists()) {
                        frameFile.mkdirs();
                    }
                    return false;
                }
            }.execute();

        }
    }

    /**
     * Turns taps and drags on the strip into moveCover calls, using the finger's x relative to the
     * strip. It holds the activity weakly, so each callback checks it for null.
     */
    private static class CoverScrollListener extends GestureDetector.SimpleOnGestureListener {

        private final WeakReference<VideoCoverActivity> activityRef;

        public CoverScrollListener(VideoCoverActivity activity) {
            activityRef = new WeakReference<VideoCoverActivity>(activity);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            float moveX = e2.getX();
            VideoCoverActivity activity = activityRef.get();
            if (activity != null) {
                activity.moveCover(moveX);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            VideoCoverActivity activity = activityRef.get();
            if (activity != null) {
                activity.moveCover(e.getX());
            }
            // Returning true on down lets the detector go on to report scroll events for the same
            // gesture.
            return true;
        }
    }

    private Bitmap currentFrame;
    private boolean isLoading;
    /**
     * Holds only the most recently added thumbnail view.
     */
    private ImageView frameView;

    private void addFrame(Bitmap bitmap) {
        int leftAndRightMargin = DensityUtils.dp2px(this, 14f);
        int totalScaleWidth = screenWidth - leftAndRightMargin * 2;

        // Each thumbnail is a square as wide as the strip width divided by frameCount, e.g. 996 /
        // 6 = 166 px.
        int scaleWidth = totalScaleWidth / frameCount;
        // Recomputed on each add; previewImage.getWidth() is 0 until the view has been laid out.
        maxLeftMargin = totalScaleWidth - previewImage.getWidth();
        frameView = new ImageView(this);
        frameView.setImageBitmap(bitmap);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleWidth, scaleWidth);
        thumbContainer.addView(frameView, layoutParams);
    }


    /**
     * Maps a touch x on the strip to a frame. The small preview is centred on the finger and
     * clamped to 0..maxLeftMargin. The chosen slot is the first whose right edge lies past x: with
     * 166 px slots, x = 400 meets edges 166, 332 and 498 and gets index 2. A touch beyond the last
     * edge leaves selectedIndex unchanged, and any exception is swallowed, leaving the previous
     * state.
     */
    private void moveCover(float moveX) {
        try {
            float previewLeft = moveX - previewImage.getWidth() / 2;
            if (previewLeft < 0) {
                previewLeft = 0;
            } else if (previewLeft > maxLeftMargin) {
                previewLeft = maxLeftMargin;
            }
            int leftAndRightMargin = DensityUtils.dp2px(this, 14f);
            int totalScaleWidth = screenWidth - leftAndRightMargin * 2;

            int scaleWidth = totalScaleWidth / frameCount;

            int[] positions = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                if (i > 0) {
                    positions[i] = positions[i - 1] + scaleWidth;
                } else {
                    positions[i] = scaleWidth;
                }

                if (moveX < positions[i]) {
                    selectedIndex = i;
                    break;
                }

            }

            if (previewLayoutParams != null) {
                previewLayoutParams.leftMargin = (int) previewLeft;
                previewImage.setLayoutParams(previewLayoutParams);

                // The small preview is updated only when the index points into the decoded frames.
                if (frames.size() > 0 && selectedIndex < frames.size()) {
                    previewImage.setImageBitmap(frames.get(selectedIndex));
                }
            }

            if (frames.size() > 0) {
                largePreview.setImageBitmap(frames.get(selectedIndex));
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Recycling runs before super.onDestroy; after this the bitmaps can no longer be drawn or
        // compressed.
        recycleFrames();
        super.onDestroy();
    }

    private void recycleFrames() {
        for (Bitmap bitmap : frames) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

}
