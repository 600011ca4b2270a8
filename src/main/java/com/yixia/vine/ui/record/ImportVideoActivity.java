/*
 * Imports a local video or GIF clip into the recording's MediaObject. The user picks a time range
 * on the cut bar and a square crop in the preview. onCreate reads the source path, target
 * directory and gif flag, then starts playback. onPrepared records the duration and starts
 * loadThumbnails. That task reads the MediaObject saved in the target directory, captures a strip
 * thumbnail and builds a media part. startEncoding runs one ffmpeg command that writes raw 480x480
 * YUV frames plus PCM audio, or silence for GIFs. When the project reaches its maximum length, it
 * then transcodes a preview and opens VideoPreviewActivity.
 */
package com.yixia.vine.ui.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.LogHelper;
import com.yixia.camera.MediaObject;
import com.yixia.camera.util.Log;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.helper.ThemeHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.record.view.LocalVideoView;
import com.yixia.vine.ui.record.view.ProgressView;
import com.yixia.vine.ui.record.view.VideoCutView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 导入视频
 * 
 */
@SuppressLint("HandlerLeak")
public class ImportVideoActivity extends FragmentBaseActivity implements
		MediaPlayer.OnPreparedListener, View.OnClickListener, VideoCutView.OnSeekBarChangeListener,LocalVideoView.OnPlayStateListener {

	private ProgressView mProgressView;
	private ImageView mPlayController;
	private VideoViewTouch mVideoView;
	private VideoCutView mVideoCutView;

	private MediaObject mMediaObject;
	private Bitmap mThumbnail;

	/**
	 * Stays -1 until the first successful onPrepared, so onPrepared can tell first preparation
	 * (load thumbnails) from a later one (resume the loop).
	 */
	private int mDuration = -1;
	private int mWindowWidth;
	private String mSourcePath;
	private String mTargetDirectory;
	private String mPriviewVideoPath;
	private String mPriviewCoverPath;
	private String mCoverThumbPath;

	private boolean mFromGif;
	private boolean mAreaTips;
	private boolean mPositionTips;
	private boolean mThumbnailLoaded;

	private ImageView mTipsBg;
	private ImageView mTipsHand;
	private ImageView mTipsSelection;

	private static final int HANDLE_RECORDING = 3;
	private static final int HANDLE_SEEKTO = 4;

	private TextView mProgressTextView;

	/**
	 * These two estimates, in milliseconds, form the denominator of the progress percentage. The
	 * transcode part stays 0 unless the project reaches its maximum length.
	 */
	private int mEstimateTranscodeVideoTime =0;
	private int mEstimateExtractVideoTime;
	
	/**
	 * Volatile because the encoding thread sets it and the main-thread handler reads it to choose
	 * the progress formula.
	 */
	private volatile boolean mExtractVideoFinishd;


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_RECORDING:
				// Positive values are combined with the millisecond estimates below. Zero or
				// negative values only skip the text update, and polling still continues.
				final int estimateTime = UtilityAdapter.FFmpegVideoGetTransTime(0); 
				if(estimateTime > 0){
					int percent = 0;
					if(mExtractVideoFinishd){
						// After extraction the extract estimate counts as done. For example,
						// extract 5000, transcode 15000 and a reading of 3000 gives
						// (5000+3000)/20000 = 40%.
						percent = (int) ((mEstimateExtractVideoTime + estimateTime) * 1F / (mEstimateExtractVideoTime + mEstimateTranscodeVideoTime) * 100F);
					}else{
						// During extraction with extract 5000 and transcode 0, a reading of 3000
						// gives 60%. With transcode 15000 the same reading gives 15%.
						percent = (int) (estimateTime * 1F / (mEstimateExtractVideoTime + mEstimateTranscodeVideoTime) * 100F);
					}
					
					if (percent > 100)
						percent = 100;
					if (mProgressTextView != null) {
						mProgressTextView
								.setText(getString(
										R.string.progressbar_message_preview_making_format,
										percent));
					}
				}
				// Reposts itself every 200 ms until startEncoding's task removes the message or
				// the activity is finishing.
				if (!isFinishing())
					sendEmptyMessageDelayed(HANDLE_RECORDING, 200);
				break;

			case HANDLE_SEEKTO:
				if (!isFinishing()) {
					// Replays from the cut start: it loops start to end if playing, otherwise it
					// only seeks so the paused frame matches the selection.
					final int start = mVideoCutView.getStartTime();
					if (mVideoView.isPlaying()) {
						mVideoView.loopDelayed(start,
								mVideoCutView.getEndTime());
					} else {
						mVideoView.seekTo(start);
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The screen width is also the preview's side length (see initSurfaceView), which
		// startEncoding uses to map the crop offset into the scaled video.
		mWindowWidth = DeviceUtils
		.getScreenWidth(ImportVideoActivity.this);
		mSourcePath = getIntent().getStringExtra("source");
		mTargetDirectory = getIntent().getStringExtra("target");
		mFromGif = getIntent().getBooleanExtra(
				"gif", false);

		setContentView(R.layout.activity_video_import_video);

		mProgressView = (ProgressView) findViewById(R.id.progress);
		mVideoView = (VideoViewTouch) findViewById(R.id.preview);
		mPlayController = (ImageView) findViewById(R.id.play_controller);
		mTipsBg = (ImageView) findViewById(R.id.tips_bg);
		mTipsHand = (ImageView) findViewById(R.id.tips_hand);
		mVideoCutView = (VideoCutView) findViewById(R.id.cut_layout);
		mTipsSelection = (ImageView) findViewById(R.id.tips_selection);

		mVideoView.setOnPreparedListener(this);
		mPlayController.setOnClickListener(this);
		mVideoView.setOnPlayStateListener(this);
		mVideoView.setLooping(false);

		findViewById(R.id.titleLeft).setOnClickListener(this);
		findViewById(R.id.titleRight).setOnClickListener(this);
		mVideoCutView.setOnSeekBarChangeListener(this);
		mVideoView.setOnTouchEventListener(this.mOnVideoTouchListener);

		mPositionTips = PreferenceUtils.getBoolean(
				"video_edit_selection_tips", true);
		mAreaTips = PreferenceUtils.getBoolean("video_edit_tips",
				true);

		titleText.setText(R.string.record_camera_import_title);

		// The preview must be sized before the path is set so playback starts in the square
		// layout.
		initSurfaceView();
		mVideoView.setVideoPath(mSourcePath);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(mVideoView != null){
			// Pausing here means a later onPrepared, with mDuration already set, resumes the
			// selected range instead of reloading thumbnails.
			mVideoView.pauseClearDelayed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mThumbnail != null) {
			if (!mThumbnail.isRecycled()) {
				mThumbnail.recycle();
			}
			mThumbnail = null;
		}

		if (StringUtils.isNotEmpty(mCoverThumbPath)) {
			// Removes the strip thumbnail written by loadThumbnails, which is kept only for this
			// screen.
			FileUtils.deleteFile(new File(mCoverThumbPath));
		}
	}

	private void initSurfaceView() {
		int windowWidth = DeviceUtils.getScreenWidth(this);
		View previewLayout = findViewById(R.id.preview_layout);
		final LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) previewLayout
				.getLayoutParams();
		// Height is set equal to the screen width, so the preview is a square matching the 480x480
		// crop in startEncoding.
		mParams.height = windowWidth;
		previewLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!isFinishing()) {
			if (mDuration == -1) {
				// A zero dimension means the file has no usable video track. The check also keeps
				// the modulo below from dividing by zero.
				if (mVideoView.getVideoWidth() == 0
						|| mVideoView.getVideoHeight() == 0) {
					ToastUtils.showToast(R.string.video_import_faild);
					finish();
				} else {
					mDuration = mVideoView.getDuration();
					// True when the width is a whole multiple of the height, e.g. 480x480 gives 0
					// and selection tips show. 1280x720 gives 560, so the drag-area tips show
					// instead if still enabled.
					if (mVideoView.getVideoWidth() % mVideoView.getVideoHeight() == 0) {//铺满
						if (mPositionTips) {
							mVideoCutView.showTips(mTipsSelection);
						}
					} else if (mAreaTips) {
						mTipsBg.setVisibility(View.VISIBLE);
						mTipsHand.setVisibility(View.VISIBLE);
						mTipsHand.setAnimation(AnimationUtils.loadAnimation(
								this, R.anim.anim_area_tips));
					}

					loadThumbnails(mVideoView.getDuration());
				}
			} else {// 第二次回到这里, 已经有缓存
				mVideoView.loopDelayed(mVideoCutView.getStartTime(),
						mVideoCutView.getEndTime());
			}
		}
	}

	/**
	 * 加载缩略图
	 * 
	 * @param duration 视频长度
	 */
	private void loadThumbnails(final int duration) {
		// A 56dp square, used as the frame size passed to ffmpeg for the strip thumbnail.
		final int thumbnailLength = ConvertToUtils.dipToPX(getApplication(), 56.0F);
		new ThreadTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				final File targetFile = new File(mTargetDirectory);
				if (targetFile.exists()) {
					try {
						// The project file is named after the target directory itself, e.g.
						// directory ".../abc" gives ".../abc/abc.obj". A read failure leaves
						// mMediaObject null, and onPostExecute then reports failure.
						mMediaObject = MediaObject.readFile(mTargetDirectory
								+ File.separator + targetFile.getName()
								+ ".obj");
					} catch (Exception e) {
						Logger.e(e);
					}
					if (mMediaObject != null) {
						// The preview video and cover share the same base name and are only
						// written later if encoding reaches the maximum length.
						mPriviewCoverPath = mTargetDirectory + File.separator + targetFile.getName() + ".jpg";
						
						mPriviewVideoPath = mTargetDirectory + File.separator + targetFile.getName() + ".mp4";
	
						mCoverThumbPath = mTargetDirectory + File.separator
								+ mMediaObject.getPosition()
								+ ".jpg";
	
						// Deletes any leftover file from an earlier import at this position before
						// capturing a new one.
						FileUtils.deleteFile(new File(mCoverThumbPath));
	
						String thumbnailSeek = "1";
						// Clips shorter than one second get no seek value, so capture is not asked
						// to start at a point past the end.
						if (mDuration < 1000) {
							thumbnailSeek = null;
						}
	
						if (FFMpegUtils
								.captureThumbnails(
										mSourcePath,
										mCoverThumbPath,
										String.format("%dx%d", thumbnailLength,
												thumbnailLength), thumbnailSeek)) {
							return BitmapFactory.decodeFile(mCoverThumbPath);
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// Any failure (no project, capture failed, undecodable image) shows a toast and
				// closes the screen.
				if (result == null || result.isRecycled() || mMediaObject == null) {
					ToastUtils.showToast(R.string.video_import_capture_faild);
					finish();
				} else {
					mThumbnail = result;

					findViewById(R.id.camera_toolbar).setVisibility(
							View.VISIBLE);

					// The selectable length is the project's remaining room, capped at the clip
					// length. E.g. max 10000, used 4000, clip 3500 gives 3500.
					int maxDuration = mMediaObject.mMaxDuration
							- mMediaObject.getDuration();
					if (duration < maxDuration) {
						maxDuration = duration;
					}
					int recordTime = 0;
					// The initial selection is one second, or the whole allowance if that is
					// shorter. E.g. allowance 800 gives recordTime 800.
					if (maxDuration <= 1000) {
						recordTime = maxDuration;
					} else {
						recordTime = 1000;
					}

					mVideoCutView.setBackgroundBitmap(result, duration,
							maxDuration, recordTime);

					mMediaObject.buildMediaPart(mSourcePath,
							maxDuration,
							1);
					mProgressView.setMaxDuration(mMediaObject.mMaxDuration);
					mProgressView.setData(mMediaObject);

					// From here onProgressChanged may update the part's duration, since the cut
					// bar and the part both exist.
					mThumbnailLoaded = true;
					
					mVideoView.resize();
					mVideoView.loopDelayed(mVideoCutView.getStartTime(),
							mVideoCutView.getEndTime());
				}
			}

		}.execute();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap outside the video toggles playback through the play button unless the drag-area
		// tips are up, in which case it dismisses them.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mAreaTips) {
				hideTips();
			} else {
				mPlayController.performClick();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private VideoViewTouch.OnTouchEventListener mOnVideoTouchListener = new VideoViewTouch.OnTouchEventListener() {

		@Override
		public boolean onClick() {
			// While drag-area tips are showing, the first tap only dismisses them. Later taps
			// toggle playback.
			if (mAreaTips) {
				hideTips();
			} else {
				mPlayController.performClick();
			}
			return true;
		}

		@Override
		public void onVideoViewUp() {
		}

		@Override
		public void onVideoViewDown() {
			if (mAreaTips) {
				hideTips();
			}
		}

	};

	/**
	 * 隐藏提示
	 */
	private void hideTips() {
		// Dismisses the tips in two steps: the area tips first, which may reveal the selection
		// tips, and then the selection tips. Each step is persisted so it is not shown again.
		if (mAreaTips) {
			mAreaTips = false;
			PreferenceUtils.putBoolean("video_edit_tips", false);
			mTipsBg.setVisibility(View.GONE);
			mTipsHand.setAnimation(null);
			mTipsHand.setVisibility(View.GONE);

			if (mPositionTips) {
				mVideoCutView.showTips(mTipsSelection);
			}

		} else if (mPositionTips) {
			mPositionTips = false;
			PreferenceUtils.putBoolean(
					"video_edit_selection_tips", false);
			mTipsSelection.setVisibility(View.GONE);
			mVideoCutView.hideTips();
		}
	}
	
	private void showEncodingDialog(){
		// The dialog's content is replaced with a custom layout whose message view is updated by
		// the HANDLE_RECORDING polling.
		mProgressDialog = showProgress("",
				getString(R.string.progressbar_message_preview_making)); // 转码提示
		View progressView = LayoutInflater.from(ImportVideoActivity.this)
				.inflate(R.layout.dialog_record_transcoding, null);
		mProgressTextView = (TextView) progressView
				.findViewById(android.R.id.message);
		mProgressDialog.setContentView(progressView);
		mProgressDialog.setCancelable(false);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:// 下一步
			if (mVideoView != null) {
				// Playback is stopped before encoding so the player does not compete with ffmpeg
				// for the source.
				mVideoView.pauseClearDelayed();
			}
			startEncoding();
			break;
		case R.id.play_controller:// 播放
			if (mVideoView.isPlaying()) {
				mVideoView.pauseClearDelayed();
			} else {
				mVideoView.loopDelayed(mVideoCutView.getStartTime(),
						mVideoCutView.getEndTime());
			}
			break;
		}
	}
		
/**
 * 截取视频 转码
 */
private void startEncoding() {
	final double availableSpace = FileUtils.showFileAvailable();
	// At least 200 units of free space must be reported by FileUtils, or encoding does not start.
	if (availableSpace < 200.0) {
		ToastUtils.showToast(R.string.record_check_available_faild);
		return;
	}
	
	if(mMediaObject == null){
		return ;
	}

	final MediaObject.MediaPart part = mMediaObject.getLastPart();
	if(part == null){
		return ;
	}
	// An empty or inverted selection is ignored silently.
	if (mVideoCutView.getEndTime() <= mVideoCutView.getStartTime()) {
		return ;
	}
	
	final int startTime = mVideoCutView.getStartTime();
	final int endTime = mVideoCutView.getEndTime();
	final int videoWidth = mVideoView.getVideoWidth();
	final int videoHeight = mVideoView.getVideoHeight();
	final int cropX = mVideoView.getCropX();
	final int cropY = mVideoView.getCropY();
	
	// Evaluated before the new part's duration is set below. When true, encoding also transcodes
	// the full project and opens the preview screen.
	final boolean reachedMaxTime = mMediaObject.getDuration() >= mMediaObject.mMaxDuration;

	// The part stores only the cut length. Its cut bounds become 0..duration because the extracted
	// media begins at the selection start.
	part.duration = endTime - startTime;
	part.cutStartTime = 0;
	part.cutEndTime = part.duration;

	mExtractVideoFinishd = false;
	mEstimateTranscodeVideoTime = 0;
	mEstimateExtractVideoTime = 0;
	new ThreadTask<Void, Void, Boolean>() {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showEncodingDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			mEstimateExtractVideoTime = endTime-startTime;
			if(reachedMaxTime){
				mEstimateTranscodeVideoTime = mMediaObject.mMaxDuration;
			}

			StringBuffer buffer = new StringBuffer("ffmpeg");
			buffer.append(FFMpegUtils.getLogCommand());
			buffer.append(" -i \"");
			buffer.append(part.tempPath);
			buffer.append("\"");

			int rotate = -1;
			int width = videoWidth;
			int height = videoHeight;
			int startX = cropX;
			int startY = cropY;

			// The aspect ratio comes from the unrotated player dimensions, while the scale
			// direction below uses the rotation-corrected width and height.
			float outRatio = (1f * videoWidth / videoHeight);
			
			if (!mFromGif) {
				// Rotation comes from the platform metadata API where available, otherwise from
				// the native helper. GIF input skips this and keeps rotate at -1.
				if (DeviceUtils.hasJellyBeanMr1()) {
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					mmr.setDataSource(part.tempPath);
					rotate = ConvertToUtils.toInt(
							mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), -1);
				} else {
					rotate = UtilityAdapter.VideoGetMetadataRotate(part.tempPath);
				}
				if (rotate == 90 || rotate == 270) {
					width = videoHeight;
					height = videoWidth;
				}
			}
			
			buffer.append(" -vf \"scale=");
			
			// map the crop offset from the on-screen preview to the scaled video
			if(width >= height){
				buffer.append("-1:");
				buffer.append(480);
				float scaleWidth = 480F * outRatio;
				int windowWidth = (int) (mWindowWidth * outRatio);
				int scaleStartX = (int) ((cropX * 1.0f / windowWidth) * scaleWidth);
				startX = scaleStartX;
			}else{
				// Portrait scales the width to 480 and maps cropY the same way, using mWindowWidth
				// divided by the ratio as the preview's virtual height.
				buffer.append(480);
				buffer.append(":-1");
				float scaleHeight = 480F / outRatio;
				int windowHeight = (int) (mWindowWidth / outRatio);
				int scaleStartY = (int) ((cropY * 1.0f / windowHeight) * scaleHeight);
				startY = scaleStartY;
			}
			buffer.append("[tmp];[tmp]");
			
			boolean hasRotate = true;
			
			// 90 and 270 use transpose, and 180 flips both axes. Any other value leaves frames as
			// they are and skips clearing the rotate tag.
			switch(rotate){
			case 90:
				buffer.append("transpose=1[transpose];[transpose]");
				break;
			case 180:
				buffer.append("vflip[vflip];[vflip]");
				buffer.append("hflip[transpose];[transpose]");
				break;
			case 270:
				buffer.append("transpose=2[transpose];[transpose]");
				break;
			default:
				hasRotate = false;
				break;
			}
			
			buffer.append(" crop=");
			buffer.append("480:480:");
			buffer.append(startX);
			buffer.append(":");
			buffer.append(startY);
			buffer.append("\"");

			if(hasRotate){
				buffer.append(" -metadata:s:v rotate=\"\"");
			}

			buffer.append(" -ss ");
			// Locale.US keeps a dot as the decimal separator. Times are in tenths of a second,
			// e.g. 2300 ms becomes "2.3".
			buffer.append(String.format(Locale.US, "%.1f", startTime / 1000F));
			buffer.append(" -t ");
			buffer.append(String.format(Locale.US, "%.1f", (endTime - startTime) / 1000F));
			// Video output is headerless YUV420p at 480x480 and 15 fps with no audio, written to
			// the part's media path.
			buffer.append(" -an -vcodec rawvideo -f rawvideo -s ");
			buffer.append(String.format("%dx%d", 480,
					480));
			buffer.append(" -pix_fmt yuv420p -r ");
			buffer.append(15);
			
			buffer.append(" \"");
			buffer.append(part.mediaPath);
			buffer.append("\"");
			
			if(mFromGif){// gif: fill the audio track with silence
				// 88200 bytes are written per full 1000 ms of selection, which is one second of
				// mono 16-bit audio at 44100 Hz, the format the non-GIF branch requests.
				byte[] audioData = new byte[88200];
				part.prepareAudio();
				
				try {
					final int duration = endTime - startTime;
					final int times = duration / 1000;
					if (times > 0) {
						for (int i = 0; i < times; i++)
							part.mCurrentOutputAudio.write(audioData);
					}
					if (duration % 1000 != 0) {
						// The remainder is scaled from the same rate and rounded up to an even
						// count so no 16-bit sample is split. E.g. 2500 ms gives two full buffers
						// plus 44100, bumped to 44102.
						int mod = (int) (88200
								* (duration - times * 1000) / 1000F);
						if (mod % 2 != 0) {
							mod++;
						}
						audioData = new byte[mod];
						part.mCurrentOutputAudio.write(audioData);
					}
				} catch (IOException e) {
					Log.e("Yixia", "convertImage2Video", e);
				} catch (Exception e) {
					Log.e("Yixia", "convertImage2Video",
							e);
				}
				part.stop();
			}else{
				// 提取音频
				buffer.append(" -ss ");
				buffer.append(String.format(Locale.US, "%.1f", startTime / 1000F));
				buffer.append(" -t ");
				buffer.append(String.format(Locale.US, "%.1f", (endTime - startTime) / 1000F));
				buffer.append(" -vn -acodec pcm_s16le -f s16le -ar 44100 -ac 1 \"");
				buffer.append(part.audioPath);
				buffer.append("\"");
			}

			// Polling starts just before the blocking ffmpeg call so the dialog updates while it
			// runs.
			mHandler.sendEmptyMessage(HANDLE_RECORDING);
			
			result =  UtilityAdapter.FFmpegRun("", buffer.toString()) == 0;
			
			// Set even on failure so the percentage formula moves to the transcode phase.
			mExtractVideoFinishd = true;
			
			if(!result){
				LogHelper.copyFFmpegLog(buffer.toString());
			}else{
				if(reachedMaxTime){
					// Transcoding needs the original theme. Without it the task reports failure.
					POTheme origTheme = ThemeHelper.prepareOriginalTheme(ImportVideoActivity.this);
					if(origTheme == null){//没有原创主题
						return false;
					}
					mMediaObject.mThemeObject = origTheme.toThemeObject();
					
					//转码
					result = FFMpegUtils.videoTranscoding(mMediaObject, mPriviewVideoPath, mWindowWidth, true);
					
					if(result){//视频转码成功，生成封面
						result =  FFMpegUtils.captureThumbnails(mPriviewVideoPath, 
								mPriviewCoverPath, String.format("%dx%d", 480, 480));
					}
				}
			}
			
			mHandler.removeMessages(HANDLE_RECORDING);

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			hideProgress();
			if (result) {
				UMengStatistics.recordImportStatistics(getApplicationContext(), "video", 1);
				// The project is saved with the new part before either returning to the caller or
				// opening the preview.
				MediaObject.writeFile(mMediaObject);
				if(reachedMaxTime){
					final Intent intent = new Intent(ImportVideoActivity.this, VideoPreviewActivity.class);	
					intent.putExtras(getIntent().getExtras());
					intent.putExtra("url", mPriviewVideoPath);//预览转码后视频
					startActivity(intent);
				}else{
					setResult(RESULT_OK);
				}
				finish();
			} else {
				ToastUtils.showToast(R.string.video_transcoding_faild);
			}
		}
	}.execute();
}


	@Override
	public void onProgressChanged() {
		// Ignored until loadThumbnails has built the part, because the cut bar can report changes
		// earlier.
		if(mMediaObject == null || !mThumbnailLoaded){
			return ;
		}
		
		final MediaObject.MediaPart part = mMediaObject.mCurrentPart;
		if (part == null) {
			return;
		}

		final int start = mVideoCutView.getStartTime();
		final int end = mVideoCutView.getEndTime();
		part.duration = end - start;

		mProgressView.invalidate();
		
		// Debounces seeking: each change cancels the pending seek, so only the last position
		// within 200 ms is applied.
		if(mHandler.hasMessages(HANDLE_SEEKTO)){
			mHandler.removeMessages(HANDLE_SEEKTO);
		}
		mHandler.sendEmptyMessageDelayed(HANDLE_SEEKTO, 200);
	}

	@Override
	public void onProgressEnd() {
		if(mHandler.hasMessages(HANDLE_SEEKTO)){
			mHandler.removeMessages(HANDLE_SEEKTO);
		}
		// The same 200 ms delayed seek as onProgressChanged, but without updating the part's
		// duration.
		mHandler.sendEmptyMessageDelayed(HANDLE_SEEKTO, 200);
	}

	@Override
	public void onStateChanged(boolean isPlaying) {
		// The play button is shown only while playback is stopped.
		if(isPlaying){
			mPlayController.setVisibility(View.GONE);
		}else{
			mPlayController.setVisibility(View.VISIBLE);
		}
	}

}
