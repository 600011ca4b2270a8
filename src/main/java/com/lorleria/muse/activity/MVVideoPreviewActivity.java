/*
 * Records a music video as a series of camera fragments over a background song, with lyrics
 * scrolled to match the song and with face effects and stickers applied by the preview library.
 * onCreate reads the project record and song data from the intent, InitView wires the views, and
 * the preview library and sticker list start only once camera permission is granted. The record
 * button alternates between a countdown that starts a new fragment and a pause that stops it. Each
 * fragment's path is added to jointList, and its face-detection results are gathered in
 * dbfacelist. Finishing merges the fragments if there is more than one, saves a database row and
 * opens the next screen, whose result can reset this one for a new session.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorleria.muse.Interface.CountDownFinishListener;
import com.lorleria.muse.R;
import com.lorleria.muse.adpater.MaskAdapter;
import com.lorleria.muse.cache.SpacesItemDecoration;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.FileUtils;
import com.lorleria.muse.common.NetworkUtils;
import com.lorleria.muse.common.PermissionUtils;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.data.MusicFileInfo;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.dialog.LoadingProgressDialog;
import com.lorleria.muse.dialog.NoProgressCommonDialog;
import com.lorleria.muse.dialog.PermissionDialog;
import com.lorleria.muse.dialog.RecordCountDownDialog;
import com.lorleria.muse.lrcview.ILrcBuilder;
import com.lorleria.muse.lrcview.impl.DefaultLrcBuilder;
import com.lorleria.muse.lrcview.impl.LrcMusic;
import com.lorleria.muse.lrcview.impl.LrcRow;
import com.lorleria.muse.lrcview.impl.LrcView;
import com.lorleria.muse.net.GsonUtil;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.CostumelistItem;
import com.lorleria.muse.net.data.CostumelistParam;
import com.lorleria.muse.net.data.CostumelistRes;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.view.BarAnimation;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.ProgressbarView;
import com.lorleria.muse.view.ToastCommom;
import com.lorleria.mvpowerlibrary.Interface.OnPreviewListener;
import com.lorleria.mvpowerlibrary.Interface.VideoRecordOnStopListener;
import com.lorleria.mvpowerlibrary.MVVideoPreview;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.common.FaceDetectionItemInfo;
import com.lorleria.mvpowerlibrary.media.AudioPlayer;
import com.lorleria.mvpowerlibrary.opengl.Point;
import com.lorleria.mvpowerlibrary.opengl.faceUEntryDetailRes;
import com.lorleria.mvpowerlibrary.opengl.faceUModelRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the preview library listener, the click listener for every button, the audio
 * player's completion listener and the sticker grid's item listener, so most events are dispatched
 * through the methods below.
 */
public class MVVideoPreviewActivity extends BaseActivity implements OnPreviewListener, View.OnClickListener, AudioPlayer.OnVideoPlayListener, MaskAdapter.MaskItemClickListener {

    /**
     * Null until InitMvLibrary runs, which happens only after camera permission is granted, and
     * set back to null in onDestroy; the touch, focus, pause and sticker paths test it for null
     * first.
     */
    MVVideoPreview mvVideoPreview;
    BarAnimation stickerAnimation;
    /**
     * Project record taken from the intent and changed as recording goes on: the fragment prefix,
     * the current fragment or merged file name and the first-frame image path. It is what insertDb
     * saves and what is passed to the next screen.
     */
    MusicFileInfo fileinfo;

    NoProgressCommonDialog dialog;
    /**
     * Fragment file paths in recording order, so the last entry is always the newest fragment;
     * delete removes from the end and the merge receives them in this order.
     */
    List<String> jointList;
    String strRecordPath;
    String strAudioPath;
    String strLrcPath;
    String strFramePath;
    /**
     * When this equals "myvideomv", nextMakeVideoActivity finishes this screen instead of starting
     * the next one.
     */
    String strPopActivity;
    MusicListItem musiciteminfo;
    /**
     * Number of fragments currently kept. It is the suffix of the next fragment's file name and
     * decides whether a merge is needed: the first fragment is named "<prefix>_0.mp4", after which
     * the count is 1.
     */
    int iFilenum = 0;

    //歌词刷新定时器
    private int mPalyTimerDuration = 100;
    /**
     * Both are null whenever the timer is not running; code that stops the timer also nulls them,
     * so the next start makes a fresh Timer, because a cancelled java.util.Timer cannot take new
     * tasks.
     */
    private Timer mTimer;
    private TimerTask mTask;

    LoadingProgressDialog loadingProgressDialog;

    //sticker
    MaskAdapter mAdapter;
    RecyclerView mRecycleview;
    /**
     * Entry 0 is a local placeholder meaning "no sticker"; each page from the server is appended
     * after it.
     */
    ArrayList<CostumelistItem> stickerlist;
    /**
     * Holds the costume id of the chosen sticker, 0 for none, not a list position; it is sent with
     * the record-start statistics.
     */
    int istickpostion = 0;
    /**
     * Paging cursor for the sticker request: "0" asks for the first page, and each successful
     * response replaces it with the server's next value.
     */
    String strStickerContext;
    Button btnreloadnet;
    TextView textreloadfailure;

    //View
    SurfaceView mSurfaceView;
    LrcView mLrcView;
    ProgressbarView recordProgressbar;
    ImageButtonView btnBack;
    ImageButtonView btnchangecamera;
    ImageButtonView btnbeauty;
    ImageButtonView btnthinface;
    ImageButtonView btnrecordvideo;
    ImageButtonView btnVideodel;
    ImageButtonView btnVideonext;
    LinearLayout beautylayout;
    ImageView tempimage;
    ImageView shootFcousimage;
    RelativeLayout toplayout;
    RelativeLayout stickerlayout;

    //flag
    boolean bflagpreview;
    /**
     * True while the lyrics still need loading on the next window focus; onWindowFocusChanged
     * clears it after loading.
     */
    boolean bflagfrist;
    /**
     * Delete needs two taps: false means the next tap only highlights the last segment, true means
     * the next tap removes it.
     */
    boolean bflagdel;
    /**
     * True only for the first session; onActivityResult clears it so that regaining focus later
     * reloads lyrics without restarting the timer and audio.
     */
    boolean bflaginput;
    /**
     * Current big-eye and thin-face choices; the beauty presets receive them and choosing no
     * sticker re-applies them.
     */
    boolean bflageye;
    boolean bflagthin;

    //beauty
    TextView textbeautyfaceclose;
    TextView textbeautyfaceprefect;
    TextView textbeautyfacenormal;

    /**
     * Beauty level chosen in changeBeautyStatus: 0 off, 1 normal, 2 perfect.
     */
    int iskin = 1;

    //瘦脸大眼
    TextView textthinfaceclose;
    TextView textthinfaceopen;
    TextView textbigeyesclose;
    TextView textbigeyesopen;

    /**
     * Face-detection items from every stopped fragment; serialized to JSON and stored with the
     * database row in nextMakeVideoActivity.
     */
    List<FaceDetectionItemInfo> dbfacelist;
    //Long
    long lRecordStarttime;

    /**
     * A pause requested less than this many milliseconds after a fragment starts is refused with a
     * toast and recording goes on.
     */
    private final static int RECORDING_MIN_TIME = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        strPopActivity = getIntent().getStringExtra("activityparam");
        fileinfo = (MusicFileInfo) getIntent().getSerializableExtra("fileinfoparam");
        musiciteminfo = new Gson().fromJson(fileinfo.getMusicjson(), MusicListItem.class);
        // Fragment files are named from this timestamp, so every session gets a distinct file
        // prefix.
        fileinfo.setFragmentName(String.valueOf(System.currentTimeMillis()));
        InitView();
        if (!PermissionUtils.checkCameraPermission()) {
            final PermissionDialog dialog = new PermissionDialog(MVVideoPreviewActivity.this);
            dialog.setOnDialogClickListener(new PermissionDialog.OnClickDialogListener() {
                @Override
                public void onCloseClick() {
                    dialog.dismiss();
                }

                @Override
                public void onCameraClick() {
                    if (PermissionUtils.checkCameraPermission()) {
                        mSurfaceView.setVisibility(View.GONE);
                        mSurfaceView.setVisibility(View.VISIBLE);
                        InitMvLibrary();
                        NetRequestCosList();
                        dialog.dismiss();
                    } else {
                        // Permission is still missing, so the dialog stays open and its button
                        // text shows the failure.
                        dialog.setCameraBtnText(getString(R.string.permissionfailure));
                    }
                }

                @Override
                public void onPhotoClick() {

                }

                @Override
                public void onBackPressed() {

                }
            });
            dialog.show();

        } else {
            InitMvLibrary();
            NetRequestCosList();
        }
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        jointList = new ArrayList<>();
        dbfacelist = new ArrayList<>();
        dialog = new NoProgressCommonDialog(this, R.style.dialogstyle, MVVideoPreviewActivity.this);
        //设置路径
        strAudioPath = Constants.FILEPATH_APPRES + "bgmusic/" + musiciteminfo.getPackagemd5() + "/" + "music.aac";
        strLrcPath = Constants.FILEPATH_APPRES + "bgmusic/" + musiciteminfo.getPackagemd5() + "/" + "music.lrc";
        strRecordPath = Constants.FILEPATH_APPRES + "recodevideo/";
        strFramePath = Constants.FILEPATH_APPRES + "recodevideo/";
        shootFcousimage = findViewById(R.id.pervirew_fcous_image);
        stickerlayout = findViewById(R.id.mask_layout);
        beautylayout = findViewById(R.id.beauty_layout);
        tempimage = findViewById(R.id.image_temp);
        toplayout = findViewById(R.id.layout_top);
        btnVideodel = findViewById(R.id.btn_video_del);
        btnVideonext = findViewById(R.id.btn_done);
        btnBack = findViewById(R.id.btn_back);
        mSurfaceView = findViewById(R.id.surfaceview_videopreview);
        btnchangecamera = findViewById(R.id.btn_changecamera);
        btnbeauty = findViewById(R.id.btn_beauty);
        btnthinface = findViewById(R.id.btn_thinface);
        btnrecordvideo = findViewById(R.id.btn_recordvideo);
        mLrcView = findViewById(R.id.testbed_lrcview);
        recordProgressbar = findViewById(R.id.progressview_preview_activity);
        textbeautyfaceclose = findViewById(R.id.activity_preview_beauty_close_text);
        textbeautyfaceprefect = findViewById(R.id.activity_preview_beauty_prefect_text);
        textbeautyfacenormal = findViewById(R.id.activity_preview_beauty_normal_text);
        textthinfaceclose = findViewById(R.id.activity_preview_thin_close_text);
        textthinfaceopen = findViewById(R.id.activity_preview_thin_open_text);
        textbigeyesclose = findViewById(R.id.activity_preview_eyes_close_text);
        textbigeyesopen = findViewById(R.id.activity_preview_eyes_open_text);
        //贴纸
        mRecycleview = findViewById(R.id.mask_recyclerview);
        btnreloadnet = findViewById(R.id.mask_btn_reload);
        textreloadfailure = findViewById(R.id.mask_btn_reload_text);
        recordProgressbar.setMwidth(DimenUtils.getDisplayWidth(this));
        // Called back by the bar when every recorded segment has been removed; see listener
        // further down.
        recordProgressbar.setDelAllListener(listener);

        int spacingInPixels = DimenUtils.dip2px(this, 6);
        mRecycleview.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // Five-column vertical grid. The scroll listener casts the manager to LinearLayoutManager,
        // which works because GridLayoutManager extends it.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycleview.setLayoutManager(linearLayoutManager);
        stickerlist = new ArrayList<>();
        // Position 0 placeholder with id 0 and empty md5; onItemClick treats position 0 as
        // clearing the sticker.
        CostumelistItem init = new CostumelistItem();
        init.setCostumeid(0);
        init.setCostumemd5("");
        init.setCostumeurl("");
        init.setIcon("none");
        stickerlist.add(init);
        mAdapter = new MaskAdapter(MVVideoPreviewActivity.this, stickerlist, MVVideoPreviewActivity.this, linearLayoutManager, mRecycleview);
        mRecycleview.setAdapter(mAdapter);
        //设置监听
        btnBack.setOnClickListener(this);
        btnchangecamera.setOnClickListener(this);
        btnbeauty.setOnClickListener(this);
        btnthinface.setOnClickListener(this);
        btnrecordvideo.setOnClickListener(this);
        btnVideodel.setOnClickListener(this);
        btnVideonext.setOnClickListener(this);
        textbeautyfaceclose.setOnClickListener(this);
        textbeautyfaceprefect.setOnClickListener(this);
        textbeautyfacenormal.setOnClickListener(this);
        textthinfaceclose.setOnClickListener(this);
        textthinfaceopen.setOnClickListener(this);
        textbigeyesclose.setOnClickListener(this);
        textbigeyesopen.setOnClickListener(this);
        btnreloadnet.setOnClickListener(this);
        // Requests the next sticker page when the grid is scrolled to its end.
        mRecycleview.setOnScrollListener(recyclerlistener);
        btnVideodel.setVisibility(View.GONE);
        btnVideonext.setVisibility(View.GONE);
        recordProgressbar.setVisibility(View.GONE);
        if (stickerAnimation == null) {
            // Slides the sticker panel in and out; its isShow() is what back and touch handling
            // test to see whether the panel is open.
            stickerAnimation = new BarAnimation(stickerlayout, 1, false);
        }
        beautylayout.setVisibility(View.INVISIBLE);
        stickerlayout.setVisibility(View.INVISIBLE);
        //歌词
        mLrcView.setLrcTextSize(DimenUtils.dip2px(MVVideoPreviewActivity.this, 20));
        mLrcView.setmLoadingLrcTip(musiciteminfo.getMusicname());

        // On finger up below the beauty panel's height: closes the beauty panel and restores its
        // controls, closes the sticker panel if the touch is above it, and, when neither panel is
        // left open, shows a focus ring and asks the camera to focus at that point. A touch with y
        // inside the beauty panel's height, for example y 200 with height 300, does nothing.
        // Returning true consumes every event.
        findViewById(R.id.main).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int beautyheight = beautylayout.getHeight();
                int maskheight = stickerlayout.getTop();
                int yCoordinate = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (yCoordinate > beautyheight) {
                            if (beautylayout.getVisibility() == View.VISIBLE) {
                                mLrcView.setVisibility(View.VISIBLE);
                                beautylayout.setVisibility(View.INVISIBLE);
                                btnBack.setEnabled(true);
                                btnBack.setAlpha(1.0f);
                                btnchangecamera.setEnabled(true);
                                btnchangecamera.setAlpha(1.0f);
                            }
                            if (yCoordinate < maskheight) {
                                hideStickerView();
                            }
                            if (beautylayout.getVisibility() == View.INVISIBLE && !stickerAnimation.isShow()) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shootFcousimage.getLayoutParams();
                                // Puts the ring's top-left corner 35dp left of and above the touch
                                // point.
                                layoutParams.setMargins((int) event.getX() - DimenUtils.dip2px(MVVideoPreviewActivity.this, 35), (int) event.getY() - DimenUtils.dip2px(MVVideoPreviewActivity.this, 35), 0, 0);
                                shootFcousimage.setLayoutParams(layoutParams);
                                shootFcousimage.setVisibility(View.VISIBLE);
                                AnimationSet animationSet = new AnimationSet(true);
                                // Shrinks the ring to 90% about its own centre over 500 ms; the
                                // listener hides it when the animation ends.
                                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(500);
                                animationSet.addAnimation(scaleAnimation);
                                shootFcousimage.startAnimation(animationSet);
                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        shootFcousimage.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                Point point = new Point();
                                point.setX(event.getX());
                                point.setY(event.getY());
                                // Passes view coordinates straight to the library, which applies
                                // them to the camera.
                                cameraAutoFocus(point);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 初始化美颜库
     */
    private void InitMvLibrary() {
        bflagfrist = true;
        bflagpreview = true;
        bflagdel = false;
        bflaginput = true;
        bflagthin = true;
        bflageye = true;
        strStickerContext = "0";
        loadingProgressDialog = new LoadingProgressDialog(this, R.style.dialogstyleDimEnabled);
        mvVideoPreview = new MVVideoPreview();
        mvVideoPreview.Init(mSurfaceView, (SurfaceView) findViewById(R.id.surfaceview_camera), this, this, strAudioPath, strRecordPath, this, strFramePath);
        //默认状态
        textbeautyfacenormal.callOnClick();
        textthinfaceopen.callOnClick();
        textbigeyesopen.callOnClick();
    }

    /**
     * 隐藏贴纸view
     */
    private void hideStickerView() {
        if (stickerAnimation.isShow()) {
            stickerAnimation.hide();
            btnchangecamera.setVisibility(View.VISIBLE);
            btnbeauty.setVisibility(View.VISIBLE);
            btnthinface.setVisibility(View.VISIBLE);
            btnrecordvideo.setVisibility(View.VISIBLE);
            mLrcView.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            if (!bflagpreview) {
                btnVideodel.setVisibility(View.VISIBLE);
                btnVideonext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Guarded because the touch handler can fire before the library exists.
     */
    private void cameraAutoFocus(Point point) {
        if (mvVideoPreview != null) {
            mvVideoPreview.setAutoFcous(point);
        }
    }

    /**
     * 获取歌词
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mvVideoPreview != null && hasFocus && bflagfrist) {
            //加载歌词
            try {
                String lrc = FileUtils.readFile(strLrcPath);
                //解析歌词构造器
                ILrcBuilder builder = new DefaultLrcBuilder();
                //解析歌词返回LrcRow集合
                List<LrcRow> rows = builder.getLrcRows(lrc);
                //把生成的歌词设置给mLrcView
                mLrcView.setLrc(rows);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTimer == null && bflaginput) {
                mTimer = new Timer();
                mTask = new LrcTask();
                mTimer.scheduleAtFixedRate(mTask, 0, mPalyTimerDuration);
                mvVideoPreview.audioStartPlayer();
            }
            bflagfrist = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mvVideoPreview != null) {
            mvVideoPreview.unInit();
            mvVideoPreview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (stickerAnimation.isShow()) {
            hideStickerView();
        } else {
            abandonVideo();
        }
    }

    @Override
    public void OnCompletion(MediaPlayer mp) {
        int iDuration = mp.getDuration() ;
        int iCurrent = mp.getCurrentPosition();
        boolean bflauRecord = mvVideoPreview.getVideoRecording();
        int itime = Math.abs(iDuration - iCurrent);
        Log.e("OnCompletion iDuration",String.valueOf(iDuration));
        Log.e("OnCompletion iCurrent",String.valueOf(iCurrent));

        if (iDuration != -1 && iDuration != 0 && mvVideoPreview != null && mvVideoPreview.getVideoRecording() && Math.abs(iDuration - iCurrent) < 300) {
            recordDoneStatistics(0);
            mvVideoPreview.recordStopVideo(recordOnStopListener);
            btnrecordvideo.setBackgroundResource(R.drawable.shoot_pause_btn);
            recordProgressbar.setVisibility(View.INVISIBLE);
            nextMakeVideoActivity();
        }

    }

    @Override
    public void OnErrorListener() {

    }

    @Override
    public void onPlayError(String strerror) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_preview_beauty_close_text:
                changeBeautyStatus(v);
                break;
            case R.id.activity_preview_beauty_prefect_text:
                changeBeautyStatus(v);
                break;
            case R.id.activity_preview_beauty_normal_text:
                changeBeautyStatus(v);
                break;
            case R.id.activity_preview_thin_close_text:
                changeThinStatus(v);
                break;
            case R.id.activity_preview_thin_open_text:
                changeThinStatus(v);
                break;
            case R.id.activity_preview_eyes_close_text:
                changeEyesStatus(v);
                break;
            case R.id.activity_preview_eyes_open_text:
                changeEyesStatus(v);
                break;
            case R.id.btn_back:
                abandonVideo();
                break;
            case R.id.btn_changecamera:
                mvVideoPreview.changeCamera();
                break;
            // Toggles the beauty options panel; while it is shown, back and camera switch are
            // disabled and dimmed and the lyrics are hidden.
            case R.id.btn_thinface:
                if (beautylayout.getVisibility() == View.VISIBLE) {
                    beautylayout.setVisibility(View.INVISIBLE);
                    btnBack.setEnabled(true);
                    btnBack.setAlpha(1.0f);
                    btnchangecamera.setEnabled(true);
                    btnchangecamera.setAlpha(1.0f);
                    mLrcView.setVisibility(View.VISIBLE);
                } else {
                    beautylayout.setVisibility(View.VISIBLE);
                    btnBack.setEnabled(false);
                    btnBack.setAlpha(0.5f);
                    btnchangecamera.setEnabled(false);
                    btnchangecamera.setAlpha(0.5f);
                    mLrcView.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_recordvideo:
                // If the storage check throws, the click is ignored; if space is short, a toast is
                // shown and recording does not toggle.
                boolean enough;
                try {
                    enough = FileUtils.isExternSdcardEnough();
                } catch (Exception e) {
                    break;
                }
                if (!enough) {//内存不足
                    ToastCommom.createToastConfig().ToastShowNetWork(this, null, getString(R.string.str_memory_warning));
                    return;
                }
                dealRecordVideo();
                break;
            // Opens the sticker panel and hides every control, including delete and next;
            // hideStickerView brings them back.
            case R.id.btn_beauty:
                if (beautylayout.getVisibility() == View.VISIBLE) {
                    beautylayout.setVisibility(View.GONE);
                }
                stickerAnimation.show();
                btnchangecamera.setVisibility(View.GONE);
                btnbeauty.setVisibility(View.GONE);
                btnthinface.setVisibility(View.GONE);
                btnrecordvideo.setVisibility(View.GONE);
                mLrcView.setVisibility(View.GONE);
                btnVideodel.setVisibility(View.GONE);
                btnVideonext.setVisibility(View.GONE);
                btnBack.setVisibility(View.GONE);
                break;
            case R.id.btn_video_del:
                delRecordVideo();
                break;
            // Sends the done statistic, pauses a fragment that is still recording, then always
            // goes on to merge and open the next screen.
            case R.id.btn_done:
                recordDoneStatistics(1);
                if (mvVideoPreview.getVideoRecording()) {
                    dealRecordVideo();
                }
                btnrecordvideo.setBackgroundResource(R.drawable.shoot_pause_btn);
                recordProgressbar.setVisibility(View.INVISIBLE);
                btnVideodel.setVisibility(View.GONE);
                btnVideonext.setVisibility(View.GONE);
                nextMakeVideoActivity();
                break;
            case R.id.mask_btn_reload:
                if (NetworkUtils.isNetworkConnect(this)) {
                    NetRequestCosList();
                } else {
                    ToastCommom.createToastConfig().ToastShowNetWork(this, null, getString(R.string.networkerror));
                }
                break;
            // Confirmed abandon: removes the database row and file named by the record's current
            // filename, then closes the screen.
            case R.id.dialog_abandonvideo_sure:
                //删除数据
                GreenDaoUtils.getSingleTon().delOneData(fileinfo.getFilename());
                File delfile = new File(fileinfo.getFilename());
                FileUtils.deleteFile(delfile);
                finish();
                break;
            case R.id.dialog_abandonvideo_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Dims both options, then highlights the chosen one and switches the effect; the thin and
     * beauty methods below follow the same pattern.
     */
    private void changeEyesStatus(View view) {
        textbigeyesclose.setTextColor(getResources().getColor(R.color.white_30));
        textbigeyesopen.setTextColor(getResources().getColor(R.color.white_30));
        switch (view.getId()) {
            case R.id.activity_preview_eyes_close_text:
                mvVideoPreview.disableEyes();
                textbigeyesclose.setTextColor(getResources().getColor(R.color.white));
                bflageye = false;
                break;
            case R.id.activity_preview_eyes_open_text:
                mvVideoPreview.enableEyes();
                textbigeyesopen.setTextColor(getResources().getColor(R.color.white));
                bflageye = true;
                break;
        }
    }

    private void changeThinStatus(View view) {
        textthinfaceclose.setTextColor(getResources().getColor(R.color.white_30));
        textthinfaceopen.setTextColor(getResources().getColor(R.color.white_30));
        switch (view.getId()) {
            case R.id.activity_preview_thin_close_text:
                mvVideoPreview.disableFaces();
                textthinfaceclose.setTextColor(getResources().getColor(R.color.white));
                bflagthin = false;
                break;
            case R.id.activity_preview_thin_open_text:
                mvVideoPreview.enableFaces();
                textthinfaceopen.setTextColor(getResources().getColor(R.color.white));
                bflagthin = true;
                break;
        }
    }

    /**
     * The normal and perfect presets take the thin and eye flags, so changing the beauty level
     * keeps the face-shape choices.
     */
    private void changeBeautyStatus(View view) {
        textbeautyfaceclose.setTextColor(getResources().getColor(R.color.white_30));
        textbeautyfaceprefect.setTextColor(getResources().getColor(R.color.white_30));
        textbeautyfacenormal.setTextColor(getResources().getColor(R.color.white_30));
        switch (view.getId()) {
            case R.id.activity_preview_beauty_close_text:
                iskin = 0;
                mvVideoPreview.disableBeauty();
                textbeautyfaceclose.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.activity_preview_beauty_prefect_text:
                iskin = 2;
                mvVideoPreview.prefectBeauty(bflagthin, bflageye);
                textbeautyfaceprefect.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.activity_preview_beauty_normal_text:
                iskin = 1;
                mvVideoPreview.normalBeauty(bflagthin, bflageye);
                textbeautyfacenormal.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * With no recorded segments the screen closes at once; otherwise a confirm dialog is shown,
     * whose buttons are handled in onClick.
     */
    private void abandonVideo() {
        if (recordProgressbar.getPauseListSize() == 0) {
            finish();
        } else {
            dialog.show();
            dialog.setTitle(getString(R.string.abandonvideo));
            dialog.setContentText(getString(R.string.abandonvideocontent));
            dialog.setSureBtnText(getString(R.string.dialogsure));
            dialog.setCancelBtnText(getString(R.string.dialogcancel));
        }
    }

    /**
     * The first tap only highlights the last segment. The second removes that segment from the bar
     * and the library, deletes its file and row, and lowers the count. With fragments _0, _1 and
     * _2, the second tap deletes _2, the count goes from 3 to 2, the filename becomes _1 and the
     * next recording reuses the _2 name.
     */
    private void delRecordVideo() {
        if (!bflagdel) {
            recordProgressbar.setbLastColor(true);
            bflagdel = true;
        } else {
            // The bar returns the progress left after the removal, which is applied to it again.
            iprogress = recordProgressbar.removeProgress();
            recordProgressbar.setProgress((int) iprogress);
            mvVideoPreview.removePosition();
            // The newest fragment path is taken off jointList and its file is deleted; the
            // filename then names the fragment before it.
            String strDelName = jointList.remove(jointList.size() - 1);
            GreenDaoUtils.getSingleTon().delOneData(strDelName);
            File delfile = new File(strDelName);
            FileUtils.deleteFile(delfile);
            iFilenum--;
            // The record's filename is updated only while a fragment remains.
            if (!jointList.isEmpty()) {
                fileinfo.setFilename(jointList.get(jointList.size() - 1));
            }
            bflagdel = false;
            TrackManager.traceRecordClipDelete(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mvVideoPreview != null && mvVideoPreview.getVideoRecording()) {
            if (mvVideoPreview.audioIsPlaying()) {
                mvVideoPreview.audioPausePlayer();
            }
            dealRecordVideo();
        } else {
            if (mvVideoPreview != null && mvVideoPreview.audioIsPlaying()) {
                mvVideoPreview.audioStopPlayer();
            }
        }
        if (mvVideoPreview != null) {
            mvVideoPreview.activityOnPause();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mvVideoPreview != null) {
            mvVideoPreview.activityOnResume(this);
        }
    }

    /**
     * Reports whether recording ended by the done button (1) or by song completion (0), with
     * milliseconds since the latest fragment started.
     */
    private void recordDoneStatistics(int done) {
        TrackManager.traceRecordDone(this, String.valueOf(done), String.valueOf(musiciteminfo.getMusicid()), String.valueOf(System.currentTimeMillis() - lRecordStarttime));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == 10) {
            fileinfo = (MusicFileInfo) data.getSerializableExtra("fileinfoparam");
            musiciteminfo = new Gson().fromJson(fileinfo.getMusicjson(), MusicListItem.class);
            fileinfo.setFragmentName(String.valueOf(System.currentTimeMillis()));
            bflagpreview = true;
            bflagfrist = true;
            mvVideoPreview.setRecordFristFragment(true);
            mTimer = null;
            mTask = null;
            bflaginput = false;
            iFilenum = 0;
            jointList.clear();
            dbfacelist.clear();
            btnchangecamera.setVisibility(View.VISIBLE);
            btnbeauty.setVisibility(View.VISIBLE);
            btnthinface.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            tempimage.setVisibility(View.VISIBLE);
            toplayout.setVisibility(View.VISIBLE);
            recordProgressbar.setVisibility(View.GONE);
            btnVideonext.setVisibility(View.GONE);
            recordProgressbar.setPauseListClear();
            mLrcView.seekLrcToTime(LrcMusic.lOffset);
            mLrcView.seekLrcToTime(LrcMusic.lOffset);
            mAdapter.setSelectCancel();
            // Selecting position 0 clears the sticker in the library and re-applies the eye and
            // thin settings.
            onItemClick(mRecycleview, 0);
            mAdapter.notifyDataSetChanged();
            textbeautyfacenormal.callOnClick();
            textthinfaceopen.callOnClick();
            textbigeyesopen.callOnClick();
        }
    }


    /**
     * With two or more fragments, they are merged into a new timestamped file that replaces the
     * record's filename; a single fragment is used as it is. The record and face list are then
     * saved, the timer stopped, and the next screen opened for result 11 unless this screen came
     * from "myvideomv".
     */
    private void nextMakeVideoActivity() {
        if (iFilenum > 1) {
            // Next is disabled while the merge call runs and enabled again after.
            btnVideonext.setEnabled(false);
            String strFileName = Constants.FILEPATH_APPRES + "recodevideo/" + System.currentTimeMillis() + ".mp4";
            mvVideoPreview.mergeVideoFiles(strFileName, iFilenum, jointList.toArray(new String[jointList.size()]));
            fileinfo.setFilename(strFileName);
            btnVideonext.setEnabled(true);
        }
        Gson gson = new Gson();
        String strfacelist = gson.toJson(dbfacelist);
        insertDb(strfacelist);
        if (mTask != null)
            mTask.cancel();
        if (mTimer != null)
            mTimer.cancel();
        Intent intent = new Intent(MVVideoPreviewActivity.this, MakeVideoMVActivity.class);
        intent.putExtra("fileinfoparam", fileinfo);
        intent.putExtra("activityparam", "previewmv");
        if (strPopActivity != null && strPopActivity.equals("myvideomv")) {
            finish();
        } else {
            startActivityForResult(intent, 11);
        }
        // jointList is kept after the merge, so a return without a new session continues with
        // the same fragment paths; onActivityResult clears it for a new session.
    }

    /**
     * Runs on the Timer's thread and reads the audio position there, then applies it on the UI
     * thread. Lyrics are sought at position plus offset, for example 12000 + 500 = 12500 ms, and
     * the bar, whose maximum is the song duration, is set to the position. Next appears once a
     * fragment has run over 5 seconds.
     */
    class LrcTask extends TimerTask {
        @Override
        public void run() {
            final long timePassed = mvVideoPreview.audioCurrentPosition();
            final long i = LrcMusic.lOffset;
            MVVideoPreviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLrcView.seekLrcToTime(timePassed + i);
                    Log.e("mLrcView.seekLrcToTime","run");

                    recordProgressbar.setProgress((int) timePassed);
                    if(System.currentTimeMillis() -lRecordStarttime > 5000 && lRecordStarttime != 0 && mvVideoPreview.getVideoRecording()){
                        btnVideonext.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 录制
     */
    private void dealRecordVideo() {
        if (mvVideoPreview.getVideoRecording()) {
            long ltemp = System.currentTimeMillis() - lRecordStarttime;
            if (ltemp < RECORDING_MIN_TIME) {
                ToastCommom.createToastConfig().ToastShowNetWork(MVVideoPreviewActivity.this, null, getString(R.string.recordtimeerror));
            } else {
                btnchangecamera.setVisibility(View.VISIBLE);
                btnbeauty.setVisibility(View.VISIBLE);
                btnthinface.setVisibility(View.VISIBLE);
                btnVideodel.setVisibility(View.VISIBLE);
                btnVideonext.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                toplayout.setVisibility(View.VISIBLE);
                tempimage.setVisibility(View.GONE);
                btnrecordvideo.setBackgroundResource(R.drawable.shoot_pause_btn);
                mvVideoPreview.recordStopVideo(recordOnStopListener);
                recordProgressbar.setProgress((int) mvVideoPreview.audioCurrentPosition());
                recordProgressbar.onCountPause();

            }
            TrackManager.traceRecordPause(this, String.valueOf(ltemp));
        } else {
            if (mvVideoPreview.audioIsPlaying()) {
                mvVideoPreview.audioStopPlayer();
            }
            RecordCountDownDialog dialog = new RecordCountDownDialog(MVVideoPreviewActivity.this, R.style.dialogstyle);
            dialog.show();
            btnBack.setEnabled(true);
            btnBack.setAlpha(1.0f);
            btnchangecamera.setEnabled(true);
            btnchangecamera.setAlpha(1.0f);
            beautylayout.setVisibility(View.INVISIBLE);
            btnchangecamera.setVisibility(View.GONE);
            btnbeauty.setVisibility(View.GONE);
            btnthinface.setVisibility(View.GONE);
            btnVideodel.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            btnVideonext.setVisibility(View.GONE);
            btnrecordvideo.setBackgroundResource(R.drawable.shoot_play_btn);
            toplayout.setVisibility(View.INVISIBLE);
            final long timePassed = mvVideoPreview.audioCurrentPosition();
            final long i = LrcMusic.lOffset;
            mLrcView.seekLrcToTime(timePassed + i);
            Log.e("mLrcView.seekLrcToTime","dealRecordVideo");

            dialog.setCountDownListener(new CountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    // The first fragment of a session sets the bar's maximum to the song duration
                    // and starts it at 0; later fragments only resume the bar.
                    recordStatistics();
                    lRecordStarttime = System.currentTimeMillis();
                    if (bflagpreview) {
                        recordProgressbar.setVisibility(View.VISIBLE);
                        int ltime = mvVideoPreview.audioDurationTime();
                        recordProgressbar.setMwidth(DimenUtils.getDisplayWidth(MVVideoPreviewActivity.this));
                        recordProgressbar.setMax(ltime);
                        recordProgressbar.setProgress(0);
                        bflagpreview = false;
                    }else{
                        recordProgressbar.onCountResume();
                    }
                    // Starts the lyric timer if onPause or an earlier stop left none running.
                    if (mTimer == null) {
                        mTimer = new Timer();
                        mTask = new LrcTask();
                        mTimer.scheduleAtFixedRate(mTask, 0, mPalyTimerDuration);
                    }
                    // Fragment and frame paths share the session prefix and the current count:
                    // prefix 1700 with count 2 gives 1700_2.mp4 and 1700_2.jpg. The path is added
                    // to jointList and the count raised only after the library has started
                    // recording.
                    String strFileName = Constants.FILEPATH_APPRES + "recodevideo/" + fileinfo.getFragmentName() + "_" + String.valueOf(iFilenum) + ".mp4";
                    String strFrameName = Constants.FILEPATH_APPRES + "recodevideo/" + fileinfo.getFragmentName() + "_" + String.valueOf(iFilenum) + ".jpg";
                    mvVideoPreview.setRecordVideoPath(strFileName);
                    mvVideoPreview.setFristFramePath(strFrameName);
                    mvVideoPreview.recordStartVideo();
                    jointList.add(strFileName);
                    iFilenum++;
                    fileinfo.setFilename(strFileName);
                    fileinfo.setStrframeimg(strFrameName);
                }
            });

        }
    }

    /**
     * Last progress value returned by the bar when a segment was deleted.
     */
    long iprogress = 0;
    /**
     * Called when the bar has no segments left: hides the fragment controls and sets bflagpreview,
     * so the next countdown sets the bar up again from zero.
     */
    private ProgressbarView.OnDelProgressListener listener = new ProgressbarView.OnDelProgressListener() {
        @Override
        public void onDelProgress() {
            btnVideodel.setVisibility(View.GONE);
            btnVideonext.setVisibility(View.GONE);
            recordProgressbar.setVisibility(View.GONE);
            tempimage.setVisibility(View.VISIBLE);
            bflagpreview = true;
        }
    };

    /**
     * Receives the face-detection results of each stopped fragment and appends them to dbfacelist
     * in stop order.
     */
    private VideoRecordOnStopListener recordOnStopListener = new VideoRecordOnStopListener() {
        @Override
        public void OnRecordStop(List<FaceDetectionItemInfo> facelist) {
            for (FaceDetectionItemInfo item : facelist) {
                dbfacelist.add(item);
            }
        }
    };

    /**
     * 开始录制调用统计数据
     */
    private void recordStatistics() {
        String stickerId = String.valueOf(istickpostion);
        String skin = "";
        String songId = String.valueOf(musiciteminfo.getMusicid());
        String slimface, largEye, cameraId;
        slimface = bflagthin ? "1" : "0";
        largEye = bflageye ? "1" : "0";
        if (mvVideoPreview != null) {
            cameraId = mvVideoPreview.isFrontCamera() ? "0" : "1";
            TrackManager.traceRecordStart(this, stickerId, skin, slimface, largEye, cameraId, songId);
        }
    }

    /**
     * 插入数据库
     *
     * @param facelist
     */
    private void insertDb(String facelist) {
        FileInfo newitem = new FileInfo();
        newitem.setId(System.currentTimeMillis());
        newitem.setMusicid(String.valueOf(musiciteminfo.getMusicid()));
        newitem.setProjectName(fileinfo.getProjectName());
        newitem.setFragmentName(fileinfo.getFragmentName());
        newitem.setFilename(fileinfo.getFilename());
        newitem.setBComposition(false);
        newitem.setStrframeimg(fileinfo.getStrframeimg());
        newitem.setFacedetection(facelist);
        newitem.setMusicjson(fileinfo.getMusicjson());
        GreenDaoUtils.getSingleTon().insertNewData(newitem);
    }

    /**
     * 加载贴纸效果
     *
     * @param view
     * @param postion
     */
    @Override
    public void onItemClick(View view, int postion) {
        if (mvVideoPreview != null) {
            CostumelistItem item = stickerlist.get(postion);
            String path = Constants.FILEPATH_APPRES + "sticker/";
            String strpath = path + item.getCostumemd5();
            TrackManager.traceRecordStickClick(this, "0", String.valueOf(item.getCostumeid()));
            String ret = "";
            try {
                if (postion != 0) {
                    ret = FileUtils.readFile(strpath + "/" + "index.json");
                    istickpostion = item.getCostumeid();
                } else {
                    istickpostion = 0;
                }
                faceUEntryDetailRes detail = GsonUtil.createGson().fromJson(ret, faceUEntryDetailRes.class);
                if (detail == null) {
                    mvVideoPreview.setFaceUModels("", new faceUModelRes[0]);
                } else {
                    mvVideoPreview.setFaceUModels(strpath, detail.getItems());
                }
                if (postion == 0) {
                    if (bflageye) {
                        mvVideoPreview.enableEyes();
                    } else {
                        mvVideoPreview.disableEyes();
                    }
                    if (bflagthin) {
                        mvVideoPreview.enableFaces();
                    } else {
                        mvVideoPreview.disableFaces();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取贴纸列表
     */
    private void NetRequestCosList() {
        CostumelistParam param = new CostumelistParam(MVVideoPreviewActivity.this);
        param.setCostumegroupid(0);
        param.setContext(strStickerContext);
        param.setPagesize(20);
        RequestManager.getInstance().costumeList(param, new RequestCallBack(this) {
            @Override
            protected void onRequest(int result, int requestCode, int requestId, Object obj) {
                final CostumelistRes res = (CostumelistRes) obj;
                MVVideoPreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null) {
                            mRecycleview.setVisibility(View.GONE);
                            btnreloadnet.setVisibility(View.VISIBLE);
                            textreloadfailure.setVisibility(View.VISIBLE);
                            ToastCommom.createToastConfig().ToastShowNetWork(MVVideoPreviewActivity.this, null, getString(R.string.networkerror));
                        } else {
                            mRecycleview.setVisibility(View.VISIBLE);
                            btnreloadnet.setVisibility(View.GONE);
                            textreloadfailure.setVisibility(View.GONE);
                            strStickerContext = res.getContext();
                            if (res.getData() != null) {
                                int isize = res.getData().size();
                                for (int i = 0; i < isize; i++) {
                                    stickerlist.add(res.getData().get(i));
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * When scrolling stops with the last item fully visible, the next page is requested. With the
     * placeholder and 20 stickers there are 21 items, so index 20 fully shown triggers a load.
     */
    private RecyclerView.OnScrollListener recyclerlistener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // 判断是否滑动到了最后一个item
                if (lastVisibleItem == (totalItemCount - 1)) {
                    // 加载更多
                    NetRequestCosList();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
