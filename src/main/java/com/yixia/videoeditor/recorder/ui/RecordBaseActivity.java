package com.yixia.videoeditor.recorder.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.ProgressWheel;

/**
 * 摄像录制的基类. The steps of onCreate are hooks; a screen that sets itself up in its own
 * onCreate leaves them empty.
 */
public abstract class RecordBaseActivity extends UploadImageBaseActivity {

	public MediaObject mediaObject;
	public MpRecord record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		return Math.max(0, Math.min(100, progress));
	}

	/** Leaves the screen; isBack: by the back key. */
	public void closePage(boolean isBack) {
		finish();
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
}
