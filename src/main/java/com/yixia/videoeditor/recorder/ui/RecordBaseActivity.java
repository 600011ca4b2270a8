/*
 * Base for recording screens. onCreate reads the "extra_media_object" and "extra_record" extras,
 * using new empty objects when they are absent. It then calls the hooks in a fixed order:
 * initWindow, initData, setContentView for getLayoutId when non-zero, initViews, loadData and
 * bindListeners. Subclasses whose class name starts with "com.yixia.vine." also load a vine media
 * object from the file beside their source video before super.onCreate, and track its changes
 * against a JSON snapshot. The class also provides progress dialogs and a handler that polls the
 * engine's transcoding progress every 100 ms between startEstimateProgress and
 * stopEstimateProgress.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.ProgressWheel;

import java.io.File;
import java.util.Observable;

/**
 * 摄像录制的基类. The steps of onCreate are hooks; a screen that sets itself up in its own
 * onCreate leaves them empty.
 */
public abstract class RecordBaseActivity extends UploadImageBaseActivity {

	public MediaObject mediaObject;
	public MpRecord record;

	/**
	 * The vine record screens (com.yixia.vine.*) keep their own names: the vine media object read
	 * from the ".obj" beside the source video ("url" extra), the encoding progress, the title,
	 * the image loader and the observable their theme views register with.
	 */
	protected com.yixia.camera.MediaObject mMediaObject;
	protected String mSourcePath;
	private String mOldMediaObjectString = "";
	protected ProgressDialog mProgressDialog;
	protected TextView titleText;
	public com.yixia.vine.utils.image.ImageFetcher mImageFetcher;
	/**
	 * Observable only notifies after setChanged; setting it on every call makes each
	 * notifyObservers(data) reach the registered observers.
	 */
	public final Observable mObservable = new Observable() {
		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate so that the application is attached and the media object is
		// loaded before base setup and the hooks run; reloadMediaObject may already call finish
		// here.
		if (getClass().getName().startsWith("com.yixia.vine.")) {
			com.yixia.vine.VineApplication.attach(getApplication());
			mImageFetcher = new com.yixia.vine.utils.image.ImageFetcher(this);
			mSourcePath = getIntent().getStringExtra("url");
			reloadMediaObject();
		}
		super.onCreate(savedInstanceState);
		// 初始化窗口策略
		initWindow();

		mediaObject = (MediaObject) getIntent().getSerializableExtra(
				"extra_media_object");
		if (mediaObject == null)
			mediaObject = new MediaObject();

		record = (MpRecord) getIntent().getSerializableExtra(
				"extra_record");
		if (record == null)
			record = new MpRecord();

		initData();
		// 填充视图
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// 实例化很多参数
		initViews();
		loadData();
		// 设置 一些 监听器
		bindListeners();
	}

	/**
	 * Share of the work done, 0 to 100, from the engine's progress (clamped); screens whose
	 * work has several stages map it into their stage.
	 */
	protected int computeProgress(int progress) {
		// For example, -5 becomes 0 and 130 becomes 100.
		return Math.max(0, Math.min(100, progress));
	}

	/**
	 * Leaves the screen by the Activity's own finish (a screen's finish() override may leave
	 * through here); isBack: by the back key.
	 */
	public void closePage(boolean isBack) {
		super.finish();
	}

	/** Shows the waiting dialog (progressDialog) with title and message. */
	public ProgressDialog showProgress(String title, String message) {
		progressDialog = ProgressDialog.show(this, title, message);
		return progressDialog;
	}

	/** The wheel of the encoding dialog {@link #showProgress()} shows. */
	protected ProgressWheel encodingProgress;

	/** Shows the encoding dialog (progressDialog) with its progress wheel, encodingProgress. */
	public ProgressDialog showProgress() {
		// Not cancelable, and the custom content is set only after show; the same progressDialog
		// field is what hideProgress dismisses.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();
		View v = LayoutInflater.from(this).inflate(com.yixia.videoeditor.R.layout.dialog_encoding, null);
		encodingProgress = (ProgressWheel) v.findViewById(com.yixia.videoeditor.R.id.progress);
		progressDialog.setContentView(v);
		return progressDialog;
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findTypedView(int id) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the caller
		// assigns the result.
		return (T) findViewById(id);
	}

	/**
	 * 窗口策略
	 */
	protected void initWindow() {
	}

	/**
	 * 初始数据
	 */
	protected void initData() {
	}

	/**
	 * 获取Activuty填充的布局ID
	 */
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * 初始化View
	 */
	protected void initViews() {
	}

	/**
	 * 加载数据
	 */
	protected void loadData() {
	}

	/**
	 * 设置 一些 监听器
	 */
	protected void bindListeners() {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Copied after super.setContentView, so titleText takes the title view the base class
		// holds once the layout is set.
		titleText = titleTextView;
	}

	public void startActivity(Class<?> cls, String key, String value) {
		startActivity(new Intent(this, cls).putExtra(key, value));
	}

	/** Whether the media object differs from the file last read or written. */
	protected boolean hasChanged() {
		// Compares the current object's JSON with the snapshot string; a null mMediaObject is
		// serialised too.
		return !mOldMediaObjectString.equals(new com.google.gson.Gson().toJson(mMediaObject));
	}

	/** Writes the media object to its file, which becomes the unchanged state. */
	protected void saveChanged() {
		if (mMediaObject != null && com.yixia.camera.MediaObject.writeFile(mMediaObject)) {
			// The snapshot is re-read from the file only after a successful write; after a failed
			// write it stays old, so hasChanged keeps reporting a change.
			mOldMediaObjectString = com.yixia.camera.util.FileUtils.readFile(new File(mMediaObject.getObjectFilePath()));
		}
	}

	/** Reads the media object from path; an unreadable file ends the screen. */
	protected boolean reloadMediaObject(String path) {
		// A missing path or file returns false without finishing; only a file that exists but
		// reads as null ends the screen.
		if (path == null || path.length() == 0 || !new File(path).exists()) {
			return false;
		}
		mOldMediaObjectString = com.yixia.camera.util.FileUtils.readFile(new File(path));
		mMediaObject = com.yixia.camera.MediaObject.readJson(mOldMediaObjectString);
		com.yixia.camera.MediaObject.preparedMediaObject(mMediaObject);
		if (mMediaObject == null) {
			com.yixia.vine.utils.ToastUtils.showToast(com.yixia.videoeditor.R.string.record_read_object_faild);
			finish();
			return false;
		}
		return true;
	}

	/** The media object of the source video: its ".mp4" swapped for ".obj". */
	protected boolean reloadMediaObject() {
		// For example "/v/a.mp4" becomes "/v/a.obj"; replace swaps every occurrence of ".mp4" in
		// the path.
		return mSourcePath != null && mSourcePath.length() > 0 && reloadMediaObject(mSourcePath.replace(".mp4", ".obj"));
	}

	protected String getPlayVideoPath() {
		return mSourcePath;
	}

	/** The transcoding dialog; mProgressTextView shows the progress, text (if any) first. */
	protected ProgressDialog showEncodingDialog(String text) {
		// Built on showProgress, so progressDialog and mProgressDialog refer to the same dialog
		// and hideProgress closes it.
		mProgressDialog = showProgress("", getString(com.yixia.videoeditor.R.string.progressbar_message_preview_making));
		View view = LayoutInflater.from(this).inflate(com.yixia.videoeditor.R.layout.dialog_record_transcoding, null);
		mProgressTextView = (TextView) view.findViewById(android.R.id.message);
		mProgressDialog.setContentView(view);
		if (text != null && text.length() > 0) {
			mProgressTextView.setText(text);
		}
		mProgressDialog.setCancelable(false);
		return mProgressDialog;
	}

	protected ProgressDialog showEncodingDialog() {
		return showEncodingDialog(null);
	}

	/** Every 100 ms until stopped: the engine's work done, as a share of the target, shown. */
	private final Handler mEstimateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The value from FFmpegVideoGetTransTime(0) is treated as the size done so far; a
			// result of 0 or less leaves the text as it is.
			int progress = getTranscodeProgress(com.yixia.videoeditor.adapter.UtilityAdapter.FFmpegVideoGetTransTime(0));
			if (mProgressTextView != null && progress > 0) {
				mProgressTextView.setText(getString(com.yixia.videoeditor.R.string.progressbar_message_preview_making_format, progress));
			}
			// Re-posts itself until stopped; stopEstimateProgress also removes any pending tick,
			// so no update comes after it.
			if (!mHasStopEstimate) {
				sendEmptyMessageDelayed(0, 100);
			}
		}
	};
	protected int mEstimateTargetVideoSize;
	private boolean mHasStopEstimate;
	protected TextView mProgressTextView;

	/** Percent of the target done, at most 100 (300 of 1200 is 25). */
	protected int getTranscodeProgress(int totalSize) {
		// The float division means a target of 0 gives no exception: any positive size caps at
		// 100, and a size of 0 gives NaN, which the cast turns into 0.
		return Math.min(100, (int) ((totalSize * 1.f / mEstimateTargetVideoSize) * 100));
	}

	protected void startEstimateProgress(int totalSize) {
		// The target is set before the first tick so that the first progress reading already uses
		// it.
		mEstimateTargetVideoSize = totalSize;
		mHasStopEstimate = false;
		mEstimateHandler.sendEmptyMessage(0);
	}

	protected void stopEstimateProgress() {
		mHasStopEstimate = true;
		mEstimateHandler.removeMessages(0);
	}
}
