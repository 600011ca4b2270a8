/*
 * Base activity for record screens. It loads a MediaObject from the .obj file beside the source
 * video named in the url extra, keeps the raw JSON as a baseline for spotting edits, and writes
 * the object back on save. It also shows a non-cancelable transcoding dialog, and a Handler
 * refreshes its percentage every 100 ms until estimation is stopped.
 */
package com.yixia.vine.ui.record;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yixia.camera.MediaObject;
import com.yixia.camera.util.FileUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

import java.io.File;

/**
 * 录制活动
 */
public class RecordBaseActivity extends FragmentBaseActivity {

	/**
	 * MediaObject与json相关字段
	 */
	private String mOldMediaObjectString = "";// 原始Json
	protected MediaObject mMediaObject;// 配置对象

	/** 源文件地址 **/
	protected String mSourcePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSourcePath = getIntent().getStringExtra("url");
		reloadMediaObject();
	}

	/**
	 * 内容是否发生变化
	 */
	protected boolean hasChanged() {
		Gson mGson = new Gson();
		String jsonString = mGson.toJson(mMediaObject);
		// Compares a fresh Gson serialization with the last text read from disk, so a change in
		// the serialized fields since loading or saving reports true.
		return !mOldMediaObjectString.equals(jsonString);
	}

	/**
	 * 保存内容
	 */
	protected void saveChanged() {
		if (mMediaObject != null) {
			// 写入文件
			boolean flag = MediaObject.writeFile(mMediaObject);
			if (flag) {
				// After a successful write the file is reread to reset the baseline used by
				// hasChanged, while a failed write leaves the old baseline.
				File file = new File(mMediaObject.getObjectFilePath());
				mOldMediaObjectString = FileUtils.readFile(file);
			}
		}
	}

	/**
	 * 重载数据对象
	 */
	protected boolean reloadMediaObject(String path) {
		if (StringUtils.isNotEmpty(path) && new File(path).exists()) {
			// 读取原始数据
			mOldMediaObjectString = FileUtils.readFile(new File(path));
			// A null parse result shows a toast and finishes the activity, while an empty or
			// missing path only returns false.
			mMediaObject = MediaObject.readJson(mOldMediaObjectString);
			MediaObject.preparedMediaObject(mMediaObject);
			if (mMediaObject != null) {
				return true;
			} else {
				ToastUtils.showToast(R.string.record_read_object_faild);
				finish();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获得源对象并初始化
	 */
	protected boolean reloadMediaObject() {
		if (StringUtils.isNotEmpty(mSourcePath)) {
			// 读取对象
			String path = mSourcePath.replace(".mp4", ".obj");
			return reloadMediaObject(path);
		} else {
			return false;
		}
	}

	protected String getPlayVideoPath() {
		return mSourcePath;
	}

	/************************************
	 * 视频转码显示进度条*
	 ***********************************/

	/** 进度条 **/
	protected ProgressDialog showEncodingDialog(String text) {
		ProgressDialog progressDialog = showProgress("", getString(R.string.progressbar_message_preview_making));
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_record_transcoding, null);
		// The layout's message view is kept so the Handler can write the percentage into it.
		mProgressTextView = (TextView) view.findViewById(android.R.id.message);
		progressDialog.setContentView(view);
		if (StringUtils.isNotEmpty(text)) {
			mProgressTextView.setText(text);
		}
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	protected ProgressDialog showEncodingDialog() {
		return showEncodingDialog(null);
	}

	/** 进度框属性 **/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Polls the value from FFmpegVideoGetTransTime, turns it into a percentage and
				// reposts itself after 100 ms while the stop flag is clear.
				int totalSize = UtilityAdapter.FFmpegVideoGetTransTime(0);
				int progress = getTranscodeProgress(totalSize);
				if (mProgressTextView != null && progress > 0) {
					mProgressTextView.setText(getString(R.string.progressbar_message_preview_making_format, progress));
				}
				if (!mHasStopEstimate) {
					sendEmptyMessageDelayed(0, 100);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/** 进度估算的目标 **/
	protected int mEstimateTargetVideoSize;
	private boolean mHasStopEstimate;
	protected TextView mProgressTextView;

	protected int getTranscodeProgress(int totalSize) {
		// This is the ratio to the estimated target, capped at 100: 250 of 1000 gives 25, and 1200
		// of 1000 gives 100.
		int progress = (int) ((totalSize * 1.f / mEstimateTargetVideoSize) * 100);
		if (progress > 100) {
			progress = 100;
		}
		return progress;
	}

	/** 进度动画 **/
	protected void startEstimateProgress(int totalSize) {
		// Sets the divisor used by getTranscodeProgress, clears the stop flag and posts the first
		// poll.
		mEstimateTargetVideoSize = totalSize;
		mHasStopEstimate = false;
		mHandler.sendEmptyMessage(0);
	}

	protected void stopEstimateProgress() {
		// The flag keeps a poll that is already running from reposting, and removing queued
		// messages cancels the next one.
		mHasStopEstimate = true;
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
	}

}
