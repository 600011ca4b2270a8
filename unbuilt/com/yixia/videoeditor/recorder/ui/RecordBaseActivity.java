package com.yixia.videoeditor.recorder.ui;

import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.Record;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;

/**
 * 摄像录制的基类
 */
public abstract class RecordBaseActivity extends UploadImageBaseActivity {

	public MediaObject mediaObject;
	public Record record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化窗口策略
		initWindow();

		mediaObject = (MediaObject) getIntent().getSerializableExtra(
				"extra_media_object");
		if (mediaObject == null)
			mediaObject = new MediaObject();

		record = (Record) getIntent().getSerializableExtra(
				"extra_record");
		if (record == null)
			record = new Record();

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

	@SuppressWarnings("unchecked")
	public <T extends View> T findTypedView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * 窗口策略
	 */
	protected abstract void initWindow();

	/**
	 * 初始数据
	 */
	protected abstract void initData();

	/**
	 * 获取Activuty填充的布局ID
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化View
	 */
	protected abstract void initViews();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * 设置 一些 监听器
	 */
	protected abstract void bindListeners();
}
