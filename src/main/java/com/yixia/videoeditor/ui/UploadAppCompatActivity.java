/*
 * Tracks the current user's video uploads in a base activity and mirrors their progress in an
 * upload bar on any page that extends it. Uploads sit in uploadTasks, keyed by file path. The map
 * is filled from the upload provider in a background task started by onStart, and broadcasts from
 * the receiver built by uploadManager are then routed through onUploadBroadcast into
 * handleUploadBroadcast. That method updates the progress bar, records drafts and analytics, and
 * shows the success or share screens. onCreate registers the receiver and onDestroy unregisters
 * it, and setContentView must run before any broadcast so the bar's views are bound.
 */
package com.yixia.videoeditor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.MessageDispatcher;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.videoeditor.recorder.topic.TopicSender;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAppCompatActivity extends  BaseActivity  implements View.OnClickListener , UploadReceiverFactory.Callback{


    /**
     * Keyed by the upload's _data path. Broadcasts whose path is not a key are ignored.
     * releaseHostActivity replaces the whole contents under the map's own lock.
     */
    protected Map<String, POUpload> uploadTasks = new HashMap();
    protected TextView remainTaskText;
    protected View uploadLayout;
    protected ProgressBar uploadProgressBar;
    /**
     * Creates the broadcast receiver with this activity as callback. It is also bound through
     * DraftPublisher once resumed uploads exist.
     */
    UploadReceiverFactory uploadManager = new UploadReceiverFactory();
    private BroadcastReceiver uploadReceiver;
    TopicSender topicHelper;
    private FeedUtils feedUtils4;
    /**
     * Reset to false at the start of every completion broadcast, then set true while that
     * completion's success steps run.
     */
    boolean shareInProgress = false;
    /**
     * Written from the completion background task. A source type outside 0 to 2 keeps the previous
     * label, which starts as the empty string.
     */
    private String uploadSourceType = "";

    /**
     * Runs before the type switch in handleUploadBroadcast and acts only when the intent carries a
     * "status" extra. Status 3 is treated as failure, while status 2 is only logged.
     */
    private void handleUploadStatus(POUpload upload, Intent intent, String path){
        if (intent.hasExtra("status")) {
            // Because hasExtra was checked first, the default of 3 applies only when the extra is
            // present but not an int.
            upload.status = intent.getIntExtra("status", 3);
            switch (upload.status) {
                case 3 /*3*/:
                    Logger2.debug("UploadActivity STATUS_ERROR+++++++++++++++++++++++=");
                    // The draft is saved before the task is removed and marked failed, so the
                    // hasDraft check in markUploadFailed sees it.
                    DraftDao.saveDraft(upload._data, upload.thumb, upload.themeInfo, upload.duration, upload.topic, upload.title, upload.status, upload.themeTopic);
                    uploadTasks.remove(path);
                    markUploadFailed(upload);
                    updateUploadViews();
                    MessageDispatcher mdp2 = new MessageDispatcher(this);
                    mdp2.dispatchFailure();
                    break;
                case 2 /*2*/:
                    Logger2.debug("UploadActivity STATE_PAUSE+++++++++++++++++++++++=");
                    break;
            }
        }
    }
    /**
     * Re-reads the provider row for the upload's path and sets both flags to 1. If upload is null
     * or no row matches that path, nothing is written and no analytics event is sent.
     */
    private void markUploadFailed(POUpload upload) {
        if (upload != null) {
            POUpload upload2 = DraftPublisher.queryUpload(this, upload._data);
            if (upload2 != null) {
                ContentResolver resolver = getContentResolver();
                if (resolver != null) {
                    ContentValues values = new ContentValues();
                    values.put("upload_faild_show_dialog", Integer.valueOf(1));
                    values.put("upload_first", Integer.valueOf(1));
                    // A positive _id updates the row by URI, for example _id 42 appends /42 to
                    // contentUri. Otherwise the update matches rows by _data.
                    if (upload2._id > 0) {
                        resolver.update(ContentUris.withAppendedId(UploaderProvider.contentUri, upload2._id), values, null, null);
                    } else {
                        resolver.update(UploaderProvider.contentUri, values, "_data=?", new String[]{upload2._data});
                    }
                }
                if (DraftDao.hasDraft(upload2._data)) {
                    Logger2.debug("UploadActivityShowDraft...true!!!");
                } else {
                    Logger2.debug("UploadActivityShowDraft...false!!!");
                }
                Analytics.onEventLabel(this, "begin_upload", "upload_faild");
            }
        }
    }


    /**
     * Queries pending uploads on the calling thread, which is the UI thread when called from
     * onStart. It then marks each one failed through runOnUiThread. A null or empty list does
     * nothing.
     */
    private void finishWithSlide() {
        final List<POUpload> uploads = DraftPublisher.queryPendingUploads(this, VideoApplication.getStorageBaseDir(), VideoApplication.getSuid());
        if (uploads != null && uploads.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (POUpload upload : uploads) {
                        markUploadFailed(upload);
                    }
                }
            });
        }
    }

    /**
     * Clears the remaining-count text. Callers such as fillUploadTaskCountTip then set its
     * visibility and content.
     */
    private void showUploadingViews() {
        Logger2.log("yixiaupload", "showUploadingViews() ");
        this.remainTaskText.setText("");
        this.uploadLayout.setVisibility(View.VISIBLE);
        this.uploadProgressBar.setVisibility(View.VISIBLE);
    }

    /** The view the upload progress sits above on pages that lay it out themselves (a record button). */
    protected View uploadAnchorView;

    /** The page shows the upload progress marginDp above uploadAnchorView. */
    protected void setupUploadBar(Activity activity, int marginDp) {
        // Delegates straight to refreshUploadBar with the same margin.
        refreshUploadBar(marginDp);
    }

    /** The upload progress takes its place above the anchor again and shows the uploads running. */
    protected void refreshUploadBar(int marginDp) {
        // The bottom margin is the anchor's height plus the dp margin in pixels. For example, an
        // anchor 150 px tall with marginDp 12 at density 2.0 gives 150 + 24 = 174 px. The anchor's
        // height is 0 until it has been laid out. Without margin layout params the margin is
        // skipped, but the views are still refreshed.
        if (uploadLayout != null && uploadAnchorView != null
                && uploadLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) uploadLayout.getLayoutParams();
            params.bottomMargin = uploadAnchorView.getHeight()
                    + (int) (marginDp * getResources().getDisplayMetrics().density);
            uploadLayout.setLayoutParams(params);
        }
        updateUploadViews();
    }

    /**
     * Hides the bar and resets progress to 0, so the next upload's progress starts empty.
     */
    public void findHostActivity() {
        Logger2.log("yixiaupload", "showUploadingViews() ");
        this.uploadLayout.setVisibility(View.GONE);
        this.uploadProgressBar.setVisibility(View.GONE);
        this.uploadProgressBar.setProgress(0);
    }

    /**
     * An empty map hides the bar. Otherwise the tip gets size minus one, meaning the uploads
     * beyond the current one: 3 tasks show a count of 2.
     */
    private void updateUploadViews() {
        if (this.uploadTasks.size() == 0) {
            findHostActivity();
        } else if (this.uploadTasks.size() > 0) {
            fillUploadTaskCountTip(this.uploadTasks.size() - 1);
        }
    }

    /**
     * "type" selects the event: 100 start, 101 progress, 103 complete, 105 theme share. Other
     * values are only stored in upload.type. "ext" carries the percent for progress, and "key" the
     * reward id passed to the success dialog.
     */
    private void handleUploadBroadcast(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        long ext = intent.getLongExtra("ext", 0);
        String key = intent.getStringExtra("key");
        final String path = intent.getStringExtra("path");
        if (this.uploadTasks != null && this.uploadTasks.containsKey(path)) {
            POUpload upload = this.uploadTasks.get(path);
            if (upload != null) {
                handleUploadStatus(upload,intent,path);
                upload.type = type;
                switch (type) {
                    case 100:
                        showUploadingViews();

                        fillUploadTaskCountTip(this.uploadTasks.size() - 1);
                        break;
                    case 101:
                        // The long extra is cast to int. A value above 100 still shows the views
                        // but leaves the bar's progress unchanged.
                        upload.percent = (int) ext;
                        Logger2.log("yixiaupload", " INF_PROGRESS=" + upload.percent);
                        this.uploadProgressBar.setVisibility(View.VISIBLE);
                        this.uploadLayout.setVisibility(View.VISIBLE);
                        if (upload.percent <= 100) {
                            this.uploadProgressBar.setProgress(upload.percent);
                            break;
                        }
                        break;
                    case 103:
                        Logger2.log("yixiaupload", " INF_COMPLETE=");
                        this.shareInProgress = false;
                        String thumb = intent.getStringExtra("upload_thumb");
                        Logger2.debug("[UploaderBaseActivity]INF_COMPLETE : " + thumb);
                        upload.upload_thumb = thumb;
                        // Runs on a background thread in parallel with the success steps below.
                        // Its empty onPostExecute means nothing waits for it.
                        new ThreadTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Strips the extension to get the key DraftDao uses, for example
                                // "/v/abc.mp4" becomes "/v/abc".
                                String scid = path.replace(".mp4", "");
                                int sourceType = DraftDao.getSourceType(scid);
                                switch (sourceType) {
                                    case 0:
                                        uploadSourceType = "Record";
                                        break;
                                    case 1:
                                        uploadSourceType = "importImage";
                                        break;
                                    case 2:
                                        uploadSourceType = "importVideo";
                                        break;
                                }
                                reportUploadEvents(UploadAppCompatActivity.this, upload, sourceType);
                                Analytics.onUploadSource(UploadAppCompatActivity.this, uploadSourceType);
                                DraftDao.removeByVideoPath(scid);
                                return  null;
                            }

                            @Override
                            protected synchronized void onPostExecute(Void result) {
                            }
                        }.execute(new Void[0]);
                        // Success order: dispatch success, show the dialog, optionally share,
                        // store the share preference, then remove the task and refresh the bar.
                        // After that it clears the upload state in the provider, sends analytics,
                        // and finally notifies subclasses.
                        if (!this.shareInProgress) {
                            this.shareInProgress = true;
                            new MessageDispatcher(this).dispatchSuccess(DraftPublisher.getScid(path));
                            POChannel channel = upload.toPOChannel();
                            Logger2.info("UploadActivity srwid=" + key);
                            showUploadSuccess(upload, channel, key);
                            if (upload.sendWeixin) {
                                shareToWeixinFriends(upload, channel);
                                PreferenceUtils.putBoolean("sharevideo_share_weixinfriend", true);
                            } else {
                                PreferenceUtils.putBoolean("sharevideo_share_weixinfriend", false);
                            }
                            this.uploadTasks.remove(path);
                            updateUploadViews();
                            DraftPublisher.setUploadState(this, false, new String[]{path});
                            Analytics.onEvent(this, "videoShare_success");
                            // Created once on first completion and reused for later topic checks.
                            if (this.topicHelper == null) {
                                this.topicHelper = new TopicSender();
                            }
                            if (this.topicHelper.getTopicCategory(path) == 1) {
                                Analytics.onEvent(this, "topic_video");
                            }
                            onUploadStatusChanged(true, true);
                            break;
                        } else {
                            return;
                        }
                    // The internal browser opens only when the upload has a themeId, while the
                    // task is removed from the map and the bar refreshed in every case. The page
                    // receives scid, title, themeId and a refresh flag.
                    case 105:
                        if (StringUtils.isNotEmpty(upload.themeId)) {
                            Analytics.onThemeShare(this);
                            String themeScid = DraftPublisher.getScid(upload._data);
                            String url = "http://m.videoshare.example/prize/app_share/" + themeScid + "/" + VideoApplication.getToken() + "/" + upload.themeId;
                            Intent browserIntent = new Intent(this, InternalBrowserActivity.class);
                            browserIntent.putExtra("url", url);
                            browserIntent.putExtra("title", upload.themeTitle);
                            browserIntent.putExtra("scid", themeScid);
                            browserIntent.putExtra("themeId", upload.themeId);
                            browserIntent.putExtra("needRefresh", true);
                            startActivity(browserIntent);
                        }
                        this.uploadTasks.remove(path);
                        updateUploadViews();
                        break;
                }

            }
        }
    }

    /**
     * Hook for subclasses, empty here. It is called only after a completed upload, with both
     * arguments true.
     */
    public void onUploadStatusChanged(boolean result, boolean stop) {
    }

    /**
     * Sends one video_effect event for each effect flag set, or a single video_original event when
     * none is set. The video_upload event is sent in every case, through this activity, even when
     * context is null. It is called from the completion background task.
     */
    public void reportUploadEvents(Context context, POUpload upload, int fromType) {
        if (context != null) {
            if (upload.isMv) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_mv");
            }
            if (upload.isPaster) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_sticker");
            }
            if (upload.isFilter) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_filter");
            }
            if (upload.isMusic) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_music");
            }
            if (upload.isCamerMusic) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_act");
            }
            if (upload.isShade) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_tread");
            }
            if (upload.isVoiceChange) {
                Analytics.onEventParam(context, "video_effect", "type", "effect_voice");
            }
            if (!upload.isMv && !upload.isPaster && !upload.isFilter && !upload.isMusic && !upload.isCamerMusic && !upload.isShade && !upload.isVoiceChange) {
                Analytics.onEventParam(this, "video_original", "type", getUploadStatType(upload, fromType));
            }
        }
        Analytics.onEventParam(this, "video_upload", "type", getUploadStatType(upload, fromType));
    }

    /**
     * isFastVideo takes precedence over the source type. Otherwise 0, 1 and 2 map to shoot, photo
     * and video, and any other value keeps "original_shoot". For example, fromType 2 without fast
     * video gives "original_video".
     */
    private String getUploadStatType(POUpload upload, int fromType) {
        String result = "original_shoot";
        if (upload.isFastVideo) {
            result = "original_easy";
        } else {
            switch (fromType) {
                case 0:
                    result = "original_shoot";
                    break;
                case 1:
                    result = "original_photo";
                    break;
                case 2:
                    result = "original_video";
                    break;
            }
        }
        return result;
    }

    /**
     * feedUtils4 is created lazily and shared with showUploadSuccess. When a title or topic
     * exists, the quoted title followed by the topic becomes the share text: title "Hi" and topic
     * "#t" give "\"Hi#t\"". Otherwise only the resource string is passed.
     */
    public void shareToWeixinFriends(POUpload upload, POChannel channel) {
        if (this.feedUtils4 == null) {
            this.feedUtils4 = new FeedUtils(this);
        }
        channel.scid = DraftPublisher.getScid(upload._data);
        if (StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)) {
            this.feedUtils4.shareWeixinFriends(channel, getString(R.string.share_weixin), "\"" + channel.title + "" + channel.topicStr + "\"");
        } else {
            this.feedUtils4.shareWeixinFriends(channel, "", getString(R.string.share_weixin));
        }
    }

    /**
     * A non-empty reward id sends the reward_video event and uses the dialog overload that takes
     * that id.
     */
    private void showUploadSuccess(POUpload upload, POChannel channel, String rewaridId) {
        if (this.feedUtils4 == null) {
            this.feedUtils4 = new FeedUtils(this);
        }
        channel.scid = DraftPublisher.getScid(upload._data);
        Logger2.info("FeedUtils rewarid=" + rewaridId);
        if (StringUtils.isNotEmpty(rewaridId)) {
            Analytics.onEvent(this, "reward_video");
            this.feedUtils4.showUploadSucDialog(VideoApplication.getToken(), channel, upload.thumb, rewaridId);
        } else {
            this.feedUtils4.showUploadSucDialog(VideoApplication.getToken(), channel, upload.thumb);
        }
    }
    /**
     * Runs from the background task in checkPendingWeiboShare. A non-empty queue replaces the
     * map's contents, then resumes those uploads and binds the receiver factory. An empty queue
     * leaves the map and bindings as they were.
     */
    public void releaseHostActivity() {
        Logger2.log("yixiaupload", "刷新上传队列");
        if (this.uploadTasks != null) {
            boolean delete = true;
            ArrayList<POUpload> p;
            try {
               // The flag is cleared only after the query returns, so any exception from it leaves
               // delete true.
               p = DraftPublisher.queryUploads(this, VideoApplication.getStorageBaseDir(), 0, VideoApplication.getSuid());
               delete = false;
            } catch (Exception e2) {
                p = null;
            }
            if (delete) {
                // the upload queue could not be read, so the upload database tables are rebuilt
                UploaderProvider.DatabaseHelper helper = new UploaderProvider.DatabaseHelper(this);
                helper.recreateTables(this.openOrCreateDatabase("uploads.db", 0, null));
            }
            if (p != null && p.size() != 0) {
                Logger2.log("yixiaupload", "上传列表result2.size=" + p.size());
                // Locks the map because this replacement runs on a background thread.
                synchronized (this.uploadTasks) {
                    this.uploadTasks.clear();
                    for (POUpload task : p) {
                        this.uploadTasks.put(task._data, task);
                    }
                }
                DraftPublisher.resumeUploads(this, VideoApplication.getStorageBaseDir(), VideoApplication.getSuid(), this);
                DraftPublisher.bindReceiverFactory(this, VideoApplication.getSuid(), this.uploadManager);
            }
        }
    }

    /**
     * After the reload finishes, the count tip is refreshed on the UI thread. An empty map gives
     * -1, which hides the bar.
     */
    private void checkPendingWeiboShare() {
        Logger2.debug("UploadActivity checkUploadSucButSendWeiboFailure");
        new ThreadTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                releaseHostActivity();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                fillUploadTaskCountTip(uploadTasks.size() - 1);
            }
        }.execute(new Void[0]);
    }

    /**
     * Called from onCreate and paired with unregisterReceiver in onDestroy. On API 33 and later
     * the receiver is registered as not exported, so broadcasts from other apps are not delivered
     * to it.
     */
    private void registerUploadReceiver() {
        this.uploadReceiver = this.uploadManager.createReceiver(this);
        IntentFilter filter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        filter.setPriority(500);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.uploadReceiver, filter);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUploadReceiver();
    }

    /**
     * Rebinds the upload views after every content change, because every upload method reads these
     * fields. The layout is expected to contain the three ids.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.uploadLayout = findViewById(R.id.upload_layout);
        this.uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progress_progressbar);
        this.remainTaskText = (TextView) findViewById(R.id.upload_remain_task_count);
    }

    /**
     * Same rebinding as the layout-id overload, for content given as a view.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.uploadLayout = findViewById(R.id.upload_layout);
        this.uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progress_progressbar);
        this.remainTaskText = (TextView) findViewById(R.id.upload_remain_task_count);
    }

    /**
     * Starts the background queue reload, then marks pending uploads failed. Any exception from
     * either step is swallowed so the activity still starts.
     */
    @Override
    public void onStart() {
        Logger2.log("yixiaupload", "onStart()");
        super.onStart();
        try {
            checkPendingWeiboShare();
            finishWithSlide();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        Logger2.log("yixiaupload", "onRestart()");
        super.onRestart();
    }

    /**
     * Nulling the field after unregistering keeps a second onDestroy from unregistering twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.uploadReceiver != null) {
            unregisterReceiver(this.uploadReceiver);
        }
        this.uploadReceiver = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A count of 0 shows the bar without text, 1 or more shows the formatted count, and a negative
     * count hides the bar. With one task, updateUploadViews passes 0, and with none,
     * checkPendingWeiboShare passes -1. Nothing happens if remainTaskText is unbound.
     */
    private void fillUploadTaskCountTip(int count) {
        if (this.remainTaskText != null) {
            Logger2.debug("UploadActivity fillUploadTaskCountTip = " + count);
            if (count == 0) {
                showUploadingViews();
                this.remainTaskText.setVisibility(View.GONE);
            } else if (count >= 1) {
                showUploadingViews();
                this.remainTaskText.setVisibility(View.VISIBLE);
                this.remainTaskText.setText(getString(R.string.upload_remain_task, new Object[]{String.valueOf(count)}));
            } else {
                findHostActivity();
            }
        }
    }

    /**
     * Called by the receiver that uploadManager creates, for each upload broadcast.
     */
    @Override
    public void onUploadBroadcast(Intent intent) {
        handleUploadBroadcast(intent);
    }
}
