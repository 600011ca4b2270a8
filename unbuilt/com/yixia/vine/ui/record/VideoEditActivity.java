/*
 * Lets the user edit a recorded multi-part video before handing it back to the caller. Each
 * recorded part becomes a thumbnail VideoPartView in a horizontal strip, and the selected part can
 * be trimmed, sped up or slowed down, or given text and face widgets from four slide-up panels.
 * Selecting a part sets mCurrentPartView and mCurrentMediaPart, which the cut slider, speed
 * buttons, widget icons and play button all read or write; onPrepared selects the first part
 * automatically. The title-right button runs startEncoding, which writes widget images, re-runs
 * ffmpeg for every trimmed or re-timed part, transcodes the whole object and returns the resulting
 * path through setResult.
 */
package com.yixia.vine.ui.record;

import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.LogHelper;
import com.yixia.camera.MediaObject;
import com.yixia.camera.ThemeObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POWidgetTheme;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.record.view.HorizontalScrollViewVideoPart;
import com.yixia.vine.ui.record.view.LocalVideoView;
import com.yixia.vine.ui.record.view.VideoCutView;
import com.yixia.vine.ui.record.view.VideoEditCutView;
import com.yixia.vine.ui.record.view.VideoEditWidgetView;
import com.yixia.vine.ui.record.view.VideoPartView;
import com.yixia.vine.ui.record.view.VideoSpeedView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.ResourceUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class VideoEditActivity extends RecordBaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener, VideoCutView.OnSeekBarChangeListener, VideoSpeedView.OnSpeedChangedListener, LocalVideoView.OnPlayStateListener {

    /**
     * Message code for the delayed seek posted by onProgressChanged and onProgressEnd and handled
     * in mHandler.
     */
    private static final int HANDLE_SEEKTO = 4;
    private LocalVideoView mVideoView;
    private ImageView mPlayStatus;
    /**
     * Stays 0 until the first onPrepared call, so onPrepared can tell its first run from later
     * ones.
     */
    private int mDuration;
    private LinearLayout mParts;
    /**
     * Side of the square part thumbnails and widget icons, 56 dp converted to pixels in onCreate.
     */
    private int mThemeItemWH;
    private HorizontalScrollViewVideoPart mPartsLayout;
    private VideoEditCutView mVideoCutLayout;
    private int mWindowWidth;

    private View mVideoTextLayout;
    private LinearLayout mVideoTextLayoutChildren;
    private View mVideoFaceLayout;
    private LinearLayout mVideoFaceLayoutChildren;
    private View mVideoSpeedLayout;

    private RelativeLayout mPreviewLayout;
    private Bitmap mCurrentPartBitmap;
    /**
     * Gap of 10 dp in pixels placed left of each thumbnail and icon; loadVideoParts also counts it
     * when deciding which thumbnails start visible.
     */
    private int leftMargin;
    private RadioButton rb_video_cut;
    private RadioButton rb_video_text;
    private RadioButton rb_video_face;
    private TranslateAnimation anim_up;
    private TranslateAnimation anim_down;
    /**
     * 添加文本RelativeLayout
     */
    public static RelativeLayout rl_input_text_bg;
    private VideoSpeedView mVideoSpeedView;
    private RadioButton rb_video_speed;
    /**
     * Panel most recently closed by closeDownAnim, kept with its radio button so openOtherView can
     * slide it back up when playback stops.
     */
    private View current_view;
    private RadioButton current_radio_button;
    private boolean onlongSpeedIncrease = false;
    private boolean onlongSpeedReduce = false;
    /**
     * Longest total length in milliseconds that slowing a part down may reach; onCreate replaces
     * the default of 10000 with the "video_time_limit" preference.
     */
    private int mRecordMaxTime = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen width is used both for the preview height and for the visible-thumbnail cut-off
        // in loadVideoParts, so it must be read before loadViews.
        mWindowWidth = DeviceUtils.getScreenWidth(this);
        mThemeItemWH = ConvertToUtils.dipToPX(this, 56);
        leftMargin = ConvertToUtils.dipToPX(this, 10);
        mRecordMaxTime = PreferenceUtils.getIntProcess("video_time_limit", 10000);
        // All views, panels and parts are built here; loadVideoParts at its end sets the video
        // path, which later triggers onPrepared.
        loadViews();
    }

    /**
     * 开始编码
     */
    private void startEncoding() {
        // Encoding is refused with a toast when the value reported by FileUtils.showFileAvailable
        // is below 200.
        double available = FileUtils.showFileAvailable();
        if (available < 200.0) {
            ToastUtils.showToast(R.string.record_check_available_faild);
            return;
        }

        if (mMediaObject == null) {
            return;
        }

        // With nothing edited there is nothing to encode, so the activity ends with
        // RESULT_CANCELED and the caller keeps its source file.
        if (!hasChanged()) {
            Logger.e("[VideoEditActivity]startEncoding...no changed!!!");
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(0, R.anim.activity_bottom_out);
            return;
        }

        if (mMediaObject == null || isFinishing()) {
            return;
        }

        // Runs on a ThreadTask: the encoding dialog is shown first, the ffmpeg work happens in
        // doInBackground, and onPostExecute maps its result code (0, 1 or -1) to the activity
        // result.
        new ThreadTask<Void, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showEncodingDialog();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                ArrayList<String> widgetsInput = new ArrayList<String>();
                ArrayList<String> widgetsOverlay = new ArrayList<String>();
                int widgetCount = 0;
                int tempCount = 0;
                // Walks every part view in strip order; parts whose widget list is null are
                // skipped entirely, including their speed and cut processing.
                for (VideoPartView view : mVideoPartViews) {
                    ArrayList<VideoEditWidgetView> views = view.getWidgets();
                    if (views != null) {
                        MediaObject.MediaPart part = view.getMediaPart();
                        // add widget,文件合成
                        if (views.size() > 0) {
                            int i = 0;
                            for (VideoEditWidgetView widget : views) {
                                ThemeObject.ThemeWidget theme = widget.getThemeWidget();
                                // 生成水印文件
                                theme.watermark = mMediaObject.mOutputDirectory + File.separator + String.format("%d_%d.png", part.index, i++);

                                widget.saveBitmap(theme.watermark);
                                widgetsInput.add(String.format(" -i \"%s\"", theme.watermark));

                                // The overlay expression keeps the widget at x=0 while t lies
                                // between startTime minus cutStartTime and endTime minus
                                // cutEndTime, and shifts it 500 pixels left otherwise; for
                                // startTime 2000 and cutStartTime 500 the window opens at 1500.00.
                                widgetsOverlay.add(String.format("overlay=x='if(between(t, %.2f, %.2f), 0, -500)':y=0", (part.startTime - part.cutStartTime), (part.endTime - part.cutEndTime)));
                                widgetCount++;
                            }
                        }

                        Logger.e("[VideoEditActivity]speed:" + part.speed + " part.duration:" + part.duration + " cutEndTime:" + part.cutEndTime + " cutStartTime:" + part.cutStartTime);
                        String tempMediaPath = part.mediaPath + ".tmp";
                        String tempAudioPath = part.audioPath + ".tmp";
                        // Length in milliseconds this part will have after trimming and speed
                        // change, used as the -t value of both outputs below.
                        int partDuration = getPartDuration(part);
                        // 加速/减速/裁剪/生成临时文件
                        if (part.speed == 10 && part.duration == part.cutEndTime - part.cutStartTime) {
                            part.tempMediaPath = "";
                            part.tempAudioPath = "";
                            FileUtils.deleteFile(tempMediaPath);
                            FileUtils.deleteFile(tempAudioPath);
                            continue;
                        } else {
                            part.tempMediaPath = tempMediaPath;
                            part.tempAudioPath = tempAudioPath;
                        }

                        String speedVideo = "";
                        String speedAudio = "";
                        // Speed is stored in tenths, 10 being normal: speed 20 gives
                        // setpts=0.5*PTS and atempo=2.0, speed 5 gives setpts=2.0*PTS and
                        // atempo=0.5, so video and audio change by the same factor.
                        if (part.speed != 10) {
                            speedVideo = String.format(Locale.US, " -vf \"setpts=%.1f*PTS\"", 1 / (part.speed / 10.f));
                            speedAudio = String.format(Locale.US, " -af \"atempo=%.1f\"", part.speed / 10.f);
                        }

                        // One ffmpeg call reads the raw 480x480 yuv420p video at 15 fps and the
                        // raw 44.1 kHz mono s16le audio as two inputs, then writes two outputs: a
                        // video-only raw file (-an) and an audio-only raw file (-vn), each trimmed
                        // with -ss and -t.
                        StringBuilder buffer = new StringBuilder("ffmpeg");
                        buffer.append(FFMpegUtils.getLogCommand());
                        buffer.append(" -f rawvideo -pix_fmt yuv420p -s 480x480 -r 15 -i \"");
                        buffer.append(part.mediaPath);
                        buffer.append("\"");

                        buffer.append(" -f s16le -ar 44100 -ac 1 -i \"");
                        buffer.append(part.audioPath);
                        buffer.append("\"");
                        buffer.append(" -an -vcodec rawvideo");
                        buffer.append(speedVideo);
                        buffer.append(" -f rawvideo -s 480x480 -pix_fmt yuv420p -r 15");
                        buffer.append(" -ss ");
                        // The -ss value is the cut start scaled by speed too (times 10/speed), in
                        // seconds with one decimal: 1234 ms at speed 20 becomes 0.6.
                        buffer.append(String.format(Locale.US, "%.1f", part.cutStartTime * (10.f / part.speed) / 1000.f));
                        buffer.append(" -t ");
                        // -t is the already scaled part length; a 4000 ms cut at speed 20 gives
                        // 2000 ms, written as 2.0.
                        buffer.append(String.format(Locale.US, "%.1f", partDuration / 1000.f));
                        buffer.append(" \"");
                        buffer.append(part.tempMediaPath);
                        buffer.append("\"");

                        buffer.append(" -vn -acodec pcm_s16le");
                        buffer.append(speedAudio);
                        buffer.append(" -f s16le -ar 44100 -ac 1");
                        buffer.append(" -ss ");
                        buffer.append(String.format(Locale.US, "%.1f", part.cutStartTime * (10.f / part.speed) / 1000.f));
                        buffer.append(" -t ");
                        buffer.append(String.format(Locale.US, "%.1f", partDuration / 1000.f));
                        buffer.append(" \"");
                        buffer.append(part.tempAudioPath);
                        buffer.append("\"");

                        // A nonzero ffmpeg return aborts the whole task with -1 after the command
                        // is copied to the ffmpeg log, leaving later parts unprocessed.
                        if (UtilityAdapter.FFmpegRun("", buffer.toString()) != 0) {
                            LogHelper.copyFFmpegLog(buffer.toString());
                            return -1;
                        }
                        // tempMediaPath always ends in ".tmp" at this point, so every part that
                        // reached here is counted.
                        if (StringUtils.isNotEmpty(part.tempMediaPath)) {
                            tempCount++;
                        }
                    }
                }
                int result = 0;
                String targetPath = mSourcePath + ".tmp";
                // A full transcode into mSourcePath + ".tmp" happens only when some part got
                // widgets or a temp file; the old target is deleted first and progress is
                // estimated from the object's duration.
                if (widgetCount > 0 || tempCount > 0) {
                    // 删除目标文件
                    FileUtils.deleteFile(targetPath);

                    // 转码
                    startEstimateProgress(mMediaObject.getDuration());
                    if (FFMpegUtils.videoTranscoding(mMediaObject, targetPath, mWindowWidth, false)) {
                        // 保存操作
                        saveChanged();
                        result = 0;
                    } else {
                        result = -1;
                    }
                    stopEstimateProgress();
                } else {
                    // Nothing needed re-encoding, so the changes are saved, any stale target is
                    // removed, and result 1 tells onPostExecute to return the untouched source
                    // path.
                    saveChanged();

                    FileUtils.deleteFile(targetPath);
                    result = 1;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                hideProgress();
                Intent intent = new Intent();
                // 0 returns the transcoded .tmp path, 1 returns the original source path, and -1
                // only shows a toast, leaving the activity open so the user can retry.
                switch (result) {
                    case 0:
                        intent.putExtra("url", mSourcePath + ".tmp");
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.activity_bottom_out);
                        break;
                    case 1:
                        intent.putExtra("url", mSourcePath);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.activity_bottom_out);
                        break;
                    case -1: {
                        ToastUtils.showToast(R.string.video_transcoding_faild);
                        break;
                    }
                }
            }

        }.execute();
    }

    /**
     * 加载布局
     */
    private void loadViews() {

        setContentView(R.layout.activity_video_edit);

        mVideoView = (LocalVideoView) findViewById(R.id.preview);
        mPlayStatus = (ImageView) findViewById(R.id.play_status);
        mParts = (LinearLayout) findViewById(R.id.video_parts_layout);
        mPartsLayout = (HorizontalScrollViewVideoPart) findViewById(R.id.video_parts);
        mVideoCutLayout = (VideoEditCutView) findViewById(R.id.video_cut_layout);

        mVideoTextLayout = findViewById(R.id.video_text_layout);
        mVideoTextLayoutChildren = (LinearLayout) findViewById(R.id.video_text_layout_children);

        mVideoFaceLayout = findViewById(R.id.video_face_layout);
        mVideoFaceLayoutChildren = (LinearLayout) findViewById(R.id.video_face_layout_children);

        mVideoSpeedLayout = findViewById(R.id.video_speed_layout);

        mPlayStatus.setOnClickListener(this);
        rb_video_cut = (RadioButton) findViewById(R.id.video_cut);
        rb_video_cut.setOnClickListener(this);
        rb_video_text = (RadioButton) findViewById(R.id.video_text);
        rb_video_text.setOnClickListener(this);
        rb_video_face = (RadioButton) findViewById(R.id.video_face);
        rb_video_face.setOnClickListener(this);
        rb_video_speed = (RadioButton) findViewById(R.id.video_speed);
        rb_video_speed.setOnClickListener(this);

        findViewById(R.id.titleRight).setOnClickListener(this);
        findViewById(R.id.titleLeft).setOnClickListener(this);

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnTouchListener(mVideoViewOnTouchListener);
        mVideoView.setOnPlayStateListener(this);
        mVideoCutLayout.setOnSeekBarChangeListener(this);

        mPreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        // Setting the preview height to the screen width makes the preview square, matching the
        // 480x480 frames.
        android.widget.LinearLayout.LayoutParams mParams = (android.widget.LinearLayout.LayoutParams) mPreviewLayout.getLayoutParams();
        mParams.height = mWindowWidth;


        // Face icons are built eagerly, before the parts, because loading them fills
        // mWidgetIconMaps, which onPrepared and part selection pass to loadWidgets.
        loadFaceViews();
        loadVideoParts();
        rl_input_text_bg = (RelativeLayout) findViewById(R.id.rl_input_text_bg);
        findViewById(R.id.iv_speed_reduce).setOnClickListener(this);
        findViewById(R.id.iv_speed_increase).setOnClickListener(this);
        mVideoSpeedView = (VideoSpeedView) findViewById(R.id.tv_speed_size);
        mVideoSpeedView.setOnSpeedChangedListener(this);
        loadTranslateAnimation();
    }

    /**
     * 添加tab中video文本/视频选择器 添加Anim效果
     */
    private void loadTranslateAnimation() {

        // Both animations move the panel 400 pixels on the vertical axis over 200 ms: anim_up
        // slides it from below into place, anim_down slides it down out of place.
        anim_up = new TranslateAnimation(0.0f, 0.0f, 400.0f, 0.0f);
        anim_down = new TranslateAnimation(0.0f, 0.0f, 0.0f, 400.0f);

        anim_up.setDuration(200);
        anim_down.setDuration(200);
    }

    /**
     * 开启tab中video文本/视频选择器
     */
    private synchronized void startUpAnim(View view, RadioButton radioButton) {
        // The radio button's parent is cast to RadioGroup; clearing the group before checking
        // leaves only this tab checked.
        RadioGroup radioGroup = (RadioGroup) radioButton.getParent();
        radioGroup.clearCheck();
        radioButton.setChecked(true);
        view.setAnimation(anim_up);
        anim_up.start();
        view.setVisibility(View.VISIBLE);

    }

    /**
     * 关闭tab中video文本/视频选择器
     */
    private void closeDownAnim(View view, RadioButton radioButton) {
        // Remembering the panel here lets openOtherView reopen whatever was closed last, whether
        // playback or a tab tap closed it.
        this.current_view = view;
        this.current_radio_button = radioButton;
        RadioGroup radioGroup = (RadioGroup) radioButton.getParent();
        radioGroup.clearCheck();
        radioButton.setChecked(false);
        view.setAnimation(anim_down);
        anim_down.start();
        view.setVisibility(View.GONE);
    }

    /**
     * 关闭其他显示的Tab
     */
    private void closeOtherView() {
        // Panels are checked in fixed order and only the first visible one is closed, since
        // hideAll keeps at most one open.
        if (mVideoCutLayout.getVisibility() == View.VISIBLE) {
            closeDownAnim(mVideoCutLayout, rb_video_cut);
        } else if (mVideoTextLayout.getVisibility() == View.VISIBLE) {
            closeDownAnim(mVideoTextLayout, rb_video_text);
        } else if (mVideoFaceLayout.getVisibility() == View.VISIBLE) {
            closeDownAnim(mVideoFaceLayout, rb_video_face);
        } else if (mVideoSpeedLayout.getVisibility() == View.VISIBLE) {
            closeDownAnim(mVideoSpeedLayout, rb_video_speed);
        }
    }

    /**
     * 开启上次显示的Tab
     */
    private void openOtherView() {
        // Reopens the remembered panel only when none of the four is visible, so a panel the user
        // opened meanwhile is not covered.
        if (mVideoCutLayout.getVisibility() != View.VISIBLE && mVideoTextLayout.getVisibility() != View.VISIBLE && mVideoFaceLayout.getVisibility() != View.VISIBLE && mVideoSpeedLayout.getVisibility() != View.VISIBLE) {
            if (current_view != null && current_radio_button != null) {
                startUpAnim(current_view, current_radio_button);
            }
        }
    }

    /**
     * 当媒体准备完毕后
     *
     * @param mediaPlayer
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        if (isFinishing()) {
            return;
        }

        // On the first prepare mDuration is still 0, so the first part is auto-selected and its
        // widgets are loaded; later prepares only refresh mDuration.
        if (mDuration == 0 && mVideoPartViews.size() > 0) {
            mVideoPartViews.get(0).performClick();
            mVideoPartViews.get(0).loadWidgets(mWidgetIconMaps);
        }
        mDuration = mVideoView.getDuration();
    }

    /**
     * 加载已经录制好的片段
     */
    private void loadVideoParts() {
        // Needs the media object, its part list and both strip views; without them the strip stays
        // empty and no video path is set.
        if (mMediaObject == null || mMediaObject.mediaList == null || mParts == null || mPartsLayout == null || isFinishing()) {
            return;
        }
        mParts.removeAllViews();
        // 清空列表
        mVideoPartViews.clear();
        VideoPartView view;
        boolean firstDraw;
        int left = 0;
        // left accumulates each thumbnail's right edge; a thumbnail is drawn up front only if it
        // ends within the screen, so with 168-px items and 30-px margins on a 1080-px screen the
        // first five get firstDraw true (the fifth ends at 960, the sixth at 1158).
        for (MediaObject.MediaPart part : mMediaObject.mediaList) {
            firstDraw = false;
            left += mThemeItemWH;
            if (left <= mWindowWidth) {
                firstDraw = true;
            }
            left += leftMargin;

            view = new VideoPartView(this, part, mImageFetcher, mWindowWidth, firstDraw, mMediaObject, mPreviewLayout);
            view.setOnStatusChangedListener(mOnStatusChangedListener);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mThemeItemWH, mThemeItemWH);
            lp.leftMargin = leftMargin;

            mParts.addView(view, lp);
            // 加入列表
            mVideoPartViews.add(view);
        }

        // Scrolling the strip calls scrollY on every part view so each can react to its new
        // position.
        mPartsLayout.setOnScrollListener(new HorizontalScrollViewVideoPart.OnScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (mVideoPartViews == null) {
                    return;
                }
                for (VideoPartView view : mVideoPartViews) {
                    view.scrollY();
                }
            }
        });

        // Setting the path starts preparation; onPrepared then selects the first part.
        mVideoView.setVideoPath(mSourcePath);
    }

    private VideoPartView.OnStatusChangedListener mOnStatusChangedListener = new VideoPartView.OnStatusChangedListener() {

        @Override
        public void onVideoPartChecked(VideoPartView v, MediaObject.MediaPart part, boolean checked) {
            // Tapping the part that is already current does nothing, so its widgets are not
            // cleared and reloaded.
            if (mVideoPartViews == null || mCurrentPartView == v) {
                return;
            }

            for (VideoPartView view : mVideoPartViews) {
                view.clearStatus();
            }

            // On the first selection there is no previous part, and onPrepared loads the widgets
            // itself right after performClick.
            if (mCurrentPartView != null) {
                mCurrentPartView.cleanWidgets();
                v.loadWidgets(mWidgetIconMaps);
            }
            mCurrentPartView = v;
            // The speed control is synced to the newly selected part before the null-part check,
            // so it updates even when part is null.
            mVideoSpeedView.setSpeed(v.getSpeed());

            if (part == null) {
                return;
            }

            mCurrentMediaPart = part;
            if (mVideoView != null) {
                // Preview jumps to the start of the selected part in the joined source video.
                mVideoView.seekTo((int) part.startTime);
            }

            // The cut panel is refreshed only while shown; opening it later calls updateVideoCut
            // from onClick.
            if (mVideoCutLayout.getVisibility() == View.VISIBLE) {
                updateVideoCut();
            }
        }

        @Override
        public void onRemovedPart(View v, MediaObject.MediaPart part) {
            if (mVideoPartViews != null) {
                mVideoPartViews.remove(v);
            }
            if (mParts != null) {
                mParts.removeView(v);
            }
            if (mMediaObject != null) {
                // The part is dropped from the list, the strip and the media object in that order,
                // then every remaining view gets scrollY so the shifted strip is recomputed.
                mMediaObject.removePart(part, true);
            }

            // 滚动计算
            if (mVideoPartViews != null) {
                for (VideoPartView view : mVideoPartViews) {
                    view.scrollY();
                }
            }
        }

        @Override
        public boolean canRemove() {
            return true;
        }
    };

    private MediaObject.MediaPart mCurrentMediaPart;

    private VideoPartView mCurrentPartView;

    private ArrayList<VideoPartView> mVideoPartViews = new ArrayList<VideoPartView>();

    private HashMap<String, POWidgetTheme> mWidgetIconMaps = new HashMap<String, POWidgetTheme>();

    /**
     * Icons built in loadTextViews and loadFaceViews carry their POWidgetTheme as the view tag; a
     * click adds that theme as a widget to the current part, and does nothing if no part is
     * selected.
     */
    final View.OnClickListener mOnWidgetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCurrentPartView != null) {
                mCurrentPartView.checkAndAddWidget((POWidgetTheme) v.getTag(), null);
            }
        }
    };
    private View.OnTouchListener mVideoViewOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the preview only clears widget focus on ACTION_DOWN; returning false lets
            // the video view still handle the touch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentPartView != null) {
                        mCurrentPartView.clearWidgetFocus();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Created during activity construction, so messages run on the main thread where the video
     * view can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SEEKTO: {
                    if (!isFinishing() && mCurrentMediaPart != null && mVideoView != null) {
                        // Seeks to the current part's endTime minus its cutStartTime, once no
                        // newer slider change has re-posted the message within 200 ms.
                        mVideoView.seekTo((int) (mCurrentMediaPart.endTime - mCurrentMediaPart.cutStartTime));
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更新剪切条目
     */
    private void updateVideoCut() {
        // A part without a thumbnail file leaves the cut panel as it was.
        if (mCurrentMediaPart == null || mMediaObject == null || !StringUtils.isNotEmpty(mCurrentMediaPart.thumbPath)) {
            return;
        }

        // The previous thumbnail is recycled before decoding the new one so two large bitmaps are
        // not held at once.
        releaseBitmap();
        try {
            mCurrentPartBitmap = BitmapFactory.decodeFile(mCurrentMediaPart.thumbPath);
            if (mCurrentPartBitmap != null && !mCurrentPartBitmap.isRecycled()) {
                int currentDuration = mCurrentMediaPart.cutEndTime - mCurrentMediaPart.cutStartTime;
                int duration = mMediaObject.getCutDuration();

                final int MIN_DURATION = 300;

                // Slider minimum is 300 ms unless the other parts hold less than 3000 ms together,
                // then it is the shortfall: total 5000 and this part 3000 leaves 2000, so min is
                // 1000; if the others hold 2900, min becomes 100 and is raised back to 300.
                int min = MIN_DURATION;
                if (duration - currentDuration < 3000) {
                    min = 3000 - (duration - currentDuration);
                }
                if (min < MIN_DURATION) {
                    min = MIN_DURATION;
                }

                // The part's full duration is passed for both length arguments, then restore
                // places the handles at the saved cut points.
                mVideoCutLayout.setBackgroundBitmap(mCurrentPartBitmap, mCurrentMediaPart.duration, mCurrentMediaPart.duration, min);
                mVideoCutLayout.restore(mCurrentMediaPart.cutStartTime, mCurrentMediaPart.cutEndTime);
            }
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The thumbnail bitmap belongs to this activity, so it is recycled before the activity
        // goes away.
        releaseBitmap();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Any tap on a control first drops widget focus on the current part.
        if (mCurrentPartView != null) {
            mCurrentPartView.clearWidgetFocus();
        }
        switch (view.getId()) {
            // 返回
            case R.id.titleLeft: {
                finish();
                overridePendingTransition(0, R.anim.activity_bottom_out);
                break;
            }
            // 完成
            case R.id.titleRight: {
                // Playback is paused before encoding starts.
                if (mVideoView != null) {
                    mVideoView.pauseClearDelayed();
                }
                startEncoding();
                break;
            }
            case R.id.iv_speed_reduce: {
                // Speed changes go through canReduceOrIncrease, which also shows a toast when the
                // new length would leave the allowed range.
                if (canReduceOrIncrease(true)) {
                    mVideoSpeedView.reduce();
                }
                break;
            }
            case R.id.iv_speed_increase: {
                if (canReduceOrIncrease(false)) {
                    mVideoSpeedView.increase();
                }
                break;
            }
            case R.id.play_status: {
                if (mVideoView != null) {
                    if (mVideoView.isPlaying()) {
                        mPlayStatus.setImageResource(R.drawable.record_status_pause_selector);
                        mVideoView.pause();
                    } else {
                        // Play starts only with a part selected and is stopped after that part's
                        // duration via pauseDelayed; open panels are closed first.
                        if (mCurrentMediaPart != null) {
                            closeOtherView();
                            mPlayStatus.setImageResource(R.drawable.record_status_play_selector);
                            mVideoView.start();
                            mVideoView.pauseDelayed(mCurrentMediaPart.duration);
                        }
                    }
                }
                break;
            }
            // Each tab button toggles its panel: a visible panel slides down, otherwise all panels
            // are hidden and this one slides up.
            case R.id.video_cut: {
                if (mVideoCutLayout.getVisibility() == View.VISIBLE) {
                    closeDownAnim(mVideoCutLayout, rb_video_cut);
                } else {
                    hideAll();
                    startUpAnim(mVideoCutLayout, rb_video_cut);
                    updateVideoCut();
                }
                break;
            }
            case R.id.video_text: {
                if (mVideoTextLayout.getVisibility() == View.VISIBLE) {
                    closeDownAnim(mVideoTextLayout, rb_video_text);
                } else {
                    hideAll();
                    startUpAnim(mVideoTextLayout, rb_video_text);
                    // Text icons are built lazily the first time this panel opens; loadTextViews
                    // returns early once children exist.
                    loadTextViews();
                }
                break;
            }
            case R.id.video_face: {
                if (mVideoFaceLayout.getVisibility() == View.VISIBLE) {
                    closeDownAnim(mVideoFaceLayout, rb_video_face);
                } else {
                    hideAll();
                    startUpAnim(mVideoFaceLayout, rb_video_face);
                }
                break;
            }
            case R.id.video_speed: {
                if (mVideoSpeedLayout.getVisibility() == View.VISIBLE) {
                    closeDownAnim(mVideoSpeedLayout, rb_video_speed);
                } else {
                    hideAll();
                    startUpAnim(mVideoSpeedLayout, rb_video_speed);
                }
                break;
            }
        }
    }

    /**
     * 按照速度计算当前片段的实际时长
     */
    private int getPartDuration(MediaObject.MediaPart part) {
        // Cut span divided by speed in tenths: 3000 ms at speed 15 gives 3000 * 10/15 = 2000, at
        // speed 5 gives 6000; a null part gives 0.
        int duration = 0;
        if (part != null) {
            duration = part.cutEndTime - part.cutStartTime;
            if (part.speed != 10) {
                duration = (int) (duration * (10.f / part.speed));
            }
        }
        return duration;
    }

    /**
     * 判断当前是否还可以增加或减少速度
     */
    private boolean canReduceOrIncrease(boolean isReduce) {
        // Allowed speeds run from 5 to 20 tenths; a step past either end is refused without a
        // toast.
        boolean canChange = false;
        if (mCurrentMediaPart != null && mVideoSpeedView != null && mMediaObject != null) {
            int speed = mVideoSpeedView.getSpeed();
            if (isReduce) {
                if (speed - 1 >= 5) {
                    canChange = true;
                }
            } else {
                if (speed + 1 <= 20) {
                    canChange = true;
                }
            }
            if (canChange) {
                // The part's present length is computed from its stored speed, while the new
                // length uses the speed view's value one step away.
                int duration = mCurrentMediaPart.cutEndTime - mCurrentMediaPart.cutStartTime;
                int partDuration = duration;
                if (mCurrentMediaPart.speed != 10) {
                    partDuration = (int) (duration * (10.f / mCurrentMediaPart.speed));
                }
                int cutDuration = mMediaObject.getCutDuration();
                // currentDuration is the total cut length without this part's present
                // contribution.
                int currentDuration = cutDuration - partDuration;
                if (isReduce) {
                    // Slowing lengthens the part: cut 4000 at speed 10 with 6000 held by other
                    // parts becomes 4444 at speed 9, and 10444 exceeds the 10000 default, so the
                    // step is refused.
                    duration = (int) (duration * (10.f / (speed - 1)));
                    if (duration + currentDuration > mRecordMaxTime) {
                        ToastUtils.showToast(R.string.record_speed_reduce_faild);
                        canChange = false;
                    }
                } else {
                    // Speeding up shortens the part, and the step is refused when the total would
                    // fall below 3000 ms.
                    duration = (int) (duration * (10.f / (speed + 1)));
                    if (duration + currentDuration < 3000) {
                        ToastUtils.showToast(R.string.record_speed_increase_faild);
                        canChange = false;
                    }
                }
            }
        }
        return canChange;
    }

    /**
     * 隐藏所有
     */
    private void hideAll() {
        // Plain visibility change without animation, used before sliding a different panel up.
        mVideoCutLayout.setVisibility(View.GONE);
        mVideoTextLayout.setVisibility(View.GONE);
        mVideoFaceLayout.setVisibility(View.GONE);
        mVideoSpeedLayout.setVisibility(View.GONE);
    }

    /**
     * 加载文字icon
     */
    private void loadTextViews() {
        // Built once; later openings keep the existing icons.
        if (mVideoTextLayoutChildren.getChildCount() != 0) {
            return;
        }
        ArrayList<POWidgetTheme> mThemeTexts = VideoEditHelper.getAllThemeText(this);
        // A default text theme is put in front so it is the first icon.
        mThemeTexts.add(0, POWidgetTheme.createNormalText());

        try {
            for (POWidgetTheme theme : mThemeTexts) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.CENTER);

                if (theme.icon > 0) {
                    view.setImageResource(theme.icon);
                } else if (StringUtils.isNotEmpty(theme.name)) {
                    ResourceUtils.loadImageFromAsserts(
                            this,
                            view,
                            "theme/text/small/" + theme.name.replace(".png", "_icon@2x.png"));
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mThemeItemWH, mThemeItemWH);
                lp.leftMargin = leftMargin;

                mVideoTextLayoutChildren.addView(view, lp);
                view.setOnClickListener(mOnWidgetClickListener);
                view.setTag(theme);
            }
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
    }

    /**
     * 加载表情icon
     */
    private void loadFaceViews() {
        if (mVideoFaceLayoutChildren.getChildCount() != 0) {
            return;
        }
        // Faces without a name are skipped; each kept face is also registered in mWidgetIconMaps
        // under "theme/face/" plus its name, which is the map loadWidgets receives.
        ArrayList<POWidgetTheme> mThemeTexts = VideoEditHelper.getAllThemeFace(this);
        try {
            for (POWidgetTheme theme : mThemeTexts) {
                if (StringUtils.isNotEmpty(theme.name)) {
                    ImageView view = new ImageView(this);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ResourceUtils.loadImageFromAsserts(
                            this,
                            view,
                            "theme/face/small/" + theme.name.replace(".png", "_icon@2x.png"));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mThemeItemWH, mThemeItemWH);
                    lp.leftMargin = leftMargin;

                    mVideoFaceLayoutChildren.addView(view, lp);
                    view.setOnClickListener(mOnWidgetClickListener);
                    view.setTag(theme);
                    mWidgetIconMaps.put("theme/face/" + theme.name, theme);
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
    }

    @Override
    public void onProgressChanged() {
        if (mVideoCutLayout == null || isFinishing()) {
            return;
        }

        if (mCurrentMediaPart != null) {// 当前的转换段落
            // Slider positions are copied straight into the part's cut times, which startEncoding
            // and getPartDuration later read.
            mCurrentMediaPart.cutStartTime = mVideoCutLayout.getStartTime();
            mCurrentMediaPart.cutEndTime = mVideoCutLayout.getEndTime();
        }
        if (mCurrentPartView != null) {
            mCurrentPartView.setShadow(mVideoCutLayout.getStartTime(), mVideoCutLayout.getEndTime());
        }
        // Any pending seek is replaced, so during a drag only the last change seeks 200 ms after
        // the motion stops.
        if (mHandler.hasMessages(HANDLE_SEEKTO)) {
            mHandler.removeMessages(HANDLE_SEEKTO);
        }
        mHandler.sendEmptyMessageDelayed(HANDLE_SEEKTO, 200);
    }

    @Override
    public void onProgressEnd() {
        // 延迟跳转到片段位置
        if (mHandler.hasMessages(HANDLE_SEEKTO)) {
            mHandler.removeMessages(HANDLE_SEEKTO);
        }
        mHandler.sendEmptyMessageDelayed(HANDLE_SEEKTO, 200);
    }

    /**
     * Recycles the cut thumbnail if still live and drops the reference; safe to call repeatedly.
     */
    private void releaseBitmap() {
        if (mCurrentPartBitmap != null) {
            if (!mCurrentPartBitmap.isRecycled()) {
                mCurrentPartBitmap.recycle();
            }
            mCurrentPartBitmap = null;
        }
    }

    @Override
    public void onSpeedChanged(int progress) {
        // Passes the new speed to the current part view, assuming a part has been selected.
        mCurrentPartView.setSpeed(progress);
    }

    @Override
    public void onStateChanged(boolean mIsPlaying) {
        // Starting playback hides any open panel and shows the playing icon; stopping restores the
        // last closed panel and the paused icon.
        if (mIsPlaying) {
            closeOtherView();
            mPlayStatus.setImageResource(R.drawable.record_status_play_selector);
        } else {
            openOtherView();
            mPlayStatus.setImageResource(R.drawable.record_status_pause_selector);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out transition as the other exits.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }
}
