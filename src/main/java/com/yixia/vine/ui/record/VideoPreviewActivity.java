/*
 * Previews a recorded video in a looping player and lets the user apply a theme, remove parts,
 * open the editor, save a draft, or encode the final file for sharing or direct upload. onCreate
 * calls prepareActivity to read intent extras and derive paths and sizes, then prepareViews binds
 * the views and starts both the theme strip and the part strip. A theme click switches the overlay
 * views, rebuilds the theme audio player, and for sound effect themes builds a pitched wav in the
 * background. The inherited mMediaObject, mSourcePath and mVideoPath are shared by preview, draft
 * saving and encoding. startEncoding reuses existing output when nothing changed; otherwise it
 * transcodes twice and then either opens ShareVideoActivity or uploads with a progress popup.
 */
package com.yixia.vine.ui.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaObject;
import com.yixia.camera.util.FileUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.ThemeAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.po.POTopic;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.vine.ui.helper.DraftHelper;
import com.yixia.vine.ui.helper.ThemeHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.helper.UploaderHelper;
import com.yixia.vine.ui.login.AppStartFromSina2;
import com.yixia.vine.ui.record.theme.ThemeActivity;
import com.yixia.vine.ui.record.uploader.UploaderBaseActivity;
import com.yixia.vine.ui.record.view.FrameImageView;
import com.yixia.videoeditor.recorder.view.HorizontalScrollViewVideoPart;
import com.yixia.vine.ui.record.view.LocalVideoView;
import com.yixia.vine.ui.record.view.ThemePreviewView;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.videoeditor.recorder.ui.ShareVideoActivity;
import com.yixia.vine.ui.record.view.VideoPartDragView;
import com.yixia.vine.ui.record.view.VideoPartView;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

/**
 * 本地视频预览
 */
public class VideoPreviewActivity extends UploaderBaseActivity implements MediaPlayer.OnPreparedListener,
	View.OnClickListener, Animation.AnimationListener, LocalVideoView.OnPlayStateListener {

	//视频播放
	private LocalVideoView mVideoView;
	
	//进度条
	private LinearLayout mParts;
	/**
	 * Part thumbnails held in mParts, added in mediaList order; the status listener removes
	 * entries, and onDestroy releases each one that remains.
	 */
	private ArrayList<VideoPartDragView> mVideoPartViews = new ArrayList<VideoPartDragView>();
	private HorizontalScrollViewVideoPart mCutLayout;
	
	//主题
	private ThemePreviewView mThemePreviewView;
	private LinearLayout mThemes;
	private View mThemeLayout;
	private FrameImageView mThemeImage;

	//载入
	private View mLoadingView;
	private TextView mLoadingText;
	
	//主题音乐
	private ImageView mThemeVolume;
	/**
	 * True while the current theme carries audio; the volume button then stands in for the theme
	 * tab button whenever the theme panel is shown.
	 */
	private boolean mShowVolume;
	/**
	 * Parallel to VOLUME_RANGE_IMAGE: index i gives both the theme audio gain and its icon, and
	 * the volume button cycles 0,1,2,3,0 (1.0, 0.66, 0.33, mute).
	 */
	private static final float[] VOLUME_RANGE_VALUE = { 1.0f, 0.66f, 0.33f, 0.0f };
	private static final int[] VOLUME_RANGE_IMAGE = { R.drawable.record_preview_sound_big, R.drawable.record_preview_sound_middle,
		R.drawable.record_preview_sound_small, R.drawable.record_preview_sound_mute };
	
	//标题
	private TextView mTitleLeft, mTitleNext;
	
	//其他按钮
	private CheckedTextView mVideoCut, mVideoTheme;
	private View mVideoDraft;
	
	//提示
	private View mThemeTips, mPartTips;
	
	//音频播放器
	private com.yixia.vine.media.MediaPlayer mAudioPlayer;
	//音效播放器
	private com.yixia.vine.media.MediaPlayer mSoundEffectPlayer;
	/**
	 * Set by pauseThemeAudio only for a player that was playing, and cleared in onResume once that
	 * player has been started again.
	 */
	private boolean mNeedResumeThemeAudio, mNeedResumeSoundEffectAudio;
	private POTheme mCurrentTheme;
	/**
	 * Semitone shifts read once from a resource array and indexed by a theme's soundEffect value
	 * in loadSoundEffect.
	 */
	private int[] mSoundEffectArray;
	/**
	 * in.wav holds the recorded audio converted from PCM and is reused between effects; out.wav is
	 * rebuilt for each effect and handed to the final transcode in startEncoding.
	 */
	private File mSoundEffectOutWav, mSoundEffectInWav;
	
	//声音
	private int mVolumeIndex;
	
	//录制完毕，内容发生编辑时，重新编码
	private volatile boolean mTempVideoTranscodeFinishd;
	
	//默认主题
	private String mDefaultTheme;
	//需要缓存到本地
	private File mThemeCacheDir;
	
	//每个Item的宽度
	private int mThemeItemWH;
	//left margin
	private int mLeftMargin;
	
	//window size
	private int mWindowWidth;
	//恢复视频播放
	private boolean mNeedResume, mTips, mTipsTheme, mTipsPart;
	//视频长度
	private int mMaxDuration, mDuration;
	
	//是否来自新浪微博
	private boolean mIsFromSina;
	//来自草稿箱
	private boolean mIsFromDraft;
	//来自微信
	private boolean mIsFromWeixin;
	
	//话题
	private String mTopic;
	
	/**
	 * Passed through from the intent; when set, a saved draft returns to VideoDetailActivity1 and
	 * the share screen receives it as an extra.
	 */
	private String mThreadStarterScid;
	
	private String mFromThreadStartActivity;
	
	//上传进度
	private PopupWindow mPopupWindow;
	private POUpload.ViewHolder mHolder;
	/**
	 * mUploadComplate lets the completion branch of onProgress run at most once; mUploaderCanceled
	 * blocks that branch after the user cancels from the popup.
	 */
	private boolean mUploaderCanceled, mUploadComplate;
	
	/**
	 * Value of the "default" theme preference when themes were last loaded; onResume reloads the
	 * strip when the stored value has moved on.
	 */
	private String mOriginalTheme;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display on for the whole preview, including long encodes.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Must run before prepareViews, which uses the window width, item size and topic/draft
		// flags computed here.
		prepareActivity();
		
		prepareViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// mNeedResume is set by onPause and startEncoding; a player released in onStop or
		// startEncoding has to reopen its source, while a merely paused one only needs start.
		if(mVideoView != null && mNeedResume ) {
			if(mVideoView.isRelease()) {
				mVideoView.openVideo();
			} else {
				mVideoView.start();
			}
		}
		
		if(mSoundEffectPlayer != null && mNeedResumeSoundEffectAudio) {
			mSoundEffectPlayer.start();
			mNeedResumeSoundEffectAudio = false;
		}
		
		if(mAudioPlayer != null && mNeedResumeThemeAudio) {
			mAudioPlayer.start();
			mNeedResumeThemeAudio = false;
		}
		
		// The theme series can change while ThemeActivity is in front, so the theme strip is
		// rebuilt whenever the stored preference differs from the one last loaded.
		String currentTheme = PreferenceUtils.getString("default", "default");
		if(mOriginalTheme != null && !mOriginalTheme.equals(currentTheme)) {
			mOriginalTheme = currentTheme;
			loadThemes();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Only a playing video is flagged, so a preview the user paused stays paused after
		// returning.
		if(mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
			mNeedResume = true;
		}

		pauseThemeAudio();
	}
	
	/**
	 * Pauses both audio players and records which ones were playing, so onResume restarts exactly
	 * those; also called before encoding.
	 */
	private void pauseThemeAudio() {
		if(mSoundEffectPlayer != null && mSoundEffectPlayer.isPlaying()) {
			mSoundEffectPlayer.pause();
			mNeedResumeSoundEffectAudio = true;
		}
		
		if(mAudioPlayer != null && mAudioPlayer.isPlaying()) {
			mNeedResumeThemeAudio = true;
			mAudioPlayer.pause();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(mVideoView != null) {
			// Frees the decoder while hidden; onResume sees isRelease and reopens the video rather
			// than starting it.
			mVideoView.release();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		// Volume keys re-read the system volume and push it to every audio source. The video keeps
		// its own sound only when no sound effect player exists, because with one the pitched
		// track replaces the muted video audio. The event still goes to super.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(mVideoView != null) {
				mVideoView.updateVolumn();
				float volumn = mVideoView.getSystemVolume();
				if(mSoundEffectPlayer == null) {
					mVideoView.setVolume(volumn);
				}
				if(mAudioPlayer != null) {
					mAudioPlayer.setVolume(volumn, volumn);
				}
				if(mSoundEffectPlayer != null) {
					mSoundEffectPlayer.setVolume(volumn, volumn);
				}
			}
			break;
		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		if(mVideoView != null) {
			mVideoView.release();
		}
		
		if(mVideoPartViews != null) {
			for(VideoPartDragView v : mVideoPartViews) {
				v.release();
			}
		}
		
		// The upload popup is dismissed before the activity is torn down, and both audio players
		// are stopped and released.
		if(mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		
		//音频播放
		if(mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		
		if(mSoundEffectPlayer != null) {
			mSoundEffectPlayer.stop();
			mSoundEffectPlayer.release();
			mSoundEffectPlayer = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Going back drops the applied theme from the media object, deletes the edited .tmp video
		// next to the source, and writes the media object back to its file.
		if(mMediaObject != null) {
			mMediaObject.cleanTheme();
			
			//临时文件
			FileUtils.deleteFile(mSourcePath + ".tmp");
			
			MediaObject.writeFile(mMediaObject);
		}
		
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//完成地编辑
		if(requestCode == 1024 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// Request 1024 is the VideoEditActivity started from the edit button; the player
			// switches source only when reloadMediaObject reports success, picking up the .tmp
			// file if the editor produced one.
			if(!isFinishing() && mMediaObject != null) {
				if(reloadMediaObject()) {
					mVideoView.setVideoPath(getPlayVideoPath());
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private boolean prepareActivity() {
		// One preference drives both hint bubbles; after that each bubble is dismissed on its own
		// flag.
		mTips = PreferenceUtils.getBoolean("record_tops", true);
		mTipsTheme = mTips;
		mTipsPart = mTips;
		
		mWindowWidth = DeviceUtils.getScreenWidth(this);
		
		//最多录制时间
		mMaxDuration = PreferenceUtils.getIntProcess("video_time_limit", 10000);
		
		// Remembered so onResume can detect a series change made elsewhere.
		mOriginalTheme = PreferenceUtils.getString("default", "default");
		
		//话题
		mTopic = getIntent().getStringExtra("topic");
		//from sina
		mIsFromSina = getIntent().getBooleanExtra("isFromSina", false);
		//from draft
		mIsFromDraft =  getIntent().getBooleanExtra("fromDraft", false);
		//isFromWeixin
		mIsFromWeixin =  getIntent().getBooleanExtra("isFromWeixin", false);
		//theme default
		mDefaultTheme =  getIntent().getStringExtra("theme");
		//CacheDir
		mThemeCacheDir = ImageCache.getDiskCacheDir(this, "Theme");
		//scid
		mThreadStarterScid = getIntent().getStringExtra("threadStarterScid");
		
		mFromThreadStartActivity = getIntent().getStringExtra("fromThreadStartActivity");
		
		// Theme icons and part thumbnails are square items 56dp wide with a 10dp left margin;
		// loadVideoParts uses both values to decide which items are visible at first.
		mThemeItemWH = ConvertToUtils.dipToPX(this, 56);
		mLeftMargin = ConvertToUtils.dipToPX(this, 10);
		
		File f = new File(mSourcePath);
		// Final output is the source's parent directory plus ".mp4": for a source /x/rec/v.mp4
		// this gives /x/rec.mp4, and its cover later becomes /x/rec.jpg.
		mVideoPath = f.getParent() + ".mp4";
		if(f != null) {
			if(StringUtils.isNotEmpty(f.getParent())) {
				// Any in.wav beside the source is deleted on entry, so the first sound effect
				// rebuilds it from the current recording.
				FileUtils.deleteFile(new File(f.getParent(), "in.wav"));
			}
		}
		
		return true;
	}
	
	private void prepareViews() {
		setContentView(R.layout.activity_video_preview);
		
		mPlayStatus = (ImageView) findViewById(R.id.play_status);
		mVideoView = (LocalVideoView) findViewById(R.id.preview);
		mTitleNext = (TextView) findViewById(R.id.titleRight);
		
		mVideoCut = (CheckedTextView) findViewById(R.id.video_cut);
		
		mVideoTheme = (CheckedTextView) findViewById(R.id.video_theme);
		mVideoDraft = findViewById(R.id.video_draft);
		mCutLayout = (HorizontalScrollViewVideoPart) findViewById(R.id.cut_layout);
		mThemeLayout = findViewById(R.id.theme_layout);
		mThemes = (LinearLayout) findViewById(R.id.themes);
		mThemeImage = (FrameImageView) findViewById(R.id.theme_image);
		mParts = (LinearLayout) findViewById(R.id.video_parts_layout);
		mThemeTips = findViewById(R.id.tips_theme);
		mPartTips = findViewById(R.id.tips_part);
		mVideoPartCount = (TextView) findViewById(R.id.video_cut_count);
		
		mThemeVolume = (ImageView) findViewById(R.id.video_theme_volume);
		mTitleLeft = (TextView) findViewById(R.id.titleLeft);
		
		
		mThemePreviewView = (ThemePreviewView) findViewById(R.id.theme_preview_view);
		
		mLoadingView = findViewById(R.id.loading);
		mLoadingText = (TextView) findViewById(R.id.loading_tips);
		
		mThemeVolume.setOnClickListener(this);
		
		mVideoView.setOnPreparedListener(this);
		
		mVideoView.setOnPlayStateListener(this);
		
		mPlayStatus.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
		mTitleNext.setOnClickListener(this);
		mVideoCut.setOnClickListener(this);
		mVideoDraft.setOnClickListener(this);
		mVideoTheme.setOnClickListener(this);
		
		findViewById(R.id.video_edit).setOnClickListener(this);
		
		titleText.setText(R.string.record_camera_preview_title);
		mTitleNext.setVisibility(View.VISIBLE);
		
		mLoadingText.setTextColor(Color.WHITE);
		
		// Runs the theme-tab branch of onClick so the screen opens in the theme panel state,
		// showing the volume button if a theme with audio is already set.
		mVideoTheme.performClick();
		
		if(mIsFromSina) {
			mTitleNext.setText(R.string.record_camera_upload);
		}
		if(mIsFromDraft) {
			mTitleLeft.setText(R.string.action_back);
		}
		
		View preview_layout = findViewById(R.id.preview_layout);
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) preview_layout.getLayoutParams();
		// Makes the preview area square: its height becomes the screen width.
		mParams.height = mWindowWidth;
		
		// Plays the edited .tmp file when it exists, otherwise the source.
		mVideoView.setVideoPath(getPlayVideoPath());
		
		loadThemes();
		
		loadVideoParts();
	}
	
	@Override
	protected String getPlayVideoPath() {
		File tempVideoPath = new File(mSourcePath + ".tmp");
		// The .tmp file left by the editor wins over the source as long as it exists;
		// onBackPressed deletes it.
		return tempVideoPath.exists() ? tempVideoPath.getPath() : mSourcePath;
	}
	
	private TextView mVideoPartCount;
	
	private VideoPartView.OnStatusChangedListener mOnStatusChangedListener = new VideoPartView.OnStatusChangedListener() {
		
		@Override
		public void onVideoPartChecked(VideoPartView view, MediaObject.MediaPart part, boolean checked) {
			// Checking any part clears the highlight on every part view, then seeks the preview to
			// that part's start time so the user sees the checked part.
			if(mVideoPartViews != null) {
				for(VideoPartView v : mVideoPartViews) {
					v.clearStatus();
				}
			}
			
			if(mVideoView != null && part != null && checked) {
				mVideoView.seekTo((int) part.startTime);
			}
		}
		
		@Override
		public void onRemovedPart(View v, MediaObject.MediaPart part) {
			if(mVideoPartViews != null) {
				// Removal is mirrored in three places, the view list, the layout and the media
				// object, then the count label is refreshed and each remaining view gets scrollY,
				// since positions have shifted.
				mVideoPartViews.remove(v);
			}
			
			if(mParts != null) {
				mParts.removeView(v);
			}
			
			if(mMediaObject != null) {
				mMediaObject.removePart(part, true);
				
				if(mMediaObject.mediaList != null) {
					int size = mMediaObject.mediaList.size();
					// The label holds two digits at most: 98 parts shows "98", while 99 or more
					// shows "99+".
					if(size < 99) {
						mVideoPartCount.setText(String.valueOf(size));
					} else {
						mVideoPartCount.setText("99+");
					}
				}
			}
			
			if(mVideoPartViews != null) {
				for(VideoPartView view : mVideoPartViews) {
					view.scrollY();
				}
			}
		}

		@Override
		public boolean canRemove() {
			return true;
		}
		
	};
	
	/**
	 * Rebuilds the part strip from mediaList; it returns early if the media object, its list or
	 * the layouts are missing or the activity is finishing.
	 */
	private void loadVideoParts() {
		if(mMediaObject == null || mMediaObject.mediaList == null || mParts == null || mCutLayout == null || isFinishing()) {
			return;
		}
		
		mParts.removeAllViews();
		mVideoPartViews.clear();
		
		int size = mMediaObject.mediaList.size();
		if(size < 99) {
			mVideoPartCount.setText(String.valueOf(size));
		} else {
			mVideoPartCount.setText("99+");
		}
		
		// left is the right edge of the current item; firstDraw marks items fully inside the
		// screen. With 112px items, 20px margins and a 720px screen, item k ends at 132k-20, so
		// items 1 to 5 (640 ≤ 720) draw at once and item 6 (772) does not.
		int left = 0;
		boolean firstDraw;

		for(MediaObject.MediaPart part : mMediaObject.mediaList) {
			firstDraw = false;

			left += mThemeItemWH;
			if(left <= mWindowWidth) {
				firstDraw = true;
			}
			left += mLeftMargin;

			VideoPartDragView view = new VideoPartDragView(this, part, mImageFetcher, mWindowWidth, 
					firstDraw, mMediaObject);
			view.setOnStatusChangedListener(mOnStatusChangedListener);
			
			LayoutParams lp = new LayoutParams(mThemeItemWH, mThemeItemWH);
			lp.leftMargin = mLeftMargin;
			mParts.addView(view, lp);

			mVideoPartViews.add(view);
		}
		
		//scroll listener
		mCutLayout.setOnScrollListener(new HorizontalScrollViewVideoPart.ScrollListener() {
			
			@Override
			public void onScrolled(int l, int t, int oldl, int oldt) {
				//update views
				if(mVideoPartViews != null) {
					for(VideoPartView view : mVideoPartViews) {
						view.scrollY();
					}
				}
			}
		});
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(!isFinishing() && !mVideoView.isRelease()) {
			mDuration = mVideoView.getDuration();
			
			// A zero width or height means the file has no usable video track; the user gets the
			// import failure toast and the screen closes.
			if(mVideoView.getVideoWidth() == 0
					|| mVideoView.getVideoHeight() == 0) {
				ToastUtils.showToast(R.string.video_import_faild);
				finish();
				return;
			}
			
			// The video is muted when a sound effect theme is chosen or its player already exists,
			// because the pitched wav replaces the recorded sound.
			if((mCurrentTheme != null && mCurrentTheme.isSoundEffect()) ||
					mSoundEffectPlayer != null) {
				mVideoView.setVolume(0);
			}
			mVideoView.setLooping(true);
			mVideoView.start();
			
			if(mAudioPlayer != null) {
				if(!mAudioPlayer.isPlaying()) {
					// Theme audio is looped over the clip duration so it restarts together with
					// the looping video; a player that is already playing is left alone.
					mAudioPlayer.setVolume(mVideoView.getSystemVolume(), mVideoView.getSystemVolume());
					mAudioPlayer.loopDelayed(0, mDuration);
				}
			}
		}
	}

	/**
	 * 保存至草稿
	 */
	private void saveToDraft() {
		// Encodes only if edits were made, grabs a 480x480 cover, and records the draft; the UI
		// thread shows the saving dialog before and handles the result after.
		new ThreadTask<Void, Void, Boolean>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showEncodingDialog();
				mProgressTextView.setText(R.string.video_drafts_saving);
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				if(!StringUtils.isNotEmpty(mSourcePath) || mMediaObject == null) {
					return result;
				}
				
				// When nothing changed, the existing source file is kept as is and only the cover
				// is regenerated.
				if(hasChanged()) {
					FileUtils.deleteFile(mSourcePath);
					
					startEstimateProgress(mMediaObject.getDuration());
					result = FFMpegUtils.videoTranscoding(mMediaObject, mSourcePath, mWindowWidth, false);
					stopEstimateProgress();
				}
				
				// The cover sits next to the source: /x/rec/v.mp4 gives /x/rec/v.jpg.
				String mCoverPath = mSourcePath.replace(".mp4", ".jpg");
				
				if(FFMpegUtils.captureThumbnails(mSourcePath, mCoverPath, String.format("%dx%d", 480, 480))) {
					// The draft stores an empty theme name when no theme is selected.
					String s = mCurrentTheme != null ? mCurrentTheme.themeName : "";
					String videoPath = new File(mSourcePath).getParent();
					DraftHelper.saveToDraft(videoPath, mCoverPath, s, 
							mMediaObject.getDuration(),
							mThreadStarterScid);
					result = true;
				} else {
					result = false;
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				hideProgress();
				if(result) {
					MediaObject.writeFile(mMediaObject);
					
					ToastUtils.showToast(R.string.video_drafts_save_success);
					// A draft opened from the draft list just closes; a new draft jumps back to
					// the detail screen when a thread id is present, else to the main tabs,
					// clearing the activities above it.
					if(mIsFromDraft) {
						//返回至上级页面
						finish();
					} else {
						Intent intent = new Intent();
						if(StringUtils.isNotEmpty(mThreadStarterScid)) {
							intent.setClass(VideoPreviewActivity.this, VideoDetailActivity1.class);
						} else {
							intent.setClass(VideoPreviewActivity.this, FragmentTabsActivity.class);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("from", "ShareVideoActivity");
						intent.putExtra("keep", true);
						startActivity(intent);
					}
				} else {
					ToastUtils.showToast(R.string.video_transcoding_faild);
				}
			}
		}.execute();
	}
	
	private ImageView mPlayStatus;
	
	@Override
	public void onClick(View v) {
		// Central click handler for the title buttons, play toggle, tab buttons, volume, edit,
		// draft and hint bubbles.
		switch (v.getId()) {
		case R.id.titleLeft:
			//返回上级页面
			onBackPressed();
			break;
		case R.id.titleRight:
			//保存
			startEncoding();
			break;
		case R.id.play_status:
			// Play and pause act on all three sources together; theme audio is restarted with
			// loopDelayed so it stays aligned with the video loop.
			if(mVideoView != null) {
				if(mVideoView.isPlaying()) {
					mVideoView.pause();
					if(mAudioPlayer != null) {
						mAudioPlayer.pauseClearDelayed();
					}
					if(mSoundEffectPlayer != null) {
						mSoundEffectPlayer.pause();
					}
				} else {
					mVideoView.start();
					if(mAudioPlayer != null) {
						mAudioPlayer.loopDelayed(0, mDuration);
					}
					if(mSoundEffectPlayer != null) {
						mSoundEffectPlayer.start();
					}
				}
			}
			break;
		//裁剪
		case R.id.video_cut:
			// Switching to the cut tab restores the theme button, dismisses the theme hint for
			// good, and shows the part hint while its flag is still set.
			if(mShowVolume) {
				mThemeVolume.setVisibility(View.GONE);
				mVideoTheme.setVisibility(View.VISIBLE);
			}
			if(mTipsTheme) {
				mTipsTheme = false;
				mThemeTips.setVisibility(View.GONE);
			}
			if(mVideoTheme.isChecked()) {
				//显示裁剪view
				mVideoTheme.setChecked(false);
				mVideoCut.setChecked(true);
				mCutLayout.setVisibility(View.VISIBLE);
				mThemeLayout.setVisibility(View.GONE);
			}
			if(mTipsPart) {
				mPartTips.setVisibility(View.VISIBLE);
				mPartTips.setOnClickListener(this);
			}
			break;
		case R.id.video_theme_volume:
			//声音
			UMengStatistics.recordStatistics(getApplicationContext(), "preview_volume");
			// Cycles the gain index: at index 3, 3 + 1 ≥ 4 wraps it to 0, so the sequence is full,
			// 0.66, 0.33, mute, full.
			if(mVolumeIndex + 1 >= VOLUME_RANGE_VALUE.length) {
				mVolumeIndex = 0;
			} else {
				mVolumeIndex++;
			}
			
			mThemeVolume.setImageResource(VOLUME_RANGE_IMAGE[mVolumeIndex]);
			
			if(mAudioPlayer != null) {
				float volume = VOLUME_RANGE_VALUE[mVolumeIndex];
				mAudioPlayer.setVolume(volume, volume);
			}
			
			// The theme keeps -1 when it has no audio, otherwise the chosen gain; for example
			// index 2 stores 0.33, and it is written onto mCurrentTheme.
			float volume = -1;
			if(mCurrentTheme != null && (StringUtils.isNotEmpty(mCurrentTheme.audio))
					&& mVolumeIndex >= 0 && mVolumeIndex < VOLUME_RANGE_IMAGE.length) {
				volume = VOLUME_RANGE_VALUE[mVolumeIndex];
			}
			if(mCurrentTheme != null) {
				//保存当前主题音乐音量
				mCurrentTheme.volumn = volume;
			}
			break;
		case R.id.video_theme:
			if(mShowVolume) {
				mThemeVolume.setVisibility(View.VISIBLE);
				mVideoTheme.setVisibility(View.GONE);
			}
			if(mVideoCut.isChecked()) {
				//显示theme view
				mVideoCut.setChecked(false);
				mVideoTheme.setChecked(true);
				mCutLayout.setVisibility(View.GONE);
				mThemeLayout.setVisibility(View.VISIBLE);
				
				if(mTipsPart) {
					mTipsPart = false;
					mPartTips.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.video_edit:
			UMengStatistics.recordStatistics(getApplicationContext(), "preview_edit");
			{
				// Current changes are saved before the editor opens on mSourcePath; its result
				// comes back through onActivityResult with request 1024.
				saveChanged();
				Intent intent = new Intent(this, VideoEditActivity.class);
				intent.putExtra("url", mSourcePath);
				startActivityForResult(intent, 1024);
				overridePendingTransition(R.anim.activity_bottom_in, 0);
			}
			break;
		case R.id.video_draft:
			//保存至草稿
			UMengStatistics.recordStatistics(getApplicationContext(), "preview_save_draft");
			
			saveToDraft();
			
			break;
		case R.id.tips_theme:
			mTipsTheme = false;
			mThemeTips.setVisibility(View.GONE);
			break;
		case R.id.tips_part:
			mTipsPart = false;
			mPartTips.setVisibility(View.GONE);
			break;
		}
	}
	
	private void startEncoding() {
		// Encoding is refused when showFileAvailable reports less than 200.0.
		if(com.yixia.vine.utils.FileUtils.showFileAvailable() < 200.0) {
			ToastUtils.showToast(R.string.record_check_available_faild);
			return;
		}
		
		if(mMediaObject == null || isFinishing()) {
			return;
		}
		
		//最终录制时长
		final int duration = mMediaObject.getCutDuration();
		//最终裁剪后需要的视频时长
		final int cut_duration = duration > mMaxDuration ? mMaxDuration : duration;
		
		//标识是否使用过主题
		boolean hasTheme = false;
		// Any theme except the original one counts as a theme and requires the themed encode.
		if(mCurrentTheme != null) {
			if(!mCurrentTheme.isOriginalTheme()) {
				hasTheme = true;
			}
		}
		
		//最终生成的视频、图片路径
		final String mCoverPath = mVideoPath.replace(".mp4", ".jpg");
		// mCoverPath is the final cover, tempCoverPath the cover beside the source, and
		// tempVideoPath the editor's .tmp output.
		final File mSourceFile = new File(mSourcePath);
		final String tempCoverPath = mSourcePath.replace(".mp4", ".jpg");
		final File tempVideoPath = new File(mSourcePath + ".tmp");
		
		// Playback is released so encoding works on closed files; a playing video is flagged so
		// onResume reopens it.
		if(mVideoView.isPlaying()) {
			mNeedResume = true;
		}
		mVideoView.release();
		pauseThemeAudio();
		
		//表示存在视频，并且编辑没有更新数据，直接使用
		if(hasTheme && new File(mVideoPath).exists() && 
				new File(mCoverPath).exists() && !hasChanged()) {
			
			// First branch: themed output and cover already exist and nothing changed, so the
			// earlier encode is reused as is.
			String key = new File(mVideoPath).getName();
			if(mIsFromSina) {
				//新浪直接上传
				upload(0, cut_duration, key, duration, mCoverPath);
			} else {
				goShareVideoActivity(key, mVideoPath, mCoverPath, duration);
			}
			
		} else if(!hasTheme && new File(tempCoverPath).exists() && 
				mSourceFile.exists() && !hasChanged()){
			
			//源视频和图片已经存在，直接复制图片和视频
			if(!tempVideoPath.exists()) {
				// Second branch, no theme: the source (or the editor's .tmp version when present)
				// and its cover are copied to the final paths without re-encoding.
				com.yixia.vine.utils.FileUtils.fileCopy(mSourcePath, mVideoPath);
				com.yixia.vine.utils.FileUtils.fileCopy(tempCoverPath, mCoverPath);
			} else {
				com.yixia.vine.utils.FileUtils.fileCopy(mSourcePath + ".tmp", mVideoPath);
				com.yixia.vine.utils.FileUtils.fileCopy(tempCoverPath, mCoverPath);
			}
			
			String key = new File(mVideoPath).getName();
			if(mIsFromSina) {
				upload(0, cut_duration, key, duration, mCoverPath);
			} else {
				goShareVideoActivity(key, mVideoPath, mCoverPath, duration);
			}
			
		} else {
			// Third branch: a full encode; the flag starts false so progress covers the first pass
			// as the first half.
			mTempVideoTranscodeFinishd = false;

			new ThreadTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showEncodingDialog();
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					//删除最终生成视频文件
					FileUtils.deleteFile(mVideoPath);
					//估算进度
					startEstimateProgress(duration);

					// Weather themes render their current overlay to "<name>_weather.png" beside
					// the source before transcoding.
					if(mCurrentTheme != null && mCurrentTheme.isWeather() && mThemePreviewView != null) {
						//保存天气图片至本地
						String weatherPath = mSourcePath.replace(".mp4", "_weather.png");
						mThemePreviewView.saveWeatherBitmap(weatherPath);
					}
					
					//temp video
					String tempVideoPath = mSourcePath.replace(".mp4", "1.mp4");
					// First pass (last argument false) writes "<name>1.mp4", e.g. v.mp4 to v1.mp4,
					// which then replaces the source; its 480x480 cover "<name>1.jpg" likewise
					// replaces the source cover.
					boolean result = FFMpegUtils.videoTranscoding(mMediaObject, tempVideoPath, mWindowWidth,
							false);
					if(result) {
						FileUtils.deleteFile(mSourcePath);
						if(!com.yixia.vine.utils.FileUtils.fileCopy(tempVideoPath, mSourcePath)) {
							return false;
						}
						FileUtils.deleteFile(tempVideoPath);
						
						//temp image
						String coverPath = mSourcePath.replace(".mp4", "1.jpg");
						result = FFMpegUtils.captureThumbnails(mSourcePath, coverPath, String.format("%dx%d", 480, 480));
						if(result) {
							FileUtils.deleteFile(tempCoverPath);
							if(!com.yixia.vine.utils.FileUtils.fileCopy(coverPath, tempCoverPath)) {
								return false;
							}
							FileUtils.deleteFile(coverPath);
						}
					}
					if(result) {
						// Marks the first pass done so getTranscodeProgress reports the second
						// half.
						mTempVideoTranscodeFinishd = true;
						// Second pass (last argument true) writes the final file, adding out.wav
						// as the audio when a sound effect theme produced it.
						if(mCurrentTheme != null && mCurrentTheme.isSoundEffect() && mSoundEffectOutWav != null
								&& mSoundEffectOutWav.exists()) {
							result = FFMpegUtils.videoTranscoding(mMediaObject, mVideoPath, mWindowWidth, true, mSoundEffectOutWav.getAbsolutePath());
						} else {
							result = FFMpegUtils.videoTranscoding(mMediaObject, mVideoPath, mWindowWidth, true);
						}
						stopEstimateProgress();
						if(result) {
							// The final cover is tried twice; only if both captures fail does the
							// task return false.
							if(!FFMpegUtils.captureThumbnails(mVideoPath, mCoverPath, String.format("%dx%d", 480, 480)) &&
									!FFMpegUtils.captureThumbnails(mVideoPath, mCoverPath, String.format("%dx%d", 480, 480))) {
								return false;
							}
							
							File imageFile = new File(mCoverPath);
							// Outputs below size floors count as failures: a cover under 5 KB or a
							// video under 100 KB.
							if(imageFile == null || !imageFile.exists() || imageFile.length() < 5 * 1024) {
								result = false;
							}
						}

						File videoFile = new File(mVideoPath);
						if(videoFile == null || !videoFile.exists() || videoFile.length() < 100 * 1024) {
							result = false;
						}
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);

					hideProgress();
					// On success the changes are saved and the result goes to upload or to the
					// share screen, as in the shortcut branches.
					if(result) {
						//save changed
						saveChanged();
						String key = new File(mVideoPath).getName();
						if(mIsFromSina) {
							upload(0, cut_duration, key, duration, mCoverPath);
						} else {
							goShareVideoActivity(key, mVideoPath, mCoverPath, duration);
						}
					} else {
						ToastUtils.showToast(R.string.video_transcoding_faild);
					}
				}
			}.execute();
		}
	}
	
	@Override
	protected int getTranscodeProgress(int comletedSize) {
		int progress;
		if(mTempVideoTranscodeFinishd) {
			progress = (int) ((mEstimateTargetVideoSize + comletedSize) * 1f
					/ (mEstimateTargetVideoSize + mEstimateTargetVideoSize) * 100);
		} else {
			progress = (int) (comletedSize * 1f
					/ (mEstimateTargetVideoSize + mEstimateTargetVideoSize) * 100);
		}
		return progress;
	}
	
	/**
	 * Shows the progress popup, then starts uploading in the background; progress comes back
	 * through onProgress.
	 */
	private void upload(int startTime, int endTime, final String key, final int duration, final String mCoverPath) {
		showUploadView(mVideoPath);
		
		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				Boolean result = false;
				startUploading(key, mVideoPath, mCoverPath, duration);
				
				//up Now
				String content = "";
				// The current hot topic, if the request returns one, becomes the saved upload's
				// text; otherwise it stays empty.
				POTopic topic = SquareAPI.getHotTopic();
				if(topic != null) {
					content = topic.topic;
				}
				UploaderHelper.saveUploaderStatus(VideoPreviewActivity.this, mVideoPath, content,true, false, false, "", "", duration, true, 2);
				
				try {
					if(StringUtils.isNotEmpty(mVideoPath)) {
						// Both a scan broadcast and MediaScannerConnection are issued so the new
						// file shows in the gallery; errors here are only logged.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mVideoPath))));
						MediaScannerConnection.scanFile(VideoPreviewActivity.this, new String[] { mVideoPath }, null, null);	
					}
				} catch(Exception e) {
					Logger.e(e);
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				// Without a network the user gets a non-cancelable dialog whose only button opens
				// the "my" tab of the main screen and closes this one.
				if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					new AlertDialog.Builder(VideoPreviewActivity.this)
						.setTitle(R.string.hint)
						.setMessage(R.string.record_camera_upload_network_error)
						.setNegativeButton(R.string.record_camera_upload_go_my, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(VideoPreviewActivity.this, FragmentTabsActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("showFragmentMy", true);
								startActivity(intent);
								finish();
							}
						})
						.setCancelable(false)
						.show();
				}
			}
		}.execute();
	}
	
	/**
	 * Starts the share screen with the output file, cover, capped duration and any topic, theme
	 * name, thread id and title extras.
	 */
	private void goShareVideoActivity(String key, String path, String capture, int duration) {
		Intent intent = new Intent(this, ShareVideoActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("path", path);
		intent.putExtra("capture", capture);
		int max = PreferenceUtils.getIntProcess("video_time_limit", 10000);
		// Duration is capped at the video_time_limit preference: 12000 with a limit of 10000 is
		// sent as 10000.
		intent.putExtra("duration", duration > max ? max : duration);
		
		if(StringUtils.isNotEmpty(mTopic)) {
			intent.putExtra("topic", mTopic);
		}
		
		if(mCurrentTheme != null && StringUtils.isNotEmpty(mCurrentTheme.themeDisplayName)) {
			intent.putExtra("themeName", mCurrentTheme.themeDisplayName);
		}
		
		if(!StringUtils.isEmpty(mThreadStarterScid)) {
			intent.putExtra("threadStarterScid", mThreadStarterScid);
		}
		
		if(!StringUtils.isEmpty(mFromThreadStartActivity)) {
			intent.putExtra("fromThreadStartActivity", mFromThreadStartActivity);
		}
		
		if(getIntent().hasExtra("title")) {
			intent.putExtra("title", getIntent().getStringExtra("title"));
		}
		intent.putExtra("fromDraft", mIsFromDraft);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}
	
	/**
	 * Replaces any earlier popup with a fresh one at 0% and centres it over the window; the holder
	 * fields are updated later by onProgress.
	 */
	private void showUploadView(final String path) {
		mUploaderCanceled = false;
		if(mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		
		View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_preview, null);
		mPopupWindow = new PopupWindow(convertView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		
		mHolder = new POUpload.ViewHolder(convertView);
		mHolder.upload_progress_text.setText(getString(R.string.uploader_progress_format, 0));
		mHolder.upload_progress.setProgress(0);
		
		mHolder.status.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel marks the upload canceled, removes it for this path and closes the popup.
				mUploaderCanceled = true;
				removeUploader(path);
				
				if(mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});

		if(mPopupWindow != null) {
			mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	@Override
	protected void onProgress(final String path, final int percent, final boolean complate) {
		if(mHolder != null) {
			mHolder.upload_progress_text.setText(getString(R.string.uploader_progress_format, percent));
			mHolder.upload_progress.setProgress(percent);
		}

		if(complate && !mUploadComplate && !mUploaderCanceled) {
			mUploadComplate = true;
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected Void doInBackground(Void... params) {
					try {
						UploaderHelper.sendWeiboAndStartWeibo(path, VideoPreviewActivity.this, true, mImageFetcher, mWeiboToken, mIsFromWeixin, mIsFromSina);

						String s = mCurrentTheme == null ? "" : mCurrentTheme.themeDisplayName;
						UMengStatistics.uploadStatistics(VideoPreviewActivity.this, mIsFromWeixin, mIsFromSina, s, 2);
					} catch(Exception ex) {
						Logger.e(ex);
					}
					
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);

					// After posting, jumps to AppStartFromSina2 with the uploaded path, clearing
					// activities above it.
					Intent intent = new Intent(VideoPreviewActivity.this, AppStartFromSina2.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", "VideoEditActivity");
					intent.putExtra("videoPath", path);
					startActivity(intent);
				}
			}.execute();
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		mCutLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * Written on the background thread in loadThemes and read in its onPostExecute; later items
	 * are inserted at 0 and 1.
	 */
	private ArrayList<POTheme> mThemeList;
	/**
	 * Prepares the theme package in the background, parses it, then rebuilds the theme strip on
	 * the UI thread and selects a theme.
	 */
	private void loadThemes() {
		if(isFinishing()) {
			return;
		}
		
		new android.os.AsyncTask<Void, Void, File>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					
					if(mThemes != null) {
						View loading = mThemes.findViewById(R.id.loading);
						if(loading != null) {
							TextView loading_tips = (TextView) loading.findViewById(R.id.loading_tips);
							// The loading placeholder spans the screen width at one item's height
							// while themes load.
							loading.setLayoutParams(new LinearLayout.LayoutParams(mWindowWidth, mThemeItemWH));
							loading_tips.setTextColor(Color.WHITE);
						}
					}
				}
				
				@Override
				protected File doInBackground(Void... params) {
					File result = ThemeHelper.prepareTheme(VideoPreviewActivity.this, mThemeCacheDir);
					
					if(result != null) {
						// The stone theme is put first, ahead of everything parsed from the
						// package.
						mThemeList = ThemeHelper.parseTheme(VideoPreviewActivity.this, result);
						//加入石器时代主题
						mThemeList.add(0, ThemeHelper.buildStoneTheme(VideoPreviewActivity.this));
					}
					return result;
				}
			
			@Override
			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				
				if(result != null && !isFinishing() && mThemeList != null) {
					ThemeView origThemeVide = null, defaultThemeView = null;
					
					// Any theme audio is torn down since the strip and selection are about to be
					// rebuilt.
					if(mAudioPlayer != null) {
						mAudioPlayer.reset();
						mAudioPlayer.release();
						mAudioPlayer = null;
					}
					
					mThemeImage.setImageDrawable(null);
					
					POTheme origTheme = ThemeHelper.buildOriginalTheme(VideoPreviewActivity.this, mThemeCacheDir);
					// The original theme goes to position 1, so the first two strip items are the
					// stone and original themes; addUpdateTheme skips both.
					mThemeList.add(1, origTheme);
					
					mThemes.removeAllViews();
					
					for(POTheme theme : mThemeList) {
						ThemeView themeView = addThemeItem(theme);
						// The original theme is matched first, so a default theme name equal to it
						// just selects the original item.
						if(IsUtils.equals(origTheme.themeName, theme.themeName)) {
							origThemeVide = themeView;
						} else if(IsUtils.equals(mDefaultTheme, theme.themeName)) {
							defaultThemeView = themeView;
						}
					}
					
					// Selects the theme named by the intent when found, else the original theme,
					// by simulating a click.
					if(defaultThemeView != null) {
						defaultThemeView.performClick();
					} else if(origThemeVide != null) {
						origThemeVide.performClick();
					}
					
					if(mTipsTheme) {
						mThemeTips.setVisibility(View.VISIBLE);
						mThemeTips.setOnClickListener(VideoPreviewActivity.this);
					}
					
					// Looks for newer server themes only after a successful rebuild.
					checkThemeUpdate();
				}
			}
		}.execute();
	}
	
	/**
	 * Icon source order: a bundled resource, then a URL loaded remotely, then any other string
	 * loaded as a local path.
	 */
	private ThemeView addThemeItem(POTheme theme) {
		ThemeView themeView = new ThemeView(this, theme);
		if(theme.themeIconResource > 0) {
			themeView.getIcon().setImageResource(theme.themeIconResource);
		} else if(StringUtils.isNotEmpty(theme.themeIcon) && mImageFetcher != null) {
			if(theme.themeIcon.startsWith("http://") || theme.themeIcon.startsWith("https://")) {
				mImageFetcher.loadImage(theme.themeIcon, themeView.getIcon());
			} else {
				mImageFetcher.loadLocalImage(theme.themeIcon, themeView.getIcon());
			}
		}
		themeView.setOnClickListener(mThemeClickListener);
		themeView.setTag(theme);

		LayoutParams lp = new LayoutParams(mThemeItemWH, mThemeItemWH);
		lp.leftMargin = mLeftMargin;
		mThemes.addView(themeView, lp);
		
		// Each item observes mObservable, so every item learns which theme name is now selected.
		mObservable.addObserver(themeView);
		
		return themeView;
		
	}
	
	/**
	 * java.util.Observable only notifies while its changed flag is set, so both overloads set it
	 * before notifying and clear it after.
	 */
	private Observable mObservable = new Observable() {
		
		@Override
		public void notifyObservers() {
			setChanged();
			super.notifyObservers();
			clearChanged();
		}
		
		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
			clearChanged();
		}
	};
	
	private View.OnClickListener mThemeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// An item with index 0 opens ThemeActivity instead of being applied; other items apply
			// only when they differ from the current theme.
			POTheme theme = (POTheme) v.getTag();
			if(theme != null) {
				//更多主题
				if(theme.index == 0) {
					startActivity(ThemeActivity.class, "from", "VideoEditActivity");
					overridePendingTransition(R.anim.activity_bottom_in, 0);
				} else {
					if(mObservable != null && theme != null && 
							(mCurrentTheme == null || (mCurrentTheme != null &&
							!IsUtils.equals(mCurrentTheme.themeName, theme.themeName)))) {
						
						//notifyObservers
						String key = theme.themeName;
						// Broadcasts the chosen theme name to every item before the preview views
						// switch over.
						mObservable.notifyObservers(key);
						mCurrentTheme = theme;
						if(mMediaObject != null) {
							mMediaObject.mThemeObject = mCurrentTheme.toThemeObject();
						}
						
						mLoadingView.setVisibility(View.GONE);
						// Manual GIF and weather themes draw in ThemePreviewView; GIF themes show
						// the first watermark in the frame view; others animate all watermarks at
						// frameDuration / frameCount per frame.
						if(theme.isManualGif() || theme.isWeather()) {
							mThemePreviewView.setVisibility(View.VISIBLE);
							mThemeImage.setVisibility(View.GONE);
							if(mMediaObject != null) {
								mThemePreviewView.setImagePath(mImageFetcher, theme, mWindowWidth, mMediaObject.getDuration());
							}
						} else {
							if(theme.isGif()) {
								mThemePreviewView.setVisibility(View.GONE);
								mThemeImage.setVisibility(View.VISIBLE);
								if(theme.watermarkes.size() > 0) {
									mThemeImage.setEmptyImage();
									mThemeImage.setImageResource(theme.watermarkes.get(0));
								}
							} else {
								mThemePreviewView.setVisibility(View.GONE);
								mThemeImage.setVisibility(View.VISIBLE);
								mThemeImage.setImagePath(theme.watermarkes, theme.frameDuration / theme.frameCount);
							}
						}
						
						// Both audio players from the previous theme are stopped and released
						// before new ones are built.
						if(mAudioPlayer != null) {
							mAudioPlayer.pauseClearDelayed();
							mAudioPlayer.stop();
							mAudioPlayer.release();
							mAudioPlayer = null;
						}
						
						if(mSoundEffectPlayer != null) {
							mSoundEffectPlayer.pauseClearDelayed();
							mSoundEffectPlayer.stop();
							mSoundEffectPlayer.release();
							mSoundEffectPlayer = null;
						}

						if(theme.index > 1) {
							UMengStatistics.recordStatistics(getApplicationContext(), "preview_theme_click", theme.themeDisplayName);
						}

						if(!isFinishing()) {
							//audio
							if(StringUtils.isNotEmpty(mCurrentTheme.audio)) {
								mThemeVolume.setImageResource(R.drawable.record_preview_sound_big);
								mThemeVolume.setVisibility(View.VISIBLE);
								mVideoTheme.setVisibility(View.GONE);
								mVolumeIndex = 0;
								mShowVolume = true;
								
								File f = new File(mCurrentTheme.audio);
								if(f != null && f.exists()) {
									mAudioPlayer = com.yixia.vine.media.MediaPlayer.create_2(VideoPreviewActivity.this, Uri.fromFile(f));
									// The player only loops here once the duration is known
									// (mDuration > 0); before that, onPrepared starts it.
									if(mAudioPlayer != null && mDuration > 0) {
										mAudioPlayer.setVolume(mVideoView.getSystemVolume(), mVideoView.getSystemVolume());
										mAudioPlayer.loopDelayed(mDuration);
									}
								}
							} else {
								mShowVolume = false;
								mThemeVolume.setVisibility(View.GONE);
								mVideoTheme.setVisibility(View.VISIBLE);
							}
						}
						
						// Sound effect themes build their pitched track; any other theme restores
						// video sound and replays from the start.
						if(theme.isSoundEffect()) {
							loadSoundEffect(theme);
						} else {
							mVideoView.setVolume(mVideoView.getSystemVolume());
							mVideoView.seekTo(0);
							mVideoView.start();
							mVideoView.setVolume(mVideoView.getSystemVolume());
						}
					}
				}
			}
		}
	};
	
	/**
	 * Builds out.wav by pitch-shifting in.wav according to the theme, then plays it looped over a
	 * muted video.
	 */
	private void loadSoundEffect(final POTheme theme) {
		if(theme == null || mMediaObject == null) {
			return;
		}
		
		mSoundEffectInWav = new File(mMediaObject.mOutputDirectory, "in.wav");
		mSoundEffectOutWav = new File(mMediaObject.mOutputDirectory, "out.wav");
		// The first sound effect in this activity loads the semitone table and deletes in.wav,
		// forcing one rebuild from the current recording.
		if(mSoundEffectArray == null) {
			mSoundEffectArray = getResources().getIntArray(R.array.sound_effect_array_pitchsemitone);
			FileUtils.deleteFile(mSoundEffectInWav);
		}
		
		new ThreadTask<Void, Void, File>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showEncodingDialog(getString(R.string.record_preview_theme_sound_effect_loading));
			}
			
			@Override
			protected File doInBackground(Void... params) {
				//convert in.wav
				if(mSoundEffectInWav == null || !mSoundEffectInWav.exists() || mSoundEffectInWav.length() < 1) {
					// in.wav is made only when missing or empty, from the concatenated raw PCM
					// (signed 16-bit little-endian, 44100 Hz, mono); a non-zero ffmpeg exit code
					// aborts.
					String cmd = String.format("ffmpeg %s -f s16le -ar 44100 -ac 1 -i \"%s\" -ar 44100 -ac 1 \"%s\"", FFMpegUtils.getLogCommand(), mMediaObject.getConcatPCM(), mSoundEffectInWav);
					if(0 != UtilityAdapter.FFmpegRun("", cmd)) {
						return null;
					}
				}
				
				//delete out.wav
				FileUtils.deleteFile(mSoundEffectOutWav);

				float tempoChange = 0, pitch = 0;
				int pitchSemitone = 0;
				// Only the semitone shift is used; tempo and pitch stay 0, and a soundEffect index
				// outside the table leaves the shift at 0.
				if(mSoundEffectArray != null) {
					//按主题音效取变调半音数
					if(theme.soundEffect >= 0 && theme.soundEffect < mSoundEffectArray.length) {
						pitchSemitone = mSoundEffectArray[theme.soundEffect];
					}
				}
				
				// Returns out.wav only when in.wav has data and the effect call returns 0.
				if(mSoundEffectInWav != null && mSoundEffectInWav.exists() && mSoundEffectInWav.length() > 1
					&& 0 == UtilityAdapter.SoundEffect(mSoundEffectInWav.getAbsolutePath(), mSoundEffectOutWav.getAbsolutePath(), tempoChange, pitch, pitchSemitone)) {
					return mSoundEffectOutWav;
				}

				return null;
			}
			
			@Override
			protected synchronized void onPostExecute(File result) {
				super.onPostExecute(result);
				hideProgress();

				if(result != null && result.exists()) {
					mSoundEffectPlayer = com.yixia.vine.media.MediaPlayer.create_2(VideoPreviewActivity.this, Uri.fromFile(result));
					if(mSoundEffectPlayer != null) {
						mSoundEffectPlayer.setVolume(mVideoView.getSystemVolume(), mVideoView.getSystemVolume());
						mSoundEffectPlayer.setLooping(true);
						mSoundEffectPlayer.start();
					}
					
					// The video is muted and restarted at 0 so it starts together with the pitched
					// track.
					mVideoView.setVolume(0);
					mVideoView.seekTo(0);
					mVideoView.start();
				} else {
					ToastUtils.showToast(R.string.record_preview_theme_sound_effect_load_faild);
				}
			}
		}.execute();
	}
	
	/**
	 * Asks the server for the current series; each theme newer than its stored time is published
	 * to the UI thread, and the series order is saved.
	 */
	private synchronized void checkThemeUpdate() {
		if(NetworkUtils.isNetworkAvailable(this)) {
			new AsyncTask<Void, POThemeSeries.SingleTheme, POThemeSeries>() {
				
				@Override
				protected void onProgressUpdate(POThemeSeries.SingleTheme... values) {
					if(values != null && values.length > 0) {
						//更新UI
						addUpdateTheme(values[0]);
					}
				}
				
				@Override
				protected POThemeSeries doInBackground(Void... params) {
					String currentTheme = PreferenceUtils.getString("default", "default");
					POThemeSeries theme = ThemeAPI.getThemeSeries(VineApplication.getUserToken(), currentTheme, getString(R.string.version));
					
					if(theme != null && mThemeCacheDir != null) {
						if(theme.series_themes != null) {
							for(POThemeSeries.SingleTheme newSingleTheme : theme.series_themes) {
								// Update times are stored under "<series>_<themeName>"; a stored
								// -1 is overwritten with the server time without flagging an
								// update.
								long oldUpdateAt = PreferenceUtils.getLong(currentTheme + "_" + newSingleTheme.themeName, 0);
								if(oldUpdateAt == -1) {
									//保存更新时间
									PreferenceUtils.putLong(currentTheme + "_" + newSingleTheme.themeName, newSingleTheme.themeUpdateAt);
								} else if(newSingleTheme.themeUpdateAt > oldUpdateAt) {
									//更新
									publishProgress(newSingleTheme);
								}
							}

							if(theme.series_themes != null && theme.series_themes.size() > 0) {
								// Saves the order as a comma list: names a, b, c build ",a,b,c"
								// and substring(1) stores "a,b,c".
								StringBuffer themeOrder = new StringBuffer();
								for(POThemeSeries.SingleTheme t : theme.series_themes) {
									themeOrder.append(',').append(t.themeName);
								}
								PreferenceUtils.putString("theme_order_" + currentTheme, themeOrder.substring(1));
							}
						}
					}
					return null;
				}
			}.execute();
		}
	}
	
	private void addUpdateTheme(POThemeSeries.SingleTheme singleTheme) {
		// Needs more than the two fixed items (stone and original) before it looks for a match.
		if(mThemes == null || isFinishing() || mThemes.getChildCount() <= 2 || singleTheme == null) {
			return;
		}
		
		for(int i = 2; i < mThemes.getChildCount(); i++) {
			ThemeView view = (ThemeView) mThemes.getChildAt(i);
			if(view != null && view.getTag() != null) {
				POTheme oldTheme = (POTheme) view.getTag();
				if(oldTheme != null && IsUtils.equals(oldTheme.themeName, singleTheme.themeName)) {
					view.showNeedDownload(singleTheme, mThemeCacheDir);
					return;
				}
			}
		}
		//主题还未加入theme list
		POTheme theme = new POTheme(singleTheme);
		// A theme missing from the strip is appended with its index set to its position, then
		// flagged for download.
		theme.index = mThemes.getChildCount();
		
		ThemeView view = addThemeItem(theme);
		view.showNeedDownload(singleTheme, mThemeCacheDir);
	}
	
	@Override
	public void onStateChanged(boolean isPlaying) {

		if(isPlaying) {
			mPlayStatus.setImageResource(R.drawable.record_status_play_selector);
		} else {
			mPlayStatus.setImageResource(R.drawable.record_status_pause_selector);
		}
	}
}
