/*
 * Shows the screen where a recorded video gets its title, description, topics, cover and share
 * targets, and is then saved as a draft or published. The activity acts as the PublishView for a
 * PublishPresenterImpl built in initData. Clicks and edit text are forwarded to the presenter, and
 * the presenter calls back the setters here to update the widgets. Publishing runs in order:
 * publish() checks the weighted title and description lengths and the phone binding, and
 * doPublish() checks login and network. A ThreadTask then verifies the video file, starts the
 * upload and publish, and returns a code that onPostExecute acts on. KeyboardObserver, a scroll
 * listener and delayed handler posts keep the description field in view while typing.
 */
package com.yixia.videoeditor.recorder.ui.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yixia.mprecord.base.MpRecordBaseActivity;
import com.yixia.mprecord.helper.KeyboardObserver;
import com.yixia.mprecord.helper.RecordInfoProvider;
import com.yixia.mprecord.publish.ui.MpRecoredPublishImageView;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.ErrorReport;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.manager.LoginManager2;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.recorder.ui.AtActivity;
import com.yixia.videoeditor.recorder.ui.LocalImageActivity;
import com.yixia.videoeditor.ui.record.PublishTopicActivity;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ListDialog;
import com.yixia.videoeditor.ui.view.PublishTopicView;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频发布页
 */
public class NewRecorderPublishActivity extends MpRecordBaseActivity implements View.OnClickListener, View.OnFocusChangeListener, KeyboardObserver.OnKeyboardListener, PublishView {

    /**
     * Starts at 123 dp and is overwritten by calcScrollTarget with the vertical middle of
     * descFunLayout. The scroll listener and onFocusChange both compare the ScrollView's scrollY
     * against this value minus 10 px.
     */
    private int scrollOffset = DensityUtils.dp2px(VideoApplication.createDirectories(), 123.0F); //滑动目标
    /**
     * Set after an @ name is put into the description. The scroll listener reads it once, moves
     * the cursor to the end and clears it again.
     */
    private boolean cursorPending = false;  //是否需要光标定位


    /**
     * Used only from the background job in doPublish to start the video upload.
     */
    UploadReceiverFactory uploader = new UploadReceiverFactory();

    /**
     * Both sizes are read only in initWindow. If initViews runs before them, the share-row padding
     * is computed from a height of 0.
     */
    private int screenWidth;
    private int screenHeight;

    private LinearLayout rootLayout;
    private LinearLayout setCoverLayout;
    private RelativeLayout coverLayout;
    private RelativeLayout descFunLayout;
    private ScrollView contentScroll;
    private LinearLayout shareLayout;
    private LinearLayout publishLayout;
    private LinearLayout upMainLayout;

    private ImageView atButton;
    private ImageView topicButton;
    private ImageView weiboButton;
    private ImageView wxCircleButton;

    /**
     * Inflated separately in setContentView and laid over the activity content as a second
     * full-size view.
     */
    private View bottomLayout;  //键盘弹起以后的布局

    private TextView saveDraftText;
    private TextView titleCountText;
    private TextView descCountText;
    private PublishTopicView topicView;

    private EditText titleEdit;
    private EditText descEdit;

    private MpRecoredPublishImageView coverImage;

    /**
     * Read from the "reward" intent extra and may be null. When set, it is stored in the database
     * before publishing and its id is sent with the upload. finishWithResult then opens the reward
     * detail screen instead of the main tabs.
     */
    private PORewardUpload reward;

    private CommonDialog backDialog;

    private PublishPresenter presenter;

    /**
     * Written only by onKeyboardChanged. The bottom layout's global-layout listener reads it to
     * hide the share row, and the ScrollView touch listener reads it to close the keyboard.
     */
    private boolean keyboardVisible = false;

    private CheckBox attentionCheck;


    /**
     * Set to 1 or 2 in onActivityResult. It is passed to ActionTracker when a draft is saved and
     * to RecordInfoProvider after a successful publish.
     */
    private int coverSource = 0; //0 默认 1 截帧 2 相册

    Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.recorder_publish_activity;
    }


    @Override
    public void setContentView(int layoutResID) {
        // The base layout must be set first, because addContentView adds bottomLayout on top of
        // that existing content rather than replacing it.
        super.setContentView(layoutResID);
        bottomLayout = View.inflate(this, R.layout.recorder_publish_bottom_layout, null);
        // Every layout pass of the overlay shows or hides shareLayout from keyboardVisible. This
        // relies on initViews having found shareLayout before the first pass.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareLayout.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
                Log.e("singleKeyBordLayout", bottomLayout.getTop() + "");
                Log.e("singleKeyBordLayout", bottomLayout.getBottom() + "");
                Log.e("singleKeyBordLayout", bottomLayout.getHeight() + "");
            }
        });


        addContentView(bottomLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void initViews() {

        coverImage = (MpRecoredPublishImageView) findView(R.id.iv_cover);
        rootLayout  = (LinearLayout) findView(R.id.ll_root);
        setCoverLayout = (LinearLayout) findView(R.id.ll_set_cover);
        coverLayout = (RelativeLayout) findView(R.id.rl_cover);
        descFunLayout = (RelativeLayout)findView(R.id.rl_desc_fun);
        atButton = (ImageView)findView(R.id.iv_at);
        topicButton = (ImageView)findView(R.id.iv_topic);
        contentScroll =(ScrollView)findView(R.id.sv_content) ;
        titleEdit = (EditText) findView(R.id.edit_title);
        descEdit = (EditText) findView(R.id.edit_desc);
        saveDraftText = (TextView) findView(R.id.tv_save_draft);
        publishLayout = (LinearLayout) findView(R.id.ll_publish);
        titleCountText = (TextView) findView(R.id.tv_title_left_count);
        descCountText = (TextView) findView(R.id.tv_desc_left_count);
        upMainLayout = (LinearLayout) findView(R.id.ll_up_main);
        shareLayout =(LinearLayout)findView(R.id.ll_share);
        // Focus changes on the description field go to onFocusChange, which can trigger the same
        // delayed scroll as tapping the field.
        descEdit.setOnFocusChangeListener(this);
        // Registered on the ScrollView's tree observer, so scrollListener runs on every scroll
        // position change of the content.
        contentScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        weiboButton = (ImageView)findView(R.id.iv_weibo);
        wxCircleButton = (ImageView)findView(R.id.iv_wx_circle);
        topicView = (PublishTopicView)findView(R.id.topicView);
        attentionCheck = (CheckBox)findView(R.id.cb_attention);
        // Together with SOFT_INPUT_STATE_HIDDEN from initWindow, this keeps the screen from
        // opening with a focused field and a visible keyboard.
        titleEdit.clearFocus();
        // titleText, titleRightText and titleLeft are not declared here and are inherited from the
        // base activity.
        titleText.setText(getString(R.string.record_publish_title));
        titleRightText.setText(getString(R.string.recorder_publish_how_up_main));
        titleRightText.setTextColor(getResources().getColor(R.color.recorder_publish_how_up_main));
        // Pushes the share row down to about 80 dp above the screen bottom. For example, with a
        // screenHeight of 1920 and dp2px returning 240, the top padding is 1680 px.
        shareLayout.setPadding(0,screenHeight - DensityUtils.dp2px(this,80.0F),0,0);

    }


    @Override
    protected void initData() {

        // record and media are inherited fields. The model is built from their current values, so
        // they must already be set before initData runs.
        presenter  = new PublishPresenterImpl(this, this, new PublishModel(record, media));
        // Needs screenWidth, which initWindow fills in.
        adjustCoverSize();
        // Both text watchers come from the presenter and are handed the fields they watch.
        descEdit.addTextChangedListener(presenter.getDescTextWatcher(descEdit));
        titleEdit.addTextChangedListener(presenter.getTitleTextWatcher(titleEdit));
        // init is called before start on the new presenter. Everything below that calls the
        // presenter depends on this construction.
        presenter.init();
        presenter.start();
        setupCoverAndTip();
    }

    private void setupCoverAndTip() {
        // Computes a centered 16:9 band as a fraction of the video height. For a 720x1280 video,
        // coverHeight is 405 and offset is (640 - 202.5) / 1280, about 0.342. If videoHeight is 0,
        // the float division gives NaN or infinity rather than throwing.
        int coverHeight = media.videoWidth * 9 / 16;
        float offset = ((media.videoHeight / 2f) - coverHeight / 2f) / media.videoHeight;

        presenter.setCoverOffset(offset);
        // reward may still be null here. It is passed as read from the intent.
        presenter.setRecord(record, reward);
        //录制后的提示保存到本地
        if (record.from != 6) {
            if (!PreferenceUtils.getBoolean(this, "record", "isRecorderSaveDraft", false)) {
                ToastUtils.show(this, getString(R.string.recorder_publish_save_local));
                PreferenceUtils.putBoolean(this, "record", "isRecorderSaveDraft", true);
            }
        }
    }

    @Override
    protected void initWindow() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which changes the root
        // layout's height. STATE_HIDDEN keeps the keyboard closed when the screen is first shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        screenWidth = DeviceUtils.getScreenWidth(this);
        // Both values are cached for adjustCoverSize and the share-row padding in initViews.
        screenHeight = DeviceUtils.getScreenHeight(this);

    }

    @Override
    protected void initListeners() {
        // All of these views share the single onClick switch below.
        coverImage.setOnClickListener(this);
        setCoverLayout.setOnClickListener(this);
        atButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        descEdit.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        saveDraftText.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        // A tapped topic chip is treated as a TextView, and its text is passed to the presenter.
        topicView.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTopicClick(((TextView) v).getText().toString());
            }
        });
        // The observer reports keyboard changes to onKeyboardChanged. The instance is not kept in
        // a field.
        new KeyboardObserver(this, rootLayout, this);
        // touchListener stops the ScrollView from stealing touches while a finger is on either
        // edit field, so the fields can scroll their own text.
        descEdit.setOnTouchListener(touchListener);
        titleEdit.setOnTouchListener(touchListener);
        // While the keyboard is up, any touch on the content closes it (after 200 ms) and returns
        // true, so that touch does not scroll the view. When the keyboard is hidden, it returns
        // false and scrolling works normally.
        contentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardVisible) {
                    closeInputMethod(descEdit);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initIntentData() {
        // The value is null when the extra is absent. The cast assumes any value present is a
        // PORewardUpload.
        reward = (PORewardUpload) getIntent().getSerializableExtra("reward");
    }


    @Override
    public void setCoverImage(String path) {
        coverImage.setImagePath(path);
    }

    /**
     * 调整封面图大小
     */
    public void adjustCoverSize() {
        // Sets the cover to full screen width with a 16:9 height. For example, a width of 1080
        // gives 1080 * 9 / 16 = 607 in integer math.
        ViewGroup.LayoutParams lp = coverLayout.getLayoutParams();
        lp.width = screenWidth;
        lp.height = lp.width * 9 / 16;
        coverLayout.setLayoutParams(lp);
    }

    private ListDialog listDialog;


    @Override
    public void showCoverDialog() {
        // The dialog is created once and then reused for later opens.
        if (listDialog == null) {
            listDialog = new ListDialog(this, R.style.ListDialog);
        }

        // The listener is set again on every show, so the same dialog reuses the latest record and
        // media.
        listDialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_video_interception:
                        // The frame-capture screen opens only when the video file exists. Its
                        // result comes back under request code 10045.
                        if (FileUtils.exists(record.targetPath)) {
                            // This changes and forwards the activity's own launch intent, so its
                            // existing extras, such as "reward", travel with it.
                            Intent recoderScreenIntent = getIntent();
                            recoderScreenIntent.putExtra("extra_media_object", media);
                            recoderScreenIntent.putExtra("extra_record", presenter.getRecord());
                            recoderScreenIntent.setClass(NewRecorderPublishActivity.this, RecorderScreenshotActivity.class);
                            startActivityForResult(recoderScreenIntent, 10045);
                        } else {
                            ToastUtils.show("获取失败！");
                        }

                        break;
                    case R.id.tv_local_upload:
                        Intent i = new Intent(NewRecorderPublishActivity.this, LocalImageActivity.class);

                        // Points the picker at a PNG beside the video, for example /v/abc.mp4
                        // becomes /v/abc.png. String.replace changes every ".mp4" in the path, not
                        // only the suffix.
                        i.putExtra("path", record.targetPath.replace(".mp4", ".png"));
                        startActivityForResult(i, 10000);
                        break;
                    // Only ids other than the two options close the dialog here. The two launch
                    // branches leave it open.
                    default:
                        listDialog.dismiss();
                        break;
                }

            }
        });

        // listDialog was assigned above if it was null, so this check always passes.
        if (listDialog != null) {
            listDialog.showAtGravity(Gravity.BOTTOM);
        }

    }

    @Override
    public void setWeiboSelected(boolean selected) {
        weiboButton.setSelected(selected);
    }

    @Override
    public boolean isWeiboSelected() {
        return weiboButton.isSelected();
    }

    @Override
    public void setWxSelected(boolean selected) {
        wxCircleButton.setSelected(selected);
    }

    @Override
    public boolean isWxSelected() {
        return wxCircleButton.isSelected();
    }

    @Override
    public void setTopics(List<String> topics) {
        // A null or empty list hides the topic view instead of showing an empty one.
        if (topics != null && topics.size() > 0) {
            topicView.setData(this, topics);
            topicView.setVisibility(View.VISIBLE);
        } else {
            topicView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTopicSelected(String tag) {

    }

    @Override
    public void setAttentionVisible(boolean isVisible) {
        if (isVisible) {
            attentionCheck.setVisibility(View.VISIBLE);
        } else {
            attentionCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveDraftResult(boolean fromPublish) {

        // Only acts when fromPublish is false and the activity is still running. The offline
        // branch of doPublish passes true to saveDraft and shows its own dialog instead.
        if (!isFinishing() && !fromPublish){

            ToastUtils.show(getString(R.string.video_drafts_save_success));

            // Is 1 only when the follow checkbox is both visible and checked, and 0 otherwise.
            int ischecked = (attentionCheck.getVisibility() == View.VISIBLE && attentionCheck.isChecked()) ? 1:0;


            // Uses action 1 for a saved draft. The publish-success report in onPostExecute uses 2.
            ActionTracker.getInstance().track(presenter.getRecord(), 1, record.duration,
                    "", ischecked, coverSource, "");
            // returnMain true selects the short bottom-out exit animation in finishWithResult.
            finishWithResult(false,true);
        }

    }

    @Override
    public void setTitleTip(boolean overLimit,String tip) {

        // An empty tip hides the title counter, and a non-empty one shows it in the over-limit or
        // normal color.
        if (StringUtils.isNotEmpty(tip)) {
            titleCountText.setVisibility(View.VISIBLE);
            titleCountText.setText(tip);
            titleCountText.setTextColor(overLimit?
                    getResources().getColor(R.color.recorder_publish_title_over): getResources().getColor(R.color.color_919191));
        }else {
            titleCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDescTip(boolean overLimit, String tip) {
        // Unlike setTitleTip, an empty tip leaves descCountText in whatever state it was already
        // in.
        if (StringUtils.isNotEmpty(tip)) {
            descCountText.setVisibility(View.VISIBLE);
            descCountText.setText(tip);
            descCountText.setTextColor(overLimit?
                    getResources().getColor(R.color.recorder_publish_title_over): getResources().getColor(R.color.color_919191));
        }
    }


    @Override
    public void setTitle2(String title) {
        titleEdit.setText(title);
    }

    @Override
    public void setDesc(String desc) {
        descEdit.setText(desc);
    }


    /**
     * 结束发布页并跳转
     *
     * @param toDraftList 是否需要跳到草稿箱
     */
    protected void finishWithResult(boolean toDraftList,boolean returnMain) {
        // finish() does not end this method, so the next screen is still started.
        // overridePendingTransition placed after finish() sets the exit animation for this
        // activity.
        finish();

        // The reward flow returns to the reward detail screen with CLEAR_TOP and keeps the default
        // transition.
        if (reward != null) {
            Intent intent = new Intent(this, RewardDetailAvtivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("rewardID", reward.rewardId);
            startActivity(intent);
        } else {
            if (returnMain){
                overridePendingTransition(0, R.anim.recorder_bottom_out);
            }else {
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_shareactivity);
            }

            Intent intent = new Intent();
            intent.setClass(this, FragmentTabsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "ShareVideoActivity");
            intent.putExtra("keep", true);
            // Only when toDraftList is true is "to" set, asking the tabs screen to open its draft
            // list.
            if (toDraftList) {
                intent.putExtra("to", "FragmentDraft");
            }
            // Pending tracker events are flushed before the main screen is started.
            ActionTracker.getInstance().flush();
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {

        // Any click hides the how-to tip and stores "isPublishTip" = true, so showPublishTip will
        // not show it again. The tip's own listener, set in showPublishTip, handles clicks on the
        // tip itself.
        if (v.getId() != R.id.ll_up_main) {
            if (upMainLayout.getVisibility() == View.VISIBLE) {
                upMainLayout.setVisibility(View.GONE);
                PreferenceUtils.putBoolean(this, "record", "isPublishTip", true);
            }
        }

        switch (v.getId()) {

            case R.id.titleLeft:
                onBackPressed();

                break;
            case R.id.titleRightTextView:
                // The cover dialog is closed first, then the help page opens in the internal
                // browser.
                if (listDialog != null) {
                    listDialog.dismiss();
                }
                Intent i = new Intent(NewRecorderPublishActivity.this, InternalBrowserActivity.class);
                i.putExtra("url", "http://wap.shortvideo.example/activity/index/OsaK2jRKD94_");
                startActivity(i);
                break;
            case R.id.iv_cover:
            case R.id.ll_set_cover:
                presenter.onCoverClick();
                break;
            case R.id.edit_desc:

                // The scroll runs 200 ms later on the main handler. calcScrollTarget reads
                // descFunLayout's laid-out position at that moment and also updates scrollOffset.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("edit_desc", "scroll to...");
                        contentScroll.scrollTo(0, calcScrollTarget());
                    }
                }, 200);

                break;
            case R.id.iv_at:
                // The keyboard is closed before the @ picker opens. Its result returns under
                // request code 200.
                closeInputMethod(descEdit);
                startActivityForResult(new Intent(this, AtActivity.class), 200); //@别人
                break;
            case R.id.iv_topic:
                // Caps topics at 20. With 20 or more, only a toast is shown and the picker is not
                // opened.
                if (presenter.getRecord().topics.size() >= 20) {
                    ToastUtils.show(this,getString(R.string.share_video_topic_max20));
                }else {

                    startActivityForResult(new Intent(this, PublishTopicActivity.class), 303); //话题
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                }



                break;
            case R.id.iv_weibo:
                presenter.toggleWeibo();
                break;
            case R.id.iv_wx_circle:
                presenter.toggleWxCircle();
                break;
            case R.id.tv_save_draft:
                // The current field text is copied into the presenter first, so the saved draft
                // holds what is on screen.
                presenter.setTitleAndDesc(titleEdit.getText().toString(), descEdit.getText().toString());
                presenter.saveDraft(false);

                break;
            case R.id.ll_publish:
                publish();
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showPublishTip();//显示高亮提示
        // pendingFocus is set when an @ result arrives in onActivityResult, which runs before
        // onResume. Focus is requested now and again after 200 ms, when the keyboard is opened and
        // the cursor moved to the end.
        if (pendingFocus) {
            pendingFocus = false;
            Log.e("dev", "onResume - onResume");
            descEdit.requestFocus();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    descEdit.requestFocus();
                    openInputMethod(descEdit);
                    descEdit.setSelection(descEdit.getText().length());
                }
            }, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (requestCode) {
            case 303:
                if (data != null) {
                    // The returned topic is trimmed before it is added.
                    presenter.addTopic(data.getStringExtra("topic").trim());

                }
                break;
            case 10045:  // 自己截取
                if (data != null){
                    coverSource = 1;
                    String coverPath = data.getStringExtra("cover");
                    presenter.setCoverPath(coverPath);
                }
                break;
            // This case ignores data. On RESULT_OK the cover is reset to the ".png" path next to
            // the video, the same path handed to LocalImageActivity.
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    coverSource = 2;
                    // The returned data is not read. The cover path is rebuilt from the video
                    // path.
                    presenter.setCoverPath(record.targetPath.replace(".mp4", ".png"));
                }
                break;
            case 200:
                if (data != null) {
                    // Makes the next onResume focus the description and reopen the keyboard.
                    pendingFocus = true;
                    String aTxt = data.getStringExtra("at");
                    Editable edit = descEdit.getText();//获取EditText的文字
                    // The picked name is appended at the end of the description, whatever the
                    // cursor position.
                    edit.insert(edit.length(), aTxt);
                    String text = descEdit.getText().toString();
                    if (!StringUtils.isEmpty(aTxt)) {
                        // The whole description is reformatted and set again. Because setText
                        // resets the cursor, cursorPending lets the scroll listener put the cursor
                        // back at the end. Scrolling to the top resets the position that listener
                        // watches.
                        CharSequence textData = DraftTitleFormatter.format(this,text);
                        descEdit.setText(textData);
                        cursorPending = true;
                        contentScroll.scrollTo(0,0);
                    }
                }
                break;

            // 900 is the request code passed to LoginGuard.login in the expired-Weibo dialog.
            // RESULT_OK selects Weibo in both the view and the presenter and returns after calling
            // super. RESULT_CANCELED deselects it and falls through to the common super call. Any
            // other result code changes nothing.
            case 900:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setWeiboSelected(true);
                        presenter.setWeiboSelected(true);
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    case Activity.RESULT_CANCELED:
                        setWeiboSelected(false);
                        presenter.setWeiboSelected(false);
                }
        }
        // Every path except the RESULT_OK branch for 900 reaches this single super call.
        super.onActivityResult(requestCode, resultCode, data);

    }


    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            Log.e("onScrollChanged","onScrollChanged" + contentScroll.getScrollY());
            // Focuses the description once scrollY passes scrollOffset - 10. For example, with
            // scrollOffset 369, any scrollY above 359 triggers it.
            if (contentScroll.getScrollY() > scrollOffset - 10) {
                descEdit.requestFocus();
                if (cursorPending) {
                    cursorPending = false;
                    Editable text = descEdit.getText();
                    // Runs only once per @ insertion, moving the cursor to the end of the
                    // reformatted text.
                    Selection.setSelection(text, text.length());
                }
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the finger is down or moving on an edit field, the ScrollView is told not to
            // intercept the touch. On ACTION_UP, interception is allowed again.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                contentScroll.requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                contentScroll.requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the EditText still handle the event normally.
            return false;
        }
    };

    private boolean pendingFocus = false;
    /**
     * Created during activity construction, so it posts to the thread that constructed the
     * activity. That is the main thread for a normal Android activity.
     */
    private Handler handler = new Handler();

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the description gains focus while the content is scrolled above the threshold, this
        // reuses onClick's edit_desc branch for the delayed scroll. That call also hides the
        // how-to tip.
        if (hasFocus && v.getId() == R.id.edit_desc && contentScroll.getScrollY() < scrollOffset - 10) {
            onClick(v);
        }
    }

    @Override
    public void onKeyboardChanging(boolean key, int height) {
    }

    @Override
    public void onKeyboardChanged(boolean key, int height) {
        // The immersive flags are applied again on every keyboard change reported by the observer.
        setFullscreenFlags();
        this.keyboardVisible = key;
        if (!key) {
            // Hiding the keyboard removes focus from both fields.
            descEdit.clearFocus();
            titleEdit.clearFocus();
        } else {
            // Showing the keyboard hides the how-to tip and stores the flag, the same as a click
            // does.
            if (upMainLayout.getVisibility() == View.VISIBLE) {
                upMainLayout.setVisibility(View.GONE);
                PreferenceUtils.putBoolean(this, "record", "isPublishTip", true);
            }
        }
    }

    private int calcScrollTarget() {
        // Updates the shared scrollOffset to the vertical middle of descFunLayout in its parent's
        // coordinates. For example, a bottom of 900 and height of 120 give 840.
        scrollOffset = descFunLayout.getBottom() - descFunLayout.getHeight()/2;
        // 计算高度差
        int sh = DeviceUtils.getDisplayRealHeight(this);
        // Adds the gap between the two DeviceUtils heights. For example, 2340 - 2200 = 140 would
        // make the target 840 + 140 = 980.
        int just = sh - DeviceUtils.getScreenHeight(this);
        return just + scrollOffset;
    }


    private boolean publishing = false;



    /**
     * 发布
     */
    private void publish() {
        // Pushes the current field text into the presenter, then replaces the inherited record
        // with the presenter's copy that the checks below read.
        presenter.setTitleAndDesc(titleEdit.getText().toString(), descEdit.getText().toString());

        record = presenter.getRecord();

        // The title is measured by getTextLength after trimming: 0 means empty, under 16 is too
        // short, and over 60 is too long. For example, eight CJK characters weigh 16 and pass,
        // while fifteen ASCII letters weigh 15 and are rejected.
        if (getTextLength(record.title.trim()) == 0) {

            ToastUtils.show(this,getString(R.string.recorder_publish_title_send_tip_none));
            return;
        }

        if (getTextLength(record.title.trim()) < 16) {

            ToastUtils.show(this,getString(R.string.recorder_publish_title_send_tip_short));
            return;
        }


        if (getTextLength(record.title.trim()) > 60) {

            ToastUtils.show(this,getString(R.string.recorder_publish_title_send_tip_long));
            return;
        }
        // The description is not trimmed, and it fails only above a weight of 400. getTextLength
        // returns 0 for a null or empty description.
        if (getTextLength(record.desc) > 400) {

            ToastUtils.show(this,getString(R.string.recorder_publish_desc_send_tip));
            return;
        }

        // Without a bound phone, publishing stops here. With a network, the bind dialog is shown;
        // without one, nothing visible happens.
        if (!presenter.isPhoneBound()) {
            //未绑定手机号则绑定手机号和用户名
            if (NetworkUtils.isNetworkAvailable(NewRecorderPublishActivity.this)) {
                LoginManager2.getInstance(this).showBindPhone(NewRecorderPublishActivity.this,
                        getString(R.string.publish_phone_bind_title_tips));

            }
        }else {
            doPublish();
        }

    }

    private void doPublish() {

        // Login is checked first. Returning here leaves the record, reward and draft state
        // untouched.
        if (!LoginGuard.checkLogin(this)) {
            dismissLoading();
            return;
        }

        if (reward != null) {
            DbHelper dbHelper = new DbHelper<PORewardUpload>();
            dbHelper.create(reward);
        }


        //隐藏草稿箱
        if (record.from == 6) {
            // This runs before the network check, so the draft entry is hidden even when the
            // offline branch below saves the draft again.
            DraftDao.hide(record.targetPath);
        }


        // Stops if the activity began finishing during the steps above.
        if (isFinishing()) {
            return;
        }

        publishing = true;


        // 获取用户身份
        final int userGroup = getUserGroupType();
        final int publishType = getPublishType();
        // A location equal to the placeholder string resource is sent as empty. A null location
        // stays null.
        final String location = record.location != null && record.location.equals(getString(R.string.edit_video_location)) ? "" : record.location;
        final boolean weiboSelected = record.isWeiboSelected;
        final boolean wxSelected = record.isWxSelected;
        // The title is read again from the field and trimmed, rather than taken from record.title.
        final String title = StringUtils.trim(titleEdit.getText().toString());

        // When offline, the draft is saved with fromPublish true and a dialog is offered. Its
        // right button returns to the main tabs, and its left button opens the draft list.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            dismissLoading();
            presenter.saveDraft(true);
            if (isFinishing()) return;

            new CommonDialog.AlertDialogBuilder(this)
                    .setTitle(R.string.record_publish_draft_dialog_title)
                    .setMessage(R.string.record_publish_draft_dialog_message)
                    .setRightButton(R.string.record_publish_draft_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(false,false);
                            dialog.dismiss();
                        }
                    })
                    .setLeftButton(R.string.record_publish_draft_dialog_see, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(true,false);
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            return;
        }


        // The values needed by the background job are captured in final locals before this point.
        // The job itself still reads record, media, reward and attentionCheck directly while
        // it runs.
        new ThreadTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {

                // The Weibo token is checked only when Weibo sharing is selected, Wi-Fi is
                // available and the user has Weibo linked. A failed check returns -2.
                if (weiboSelected && NetworkUtils.isWifiAvailable(getApplicationContext()) && VideoApplication.getUser().isWeibo) {
                    FeedUtils utils = new FeedUtils(NewRecorderPublishActivity.this);
                    if (!utils.checkUserToken(VideoApplication.getStorageBaseDir(), VideoApplication.getUser().weiboId)) {
                        return -2;
                    }
                }

                // The suffix test ignores case. A path without ".mp4", such as /v/abc, is retried
                // as /v/abc.mp4 and replaces record.targetPath if that file exists. Otherwise -1
                // is returned, as it is for a missing file that already ends in .mp4.
                if (!record.targetPath.toLowerCase().endsWith(".mp4")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(record.targetPath).append(".mp4");
                    if (new File(buffer.toString()).exists()) {
                        record.targetPath = buffer.toString();
                    } else {
                        return -1;
                    }
                } else if (!new File(record.targetPath).exists()) {
                    return -1;
                }

                // Stays empty when there is no reward or the reward has no id.
                String realReward = "";
                if (reward != null && reward.rewardId != null) {
                    realReward = reward.rewardId;
                }

                DraftPublisher.saveUpload(NewRecorderPublishActivity.this, realReward, record.targetPath,
                        record.coverPath, media.duration / 1000, VideoApplication.getSuid(),
                        userGroup, "", location, null, title, false, "", record.desc);

                // Is true only when the stored "isBindWeibowangka" setting is on and Wi-Fi is not
                // available.
                boolean isWeiboWangka = PreferenceUtils.getBoolean(NewRecorderPublishActivity.this,
                        "setting", "isBindWeibowangka", false) && !NetworkUtils.isWifiAvailable(NewRecorderPublishActivity.this);

                // A width or height of 0 falls back to 480 so the upload never sends a zero
                // dimension. Note that media.duration was already read above without a null
                // check.
                uploader.upload(NewRecorderPublishActivity.this, realReward, record.targetPath,
                        record.coverPath, media.duration / 1000, VideoApplication.getSuid(),
                        userGroup, "", location, null, title, false, "", "",
                        (media != null && media.videoWidth != 0) ? media.videoWidth : 480,
                        (media != null && media.videoHeight != 0) ? media.videoHeight : 480, "", getIntent().getStringExtra("xindongfang"),isWeiboWangka,record.desc);

                // The follow request is sent only when the checkbox is both visible and checked.
                if (attentionCheck.getVisibility() == View.VISIBLE && attentionCheck.isChecked()){
                    ChannelApi.followUser(reward.suid,VideoApplication.getToken(),null);
                }

                boolean ret = DraftPublisher.publish(NewRecorderPublishActivity.this,
                        record.targetPath, title, weiboSelected, wxSelected, false, false, false, "", location, false
                        , userGroup, publishType, StringUtils.newJoin(record.topics, "#", "#"), true,"" , "", "",
                        false, false, false,false, false, false,false,false);

                // A false result from DraftPublisher.publish becomes -1. Only a full pass through
                // every step returns 0.
                if (!ret) {
                    return -1;
                }

                return 0;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work starts.
                ToastUtils.show(getString(R.string.record_publishing));
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The loading dialog is dismissed for every result code. A result of -1 has no
                // case below, so the user stays on this screen.
                dismissLoading();
                super.onPostExecute(result);

                new ErrorReport("onPostExecute.result=" + result,
                        "event");

                switch (result) {

                    case 0:

                        // 关闭发布界面
                        DraftDao.removeByVideoPath(record.targetPath.replace(".mp4", ""));
                        PreferenceUtils.putBoolean("record_tips_5.0", false);
                        PreferenceUtils.putBoolean("recorder_red_packet", record.isHaveMoney);
                        int ischecked = (attentionCheck.getVisibility() == View.VISIBLE && attentionCheck.isChecked()) ? 1 : 0;
                        // Reports action 2 with the same checkbox flag and cover source that the
                        // draft path uses.
                        RecordInfoProvider.getInstance().report(presenter.getRecord(), 2, ischecked, coverSource, record.duration);

                        finishWithResult(false,false);
                        break;

                    // An expired Weibo token clears the user's Weibo flag. For otherLoginMethod 3,
                    // the user data is cleared, a logout broadcast is sent and a login check
                    // follows. Otherwise a dialog offers a login whose result returns under
                    // request code 900.
                    case -2:
                        ToastUtils.show(R.string.weibo_expired_hint);
                        VideoApplication.getUser().isWeibo = false;
                        if (VideoApplication.getUser().otherLoginMethod == 3) {
                            VideoApplication.clearUserData();
                            sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
                            LoginGuard.checkLogin(NewRecorderPublishActivity.this);
                        } else {
                            new AlertDialog.Builder(NewRecorderPublishActivity.this).setTitle(R.string.hint)
                                    .setMessage(R.string.weibo_expired_hint2)
                                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setNeutralButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LoginGuard.login(NewRecorderPublishActivity.this, 0, 900);
                                        }
                                    })
                                    .show();
                        }
                        break;

                }
            }

        }.execute();
    }

    private void dismissLoading() {
        // Dismisses only a dialog that exists and is showing while the activity is still running,
        // and then drops the reference.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 获取用户身份
     *
     * @return
     */
    private int getUserGroupType() {

        // Gives -1 when the stored "user_group" is 108, and 2 for any other value, including the
        // default of 0.
        return PreferenceUtils.getInt("user_group", 0) == 108
                ? -1 : 2;
    }
    /**
     * Always returns 7, which doPublish passes to DraftPublisher.publish.
     */
    private int getPublishType() {

        return 7;

    }

    /**
     * Weights text by counting 1 for each code point in 0..255 and 2 for any other. For example,
     * "ab中" gives 1 + 1 + 2 = 4. The loop steps by char, so a surrogate-pair character is counted
     * at both of its indexes and weighs 4. Null or empty input gives 0.
     */
    public int getTextLength(String value) {
        int valueLength = 0;
        if( !TextUtils.isEmpty(value) ){
            for (int i = 0; i < value.length(); i++) {

                int code = Character.codePointAt(value, i);
                if (code >= 0 && code <=255){
                    valueLength += 1;
                }else {
                    valueLength +=2;
                }
            }
        }
        return valueLength;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A new confirmation dialog is built on each back press. The left button only calls
        // finish(), without the navigation in finishWithResult, and the right button just closes
        // the dialog.
        backDialog = new CommonDialog.AlertDialogBuilder(this)
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.recorder_publish_back))
                .setRightButton(getString(R.string.record_camera_cancel_dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setLeftButton(getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        // The check runs on the newly built dialog, which is not yet showing, so it is shown
        // unless the activity is finishing.
        if (!isFinishing() && !backDialog.isShowing()) {
            backDialog.show();
        }
    }


    /**
     * 显示 如何高亮提示
     */
    private void showPublishTip() {
        // The tip stays visible on every resume until "isPublishTip" is stored. That happens on
        // any other click, when the keyboard opens, or when the tip itself is tapped.
        if (!PreferenceUtils.getBoolean(this, "record", "isPublishTip", false)) {
            upMainLayout.setVisibility(View.VISIBLE);

            // Tapping the tip closes the cover dialog, hides the tip, stores the flag and opens
            // the same help page as the title-bar button.
            upMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listDialog != null) {
                        listDialog.dismiss();
                    }
                    upMainLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(NewRecorderPublishActivity.this, "record", "isPublishTip", true);
                    Intent i = new Intent(NewRecorderPublishActivity.this, InternalBrowserActivity.class);
                    i.putExtra("url", "http://wap.shortvideo.example/activity/index/OsaK2jRKD94_");
                    startActivity(i);
                }
            });
        }
    }

    private void closeInputMethod(final EditText editText) {
        // The keyboard is hidden 200 ms later on a Timer thread, using the field's window token.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 200);
    }

    public void openInputMethod(final EditText editText) {
        // Waits 500 ms on a Timer thread, forces the keyboard up, and then posts a scroll to the
        // main handler 200 ms later. The description comes into view about 700 ms after the call.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                Log.e("dev", "openInputMethod - openInputMethod");
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentScroll.scrollTo(0,calcScrollTarget());
                    }
                },200);
            }
        }, 500);
    }

    private void setFullscreenFlags() {
        // Requires API 19 or higher, where the navigation bar is hidden in sticky immersive mode.
        // Older versions skip this.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
