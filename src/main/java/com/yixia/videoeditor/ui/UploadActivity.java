/*
 * Serves as the base activity that keeps the current user's queue of pending video uploads and
 * shows their progress in a banner under the title bar. onCreate registers a receiver made by
 * UploadReceiverFactory, and every upload broadcast comes back through onUploadBroadcast into
 * handleUploadBroadcast while holding the lock on pendingUploads. On start and on window focus,
 * the queue is reloaded from DraftPublisher on a background task, keyed by local video path, and
 * failed uploads are turned back into drafts. Progress events move the bar. Completion events
 * report stats, share and drop the entry. Errors save a draft. Each change refreshes the
 * queued-count tip.
 */
package com.yixia.videoeditor.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mprecord.helper.RecordInfoProvider;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.base.common.task.UploadCheckTask;
import com.yixia.videoeditor.base.common.helper.MessageDispatcher;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.videoeditor.recorder.topic.TopicSender;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.widget.statusbar.StatusBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadActivity extends BaseActivity implements
		View.OnClickListener, UploadReceiverFactory.Callback {
	/** 上传的数据 等待队列 **/
	protected Map<String, POUpload> pendingUploads = new HashMap<String, POUpload>();
	/** 视频上传队列layout **/
	protected View uploadLayout;
	/** 视频上传 进度条 **/
	protected ProgressBar uploadProgressBar;
	/** 上传排队的数量 **/
	protected TextView remainTaskCountView;
	TopicSender topicHelper;
	/**
	 * The same factory creates the broadcast receiver and is later bound to DraftPublisher in
	 * reloadUploadQueue, after uploads are resumed.
	 */
	UploadReceiverFactory receiverFactory = new UploadReceiverFactory();
	private BroadcastReceiver uploadReceiver;
	private FeedUtils feedUtils3;
    boolean completeHandled = false;
	/**
	 * Written on a background thread in the completion branch: 0 gives "Record", 1 gives
	 * "importImage" and 2 gives "importVideo". Any other value keeps the previous value, which
	 * starts out empty.
	 */
	private String sourceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered first, so it is already in place before the check task runs.
		registerUploadReceiver();
		boolean isRewardActivity2 = (this instanceof RewardDetailAvtivity2) ? true
				: false;
		// RewardDetailAvtivity2 skips the immediate UploadCheckTask. Every other subclass runs it
		// right after registration.
		if (!isRewardActivity2) {
			// 当不是悬赏广场的时候 才进行进入此activity时 就开启上传
			UploadCheckTask uploadCheckTask = new UploadCheckTask(this, true,
					true);
			uploadCheckTask.execute();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every subclass layout must contain the banner, progress bar and count views, and the
		// banner's parent must be a RelativeLayout, because its layout params are cast to that
		// type.
		super.setContentView(layoutResID);
		uploadLayout = findViewById(R.id.upload_layout);
		uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progress_progressbar);
		remainTaskCountView = (TextView) findViewById(R.id.upload_remain_task_count);

		// The banner sits 44dp from the top. In immersive mode the height from
		// DeviceUtils.getNoStatusBarHeight is added as well.
		if(StatusBarManager.getInstance().isImmersive()){
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) uploadLayout.getLayoutParams();
			lp.topMargin= DensityUtils.dipToPx(44)+ DeviceUtils.getNoStatusBarHeight(this);
			uploadLayout.setLayoutParams(lp);
		}else{
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) uploadLayout.getLayoutParams();
			lp.topMargin= DensityUtils.dipToPx(44);
			uploadLayout.setLayoutParams(lp);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window gains focus, the queue is reloaded and failed uploads are restored.
		// onStart does the same, so both can run when the screen returns.
		if (hasFocus == true) {
			finishWithSlide();
		}
	}

	/**
	 * 刷新上传队列 并恢复上传失败的作品
	 */
	private void finishWithSlide() {
		// Exceptions from either step are swallowed, so a failing query does not escape from focus
		// handling.
		try {
			checkSendFailures();// 检查错误的数据
			findHostActivity();// 恢复上传失败的作品
		} catch (Exception e) {

		}
	}

	/**
	 * 处理上传状态 出错时保存到草稿箱中
	 */
	private void handleUploadStatus(POUpload upload, Intent intent, String _data) {
		// Only broadcasts that carry a status extra change upload.status. Status 2 is only logged;
		// status 3 saves a draft, drops the entry, flags the draft for retry and dispatches a
		// failure; any other value is stored without further action.
		if (intent.hasExtra("status")) {
			upload.status = intent.getIntExtra("status", 3);
			switch (upload.status) {
				// 中断状态的话 则什么都不做
				case 2 :
					Logger2.log("UploadActivity STATE_PAUSE+++++++++++++++++++++++=");
					break;
				case 3 :
					Logger2.log("UploadActivity STATUS_ERROR+++++++++++++++++++++++=");
					// 错误的情况下 保存草稿箱，上传队列数据清掉
					DraftDao.saveDraft(upload._data, upload.thumb, upload.themeInfo,
							upload.duration, upload.topic, upload.title, upload.status, upload.themeTopic);
					// The entry is removed before refreshTaskCount, so the tip counts only the
					// uploads that remain.
					pendingUploads.remove(_data);
					restoreFailedUpload(upload);
					// 更新任务的数量
					refreshTaskCount();
					MessageDispatcher messageDispatcher = new MessageDispatcher(this);
					messageDispatcher.dispatchFailure();
					break;
			}
		}
	}

	/**
	 * 上传失败的情况
	 */
	private void restoreFailedUpload(POUpload upload) {
		if (null == upload) {
			return;
		}

		// Only uploads that still have a draft row are reported and flagged. With no row, nothing
		// happens.
		POUpload draftPo = DraftPublisher.queryUpload(this, upload._data);
		if (draftPo == null) {
			return;
		} else {
			// The attempt is reported with result flag "1". The completion branch makes the same
			// call with "0".
			ActionTracker.getInstance().reportUpload(
					RecordInfoProvider.getInstance().getRecordType(),
					RecordInfoProvider.getInstance().getRecordSource(),
					RecordInfoProvider.getInstance().getRecordExtra(),
					"1",
					RecordInfoProvider.getInstance().getRecordDuration(),
					RecordInfoProvider.getInstance().getEditDuration(),
					draftPo.upload_scid);
			ContentResolver resolver = getContentResolver();
			if (null != resolver) {
				// 下次打开草稿箱重新上传
				ContentValues values = new ContentValues();
				// Both flags are written to the uploader provider row for the next draft-box
				// visit. The row is addressed by _id when that is positive, and otherwise matched
				// on its _data path.
				values.put("upload_faild_show_dialog", 1);
				values.put("upload_first", 1);
				if (draftPo._id > 0) {
					resolver.update(ContentUris.withAppendedId(UploaderProvider.contentUri, draftPo._id), values, null, null);
				} else {
					resolver.update(UploaderProvider.contentUri, values, "_data=?", new String[]{draftPo._data});
				}
			}
			boolean success = DraftDao.markShowDraft(draftPo._data);
			if (success) {
				Logger2.log("UploadActivityShowDraft...true!!!");
			} else {
				Logger2.log("UploadActivityShowDraft...false!!!");
			}
			// 显示上传失败的文字
			if (null != changeObservable) {
				// changeObservable is inherited. Observers receive the string marker first and
				// then code 7.
				changeObservable.notifyObservers("upload_faild_show");
				changeObservable.notifyObservers(7);// 执行UI刷新
			}
			Analytics.onEventLabel(UploadActivity.this, "begin_upload", "upload_faild");
		}
	}

	/**
	 * 恢复上传出错的作品
	 */
	private void findHostActivity() {
		// The query runs on the calling thread and returns early on a null or empty list. Only the
		// restore loop, which updates the provider and notifies observers, is posted to the UI
		// thread.
		final List<POUpload> uploads = DraftPublisher.queryFailedUploads(UploadActivity.this,
				VideoApplication.getStorageBaseDir(), VideoApplication.getSuid());
		if (null == uploads || uploads.size() <= 0) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (POUpload u : uploads) {
					restoreFailedUpload(u);
				}
			}
		});
	}

	// 显示上传进度条
	private void releaseHostActivity() {
		// Shows the banner and bar with the count text cleared. showTaskCountTip calls this before
		// it decides whether the count stays visible.
		remainTaskCountView.setText("");
		uploadLayout.setVisibility(View.VISIBLE);
		uploadProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideUploadViews() {
		uploadLayout.setVisibility(View.GONE);
		uploadProgressBar.setVisibility(View.GONE);
		uploadProgressBar.setProgress(0);
	}

	/**
	 * 刷新添加视频上传的任务条数排队的tip提示 数量标志位
	 */
	private void refreshTaskCount() {
		// Example: with three queued uploads the tip shows 2, because the one being uploaded is
		// not counted. With one upload the banner stays but the count is hidden. With none the
		// banner is hidden.
		if (pendingUploads.size() == 0) {
			hideUploadViews();
		} else if (pendingUploads.size() > 0) {
			showTaskCountTip(pendingUploads.size() - 1);
		}
	}

	/**
	 * 上传过程中的广播 处理视频上传进行中的各个状态
	 */
	private void handleUploadBroadcast(Intent intent) {
		int type = intent.getIntExtra("type", 0);// 上传过程的状态
		long _ext = intent.getLongExtra("ext", 0);// 进度值 0--100
		String srwid = intent.getStringExtra("key");
		String _path = intent.getStringExtra("path");// 路径 本地视频路径
		// Broadcasts for paths that are not in the map are ignored, including any that arrive
		// before reloadUploadQueue has filled it.
		if (null == pendingUploads || !pendingUploads.containsKey(_path)) {
			return;
		}
		POUpload upload = pendingUploads.get(_path);
		if (null == upload) {
			return;
		}
		// Status handling runs first and may remove the entry on error. The type switch below
		// still acts on the same object.
		handleUploadStatus(upload, intent, _path);
		upload.type = type;
		switch (type) {
			case 100 :// 开始上传
				// 刷新排队的任务的数量
				Logger2.log("yixiaupload", " INF_STARTING=" + upload.percent);
				releaseHostActivity();
				showTaskCountTip(pendingUploads.size() - 1);
				break;
			case 101 :// 开始上传过程当中
				// ext is a percentage cast to int. For example, 42 sets the bar to 42, and values
				// above 100 leave the bar where it is.
				upload.percent = (int) _ext;
				Logger2.log("yixiaupload", " INF_PROGRESS=" + upload.percent);
				uploadProgressBar.setVisibility(View.VISIBLE);
				uploadLayout.setVisibility(View.VISIBLE);
				if (upload.percent <= 100) {
					uploadProgressBar.setProgress(upload.percent);
				}
				break;
			case 103 :// 上传完成的方法
				Logger2.log("yixiaupload", " INF_COMPLETE=");
                completeHandled = false;

				String upload_thumb = intent.getStringExtra("upload_thumb");
				Logger2.log("[UploaderBaseActivity]INF_COMPLETE : " + upload_thumb);
				upload.upload_thumb = upload_thumb;
				// Stats and sharing run off the UI thread. The source type is looked up by the
				// path with ".mp4" removed, so "/v/a.mp4" becomes "/v/a". The preference records
				// whether this upload was shared to WeChat friends, and topic category 1 sends
				// "topic_video".
				new ThreadTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						int uploadCategory0 = DraftDao.getSourceType(_path.replace(".mp4", ""));
						switch (uploadCategory0) {
							case 0 :
								sourceType = "Record";
								break;
							case 1 :
								sourceType = "importImage";
								break;
							case 2 :
								sourceType = "importVideo";
								break;
							default :
								break;
						}
						reportUploadStats(UploadActivity.this, upload, uploadCategory0);
						Analytics.onUploadSource(UploadActivity.this, sourceType);
						POChannel c = upload.toPOChannel();
						Logger2.debug("UploadActivity srwid="
								+ srwid);
						if (upload.sendWeixin) {
							shareToWeixin(upload, c);
							PreferenceUtils.putBoolean(
									"sharevideo_share_weixinfriend", true);
						} else {// 保存微信分享的状态
							PreferenceUtils.putBoolean(
									"sharevideo_share_weixinfriend", false);
						}
						// topicHelper is created lazily, here on the background thread.
						if (null == topicHelper) {
							topicHelper = new TopicSender();
						}
						int topicCategory = topicHelper.getTopicCategory(_path);
						switch (topicCategory) {
							case 0 :

								break;
							case 1 :
								Analytics.onEvent(
										UploadActivity.this,
										"topic_video");
								break;
							default :
								break;
						}
						return null;
					}

					@Override
					protected synchronized void onPostExecute(Void result) {
					}
				}.execute();
                // The success steps run in this order: dispatch the success, report flag "0" with
                // the scid, show the dialog, remove the entry before refreshing the count, notify
                // observers with code 4, delete the draft row, and finally call onUploadDone(true,
                // true) for subclasses.
                if (!completeHandled) {
                    completeHandled = true;
                    MessageDispatcher messageDispatcher = new MessageDispatcher(this);
                    messageDispatcher.dispatchSuccess(DraftPublisher.getScid(_path));
                    ActionTracker.getInstance().reportUpload(
                            RecordInfoProvider.getInstance().getRecordType(),
                            RecordInfoProvider.getInstance().getRecordSource(),
                            RecordInfoProvider.getInstance().getRecordExtra(),
                            "0", RecordInfoProvider.getInstance().getRecordDuration(),
                            RecordInfoProvider.getInstance().getEditDuration(),
                            DraftPublisher.getScid(_path));
                    // 显示上传成功的提示dialog
                    showUploadSuccess(upload, upload.toPOChannel(), srwid);
                    // 清楚掉上传成功的视频
                    pendingUploads.remove(_path);
                    refreshTaskCount();// 刷新排队任务
                    // 完成上传任务 更新数据刷新页面
                    changeObservable.notifyObservers(4);
                    // 删除草稿箱中的视频数据
                    DraftPublisher.deleteUploads(this, false, new String[]{_path});
                    Analytics.onEvent(UploadActivity.this, "videoShare_success");
                    onUploadDone(true, true);
                }
				break;
			case 105 :// 上传作品到新浪微博完成
				Logger2.log("UploadActivityINF_COMPLETE_SEND_WEIBO... path = "
						+ _path);
				// Reward uploads that have a themeId open an in-app browser page built from the
				// scid, token and themeId. Every upload that reaches this event leaves the queue,
				// and observers get code 4.
				if (StringUtils.isNotEmpty(upload.themeId)) {// 悬赏数据处理
					Analytics.onRewardUpload(UploadActivity.this);

					String scid = DraftPublisher.getScid(upload._data);
					String url = "http://m.video.example/prize/app_share/" + scid + "/"
							+ VideoApplication.getToken() + "/" + upload.themeId;
					Intent i = new Intent(UploadActivity.this,
							InternalBrowserActivity.class);
					i.putExtra("url", url);
					i.putExtra("title", upload.themeTitle);
					i.putExtra("scid", scid);
					i.putExtra("themeId", upload.themeId);
					i.putExtra("needRefresh", true);
					startActivity(i);
				}
				pendingUploads.remove(_path);
				refreshTaskCount();

				changeObservable.notifyObservers(4);

				break;
		}
	}

	/**
	 * 上传完成的动作处理
	 */
	public void onUploadDone(boolean forReward, boolean success) {
	}

	/** 本地排队的数量的 值控制 **/
	private void showTaskCountTip(int remainTaskCount) {
		// The argument is the queue size minus one. Example: an empty queue gives -1, which hides
		// the banner; 0 shows the banner without a count; 2 shows the upload_remain_task text
		// filled with 2.
		if (null == remainTaskCountView) {
			return;
		}
		Logger2.log("UploadActivity fillUploadTaskCountTip = " + remainTaskCount);
		if (remainTaskCount == 0) {
			releaseHostActivity();
			remainTaskCountView.setVisibility(View.GONE);
		} else if (remainTaskCount >= 1) {
			releaseHostActivity();
			remainTaskCountView.setVisibility(View.VISIBLE);
			remainTaskCountView.setText(getString(R.string.upload_remain_task,
					remainTaskCount));
		} else {
			hideUploadViews();
		}
	}

	/**
	 * 上传统计
	 * @param uploadCategory 上传的视频的分类
	 */
	public void reportUploadStats(Context context, POUpload upload, int uploadCategory) {
		if (null != context) {
			// One video_effect event is sent for each effect flag that is set. video_original is
			// sent only when no flag is set. video_upload is always sent, even with a null
			// context, because it uses this activity.
			if (upload.isMv) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_mv");
			}
			if (upload.isPaster) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_sticker");// 贴纸
			}
			if (upload.isFilter) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_filter");// 视频滤镜
			}
			if (upload.isMusic) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_music");// 音乐
			}
			if (upload.isCamerMusic) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_act");
			}
			if (upload.isShade) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_tread");
			}
			if (upload.isVoiceChange) {
				Analytics.onEventParam(context, "video_effect", "type", "effect_voice");// 变声
			}

			if ((!upload.isMv) && (!upload.isPaster) && (!upload.isFilter) && (!upload.isMusic) && (!upload.isCamerMusic) && (!upload.isShade) && (!upload.isVoiceChange)) {
				Analytics.onEventParam(this, "video_original", "type", getUploadCategory(upload, uploadCategory));
			}
		}
		Analytics.onEventParam(this, "video_upload", "type", getUploadCategory(upload, uploadCategory));
	}

	/**
	 * 统计 上传视频的来源
	 */
	private String getUploadCategory(POUpload upload, int uploadCategory) {
		// isFastVideo takes precedence. Otherwise 0, 1 and 2 select shoot, photo and video, and
		// any unknown value keeps "original_shoot".
		String category = "original_shoot";
		if (upload.isFastVideo == true) {
			category = "original_easy";
		} else {
			switch (uploadCategory) {
				case 0 :
					category = "original_shoot";
					break;
				case 1 :
					category = "original_photo";
					break;
				case 2 :
					category = "original_video";
					break;
				default :
					break;
			}
		}
		return category;
	}

	public void shareToWeixin(POUpload upload, POChannel c) {
		if (null == feedUtils3) {
			feedUtils3 = new FeedUtils(UploadActivity.this);
		}
		// The scid is taken from the upload path before sharing. When there is a title or topic,
		// the text is their quoted join, for example title "Hi" and topic "#a" give "\"Hi#a\"".
		// Otherwise only the share string is used.
		c.scid = DraftPublisher.getScid(upload._data);
		if (StringUtils.isNotEmpty(c.topicStr)
				|| StringUtils.isNotEmpty(c.title)) {
			feedUtils3.shareWeixinFriends(c, getString(R.string.share_weixin),
					"\"" + c.title + c.topicStr + "\"");
		} else {
			feedUtils3.shareWeixinFriends(c, "", getString(R.string.share_weixin));
		}
	}

	/**
	 * 上传成功 然后显示FeedDialog
	 */
	private void showUploadSuccess(POUpload upload, POChannel c, String srwid) {

		// activityState is inherited. When it is not 1, nothing is shown. An existing scid on the
		// channel is kept, and a non-empty srwid selects the reward variant of the dialog.
		if (activityState == 1) {
			if (null == feedUtils3) {
				feedUtils3 = new FeedUtils(UploadActivity.this);
			}
			String scid = DraftPublisher.getScid(upload._data);
			if (StringUtils.isEmpty(c.scid)) {
				c.scid = scid;
			}
			Logger2.debug("FeedUtils rewarid="
					+ srwid);
			if (StringUtils.isNotEmpty(srwid)) {// 有悬赏ID
				Analytics.onEvent(UploadActivity.this, "reward_video");
				feedUtils3.showUploadSucDialog(VideoApplication.getToken(), c,
						upload.thumb, srwid);
			} else {
				feedUtils3
						.showUploadSucDialog(VideoApplication.getToken(), c, upload.thumb);
			}
		}
	}

	/**
	 * 加载上传队列数据 刷新数据的时候 就执行这个方法
	 */
	public void reloadUploadQueue() {
		Logger2.log("yixiaupload", "刷新上传队列");
		if (null == pendingUploads) {
			return;
		}
		// This runs on a background thread from checkSendFailures. If the query throws, the tables
		// in "uploads.db" are recreated and result2 stays null, so the map keeps its old contents.
		boolean exception_flag = false;
		ArrayList<POUpload> result2 = null;
		try {
			result2 = DraftPublisher.queryUploads(this,
					VideoApplication.getStorageBaseDir(), 0, VideoApplication.getSuid());
		} catch (Exception e) {
			exception_flag = true;
		}
		if (exception_flag) {
			UploaderProvider.DatabaseHelper helper = new UploaderProvider.DatabaseHelper(this);
			// 读取失败时重建数据库表
			helper.recreateTables(openOrCreateDatabase("uploads.db", Context.MODE_PRIVATE, null));
		}
		// An empty result also leaves the map unchanged. A non-empty result replaces the map's
		// contents under the same lock the receiver uses, then resumes uploads with this activity
		// as the callback and binds receiverFactory.
		if (null != result2 && result2.size() != 0) {
			Logger2.log("yixiaupload",
					"上传列表result2.size=" + result2.size());
			synchronized (pendingUploads) {
				pendingUploads.clear();
				for (POUpload u : result2) {
					pendingUploads.put(u._data, u);
				}
			}
			DraftPublisher.resumeUploads(this, VideoApplication.getStorageBaseDir(),
					VideoApplication.getSuid(), this);
			DraftPublisher.bindReceiverFactory(this, VideoApplication.getSuid(), receiverFactory);
		}
	}

	/**
	 * 重新加载上传队列 并刷新排队的数量
	 */
	private void checkSendFailures() {
		Logger2.log("UploadActivity checkUploadSucButSendWeiboFailure");
		new ThreadTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				reloadUploadQueue();

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// This runs on the UI thread after the reload. Passing size minus one means an
				// empty queue gives -1, which hides the banner.
				showTaskCountTip(pendingUploads.size() - 1);
			}
		}.execute();
	}

	private void registerUploadReceiver() {
		uploadReceiver = receiverFactory.createReceiver(this);
		IntentFilter filter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
		// The receiver is registered with priority 500 for the upload action and is unregistered
		// in onDestroy.
		filter.setPriority(500);
		registerReceiver(uploadReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Does the same work as the focus handler, so a reload can run twice when the activity
		// comes back.
		try {
			checkSendFailures();
			findHostActivity();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadReceiver != null)
			unregisterReceiver(uploadReceiver);
		uploadReceiver = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onUploadBroadcast(Intent intent) {
		// This locks the same map that reloadUploadQueue locks while refilling, so a broadcast
		// never sees the map half filled.
		synchronized (pendingUploads) {
			handleUploadBroadcast(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
