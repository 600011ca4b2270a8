/*
 * Plays a video from the "source" extra and lets the user hold a finger on the preview to mark
 * segments of it as parts of a MediaObject read from the "target" directory. It then runs ffmpeg
 * once per marked part to write a 480x480 raw video file and a mono PCM audio file. Pressing opens
 * a part at the current playback position; releasing closes it, as does a delayed stop message
 * once the remaining allowed duration runs out. One Handler drives progress redraws, tip updates,
 * seekbar refresh and transcoding progress through message codes. If the object fails to load in
 * onCreate the activity finishes; after every part converts, the object is written back and
 * RESULT_OK is returned.
 */
package com.yixia.vine.ui.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.record.view.OnlineVideoView;
import com.yixia.vine.ui.record.view.OnlineVideoViewTouch;
import com.yixia.vine.ui.record.view.ProgressView;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.util.Locale;

/**
 * 导入在线视频
 */
public class ImportOnlineVideoActivity extends FragmentBaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener, OnlineVideoView.OnPlayStateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {

	/** 停止录制的标识 */
	private static final int HANDLE_STOP_RECORD = 1;
	/** 设置进度的标识 */
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	/** 转码进度的标识 */
	private static final int HANDLE_RECORDING = 3;
	private static final int HANDLE_SEEKTO = 4;
	/**
	 * Repeats while a press is active, every 200 ms below 3000 ms of total duration and every 500
	 * ms after, refreshing the next button through checkStatus.
	 */
	private static final int HANDLE_SHOW_TIPS = 5;
	/**
	 * Refreshes the seekbar and time labels once per second while the video plays.
	 */
	private static final int HANDLE_PROGRESS = 6;
	/**
	 * Scale of the seekbar; playback position maps to 0..1000 of the duration.
	 */
	private static final int DEFAULT_SEEKBAR_VALUE = 1000;

	/** 是否正在录制标识 */
	private volatile boolean mPressedStatus;

	/**
	 * Plays the source and supplies the crop offsets that startEncoding turns into the ffmpeg crop
	 * filter.
	 */
	private OnlineVideoViewTouch mVideoView;
	/** 录制进度 */
	private ProgressView mProgressView;
	/** 进度的文字显示 */
	private TextView mProgressTextView;
	/** 删除上一段录制视频 */
	private CheckedTextView mRecordDelete;

	/**
	 * Recording configuration read from the target directory; each press adds one part to it.
	 */
	private MediaObject mMediaObject;
	/**
	 * Part opened by the latest press; stopRecord closes it only while it is still recording.
	 */
	private MediaObject.MediaPart mCurrentPart;

	/** 录制提示 */
	private ImageView pressRecordTextView;
	/** 播放控制 */
	private ImageView mPlayController;

	/** 是否处于录制提示状态 */
	private boolean mTips = true;

	/**
	 * Put inside double quotes in the ffmpeg command, so it is rejected if it contains a double
	 * quote.
	 */
	private String mSourcePath;
	private String mTargetDirectory;
	private String mCoverThumbPath;

	/** 下一步 */
	private TextView mNextButton;

	/**
	 * Total duration of the type-3 parts, set in the background before the first HANDLE_RECORDING
	 * and used as the denominator of the transcoding percentage.
	 */
	private int mEstimateTargetVideoSize;

	private TextView mEndTime;
	private TextView mCurrentTime;
	private SeekBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole preview and transcoding session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}

		// Both extras must be read before loadMediaObject, which builds its file path from
		// mTargetDirectory.
		mSourcePath = getIntent().getStringExtra("source");
		mTargetDirectory = getIntent().getStringExtra("target");

		if (!loadMediaObject()) {
			ToastUtils.showToast(R.string.record_read_object_faild);
			finish();
		} else {
			prepareViews();
		}
	}

	private void prepareViews() {
		setContentView(R.layout.activity_video_import_video_online);

		mProgressView = (ProgressView) findViewById(R.id.progress);
		mVideoView = (OnlineVideoViewTouch) findViewById(R.id.preview);
		mPlayController = (ImageView) findViewById(R.id.play_controller);
		mRecordDelete = (CheckedTextView) findViewById(R.id.record_delete);

		pressRecordTextView = (ImageView) findViewById(R.id.record_tips_text);
		mNextButton = (TextView) findViewById(R.id.titleRight);
		mEndTime = (TextView) findViewById(R.id.mediacontroller_time_total);
		mCurrentTime = (TextView) findViewById(R.id.mediacontroller_time_current);
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_seekbar);

		mVideoView.setOnPreparedListener(this);
		mPlayController.setOnClickListener(this);
		mVideoView.setOnPlayStateListener(this);
		mVideoView.setOnTouchEventListener(mOnVideoTouchListener);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnVideoSizeChangedListener(this);
		mVideoView.setOnErrorListener(this);

		findViewById(R.id.titleLeft).setOnClickListener(this);
		findViewById(R.id.titleRight).setOnClickListener(this);

		// Raw touches feed the view's gesture detector and also drive press-to-record.
		mVideoView.setOnTouchListener(mOnVideoControllerTouchListener);
		mProgress.setOnSeekBarChangeListener(mSeekListener);

		mRecordDelete.setOnClickListener(this);

		titleText.setText(R.string.record_camera_import_title);

		initSurfaceView();

		mVideoView.setVideoPath(mSourcePath);
		showLoadingDialog();
	}

	/**
	 * Down opens a part unless it only clears a pending delete or the object is already full; up
	 * closes the part and jumps to the next step once full. Returns false without an object so the
	 * event is not consumed.
	 */
	private View.OnTouchListener mOnVideoControllerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mMediaObject != null) {
				// 触屏事件计算
				if (mVideoView.mGestureDetector != null) {
					mVideoView.mGestureDetector.onTouchEvent(event);
				}

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// With the last part marked for deletion, the first press only unmarks it
						// and records nothing.
						if (cancelDelete()) {
							return true;
						}

						// 如果达到最大允许总和，则不能继续录制
						if (mMediaObject.getDuration() >= mMediaObject.mMaxDuration) {
							return true;
						}
						// Shows the accumulated length in seconds, e.g. 4250 ms gives "4.3".
						titleText.setText(String.format("%.1f", mMediaObject.getDuration() / 1000F));
						// 开始录制
						startRecord();
						break;
					case MotionEvent.ACTION_UP:
						if (mPressedStatus) {
							stopRecord();
							// 如果达到最大允许时长，则自动跳转下一步页面
							if (mMediaObject.getDuration() >= mMediaObject.mMaxDuration) {
								// The next button pauses playback and starts encoding.
								mNextButton.performClick();
							}
						}
						titleText.setText(R.string.record_camera_title);
						break;
				}
				return true;
			}
			return false;
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 设置视频的播放进度
			mVideoView.seekTo(mVideoView.getDuration() * seekBar.getProgress() / DEFAULT_SEEKBAR_VALUE);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	/**
	 * A tap on the video toggles playback through the play controller's click handler.
	 */
	private OnlineVideoViewTouch.OnTouchEventListener mOnVideoTouchListener = new OnlineVideoViewTouch.OnTouchEventListener() {

		@Override
		public boolean onClick() {
			// 点击视频切换播放状态
			mPlayController.performClick();
			return true;
		}

		@Override
		public void onVideoViewDown() {
		}

		@Override
		public void onVideoViewUp() {
		}
	};

	/**
	 * 根据秒数，计算00:00或00:00:00格式的时间
	 */
	public static String generateTime(int second) {
		// Example: 3725 gives "01:02:05"; 125 has no hours and gives "02:05".
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		return hh > 0 ? String.format("%02d:%02d:%02d", hh, mm, ss) : String.format("%02d:%02d", mm, ss);
	}

	/**
	 * 根据时间毫秒，计算00:00:00格式的时间
	 * 
	 * @param time
	 *            时间毫秒
	 * @return 返回00:00:00格式的时间
	 */
	public static String generateTimeAll(long time) {
		// Example: 65300 gives "00:01:05"; the milliseconds are dropped, so startEncoding appends
		// them itself.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * 开始录制
	 */
	private void startRecord() {
		Logger.e("[ImportOnlineVideoActivity]startRecord...");
		// Set before the messages are sent so the redraw and tip loops see the press and keep
		// rescheduling themselves.
		mPressedStatus = true;
		if (mMediaObject != null) {
			mCurrentPart = mMediaObject.buildMediaPart();
			// Type 3 marks a part cut from the source; only these parts are summed and transcoded.
			mCurrentPart.type = 3;
			// Start of the cut is the playback position in milliseconds at the moment of the
			// press.
			mCurrentPart.cutStartTime = (int) mVideoView.getCurrentPosition();

			mProgressView.setData(mMediaObject);
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
			// Auto-stop after the remaining allowance, e.g. a 10000 ms maximum with 6500 ms used
			// schedules it 3500 ms later.
			mHandler.sendEmptyMessageDelayed(HANDLE_STOP_RECORD, mMediaObject.mMaxDuration - mMediaObject.getDuration());
		}

		// Removing first leaves a single tip loop running.
		mHandler.removeMessages(HANDLE_SHOW_TIPS);
		mHandler.sendEmptyMessage(HANDLE_SHOW_TIPS);

		// Delete stays disabled while a press is active and is enabled again by stopRecord.
		mRecordDelete.setEnabled(false);
		// 更新提示
		if (mTips) {
			pressRecordTextView.setImageResource(R.drawable.record_tips_pause);
		}
	}

	/**
	 * 停止录制
	 */
	private void stopRecord() {
		mPressedStatus = false;
		if (mTips) {
			// The "keep pressing" tip shows below 7000 ms of total duration, the "complete" tip
			// from then on.
			if (mMediaObject.getDuration() < 7000) {
				pressRecordTextView.setImageResource(R.drawable.record_tips_press);
			} else {
				pressRecordTextView.setImageResource(R.drawable.record_tips_complate);
			}
		}
		if (mCurrentPart != null && mCurrentPart.recording) {
			mCurrentPart.recording = false;
			mCurrentPart.endTime = System.currentTimeMillis();
			// Duration is the wall-clock length from the part's startTime to now, while cutEndTime
			// holds the playback position.
			mCurrentPart.duration = (int) (mCurrentPart.endTime - mCurrentPart.startTime);
			mCurrentPart.cutEndTime = (int) mVideoView.getCurrentPosition();
		}

		mRecordDelete.setEnabled(true);
		// Cancels a pending auto-stop so it cannot fire during a later press.
		mHandler.removeMessages(HANDLE_STOP_RECORD);
	}

	/**
	 * 取消删除
	 * 
	 * @return 是否取消了删除状态
	 */
	private boolean cancelDelete() {
		// Returns true only when the last part was marked for removal, after unmarking it and
		// redrawing.
		MediaObject.MediaPart part = mMediaObject.getLastPart();
		if (part != null && part.remove) {
			part.remove = false;
			mRecordDelete.setChecked(false);
			if (mProgressView != null) {
				mProgressView.invalidate();
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs on the main thread; each loop reschedules itself only while its condition holds.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLE_INVALIDATE_PROGRESS:
					if (mMediaObject == null || isFinishing()) {
						return;
					}
					if (mProgressView != null) {
						mProgressView.invalidate();
					}

					if (mPressedStatus) {
						titleText.setText(String.format("%.1f", mMediaObject.getDuration() / 1000F));
					}

					if (mPressedStatus) {
						// Redraws every 30 ms for as long as the press lasts.
						sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 30);
					}
					break;
				case HANDLE_STOP_RECORD:
					// Acts only if the press is still active, since a release may have stopped it
					// already.
					if (mPressedStatus) {
						stopRecord();
						if (mMediaObject.getDuration() >= mMediaObject.mMaxDuration) {
							mNextButton.performClick();
						}
					}
					break;
				case HANDLE_RECORDING:
					// 转码进度
					int completedSize = UtilityAdapter.FFmpegVideoGetTransTime(0);

					// Percentage of the estimate, capped at 100, e.g. 1500 of 6000 gives 25.
					int progress = (int) (1F * completedSize / mEstimateTargetVideoSize * 100);
					if (progress > 100) {
						progress = 100;
					}

					if (mProgressTextView != null) {
						mProgressTextView.setText(getString(R.string.progressbar_message_preview_making_format, progress));
					}

					// Keeps polling every 500 ms for as long as the activity is not finishing.
					if (!isFinishing()) {
						sendEmptyMessageDelayed(HANDLE_RECORDING, 500);
					}
					break;
				case HANDLE_SHOW_TIPS:
					if (mMediaObject == null || isFinishing()) {
						return;
					}
					int time = checkStatus();
					if (mPressedStatus) {
						if (time < 3000) {
							sendEmptyMessageDelayed(HANDLE_SHOW_TIPS, 200);
						} else {
							sendEmptyMessageDelayed(HANDLE_SHOW_TIPS, 500);
						}
					}
					break;
				case HANDLE_PROGRESS:
					setProgress();
					if (mVideoView.isPlaying()) {
						sendEmptyMessageDelayed(HANDLE_PROGRESS, 1000);
					}
					break;
			}

			super.handleMessage(msg);
		}
	};

	private void initSurfaceView() {
		// Sets the preview container's height to the screen width, giving a square preview.
		int w = DeviceUtils.getScreenWidth(this);
		int h = w;
		View preview_layout = findViewById(R.id.preview_layout);
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) preview_layout.getLayoutParams();
		mParams.height = h;
		preview_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 读取视频录制配置对象
	 * 
	 * @return 是否读取成功
	 */
	private boolean loadMediaObject() {
		File mCurrentFile = new File(mTargetDirectory);
		if (mCurrentFile.exists()) {
			try {
				// Reads <target>/<name of target>.obj, e.g. /x/abc reads /x/abc/abc.obj; a read
				// exception is logged and leaves the object null.
				mMediaObject = MediaObject.readFile(mTargetDirectory + File.separator + mCurrentFile.getName() + ".obj");
			} catch (Exception e) {
				Logger.e(e);
			}
		}

		return mMediaObject != null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.e("[ImportOnlineVideoActivity]onPrepared...duration:" + mVideoView.getDuration());

		// 设置录制时长
		mProgressView.setMaxDuration(mMediaObject.mMaxDuration);
		mProgressView.setData(mMediaObject);

		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.titleRight:
				if (mVideoView != null) {
					mVideoView.pause();
				}
				// 开始转码
				startEncoding();
				break;
			case R.id.record_delete:
				if (mMediaObject != null) {
					MediaObject.MediaPart part = mMediaObject.getLastPart();
					if (part != null) {
						// Deleting takes two clicks: the first marks the last part, the second
						// removes it.
						if (part.remove) {
							part.remove = false;
							mMediaObject.removePart(part, true);
							mRecordDelete.setChecked(false);
						} else {
							part.remove = true;
							mRecordDelete.setChecked(true);
						}
					}
					if (mProgressView != null) {
						mProgressView.invalidate();
					}
					// Duration changed, so the next button's visibility is updated.
					checkStatus();
				}
				break;
			case R.id.play_controller:
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
				} else {
					mVideoView.start();
				}
				break;
		}
	}

	/**
	 * Sums only type-3 parts, the ones made on this screen.
	 */
	private int getOnlineDuration() {
		int duration = 0;
		for (MediaObject.MediaPart part : mMediaObject.mediaList) {
			if (part.type == 3) {
				duration += part.getDuration();
			}
		}
		return duration;
	}

	/**
	 * 转码分割视频
	 */
	private void startEncoding() {
		// Refuses to transcode when FileUtils.showFileAvailable reports less than 200.
		if (FileUtils.showFileAvailable() < 200) {
			// 空间不足
			ToastUtils.showToast(R.string.record_check_available_faild);
			return;
		}

		if (mMediaObject != null) {

			// Read on the main thread and captured as finals for the background task.
			final int videoWidth = mVideoView.getVideoWidth();
			final int videoHeight = mVideoView.getVideoHeight();
			final int cropX = mVideoView.getCropX();
			final int cropY = mVideoView.getCropY();
			new ThreadTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showEncodingDialog();
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					mEstimateTargetVideoSize = getOnlineDuration();

					// 源路径会被双引号包裹在命令中，不能包含双引号
					if (mSourcePath != null && mSourcePath.indexOf('"') >= 0) {
						return false;
					}

					StringBuffer buffer = new StringBuffer("ffmpeg");
					buffer.append(FFMpegUtils.getLogCommand());
					buffer.append(" -i \"");
					buffer.append(mSourcePath);
					buffer.append("\"");

					int width = videoWidth;
					int height = videoHeight;

					int cX = cropX;
					int cY = cropY;
					// The short side is scaled to 480 and the crop offset on the long side by the
					// same factor, e.g. 1280x720 with cropX 300 gives w 853.3, factor 0.667 and cX
					// 200.
					float ratio = 1f * videoWidth / videoHeight;
					StringBuffer vf = new StringBuffer();
					vf.append(" -vf \"scale=");
					if (width >= height) {
						vf.append("-1:480");

						float w = ratio * 480;
						float mRatio = w / width;// 计算宽高缩放比例
						cX = (int) (cropX * mRatio);
					} else {
						// Portrait case, e.g. 720x1280 with cropY 300 gives h 853.3, factor 0.667
						// and cY 200.
						vf.append("480:-1");

						float h = 480 / ratio;
						float mRatio = h / height;// 计算宽高缩放比例
						cY = (int) (cropY * mRatio);
					}
					// Labels the scaled frame and crops a 480x480 square at the computed offsets.
					vf.append("[tmp];[tmp]");
					vf.append(" crop=480:480:");
					vf.append(cX);
					vf.append(":");
					vf.append(cY);
					vf.append("\"");

					boolean result = false;
					// One ffmpeg run per type-3 part, stopping at the first nonzero exit; with no
					// such parts the result stays false.
					for (MediaObject.MediaPart part : mMediaObject.mediaList) {
						if (part.type != 3) {
							continue;
						}

						// Start offset is the playback position when the press began, and length
						// is the wall-clock time the press lasted, in seconds with one decimal.
						// Example: cutStartTime 65300 and a press of 2450 ms give " -ss 00:01:05.300
						// -t 2.5".
						String ss = String.format(Locale.US, " -ss %s.%03d -t %.1f", generateTimeAll(part.cutStartTime), part.cutStartTime % 1000, ((float) (part.endTime - part.startTime) / 1000));
						// Video goes to part.mediaPath as raw yuv420p at 15 fps with audio
						// dropped; audio goes to part.audioPath as 44100 Hz mono 16-bit PCM.
						String vcodec = String.format(" -an -vcodec rawvideo -f rawvideo -s 480x480 -pix_fmt yuv420p -r 15 \"%s\"", part.mediaPath);
						String acodec = String.format(" -vn -acodec pcm_s16le -f s16le -ar 44100 -ac 1 \"%s\"", part.audioPath);

						// The seek and duration options come before each output, so both outputs
						// cover the same span.
						String cmd = buffer.toString() + ss + vf + vcodec + ss + acodec;
						mHandler.sendEmptyMessage(HANDLE_RECORDING);
						result = UtilityAdapter.FFmpegRun("", cmd) == 0 ? true : false;
						if (!result) {
							break;
						}
					}

					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);

					hideProgress();
					if (result) {

						// Default output path is <output directory>/<its name>.obj.
						if (StringUtils.isEmpty(mMediaObject.mOutputObjectPath)) {
							mMediaObject.mOutputObjectPath = mMediaObject.mOutputDirectory + File.separator + new File(mMediaObject.mOutputDirectory).getName() + ".obj";
						}

						MediaObject.writeFile(mMediaObject);

						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.showToast(R.string.video_transcoding_faild);
					}
				}

			}.execute();
		}
	}

	@Override
	public void onStateChanged(boolean isPlaying) {
		// Starts the once-per-second seekbar refresh while playing and cancels it when paused.
		if (isPlaying) {
			mHandler.sendEmptyMessage(HANDLE_PROGRESS);
			mPlayController.setImageResource(R.drawable.record_status_play_selector);
		} else {
			mHandler.removeMessages(HANDLE_PROGRESS);
			mPlayController.setImageResource(R.drawable.record_status_pause_selector);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// Pauses during buffering and shows the loading dialog unless one is already open.
				mVideoView.pause();

				if (mProgressDialog == null) {
					showLoadingDialog();
				}

				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				hideProgress();
				mVideoView.start();

				break;
		}
		return false;
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
		// Nulled so onInfo can tell no dialog is open.
		mProgressDialog = null;
	}

	private void showLoadingDialog() {
		mProgressDialog = showProgress("", getString(R.string.progressbar_message_preview_making));

		View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_record_transcoding, null);
		mProgressTextView = (TextView) convertView.findViewById(android.R.id.message);
		// Loading text replaces the transcoding message until buffering ends.
		mProgressTextView.setText(R.string.record_import_online_loading);
		mProgressDialog.setContentView(convertView);
	}

	private void showEncodingDialog() {
		mProgressDialog = showProgress("", getString(R.string.progressbar_message_preview_making));

		View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_record_transcoding, null);
		mProgressTextView = (TextView) convertView.findViewById(android.R.id.message);

		mProgressDialog.setContentView(convertView);
		// The encoding dialog cannot be cancelled; onPostExecute dismisses it.
		mProgressDialog.setCancelable(false);
	}

	/**
	 * 检查是否可以继续，总长剩余时长
	 */
	private int checkStatus() {
		// Returns the total duration in milliseconds, or 0 when finishing or without an object.
		if (isFinishing() || mMediaObject == null) {
			return 0;
		}
		int duration = mMediaObject.getDuration();

		// Next stays hidden below 3000 ms of total duration and appears from then on.
		if (duration < 3000) {
			int visible = mNextButton.getVisibility();
			if (visible != View.INVISIBLE) {
				mNextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			int visible = mNextButton.getVisibility();
			if (visible != View.VISIBLE) {
				mNextButton.setVisibility(View.VISIBLE);

				mNextButton.setText(R.string.record_camera_next);
			}
		}
		return duration;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Ignores zero sizes, which some players report before the real size.
		if (width > 0 && height > 0) {
			mVideoView.resize();
		}
	}

	private long setProgress() {
		if (mVideoView == null) {
			return 0;
		}

		// get the current position and the full duration of the video
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		if (duration > 0) {
			// use long to avoid overflow
			long pos = DEFAULT_SEEKBAR_VALUE * position / duration;
			mProgress.setProgress((int) pos);
		}

		mEndTime.setText(StringUtils.generateTime(mVideoView.getDuration()));
		mCurrentTime.setText(StringUtils.generateTime(position));

		return position;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Any playback error finishes the activity; returning true marks it handled.
		ToastUtils.showToast(R.string.load_failed);
		finish();

		return true;
	}

}
