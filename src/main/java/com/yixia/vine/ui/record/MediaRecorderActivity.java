/*
 * Drives a square camera recording screen. Pressing the preview records a segment through
 * MediaRecorder and releasing it stops the segment; segments add up until the limit set in
 * onCreate, and reaching it starts encoding automatically. Fields carry the shared state:
 * mPressedStatus tells the Handler's repeating messages whether to keep refreshing the progress
 * bar, title timer and next button, and the HANDLE_DELAY_* messages chain a countdown before
 * recording. Each import path saves the MediaObject first and then starts another activity, whose
 * result reloads the recorder. startEncoding transcodes on a ThreadTask, saves a draft with a
 * cover and opens VideoPreviewActivity.
 */
package com.yixia.vine.ui.record;

import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.yixia.camera.CameraNdkView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.LogHelper;
import com.yixia.camera.MediaObject;
import com.yixia.camera.MediaRecorder;
import com.yixia.camera.MediaRecorder.OnErrorListener;
import com.yixia.camera.MediaRecorder.OnPreparedListener;
import com.yixia.camera.VCamera;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.helper.DraftHelper;
import com.yixia.vine.ui.helper.ImportHelper;
import com.yixia.vine.ui.helper.ImportHelper.OnActivityResultListener;
import com.yixia.vine.ui.helper.ThemeHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.record.parse.ParseHelper;
import com.yixia.vine.ui.record.view.ProgressView;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.vine.ui.view.RotateImageView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 视频录制
 */
public class MediaRecorderActivity extends RecordBaseActivity implements
		OnClickListener, OnErrorListener, OnPreparedListener {

	/**
	 * Message codes handled by mHandler; HANDLE_INVALIDATE_PROGRESS and HANDLE_SHOW_TIPS
	 * reschedule themselves only while mPressedStatus is true.
	 */
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	private static final int HANDLE_SHOW_TIPS = 3;

	/**
	 * Intent extra that overrides the recording limit read from preferences in onCreate.
	 */
	public static final String RECORD_TIME_INTENT = "RECORD_TIME";
	/**
	 * Minimum recorded milliseconds before the next button appears; onCreate replaces a limit
	 * below this with 10 seconds.
	 */
	public static final int RECORD_TIME_CAN_STOP = 3 * 1000;

	/**
	 * Parallel to FILTER_VALUES and to the record_filter string array. Index i gives one filter's
	 * icon, recorder filter name and display name, and loadFilter stores i as each view's tag.
	 */
	private static final int[] FILTER_ICONS = { R.drawable.filter_original,
			R.drawable.filter_black_white, R.drawable.filter_sharpen,
			R.drawable.filter_old_film, R.drawable.filter_edge,
			R.drawable.filter_anti_color, R.drawable.filter_radial,
			R.drawable.filter_8bit, R.drawable.filter_lomo };

	/**
	 * Passed to setCameraFilter by index; the first entry matches the filter that
	 * initMediaRecorder sets at start.
	 */
	private static final String[] FILTER_VALUES = { "", "blackWhite", "pro",
			"oldFilm", "edge", "antiColor", "radial", "earlyBird", "lomo" };

	/** 是否来自草稿箱 */
	private boolean mIsFromDraft;
	/** 主题 */
	private String mTheme;
	/** 话题 */
	private String mTopic;
	/** 是否来自新浪微博 */
	private boolean mIsFromSina;
	/** 是否开启提示 */
	private boolean mTips;
	/** 话题 */
	private String mThreadStarterScid;
	/** 话题页面 */
	private String mFromThreadStartActivity;

	/**
	 * Request code shared by the import activities; a RESULT_OK under it reloads the recorder from
	 * disk in onActivityResult.
	 */
	public static int REQUEST_CODE_IMPORT_VIDEO_IMAGE = 998;
	/**
	 * Request code for the QR scanner opened from the import menu.
	 */
	private static int REQUEST_CODE_IMPORT_URL = 997;

	private CameraNdkView mSurfaceView;
	/** 换镜头 */
	private CheckBox mCameraSwitch;
	/** 闪光灯开启 */
	private boolean mEnableLed;
	/** 对焦开启 */
	private boolean mEnableFocus;
	/** 对焦图标 */
	private ImageView mFocusImage;
	/** 对焦图标宽度 */
	private int mFocusWidth;
	/** 对焦动画 */
	private Animation mFocusAnimation;
	/** 下一步 */
	private TextView mNextButton;
	/** 拍摄进度 */
	private ProgressView mProgressView;
	/** 录制提示图标 */
	private ImageView mPressRecordTextView;
	/** 计时拍摄 */
	private CheckedTextView mRecordDelay;
	private CheckedTextView mRecordFilter;
	private CheckedTextView mRecordDelete;
	/** 视频录制器 */
	private MediaRecorder mMediaRecorder;

	private ImageView mDelayImage;

	private Animation mDelayAnimation;

	private View mRecordFilterLayout;

	/**
	 * Filled once by loadFilter; a non-zero child count is how loadFilter knows the filters were
	 * already built.
	 */
	private LinearLayout mRecordFilterContainer;

	/** 是否已经释放 */
	private volatile boolean mReleased;

	private RotateImageView mRecordToolsArrow;

	private RotateImageView mRecordImportArrow;

	private TextView mToolsCloseView;
	/** 拍鬼开启 */
	private boolean mEnableGhost;

	private ImageView mRecordGhost;

	/**
	 * True from startRecord to stopRecord; the Handler loops read it to decide whether to
	 * reschedule.
	 */
	private volatile boolean mPressedStatus;

	private TextView mToolsButton;

	/**
	 * Translucent overlay shown above the preview in ghost mode; releaseBitmap recycles it before
	 * each replacement and on destroy.
	 */
	private Bitmap mGhostBitmap;

	private OnVideoControllerTouchListener mOnVideoControllerTouchListener = new OnVideoControllerTouchListener();
	private TextView mRecordImport;

	/**
	 * Recording limit in milliseconds. It is static, so each onCreate overwrites it and every
	 * instance sees the last value set.
	 */
	private static int RECORD_TIME = 10 * 1000;

	private PopupWindow mPopupWindow;

	/**
	 * Reads the entry extras, then sets RECORD_TIME in three steps: the preference value (default
	 * 10000), then the RECORD_TIME extra if present, then a floor. For example, an extra of 2000
	 * is below RECORD_TIME_CAN_STOP and becomes 10000, while 6000 is kept. loadViews runs last
	 * because it passes RECORD_TIME to the progress view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// theme, topic and isFromSina are handed on to later screens by fillIntentBundle;
		// fromDraft decides in initMediaRecorder whether to resume an existing directory.
		mIsFromDraft = getIntent().getBooleanExtra("fromDraft", false);
		mTheme = getIntent().getStringExtra("theme");
		mTopic = getIntent().getStringExtra("topic");
		mIsFromSina = getIntent().getBooleanExtra("isFromSina", false);
		// mTips decides whether the press, pause and done tip images are shown and updated.
		mTips = PreferenceUtils.getBoolean("record_tops", true);

		mThreadStarterScid = getIntent().getStringExtra("threadStarterScid");
		mFromThreadStartActivity = getIntent().getStringExtra(
				"fromThreadStartActivity");
		// 从配置中读取录制时长
		RECORD_TIME = PreferenceUtils.getIntProcess("video_time_limit",
				10 * 1000);
		if (getIntent().hasExtra(RECORD_TIME_INTENT)) {
			RECORD_TIME = getIntent().getIntExtra(RECORD_TIME_INTENT,
					RECORD_TIME);
		}

		if (RECORD_TIME < RECORD_TIME_CAN_STOP) {
			RECORD_TIME = 10 * 1000;
		}
		// Pixel width of the 64dp focus marker, used to centre the marker on the touch point in
		// checkCameraFocus.
		mFocusWidth = ConvertToUtils.dipToPX(this, 64F);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mDelayAnimation = AnimationUtils.loadAnimation(this, R.anim.record_delay);

		loadViews();
	}

	/**
	 * A URL delivered to the running activity goes through the same parsing path as the launch
	 * intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseUrl(intent);
	}

	/**
	 * Reads the intent's data URI. A URI tagged from=qrcode is imported directly, and any other
	 * non-empty URI is resolved by parseUrl(String). Returns silently when the intent or its data
	 * is missing.
	 */
	private void parseUrl(Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.getData() != null) {
			String url = intent.getData().toString();
			if (StringUtils.isNotEmpty(url)) {
				if (intent.hasExtra("from")
						&& "qrcode".equals(intent.getStringExtra("from"))) {
					importVideo(url);
				} else {
					parseUrl(url);
				}
			}
		}
	}

	/**
	 * Chooses the import route. A URL that ParseHelper accepts as simple goes straight to
	 * importVideo, and one ending in .gif is converted by importGif. Any other URL is resolved off
	 * the UI thread; a resolution that throws yields null, and a null or empty result imports
	 * nothing.
	 */
	private void parseUrl(final String url) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		if (ParseHelper.parseSimpleUrl(url)) {
			importVideo(url);
		} else if (url.endsWith(".gif")) {
			importGif(url);
		} else {
			new ThreadTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String result = null;
					try {
						result = ParseHelper.parseUrl(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					Logger.e("[CaptureActivity]handleDecode..." + result);
					if (StringUtils.isNotEmpty(result)) {
						importVideo(result);
					}
				}
			}.execute();
		}
	}

	/**
	 * Writes the current MediaObject to its file before leaving, so the recorder can reload the
	 * segments when the import returns under REQUEST_CODE_IMPORT_VIDEO_IMAGE. Requires
	 * mMediaRecorder to exist.
	 */
	private void importVideo(String url) {
		MediaObject.writeFile(mMediaRecorder.getMediaObject());
		Intent intent = new Intent(this, ImportOnlineVideoActivity.class);
		intent.putExtra("source", url);
		intent.putExtra("target", mMediaRecorder.getOutputDirectory());
		startActivityForResult(intent, REQUEST_CODE_IMPORT_VIDEO_IMAGE);
	}

	/**
	 * Converts a GIF to MP4 in the background, then hands the MP4 to ImportVideoActivity with the
	 * gif flag. Returns at once on an empty URL or a missing MediaObject.
	 */
	private void importGif(final String url) {
		if (StringUtils.isEmpty(url)
				|| mMediaRecorder.getMediaObject() == null) {
			return;
		}
		// The output sits beside the object file; for example, a path ending in clip.obj becomes
		// clip_gif.mp4.
		final String target = mMediaRecorder.getMediaObject()
				.getObjectFilePath().replace(".obj", "_gif.mp4");
		new ThreadTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showEncodingDialog();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// The crop filter trims each dimension down to an even number, because yuv420p
				// output needs even width and height; a 301x201 GIF becomes 300x200. The URL's
				// quotes are encoded so it stays a single quoted argument.
				String cmd = String
						.format("ffmpeg %s -i \"%s\" -pix_fmt yuv420p -vf \"crop=in_w-mod(in_w\\,2):in_h-mod(in_h\\,2):0:0\" %s -b:v 1m -f mp4 -movflags faststart \"%s\"",
								FFMpegUtils.getLogCommand(), encodeQuotes(url),
								FFMpegUtils.getVCodecCommand(), target);

				// A zero return from the native runner counts as success; on failure the command's
				// log is copied through LogHelper.
				boolean success = UtilityAdapter.FFmpegRun("", cmd) == 0;
				if (!success) {
					LogHelper.copyFFmpegLog(cmd);
				}
				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The dialog is hidden on both outcomes before branching.
				hideProgress();
				if (result) {
					MediaObject.writeFile(mMediaRecorder.getMediaObject());
					Intent intent = new Intent(MediaRecorderActivity.this,
							ImportVideoActivity.class);
					intent.putExtra("source", target);
					intent.putExtra("gif", true);
					intent.putExtra("target", mMediaRecorder.getOutputDirectory());
					startActivityForResult(intent,
							REQUEST_CODE_IMPORT_VIDEO_IMAGE);
				} else {
					ToastUtils.showToast(R.string.record_camera_import_gif_faild);
				}
			}
		}.execute();
	}

	/**
	 * 将地址中的双引号转为百分号编码，保证地址作为单个参数传给ffmpeg
	 */
	private static String encodeQuotes(String url) {
		// For example, a"b becomes a%22b; every other character passes unchanged.
		return url.replace("\"", "%22");
	}

	/**
	 * Recycles the ghost bitmap and dismisses a progress dialog that is still showing before the
	 * window goes away; a dialog left showing past destroy leaks its window.
	 */
	@Override
	protected void onDestroy() {
		releaseBitmap();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 加载控件
	 */
	private void loadViews() {
		setContentView(R.layout.vine_activity_camera);
		mSurfaceView = (CameraNdkView) findViewById(R.id.record_preview);
		mPressRecordTextView = (ImageView) findViewById(R.id.record_tips_text);
		mCameraSwitch = (CheckBox) findViewById(R.id.record_camera_switcher);
		mNextButton = (TextView) findViewById(R.id.titleRight);
		mToolsCloseView = (TextView) findViewById(R.id.record_tools_close);
		mFocusImage = (ImageView) findViewById(R.id.record_focusing);
		mProgressView = (ProgressView) findViewById(R.id.record_progress);
		mDelayImage = (ImageView) findViewById(R.id.delay_image);
		mRecordGhost = (ImageView) findViewById(R.id.record_ghost);
		mRecordImport = (TextView) findViewById(R.id.record_import);
		mRecordDelay = (CheckedTextView) findViewById(R.id.record_delay);
		mRecordFilter = (CheckedTextView) findViewById(R.id.record_filter);
		mToolsButton = (TextView) findViewById(R.id.record_tools);
		mRecordDelete = (CheckedTextView) findViewById(R.id.record_delete);
		mRecordFilterLayout = findViewById(R.id.record_filter_layout);
		mRecordFilterContainer = (LinearLayout) findViewById(R.id.record_filter_container);
		mRecordImportArrow = (RotateImageView) findViewById(R.id.record_import_arrow);
		mRecordToolsArrow = (RotateImageView) findViewById(R.id.record_tools_arrow);
		mSurfaceView.setOnTouchListener(mOnVideoControllerTouchListener);
		mNextButton.setOnClickListener(this);
		mRecordImport.setOnClickListener(this);
		findViewById(R.id.titleLeft).setOnClickListener(this);
		mToolsButton.setOnClickListener(this);
		mRecordDelay.setOnClickListener(this);
		mRecordDelete.setOnClickListener(this);
		mRecordFilterLayout.setOnClickListener(this);
		mRecordFilter.setOnClickListener(this);
		mToolsCloseView.setOnClickListener(this);
		// The switch button is wired only when a front camera exists; otherwise it is hidden and
		// never reaches onClick.
		if (MediaRecorder.isSupportFrontCamera()) {
			mCameraSwitch.setVisibility(View.VISIBLE);
			mCameraSwitch.setOnClickListener(this);
		} else {
			mCameraSwitch.setVisibility(View.GONE);
		}

		mPressRecordTextView.setVisibility(mTips ? View.VISIBLE : View.GONE);
		titleText.getPaint().setFakeBoldText(true);
		// The progress bar scale uses the limit fixed in onCreate, so RECORD_TIME must be set
		// before this call.
		mProgressView.setMaxDuration(RECORD_TIME);
		initSurfaceView();
	}

	/**
	 * 视频录制错误
	 */
	@Override
	public void onVideoError(int what, int extra) {
		// Every error code is only logged; recording state is left unchanged.
		switch (what) {
		default:
			Logger.e("[MediaRecorderActvity]onError: what" + what + " extra:"
					+ extra);
			break;
		}
	}

	/**
	 * 初始化视频录制器
	 */
	private void initMediaRecorder() {
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setOnErrorListener(this);
		mMediaRecorder.setOnPreparedListener(this);
		// 移动网络不高清
		if (!NetworkUtils.isWifiAvailable(this)
				&& PreferenceUtils.getBoolean("video_bitrate_3g_600k", true)) {
			mMediaRecorder.setVideoEncodingBitRate(600);
		} else {
			mMediaRecorder.setVideoEncodingBitRate(800);
		}
		mMediaRecorder.setMaxDuration(RECORD_TIME);
		// A draft resumes in the directory passed as dir, and the progress view shows its existing
		// segments. A new session uses a cache directory named by the current time in
		// milliseconds.
		if (mIsFromDraft) {
			mMediaRecorder.setOutputDirectory(getIntent().getStringExtra("dir"));
			if (mProgressView != null) {
				mProgressView.setData(mMediaRecorder.getMediaObject());
			}
		} else {
			String recordFile = VCamera.getVideoCachePath()
					+ System.currentTimeMillis();
			mMediaRecorder.setOutputDirectory(recordFile);
		}
		mMediaRecorder.setSurfaceView(mSurfaceView);
		mMediaRecorder.setCameraFilter("");
		mMediaRecorder.startPreview();
		// mMediaObject is also read by the import callback in onActivityResult.
		mMediaObject = mMediaRecorder.getMediaObject();
		// URLs in the launch intent are handled only now, because the import paths dereference
		// mMediaRecorder.
		parseUrl(getIntent());
	}

	/**
	 * 初始化SurfaceView，高度与屏幕宽度相同
	 */
	private void initSurfaceView() {
		// Makes the camera area square by setting its height to the screen width in pixels.
		int w = DeviceUtils.getScreenWidth(this);
		findViewById(R.id.camera_layout).getLayoutParams().height = w;
		mSurfaceView.setVisibility(View.VISIBLE);
	}

	/**
	 * The first start builds the recorder and begins preview. Later starts reattach the surface
	 * and refresh the progress bar from the current MediaObject. checkStatus then sets the next
	 * button for the recorded length.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mMediaRecorder == null) {
			initMediaRecorder();
		} else {
			mMediaRecorder.onActivityStart(mSurfaceView);
			mProgressView.setData(mMediaRecorder.getMediaObject());
		}
		checkStatus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After a successful encode, the background task has already called onActivityStop and set
		// mReleased, so this skips a second stop. The flag is cleared either way for the next
		// cycle.
		if (!mReleased && mMediaRecorder != null) {
			mMediaRecorder.onActivityStop();
		}
		mReleased = false;
	}

	/**
	 * 对焦
	 */
	private boolean checkCameraFocus(MotionEvent event) {
		// A touch focuses instead of recording only in focus mode; the return value tells onTouch
		// whether the touch was consumed.
		if (mEnableFocus) {
			float x = event.getX();
			float y = event.getY();
			float touchMajor = event.getTouchMajor();
			float touchMinor = event.getTouchMinor();

			// The focus area is the bounding box of the contact ellipse. A touch at (300, 400)
			// with major 40 and minor 20 gives the rect from 280,390 to 320,410. Weight 1000 is
			// the largest that Camera.Area allows.
			Rect touchRect = new Rect((int) (x - touchMajor / 2),
					(int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
					(int) (y + touchMinor / 2));
			ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(touchRect, 1000));
			mMediaRecorder.manualFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
				}
			}, focusAreas);
			mFocusImage.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage
					.getLayoutParams();
			// The marker is offset from the rect's corner by half its 64dp width. left is clamped
			// to both preview edges, top only to the bottom edge.
			int left = touchRect.left - mFocusWidth / 2;
			int top = touchRect.top - mFocusWidth / 2;
			if (left < 0) {
				left = 0;
			} else if (left + mFocusImage.getWidth() > mSurfaceView.getWidth()) {
				left = mSurfaceView.getWidth() - mFocusImage.getWidth();
			}
			if (top + mFocusImage.getHeight() > mSurfaceView.getHeight()) {
				top = mSurfaceView.getHeight() - mFocusImage.getHeight();
			}
			lp.leftMargin = left;
			lp.topMargin = top;
			if (mFocusAnimation == null) {
				mFocusAnimation = AnimationUtils.loadAnimation(this,
						R.anim.record_focus);
			}
			mFocusImage.startAnimation(mFocusAnimation);
			// The marker hides 900 ms later through HANDLE_HIDE_RECORD_FOCUS.
			mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 900);
			return true;
		}
		return false;
	}

	/**
	 * Before dispatching, any click does four things. It drops a queued auto-stop. It clears a
	 * pending delete mark unless the delete button was clicked. It ends a running countdown unless
	 * the countdown button was clicked. It closes the filter strip unless the filter button was
	 * clicked. The import and tools entries come from the popups built in showImportMenu and
	 * showToolsMenu.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (mHandler.hasMessages(HANDLE_STOP_RECORD)) {
			mHandler.removeMessages(HANDLE_STOP_RECORD);
		}
		if (viewId != R.id.record_delete && mMediaRecorder != null) {
			MediaObject.MediaPart part = mMediaRecorder.getCurrentMediaPart();
			if (part != null && part.remove) {
				part.remove = false;
				mRecordDelete.setChecked(false);
				if (mProgressView != null) {
					mProgressView.invalidate();
				}
			}
		}
		if (viewId != R.id.record_delay && mRecordDelay.isChecked()) {
			stopRecord();
			mRecordDelay.setChecked(false);
		}
		if (viewId != R.id.record_filter && mRecordFilter.isChecked()) {
			mRecordFilterLayout.setVisibility(View.GONE);
			mRecordFilter.setChecked(false);
		}
		switch (viewId) {
		case R.id.record_camera_switcher:
			UMengStatistics.recordStatistics(getApplicationContext(),
					"camera_switcher");
			// The flash is turned off before switching, and the preview is hidden for 300 ms while
			// the camera changes.
			if (mEnableLed) {
				mToolsCloseView.setVisibility(View.GONE);
				if (mMediaRecorder != null) {
					mMediaRecorder.toggleFlashMode();
				}
				mEnableLed = false;
			}
			mSurfaceView.setVisibility(View.GONE);
			if (mMediaRecorder != null) {
				mMediaRecorder.switchCamera();
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSurfaceView.setVisibility(View.VISIBLE);
				}
			}, 300);
			break;
		// Closing the tools turns off focus mode, the flash and ghost mode together.
		case R.id.record_tools_close:
			mToolsCloseView.setVisibility(View.GONE);
			if (mEnableFocus) {
				mEnableFocus = false;
			}
			if (mEnableLed) {
				if (mMediaRecorder != null) {
					mMediaRecorder.toggleFlashMode();
				}
				mEnableLed = false;
			}
			if (mEnableGhost) {
				mEnableGhost = false;
				releaseBitmap();
				mRecordGhost.setVisibility(View.GONE);
			}
			break;
		case R.id.record_import:
			showImportMenu();
			break;
		case R.id.record_delay:
			UMengStatistics.recordStatistics(getApplicationContext(),
					"record_delay");
			// Ignored once the recorded length has reached RECORD_TIME; otherwise toggles between
			// starting the countdown and cancelling it.
			if (mMediaRecorder != null
					&& mMediaRecorder.getDuration() >= RECORD_TIME) {
				return;
			}
			if (mRecordDelay.isChecked()) {
				stopRecord();
			} else {
				startDelayRecord();
			}
			break;
		case R.id.record_filter:
			if (mRecordFilter.isChecked()) {
				mRecordFilterLayout.setVisibility(View.GONE);
				mRecordFilter.setChecked(false);
			} else {
				loadFilter();
				mRecordFilterLayout.setVisibility(View.VISIBLE);
				mRecordFilter.setChecked(true);
			}
			break;
		case R.id.record_tools:
			showToolsMenu();
			break;
		case R.id.titleRight:
			startEncoding();
			break;
		case R.id.titleLeft:
			onBackPressed();
			break;
		// Deletion takes two clicks. The first marks the current part with remove and checks the
		// button. The second clears the mark and drops the part with backRemove. Any other click,
		// or a touch on the preview, clears the mark instead.
		case R.id.record_delete:
			UMengStatistics.recordStatistics(getApplicationContext(),
					"record_delete");
			if (mMediaRecorder != null) {
				MediaObject.MediaPart part = mMediaRecorder
						.getCurrentMediaPart();
				if (part != null) {
					if (part.remove) {
						part.remove = false;
						mMediaRecorder.backRemove();
						mRecordDelete.setChecked(false);
					} else {
						part.remove = true;
						mRecordDelete.setChecked(true);
					}
				}
				if (mProgressView != null) {
					mProgressView.invalidate();
				}
				checkStatus();
			}
			break;
		// Saves the MediaObject before leaving for the import chooser.
		case R.id.import_video:
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			if (mMediaRecorder != null) {
				MediaObject.writeFile(mMediaRecorder.getMediaObject());
			}
			ImportHelper.showImportDialog(this);
			break;
		case R.id.import_url:
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			// Preview stops before the QR scanner opens; the scanner's result comes back under
			// REQUEST_CODE_IMPORT_URL.
			if (mMediaRecorder != null) {
				mMediaRecorder.stopPreview();
				MediaObject.writeFile(mMediaRecorder.getMediaObject());
			}
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_IMPORT_URL);
			break;
		case R.id.import_image:
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			// Without a recorder or MediaObject there is nowhere to import into, so nothing is
			// launched.
			if (mMediaRecorder == null
					|| mMediaRecorder.getMediaObject() == null) {
				break;
			}
			MediaObject.writeFile(mMediaRecorder.getMediaObject());
			Intent importImageIntent = new Intent(this,
					ImportImageActivity.class);

			fillIntentBundle(importImageIntent, null);

			importImageIntent.putExtra("target",
					mMediaRecorder.getMediaObject().mOutputDirectory);
			startActivityForResult(importImageIntent,
					REQUEST_CODE_IMPORT_VIDEO_IMAGE);
			break;
		case R.id.camera_tools_focus:
			UMengStatistics.recordStatistics(getApplicationContext(),
					"camera_tools_focus");
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			// Turning focus on drops ghost mode, and the close button then shows the focus label.
			if (mEnableGhost) {
				mEnableGhost = false;
				mRecordGhost.setVisibility(View.GONE);
			}
			if (mEnableFocus) {
				mToolsCloseView.setVisibility(View.GONE);
				mEnableFocus = false;
			} else {
				mEnableFocus = true;
				mToolsCloseView.setText(R.string.record_camera_tools_focus_close);
				mToolsCloseView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.record_focus_selector, 0, 0, 0);
				mToolsCloseView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.camera_tools_led:
			UMengStatistics.recordStatistics(getApplicationContext(),
					"camera_tools_led");
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			// The flash toggle is ignored on the front camera. mEnableLed tracks each
			// toggleFlashMode call, so every later switch-off path toggles it back exactly once.
			if (mMediaRecorder != null && mMediaRecorder.isFrontCamera()) {
				break;
			}
			if (mEnableGhost) {
				mEnableGhost = false;
				mRecordGhost.setVisibility(View.GONE);
			}
			if (mEnableLed) {
				mToolsCloseView.setVisibility(View.GONE);
				if (mMediaRecorder != null) {
					mMediaRecorder.toggleFlashMode();
				}
				mEnableLed = false;
			} else {
				mEnableLed = true;
				mToolsCloseView.setText(R.string.record_camera_tools_led_close);
				mToolsCloseView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.record_led_selector, 0, 0, 0);
				mToolsCloseView.setVisibility(View.VISIBLE);
				if (mMediaRecorder != null) {
					mMediaRecorder.toggleFlashMode();
				}
			}
			break;
		case R.id.camera_ghost:
			UMengStatistics.recordStatistics(getApplicationContext(),
					"camera_ghost");
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			if (mEnableLed) {
				if (mMediaRecorder != null) {
					mMediaRecorder.toggleFlashMode();
				}
				mEnableLed = false;
			}
			if (mEnableFocus) {
				mEnableFocus = false;
			}
			// Ghost mode turns off the flash and focus. Enabling it shows an empty overlay, which
			// stopRecord fills after each segment.
			if (mEnableGhost) {
				mEnableGhost = false;
				releaseBitmap();
				mRecordGhost.setVisibility(View.GONE);
				mToolsCloseView.setVisibility(View.GONE);
			} else {
				mEnableGhost = true;
				releaseBitmap();
				mRecordGhost.setImageDrawable(null);
				mRecordGhost.setVisibility(View.VISIBLE);
				mToolsCloseView.setText(R.string.record_camera_ghost_close);
				mToolsCloseView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.record_ghost_selector, 0, 0, 0);
				mToolsCloseView.setVisibility(View.VISIBLE);
			}

			break;
		}
	}

	/**
	 * Builds the filter strip once, on first open. Each view carries its index as its tag, so a
	 * click maps back to FILTER_VALUES for the recorder and to the display name for the observers.
	 * The ThemeViews observe mObservable, and the first name is broadcast at the end. Requires the
	 * record_filter array to have at least as many entries as FILTER_ICONS.
	 */
	private void loadFilter() {
		if (isFinishing() || mRecordFilterContainer.getChildCount() != 0) {
			return;
		}
		final String[] filterNames = getResources().getStringArray(
				R.array.record_filter);
		int wh = ConvertToUtils.dipToPX(this, 56F);
		int leftMargin = ConvertToUtils.dipToPX(this, 10F);
		for (int i = 0; i < FILTER_ICONS.length; i++) {
			POTheme theme = new POTheme();
			theme.themeDisplayName = filterNames[i];
			theme.themeName = filterNames[i];
			final ThemeView themeView = new ThemeView(this, theme);
			themeView.getIcon().setImageResource(FILTER_ICONS[i]);
			themeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UMengStatistics.recordStatistics(getApplicationContext(),
							"record_filter");
					// The tag is set as an Integer and read back through its string form.
					int index = ConvertToUtils.toInt(v.getTag().toString());
					if (mMediaRecorder != null) {
						mMediaRecorder.setCameraFilter(FILTER_VALUES[index]);
					}
					if (mObservable != null) {
						mObservable.notifyObservers(filterNames[index]);
					}
				}
			});
			themeView.setTag(i);

			LayoutParams lp = new LayoutParams(wh, wh);
			lp.leftMargin = leftMargin;
			mRecordFilterContainer.addView(themeView, lp);
			if (mObservable != null) {
				mObservable.addObserver(themeView);
			}
		}
		if (mObservable != null) {
			mObservable.notifyObservers(filterNames[0]);
		}
	}

	/**
	 * 开始转码和合成
	 */
	private void startEncoding() {
		// Encoding is refused when showFileAvailable() is below 200. The storage figure sent to
		// statistics is the available size divided by 1024 twice.
		if (FileUtils.showFileAvailable() < 200) {
			ToastUtils.showToast(R.string.record_check_available_faild);
		} else {
			UMengStatistics
					.sdcardStatistics(getApplicationContext(), FileUtils
							.getAvailableExternalMemorySize() / 1024 / 1024);
			if (isFinishing() || mMediaRecorder == null) {
				return;
			}
			new ThreadTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showEncodingDialog();
				}

				// Runs off the UI thread. It tags the object with the original theme, then
				// transcodes to the output file at screen width. On success it captures a 480x480
				// cover and saves a draft. A missing theme returns false before transcoding.
				@Override
				protected Boolean doInBackground(Void... params) {
					startEstimateProgress(mMediaRecorder.getDuration());
					mMediaObject = mMediaRecorder.getMediaObject();
					POTheme origTheme = ThemeHelper
							.prepareOriginalTheme(MediaRecorderActivity.this);
					if (origTheme == null) {
						return false;
					}
					mMediaObject.mThemeObject = origTheme.toThemeObject();
					boolean success = FFMpegUtils.videoTranscoding(mMediaObject,
							mMediaRecorder.getOutputFile(),
							DeviceUtils.getScreenWidth(MediaRecorderActivity.this),
							true);
					stopEstimateProgress();
					if (!success) {
						UMengStatistics.transcodingFaildStatistics(
								getApplicationContext(), "MediaRecorderActivity",
								"video");
					}
					if (success) {
						String mCoverPath = mMediaRecorder.getOutputCover();
						if (FFMpegUtils.captureThumbnails(
								mMediaRecorder.getOutputFile(), mCoverPath,
								String.format("%dx%d", 480, 480))) {
							DraftHelper.saveToDraft(
									mMediaRecorder.getOutputDirectory(),
									mCoverPath, "",
									mMediaRecorder.getDuration(),mThreadStarterScid);
						}
						// The recorder is stopped here and mReleased is set, so onStop does not
						// stop it again.
						if (mMediaRecorder != null) {
							mMediaRecorder.onActivityStop();
						}
						mReleased = true;
					}
					return success;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					hideProgress();
					if (result && mMediaRecorder != null) {
						mMediaObject = mMediaRecorder.getMediaObject();
						saveChanged();
						gotoVideoPreviewAndEditActivity(mMediaRecorder
								.getOutputFile());
					} else {
						ToastUtils.showToast(R.string.video_transcoding_faild);
					}
				}
			}.execute();
		}
	}

	/**
	 * 取消待删除状态，返回是否取消了
	 */
	private boolean cancelDelete() {
		MediaObject.MediaPart part = mMediaRecorder.getCurrentMediaPart();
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
	 * These are message codes, not delays. The countdown chains SEC5, SEC1, SEC2, SEC3 and SEC4,
	 * each posted 1000 ms after the previous one. The values only need to differ from the other
	 * HANDLE_ codes.
	 */
	private static final int HANDLE_DELAY_SEC1 = 4000;
	private static final int HANDLE_DELAY_SEC2 = 3000;
	private static final int HANDLE_DELAY_SEC3 = 2000;
	private static final int HANDLE_DELAY_SEC4 = 1000;
	private static final int HANDLE_DELAY_SEC5 = 5000;

	/**
	 * 延时拍摄
	 */
	private void startDelayRecord() {
		// Shows the first countdown image and starts the chain. Recording begins about five
		// seconds after the click, when HANDLE_DELAY_SEC4 arrives.
		if (null != mDelayImage) {
			mRecordDelay.setChecked(true);
			mDelayImage.setImageResource(R.drawable.record_delay_5);
			mDelayImage.setVisibility(View.VISIBLE);
			mDelayImage.startAnimation(mDelayAnimation);
			mHandler.sendEmptyMessageDelayed(HANDLE_DELAY_SEC5, 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK under code 999 leaves this screen through onBackPressed.
		if (requestCode == 999) {
			if (resultCode == RESULT_OK) {
				onBackPressed();
			}
		} else if (requestCode == REQUEST_CODE_IMPORT_VIDEO_IMAGE) {
			if (resultCode == RESULT_OK) {
				// A GIF result carrying a url restarts ImportVideoActivity on that url, into the
				// current output directory.
				if (data != null && data.hasExtra("gif")
						&& data.hasExtra("url")) {
					Intent intent = new Intent(this, ImportVideoActivity.class);
					intent.putExtra("source", data.getStringExtra("url"));
					intent.putExtra("gif", true);
					intent.putExtra("target",
							mMediaRecorder.getMediaObject().mOutputDirectory);
					startActivityForResult(intent,
							REQUEST_CODE_IMPORT_VIDEO_IMAGE);
				} else if (mMediaRecorder != null) {
					// Other import results reload the segments from disk and refresh the progress
					// bar. Delete is enabled when parts exist, and encoding starts at once when
					// the limit has been reached.
					mMediaRecorder.reload();
					if (mProgressView != null) {
						mProgressView.setData(mMediaRecorder.getMediaObject());
					}
					mRecordDelete.setEnabled(mMediaRecorder.getMediaPartCount() > 0);
					if (mMediaRecorder.getDuration() >= RECORD_TIME) {
						startEncoding();
					}
				}
			}
		} else if (requestCode == 765) {
			new FeedUtils(this).startWeiboApp();
		} else if (requestCode == 100) {
			ImportHelper.onActivityResult(this, requestCode, resultCode, data,
					new OnActivityResultListener() {
						@Override
						public void onImportSuccess(String url) {
							if (mMediaObject == null || mMediaRecorder == null) {
								return;
							}
							mMediaObject = mMediaRecorder.getMediaObject();
							saveChanged();

							Intent intent = new Intent(
									MediaRecorderActivity.this,
									ImportVideoActivity.class);
							fillIntentBundle(intent, url);
							intent.putExtra("source", url);
							intent.putExtra("target",
									mMediaObject.mOutputDirectory);
							startActivityForResult(intent,
									REQUEST_CODE_IMPORT_VIDEO_IMAGE);
						}
					});
		} else if (requestCode == REQUEST_CODE_IMPORT_URL) {
			// Proceeds only when the scanner returned a url extra; parseUrl then reads the
			// intent's data URI.
			if (resultCode == RESULT_OK && data != null
					&& data.hasExtra("url")) {
				parseUrl(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hands the output file and the entry extras to VideoPreviewActivity with a slide-in
	 * transition.
	 */
	private void gotoVideoPreviewAndEditActivity(String url) {
		Intent intent = new Intent(this, VideoPreviewActivity.class);
		fillIntentBundle(intent, url);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_right_out);
	}

	/**
	 * Copies the entry extras onward. url, threadStarterScid and fromThreadStartActivity are added
	 * only when non-empty; the others are always added, even when null.
	 */
	private void fillIntentBundle(Intent intent, String url) {
		if (intent == null) {
			return;
		}
		if (StringUtils.isNotEmpty(url)) {
			intent.putExtra("url", url);
		}
		intent.putExtra("topic", mTopic);
		intent.putExtra("theme", mTheme);
		intent.putExtra("isFromSina", mIsFromSina);
		intent.putExtra("weiboToken", getIntent().getStringExtra("weiboToken"));
		intent.putExtra("suid", getIntent().getStringExtra("suid"));
		if (!StringUtils.isEmpty(mThreadStarterScid)) {
			intent.putExtra("threadStarterScid", mThreadStarterScid);
		}
		if (!StringUtils.isEmpty(mFromThreadStartActivity)) {
			intent.putExtra("fromThreadStartActivity", mFromThreadStartActivity);
		}
	}

	/**
	 * Returns the recorded length in milliseconds, or 0 when finishing or without a recorder.
	 * Shows the next button only from RECORD_TIME_CAN_STOP on: 2900 keeps it invisible and 3000
	 * shows it.
	 */
	private int checkStatus() {
		int duration = 0;
		if (isFinishing() || mMediaRecorder == null) {
			return duration;
		}
		duration = mMediaRecorder.getDuration();
		if (duration < RECORD_TIME_CAN_STOP) {
			if (mNextButton.getVisibility() != View.INVISIBLE) {
				mNextButton.setVisibility(View.INVISIBLE);
			}
		} else if (mNextButton.getVisibility() != View.VISIBLE) {
			mNextButton.setVisibility(View.VISIBLE);
			mNextButton.setText(R.string.record_camera_next);
		}
		return duration;
	}

	/**
	 * The Handler is created during field initialisation on the activity's thread, so every
	 * message updates views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Redraws the progress bar and shows the seconds with one decimal (4230 ms as 4.2),
			// repeating every 30 ms while recording.
			case HANDLE_INVALIDATE_PROGRESS:
				if (mMediaRecorder != null && !isFinishing()) {
					if (mProgressView != null) {
						mProgressView.invalidate();
					}
					if (mPressedStatus) {
						titleText.setText(String.format("%.1f",
								mMediaRecorder.getDuration() / 1000F));
					}
					if (mPressedStatus) {
						sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 30);
					}
				}
				break;
			// The time limit was reached: stop the segment and encode.
			case HANDLE_STOP_RECORD:
				stopRecord();
				startEncoding();
				break;
			case HANDLE_HIDE_RECORD_FOCUS:
				mFocusImage.setVisibility(View.GONE);
				break;
			// Polls checkStatus while recording: every 200 ms before the 3-second minimum and
			// every 500 ms after it.
			case HANDLE_SHOW_TIPS:
				if (mMediaRecorder != null && !isFinishing()) {
					int duration = checkStatus();
					if (mPressedStatus) {
						if (duration < RECORD_TIME_CAN_STOP) {
							sendEmptyMessageDelayed(HANDLE_SHOW_TIPS, 200);
						} else {
							sendEmptyMessageDelayed(HANDLE_SHOW_TIPS, 500);
						}
					}
				}
				break;
			// Each step shows the next number only while the countdown button is still checked;
			// stopRecord unchecks it and removes the pending steps.
			case HANDLE_DELAY_SEC1:
				if (mRecordDelay.isChecked()) {
					mDelayImage.setImageResource(R.drawable.record_delay_3);
					mDelayImage.startAnimation(mDelayAnimation);
					sendEmptyMessageDelayed(HANDLE_DELAY_SEC2, 1000);
				}
				break;
			case HANDLE_DELAY_SEC2:
				if (mRecordDelay.isChecked()) {
					mDelayImage.setImageResource(R.drawable.record_delay_2);
					mDelayImage.startAnimation(mDelayAnimation);
					sendEmptyMessageDelayed(HANDLE_DELAY_SEC3, 1000);
				}
				break;
			case HANDLE_DELAY_SEC3:
				if (mRecordDelay.isChecked()) {
					mDelayImage.setImageResource(R.drawable.record_delay_1);
					mDelayImage.startAnimation(mDelayAnimation);
					sendEmptyMessageDelayed(HANDLE_DELAY_SEC4, 1000);
				}
				break;
			// The countdown is over: recording starts, and an auto-stop is queued for the time
			// left, RECORD_TIME minus the recorded duration.
			case HANDLE_DELAY_SEC4:
				if (mRecordDelay.isChecked()) {
					mDelayImage.setVisibility(View.GONE);
					startRecord();
					if (mMediaRecorder != null) {
						sendEmptyMessageDelayed(HANDLE_STOP_RECORD, RECORD_TIME
								- mMediaRecorder.getDuration());
					}
				}
				break;
			case HANDLE_DELAY_SEC5:
				if (mRecordDelay.isChecked()) {
					mDelayImage.setImageResource(R.drawable.record_delay_4);
					mDelayImage.startAnimation(mDelayAnimation);
					sendEmptyMessageDelayed(HANDLE_DELAY_SEC1, 1000);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Press-to-record on the preview. The listener returns true after the recorder check, so it
	 * keeps receiving the gesture up to ACTION_UP.
	 */
	private class OnVideoControllerTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mMediaRecorder == null) {
				return false;
			}
			switch (event.getAction()) {
			// Down is consumed in priority order. Focus mode, clearing a delete mark, cancelling a
			// countdown and a full recording each stop a segment from starting.
			case MotionEvent.ACTION_DOWN:
				if (checkCameraFocus(event)) {
					return true;
				}
				if (cancelDelete()) {
					return true;
				}
				if (mRecordDelay.isChecked()) {
					stopRecord();
					return true;
				}
				if (mMediaRecorder.getDuration() >= RECORD_TIME) {
					return true;
				}
				titleText.setText(String.format("%.1f",
						mMediaRecorder.getDuration() / 1000F));
				startRecord();
				break;
			// Up stops a segment only if one is recording. A segment that fills the limit clicks
			// the next button and so runs startEncoding. The title goes back to its label in every
			// case.
			case MotionEvent.ACTION_UP:
				if (mPressedStatus) {
					stopRecord();
					if (mMediaRecorder.getDuration() >= RECORD_TIME) {
						mNextButton.performClick();
					}
				}
				titleText.setText(R.string.record_camera_title);
				break;
			}
			return true;
		}
	}

	/**
	 * 开始录制
	 */
	private void startRecord() {
		// mPressedStatus is set before the Handler loops start, so their first pass reschedules
		// itself.
		mPressedStatus = true;
		if (mMediaRecorder != null) {
			mMediaRecorder.start();
			mProgressView.setData(mMediaRecorder.getMediaObject());
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
			// The auto-stop is queued for the remaining time: with a 10000 ms limit and 4200 ms
			// recorded, HANDLE_STOP_RECORD fires after 5800 ms.
			mHandler.sendEmptyMessageDelayed(HANDLE_STOP_RECORD, RECORD_TIME
					- mMediaRecorder.getDuration());
		}
		// Removing first keeps a single HANDLE_SHOW_TIPS loop running.
		mHandler.removeMessages(HANDLE_SHOW_TIPS);
		mHandler.sendEmptyMessage(HANDLE_SHOW_TIPS);
		// Controls that could change the session are disabled until stopRecord. The countdown
		// button stays enabled during a countdown so it can still be cancelled.
		mRecordDelete.setEnabled(false);
		if (!mRecordDelay.isChecked()) {
			mRecordDelay.setEnabled(false);
		}
		mRecordImport.setEnabled(false);
		mToolsButton.setEnabled(false);
		mRecordFilter.setEnabled(false);
		mCameraSwitch.setEnabled(false);
		mRecordGhost.setVisibility(View.GONE);
		mRecordImportArrow.setImageResource(R.drawable.record_arrow_disable);
		mRecordToolsArrow.setImageResource(R.drawable.record_arrow_disable);
		if (mTips) {
			mPressRecordTextView.setImageResource(R.drawable.record_tips_pause);
		}
	}

	/**
	 * 停止录制
	 */
	private void stopRecord() {
		// mPressedStatus is cleared first so the Handler loops stop rescheduling.
		mPressedStatus = false;
		if (mTips) {
			// The tip image switches to the done image once 7000 ms are recorded.
			if (mMediaRecorder.getDuration() < 7000) {
				mPressRecordTextView
						.setImageResource(R.drawable.record_tips_press);
			} else {
				mPressRecordTextView
						.setImageResource(R.drawable.record_tips_complate);
			}
		}
		if (mMediaRecorder != null) {
			mMediaRecorder.stop();
		}
		mRecordDelay.setChecked(false);
		mRecordDelay.setEnabled(true);
		mRecordDelete.setEnabled(true);
		mRecordImport.setEnabled(true);
		mRecordFilter.setEnabled(true);
		mToolsButton.setEnabled(true);
		mCameraSwitch.setEnabled(true);
		mRecordImportArrow.setImageResource(R.drawable.record_arrow);
		mRecordToolsArrow.setImageResource(R.drawable.record_arrow);
		// Drops every countdown step and the auto-stop, so no queued message restarts or ends
		// recording afterwards.
		mHandler.removeMessages(HANDLE_DELAY_SEC5);
		mHandler.removeMessages(HANDLE_DELAY_SEC1);
		mHandler.removeMessages(HANDLE_DELAY_SEC2);
		mHandler.removeMessages(HANDLE_DELAY_SEC3);
		mHandler.removeMessages(HANDLE_DELAY_SEC4);
		mHandler.removeMessages(HANDLE_STOP_RECORD);
		mDelayImage.setVisibility(View.GONE);

		// In ghost mode, the pixels returned by UtilityAdapter.RenderGetDataArgb(0.3F) are wrapped
		// as a 480x480 ARGB bitmap shown over the preview. A null array, or an exception while
		// creating the bitmap, leaves the overlay hidden.
		if (mEnableGhost) {
			releaseBitmap();
			int[] ghost = UtilityAdapter.RenderGetDataArgb(0.3F);
			if (ghost != null) {
				try {
					mGhostBitmap = Bitmap.createBitmap(ghost, 480, 480,
							Bitmap.Config.ARGB_8888);
					if (mGhostBitmap != null && !mGhostBitmap.isRecycled()) {
						mRecordGhost.setVisibility(View.VISIBLE);
						mRecordGhost.setImageBitmap(mGhostBitmap);
					}
				} catch (Exception e) {
					Logger.e(e);
				}
			}

		}
	}

	/**
	 * The toast is posted through runOnUiThread, so it works from whatever thread reports the
	 * error.
	 */
	@Override
	public void onAudioError(int what, String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showLongToast(R.string.record_open_audio_faild);
			}
		});
	}

	/**
	 * Back is ignored while a popup is open, and it first clears a pending delete mark. With more
	 * than 1 ms recorded it asks before discarding; confirming deletes the draft directory,
	 * cancels the recorder and finishes. With nothing recorded it deletes the draft and finishes
	 * with RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			return;
		}
		if (mRecordDelete.isChecked()) {
			cancelDelete();
		} else if (mMediaRecorder != null && mMediaRecorder.getDuration() > 1) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.hint)
					.setMessage(R.string.record_camera_exit_dialog_message)
					.setPositiveButton(R.string.record_camera_cancel_dialog_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (mMediaRecorder != null) {
										DraftHelper
												.deleteDraft(mMediaRecorder
														.getOutputDirectory());
									}
									returnFinish(true);
								}

							}).setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
					.setCancelable(false).show();
		} else {
			if (mMediaRecorder != null) {
				DraftHelper.deleteDraft(mMediaRecorder.getOutputDirectory());
			}
			setResult(RESULT_CANCELED);
			returnFinish(false);
		}
	}

	private void returnFinish(boolean delete) {
		returnFinish(delete, true);
	}

	/**
	 * Cancels the recorder only when delete is requested and an output file path exists. It then
	 * broadcasts the back action with onbackpressed set before finishing.
	 */
	private void returnFinish(boolean delete, boolean onbackpressed) {
		if (delete && mMediaRecorder != null
				&& StringUtils.isNotEmpty(mMediaRecorder.getOutputFile())
				&& mMediaRecorder != null) {
			mMediaRecorder.cancel();
		}
		if (onbackpressed) {
			sendBroadcast(new Intent("com.yixia.videoeditor.back.weibo")
					.putExtra("onbackpressed", true));
		}
		finish();
	}

	/**
	 * Once the recorder is prepared, its supported preview sizes are reported to statistics.
	 */
	@Override
	public void onPrepared() {
		if (null != mMediaRecorder) {
			UMengStatistics.cameraStatistics(this,
					mMediaRecorder.getSupportedPreviewSizes());
		}
	}

	/**
	 * Each call creates a new popup in mPopupWindow; the click handlers dismiss it and null the
	 * field. A y offset of minus the popup height minus the button height places it directly above
	 * the button. The arrow is turned 180 degrees while the popup is open and reset on dismiss.
	 */
	private void showImportMenu() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.menu_record_import, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.import_image).setOnClickListener(this);
		view.findViewById(R.id.import_video).setOnClickListener(this);
		view.findViewById(R.id.import_url).setOnClickListener(this);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The view is measured before showing so its height is known for the offset.
		view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mRecordImportArrow.setRotation(0);
			}
		});
		mPopupWindow.showAsDropDown(mRecordImport, 0, -view.getMeasuredHeight() - mRecordImport.getHeight());
		mRecordImportArrow.setRotation(180);
	}

	private void showToolsMenu() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.menu_record_tools, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.camera_tools_focus).setOnClickListener(this);
		view.findViewById(R.id.camera_tools_led).setOnClickListener(this);
		view.findViewById(R.id.camera_ghost).setOnClickListener(this);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mRecordToolsArrow.setRotation(0);
			}
		});
		// The flash entry is disabled on the front camera, or when the device reports no flash.
		if (mMediaRecorder != null && mMediaRecorder.isFrontCamera()) {
			view.findViewById(R.id.camera_tools_led).setEnabled(false);
		}
		if (!DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
			view.findViewById(R.id.camera_tools_led).setEnabled(false);
		}
		mPopupWindow.showAsDropDown(mToolsButton, 0, -view.getMeasuredHeight() - mToolsButton.getHeight());
		mRecordToolsArrow.setRotation(180);
	}


	/**
	 * Recycles the ghost bitmap at most once and nulls the field, so repeated calls do nothing.
	 */
	private void releaseBitmap() {
		if (mGhostBitmap != null) {
			if (!mGhostBitmap.isRecycled()) {
				mGhostBitmap.recycle();
			}
			mGhostBitmap = null;
		}
	}
}
