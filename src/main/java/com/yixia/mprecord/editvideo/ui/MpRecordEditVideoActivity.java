/*
 * Runs the video edit screen. It builds a playback sequence from the recording's source paths and
 * shows it in a sized preview with a seek bar. Edit-panel callbacks for trim, seek, filter, music
 * and volume are passed on to the player. currentPosition holds seconds relative to
 * media.mStartTime while the player takes absolute seconds, so every seek adds the start back.
 * Tapping the title's right text compiles the trimmed range; write progress drives a dialog, and
 * completion fills the record and opens the publish page. needReload decides whether onResume
 * rebuilds the sequence and whether onPause releases the player.
 */
package com.yixia.mprecord.editvideo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.util.BitmapLoader;
import com.yixia.mprecord.util.EditSettings;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.mprecord.base.MpRecordBaseActivity;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.mprecord.po.MpRecordNetFilter;
import com.yixia.mprecord.publish.ui.MpRecordProgressWheel;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;

import java.io.File;

public class MpRecordEditVideoActivity extends MpRecordBaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MpRecordEditVideoPlayView.PlayCallback, EditCallBack {

	/**
	 * Filled from record.sourcePath in initIntentData; only the first entry goes to the edit
	 * panel.
	 */
	private String[] sourcePaths;
	private MpRecordEditVideoPlayView playView;
	private MpRecordEditVideoView editView;
	private RelativeLayout titleLayout;

	private TextView currentTimeText;
	private TextView durationText;
	private SeekBar seekBar;

	private RelativeLayout previewArea;
	private RelativeLayout seekLayout;
	private ImageView playButton;
	/**
	 * Sequence length in seconds, as reported by the native interface in setupSequence.
	 */
	private float totalDuration;

	/**
	 * Seconds relative to media.mStartTime; volatile so a write on one thread is seen by reads on
	 * another.
	 */
	private volatile float currentPosition;

	private int resultCode;

	private boolean seeking;
	private YXVideoEditInterface editInterface;
	/**
	 * Set to the device screen size in initEditor, then replaced by the preview size in
	 * adjustPreviewSize; every play and seek call passes them to the player.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Size of the compiled video, chosen per size mode in adjustPreviewSize and copied into media
	 * when export starts.
	 */
	private int outputWidth;
	private int outputHeight;

	/**
	 * Blocks a second export while one is running; cleared on pause and when export finishes.
	 */
	private boolean exporting;
	private MpRecordProgressWheel progressWheel;

	private Dialog progressDialog;

	private EditSettings sizeHelper;

	/**
	 * 1800 seconds; sequences at least this long skip live seeking while a trim handle moves.
	 */
	private final float maxDuration = 30 * 60;

	private float volume = 1;// voice
	private float musicVolume = 1;// music

	// reload the sequence on next resume
	private boolean needReload = true;

	/**
	 * Kept so onResume can reapply the last filter and exportAndPublish can copy its topic.
	 */
	private MpRecordNetFilter currentFilter;
	private String musicPath;

	/**
	 * @fun entry
	 * @param fromActivity
	 *            from activity
	 * @param intent
	 *            intent to start with, or null
	 */
	public static void start(Activity fromActivity, Intent intent) {
		// A supplied intent keeps its extras and is only retargeted; without one, a new intent
		// carries an empty MpRecordMedia.
		if (intent != null) {
			intent.setClass(fromActivity, MpRecordEditVideoActivity.class);
		} else {
			intent = new Intent(fromActivity, MpRecordEditVideoActivity.class);
			intent.putExtra("extra_media_object", new MpRecordMedia());
		}
		fromActivity.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mprecord_editvideo_activity;
	}

	@Override
	protected void initViews() {
		titleLayout = (RelativeLayout) findView(R.id.title_layout);
		playView = (MpRecordEditVideoPlayView) findView(R.id.view_play);
		editView = (MpRecordEditVideoView) findView(R.id.view_edit);
		currentTimeText = (TextView) findView(R.id.tv_current);
		durationText = (TextView) findView(R.id.tv_duration);
		seekBar = (SeekBar) findView(R.id.seek_progress);
		previewArea = (RelativeLayout) findView(R.id.rl_preview_area);
		seekLayout = (RelativeLayout) findView(R.id.rl_seek);
		playButton = (ImageView) findView(R.id.iv_play);
		// adjustPreviewSize reads screenWidth and sizeHelper, so initWindow must already have run.
		adjustPreviewSize();
	}

	@Override
	protected void initData() {
		titleRightText.setVisibility(View.VISIBLE);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.mprecord_common_white));
		titleRightText.setText(getString(R.string.mprecord_editvideo_title_right));
	}

	/**
	 * Duration comes from the trim range; e.g. start 2.5 s and end 12.0 s give 9500 ms for the
	 * label, the seek bar max and media.duration.
	 */
	private void refreshDuration() {
		durationText.setText((BitmapLoader.formatTime(getDurationMillis())));
		seekBar.setMax(getDurationMillis());
		media.duration = getDurationMillis();
	}

	@Override
	protected void initWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initEditor();
		sizeHelper = EditSettings.getInstance(this);
	}

	@Override
	protected void initListeners() {
		playView.setOnClickListener(this);
		playButton.setOnClickListener(this);
		editView.setEditCallBack(this);
		titleLeft.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void initIntentData() {
		// A media size of 3 treats the source path as one file; any other size splits it as a
		// comma-separated list.
		if (media.mSize == 3) {
			sourcePaths = new String[] { record.sourcePath };
		} else {
			sourcePaths = record.sourcePath.split(",");
		}
	}

	/**
	 * @fun init jni interface
	 */
	private void initEditor() {
		editInterface = YXVideoEditInterface.getInstance();

		screenWidth = DeviceUtils.getScreenWidth(this);
		screenHeight = DeviceUtils.getScreenHeight(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPrepared() {
		playFrom(true);
	}

	@Override
	public void onPlayCompleted() {
		playFrom(true);
	}

	@Override
	public void onProgress(float position) {
		// The player reports absolute seconds, so with start 2.0 s a position of 5.0 becomes 3.0 s
		// here and 3000 ms on the bar. The bar is left alone while the user drags it, and the cut
		// panel follows only during playback.
		currentPosition = position - media.mStartTime;
		if (!seeking) {
			seekBar.setProgress(getCurrentMillis());
			updateCurrentTime();
		}
		if (playView.isPlaying()) {
			editView.setCutPosition(getCurrentMillis());
		}
	}

	@Override
	public void onWriteProgress(int progress) {
		showProgress(progress);
	}

	@Override
	public void onWriteComplete() {
		exportAndPublish();
	}

	private void showProgress(int progress) {
		// The dialog is built on first use and cannot be cancelled; a value of 100 or more sets
		// the wheel and dismisses it, and a lower value updates and shows it.
		if (!this.isFinishing() || exporting) {
			if (progressDialog == null) {
				progressDialog = new Dialog(this, R.style.progress_dialog);
				View layoutView = LayoutInflater.from(this).inflate(R.layout.mprecord_dialog_encoding, null);
				progressWheel = (MpRecordProgressWheel) layoutView.findViewById(R.id.progress);
				progressDialog.setContentView(layoutView);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			if (progress >= 100) {
				progressWheel.setProgressEx(progress);
				if (progressDialog.isShowing() && !this.isFinishing()) {
					progressDialog.dismiss();
				}
			} else {
				progressWheel.setProgressEx(progress);
				progressDialog.show();
			}
		}
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing() && !this.isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * @fun media play video
	 * @param startPlay
	 *            true from startTime play ; else from currentTime play.
	 */
	public synchronized void playFrom(boolean startPlay) {
		// true restarts at the trim start; false resumes at currentPosition shifted back to
		// absolute time. Both stop at mEndTime.
		playButton.setVisibility(View.GONE);
		if (startPlay) {
			playView.play(media.mStartTime, media.mEndTime, screenWidth, screenHeight);
		} else {
			Log.i("zhangsan", "--------->" + currentPosition);
			playView.play(currentPosition + media.mStartTime, media.mEndTime, screenWidth, screenHeight);
		}
	}

	/**
	 * @fun pause preview
	 */
	private void pausePreview() {
		playButton.setVisibility(View.VISIBLE);
		playView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// True on the first resume and after export or back, so the sequence, duration and edit
		// panel are rebuilt only then; filter, music and volumes are reapplied on every resume.
		if (needReload) {
			setupSequence();
			refreshDuration();
			editView.setData(sourcePaths[0], media);
			needReload = false;
		}
		dismissProgress();

		if (currentFilter != null) {
			onFilterChanged(currentFilter);
		}
		if (StringUtils.isNotEmpty(musicPath)) {
			onMusicSelected(musicPath);
		}
		playView.setVisibility(View.VISIBLE);
		BitmapLoader.attach(this);
		playView.setVolume(volume, true);
		playView.setMusicVolume(musicVolume);
	}

	@Override
	public void onPause() {
		super.onPause();
		exporting = false;
		playView.cancelProgressMessages();
		dismissProgress();
		pausePreview();
		playView.setVisibility(View.INVISIBLE);
		// The player is released only when the next resume will rebuild the sequence.
		if (needReload) {
			playView.release();
		}
	}

	/**
	 * Maps degrees to the index that setVideoExtraRotation takes, e.g. 90 gives 1; any value other
	 * than 0, 90, 180 or 270 gives 0.
	 */
	private int rotationToIndex(int rotation) {
		switch (rotation) {
		case 0:
			return 0;
		case 90:
			return 1;
		case 180:
			return 2;
		case 270:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * @fun adjust preview size
	 */
	private void adjustPreviewSize() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
		// The fixed preview height is reused as the player height by the portrait and
		// taller-than-wide branches.
		layoutParams.height = DensityUtils.dipToPx(456);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView.getLayoutParams();
		if (media.mSize == 2) {// 1:1
			params.height = screenWidth;
			params.width = screenWidth;
			outputWidth = sizeHelper.getShortSide();
			outputHeight = sizeHelper.getShortSide();
		} else if (media.mSize == 1) {
			params.width = screenWidth;
			params.height = (int) (params.width * 0.575);
			outputWidth = sizeHelper.getLongSide();
			outputHeight = sizeHelper.getShortSide();
		} else if (media.mSize == 0) {// 9:16
			params.height = layoutParams.height;
			params.width = (int) (params.height / 1.73);
			outputWidth = sizeHelper.getShortSide();
			outputHeight = sizeHelper.getLongSide();
		} else {
			// Other sizes follow the source aspect ratio; e.g. 1280x720 gives about 1.78, so a
			// 1080 px width gets a 1080x607 player. The output keeps the source size.
			float previewRatio = (float) media.videoWidth / media.videoHeight;
			if (previewRatio > 1) {
				params.width = screenWidth;
				params.height = (int) (params.width / previewRatio);
			} else if (previewRatio < 1) {
				params.height = layoutParams.height;
				params.width = (int) (layoutParams.height * previewRatio);
			} else {
				params.height = screenWidth;
				params.width = screenWidth;
			}
			outputWidth = media.videoWidth;
			outputHeight = media.videoHeight;
		}
		playView.setLayoutParams(params);
		// From here on, play, seek and setupSequence use the preview size instead of the screen
		// size.
		screenWidth = params.width;
		screenHeight = params.height;
	}

	@Override
	public void onBackPressed() {
		needReload = true;
		if (resultCode == 201) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.titleRightTextView) {
			// Any file already at the output path is deleted first; progress then arrives through
			// onWriteProgress and completion through onWriteComplete.
			if (!exporting) {
				pausePreview();
				exporting = true;
				if (new File(media.getOutputVideoPath()).exists()) {
					FileUtils.deleteFile(media.getOutputVideoPath());
				}
				media.videoWidth = outputWidth;
				media.videoHeight = outputHeight;
				playView.compile(media.mStartTime, media.mEndTime, media.getOutputVideoPath(), outputWidth, outputHeight);
				Log.i("lisi", "------>" + media.getOutputVideoPath());
			}
		} else if (vId == R.id.titleLeft) {
			onBackPressed();
		} else if (vId == R.id.iv_play) {//play
			playFrom(false);
		} else if (vId == R.id.view_play) {// preview area
			if (playView.isPlaying()) {
				pausePreview();
			} else {
				playFrom(false);
			}
		}
	}

	private void updateCurrentTime() {
		currentTimeText
				.setText(BitmapLoader.formatTime(getCurrentMillis() > getDurationMillis() ? getDurationMillis() : getCurrentMillis()));
	}

	private int getCurrentMillis() {
		return (int) (currentPosition * 1000);
	}

	private int getDurationMillis() {
		return (int) ((media.mEndTime - media.mStartTime) * 1000);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags take effect, because seeking is set in onStartTrackingTouch; the
		// setProgress calls from onProgress run while seeking is false and are ignored. E.g.
		// progress 4000 with start 2.0 s seeks to 6.0 s.
		if (seeking) {
			currentPosition = progress / 1000f;
			// The player takes an absolute position, as in onSeekTo.
			playView.seek(currentPosition + media.mStartTime, screenWidth, screenHeight);
			seekBar.setProgress(progress);
			updateCurrentTime();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pauses playback and sets seeking, so onProgressChanged seeks and onProgress stops moving
		// the bar.
		pausePreview();
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
	}

	/* **************************************Music filter************************************** */
	@Override
	public void onMusicSelected(String musicPath) {
		this.musicPath = musicPath;
		playView.addBackgroundMusic(musicPath);
		playFrom(true);
	}

	@Override
	public void onFilterChanged(MpRecordNetFilter filter) {
		// Both filter kinds are cleared first so only the new one stays active; playback then
		// restarts from the trim start.
		playView.changeFilter("", "");
		playView.changeMVFilter("", "");
		if (filter.isMvFilter) {
			playView.changeMVFilter(filter.useName, filter.localPath);
		} else {
			playView.changeFilter(filter.useName, filter.localPath);
		}
		playFrom(true);
		currentFilter = filter;
	}

	@Override
	public void onEditStatusChanged(MpRecordEditVideoView.EditStatus editStatus) {
		switch (editStatus) {
		case CUT:
			// Cut mode hides the seek row; music and filter modes show it.
			titleText.setText(getString(R.string.mprecord_editvideo_cut));
			seekLayout.setVisibility(View.GONE);
			break;
		case MUSIC:
			titleText.setText(getString(R.string.mprecord_editvideo_music));
			seekLayout.setVisibility(View.VISIBLE);
			break;
		case FILTER:
			titleText.setText(getString(R.string.mprecord_editvideo_filter));
			seekLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onVideoVolumeChanged(float volume, boolean isBack) {
		this.volume = volume;
		playView.setVolume(volume, true);
	}

	@Override
	public void onMusicCleared() {
		musicPath = "";
		playView.deleteBackgroundMusic();
		playFrom(true);
	}

	@Override
	public void onMusicVolumeChanged(float volume) {
		this.musicVolume = volume;
		playView.setMusicVolume(volume);
	}

	@Override
	public void onTrimChanging(boolean isMaster, int position) {
		// The master handle moves the start and the other handle the end; the player seeks to the
		// handle live only for sequences shorter than maxDuration.
		if (isMaster) {
			media.mStartTime = position / 1000f;
			if (!isLongSequence()) {
				playView.seek(position / 1000f, screenWidth, screenHeight);
			}
		} else {
			media.mEndTime = position / 1000f;
			if (!isLongSequence()) {
				playView.seek(position / 1000f, screenWidth, screenHeight);
			}
		}
	}

	@Override
	public void onTrimChanged(boolean isMaster, int position) {
		// Position resets to the trim start. Only the end is stored here, because onTrimChanging
		// already set the start during the drag. Long sequences seek once here instead of during
		// the drag.
		currentPosition = 0;
		if (!isMaster) {
			media.mEndTime = (position / 1000f);
		}
		refreshDuration();
		updateCurrentTime();
		seekBar.setProgress(getCurrentMillis());
		if (isLongSequence()) {
			playView.seek(position / 1000f, screenWidth, screenHeight);
		}
	}

	@Override
	public void onTrimStart(boolean isMaster, int position) {
		pausePreview();
	}

	@Override
	public void onSeekTo(int position) {
		// The panel gives absolute milliseconds; 7000 with start 2.0 s stores 5.0 s relative,
		// while the player seeks to absolute 7.0 s.
		currentPosition = position / 1000f - media.mStartTime;
		Log.i("zhangsan", "111111--------->" + currentPosition);
		playView.seek(position / 1000f, screenWidth, screenHeight);
	}

	/* **************************************end************************************** */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the edit panel without calling super.
		editView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @fun after compiling, fill the record and open the publish page
	 */
	private void exportAndPublish() {
		dismissProgress();
		exporting = false;
		// record.duration is in seconds, while media.duration is in milliseconds.
		record.targetPath = media.getOutputVideoPath();

		if (currentFilter != null) {
			record.filterTopic = currentFilter.topic;
		}

		media.duration = getDurationMillis();
		record.duration = media.mEndTime - media.mStartTime;

		// Asks the media scanner to index the new file; needReload makes the next resume rebuild
		// the sequence.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(media.getOutputVideoPath()))));
		needReload = true;

		Intent intent = getIntent();
		intent.putExtra("extra_media_object", media);
		intent.putExtra("extra_record", record);
		// The publish screen is opened by class name through PublishNavigator, with the updated
		// media and record put into this activity's intent.
		PublishNavigator.getInstance().open(this, intent, "com.yixia.videoeditor.recorder.ui.publish.NewRecorderPublishActivity");

		MpRecordMedia.writeFile(media);

	}

	/**
	 * @fun init the play sequence and the trim range
	 */
	private void setupSequence() {
		// The player is set up with the preview size and its aspect ratio. An end time of zero
		// means untrimmed and becomes the full length, and media.duration gets that full length in
		// ms.
		float scaleRatio = screenWidth / (float) screenHeight;
		playView.init(sourcePaths, this, screenWidth, screenHeight, scaleRatio);
		totalDuration = editInterface.getSequenceDuration();
		if (media.mStartTime == 0) {
			media.mStartTime = 0;
		}
		if (media.mEndTime == 0) {
			media.mEndTime = totalDuration;
		}
		media.duration = (int) (totalDuration * 1000);
		playView.setVideoMode(0);
		// The same rotation index is applied to every clip in the sequence.
		for (int i = 0; i < editInterface.getClipNumbers(); i++) {
			editInterface.setVideoExtraRotation(i, rotationToIndex(BitmapLoader.normalizeRotation(media.mVideoRotation)));
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.mprecord_common_activity_left_in, R.anim.mprecord_common_activity_right_out);
	}

	/**
	 * @return true if the sequence is at least maxDuration seconds long
	 */
	private boolean isLongSequence() {
		return editInterface.getSequenceDuration() >= maxDuration;
	}
}
