/*
 * Drives a screen where the user fills up to four frames of a split-screen video layout and then
 * merges them into one MP4. Creation restores or creates the working RecordMultiObject, then a
 * background task waits for AssertService before building one radio button per layout. Choosing a
 * layout calls showVideo, which places reusable gesture views for its frames. Tapping a frame
 * opens a menu whose child screens report back through onActivityResult. Dragging swaps frame
 * contents. Export waits again for the service and may first cache a remote clip. It then
 * initialises the native filter parser on the UI thread, polls it until 100 percent, writes a
 * MediaObject and opens the preview screen.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.db.DatabaseHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.task.AsyncTaskCompat;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.HttpDownloader;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.PODownload;
import com.yixia.videoeditor.po.POMultiVideo;
import com.yixia.videoeditor.po.POMultiVideo.Frame;
import com.yixia.videoeditor.po.RecordMultiObject;
import com.yixia.videoeditor.po.RecordMultiObject.VideoTemplate;
import com.yixia.videoeditor.recorder.util.BitrateCalculator;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;
import com.yixia.videoeditor.recorder.view.MultiVideoGestureView;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.helper.ViewAnimator;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class VideoMultiActivity extends RecordBaseActivity implements View.OnClickListener {
    /**
     * Background selectors for the layout buttons, looked up by each POMultiVideo's index, so an
     * index past the last entry would throw.
     */
    private static final int[] styleDrawables = new int[] {   
        R.drawable.video_multi_style2_selector, 
        R.drawable.video_multi_style3_selector, 
        R.drawable.video_multi_style1_selector, 
        R.drawable.video_multi_style4_selector, 
        R.drawable.video_multi_style5_selector,
        R.drawable.video_multi_style6_selector,
        R.drawable.video_multi_style7_selector,
        R.drawable.video_multi_style8_selector,
        R.drawable.video_multi_style9_selector,
        R.drawable.video_multi_style10_selector,
        R.drawable.video_multi_style11_selector,
        R.drawable.video_multi_style12_selector };
    
    
    private File cacheDir;
    /**
     * Layouts offered on screen; when this is null or empty, showTemplates shows a failure toast
     * and finishes the activity.
     */
    private ArrayList<POMultiVideo> multiVideos;
    /**
     * Native view-mode names from resources, picked by mCurrentTemplateIndex when buildSettings
     * writes the viewmode entry.
     */
    private String[] viewModes;
    /**
     * Persistent state shared by every method: per-slot VideoTemplate and gesture-view arrays, the
     * current layout and frame indexes, and the output paths.
     */
    private RecordMultiObject multiObject;
    
    /**
     * Holds the screen width; the body layout is made this tall, giving a square preview, and tip
     * placement clamps to it horizontally.
     */
    private int bodyHeight;
    /**
     * 1dp spacing between layout buttons; gap is the 5dp spacing handed to each frame view's
     * setup.
     */
    private int leftMargin;
    private int gap;

    
    private LinearLayout templateLayout;
    private RelativeLayout previewLayout;
    private TextView tipsView;

    /**
     * False until showVideo has run once, then passed to every later view.setup call.
     */
    private boolean frameShown;
    
    /**
     * 当前界面的tips提示
     */
    private boolean showFirstTip;
    /**
     * The three tip flags form a sequence (first, move, drag); each starts from SharedPrefs,
     * defaulting to true, and is cleared for good once that tip is dismissed.
     */
    private boolean showMoveTip;
    private boolean showDragTip;
    
    /**
     * Optional initial clip passed in by the caller; addInitialTemplate seeds slot 0 from it, and
     * a non-empty scid with picPath makes export download the clip first.
     */
    private String url;
    private String scid;
    private String picPath;
    
    /**
     * Working directory for this session; a new timestamped folder is used when the caller gives
     * none, and it is deleted if the user discards on back.
     */
    private String targetPath;

    /**
     * Reads the intent extras before initMultiObject because that method depends on targetPath;
     * the rest of setup runs only when the object is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_multi);
        
        frameShown = false;
        targetPath = getIntent().getStringExtra("target");
        
        url = getIntent().getStringExtra("url");
        scid = getIntent().getStringExtra("scid");
        picPath = getIntent().getStringExtra("pic");
 
        // On failure only a toast is shown, so no views are wired and no templates are loaded.
        if (!initMultiObject()) {
            //初始化video-multi失败
            ToastUtils.show(R.string.record_read_object_faild);
            
        } else {
            // Missing preference keys default to true, so a first visit shows every tip in turn.
            showFirstTip = SharedPrefs.getBoolean("video_multi_tips_first", true);
            showMoveTip = SharedPrefs.getBoolean("video_multi_tips_move", true);
            showDragTip = SharedPrefs.getBoolean("video_multi_tips_drag", true);
            
            cacheDir = VideoApplication.getInstance().getThemeDir();
            viewModes = getResources().getStringArray(R.array.record_multi_values);

            bodyHeight = ScreenUtils.getScreenWidth((Context) this);
            leftMargin = DensityUtils.dp2px(this, 1.0F);
            gap = DensityUtils.dp2px(this, 5.0F);
            
            templateLayout = (LinearLayout) findViewById(R.id.templates);
            previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
            tipsView = (TextView) findViewById(R.id.multi_tips);
            
            findViewById(R.id.titleLeft).setOnClickListener(this);
            findViewById(R.id.titleRight).setOnClickListener(this);
            previewLayout.setOnClickListener(this);
            tipsView.setOnClickListener(this);
            // Sets the body height to the screen width so frames are laid out in a square area.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.body_layout).getLayoutParams();
            params.height = bodyHeight;
            
            // Template loading is asynchronous, so refreshTips here runs before any frame views
            // exist and can only show the first tip in a fixed position.
            loadTemplates();
            refreshTips();
        }
    }

    /**
     * 读取模板
     */
    private void loadTemplates() {
        // Runs the wait on a worker thread and then builds the buttons in onPostExecute on the UI
        // thread.
        new AsyncTask<Void, Object, Void>() {

            protected Void waitForService(Void... params) {

                // Polls every 500 ms until AssertService reports it has stopped; there is no
                // timeout, so the task waits as long as the service runs.
                while (AssertService.isRunning()) {
                    SystemClock.sleep(500);
                }
                
                return null;
            }

            @Override
            protected Void doInBackground(Void... params) {
                return waitForService(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                showTemplates(result);
            }

            
            // Calls the base onPostExecute and then does the real work, skipping everything if the
            // activity is already finishing.
            protected void showTemplates(Void result) {
                super.onPostExecute(result);
                
                if (!isFinishing()) {
                    if (multiVideos != null && multiVideos.size() > 0) {
                        // Only a check (not an uncheck) shows a layout, so the tag's POMultiVideo
                        // goes to showVideo once per selection. After the loop, clicking the child
                        // at mCurrentTemplateIndex runs this, creating the frame views before
                        // addInitialTemplate seeds slot 0, so slot 0's view exists to receive the
                        // template.
                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    POMultiVideo po = (POMultiVideo) buttonView.getTag();
                                    showVideo(po);
                                }
                            }
                        };
                        
                        /** 根据分析好的模板信息，创建模板view */
                        for (POMultiVideo po : multiVideos) {
                            // Each layout becomes a RadioButton whose id is the layout index and
                            // whose look comes only from its background, as the default button
                            // drawable is made transparent.
                            RadioButton viewTemplate = new RadioButton(VideoMultiActivity.this);
                            //设置ID
                            viewTemplate.setId(po.index);
                            //不需要按钮的样式
                            viewTemplate.setButtonDrawable(android.R.color.transparent);
                            //设置按钮背景为样式
                            viewTemplate.setBackgroundResource(styleDrawables[po.index]);

                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            params.leftMargin = leftMargin;
                            // The tag is set after the listener, but both are in place before the
                            // later performClick triggers a check.
                            templateLayout.addView(viewTemplate, params);
                            viewTemplate.setOnCheckedChangeListener(listener);
                            viewTemplate.setTag(po);
                        }

                        //显示选中模板状态...多个模板
                        templateLayout.getChildAt(multiObject.mCurrentTemplateIndex).performClick();

                        /** 先初始化第一帧的状态 */
                        addInitialTemplate();
                        
                    }else{
                        ToastUtils.show(R.string.record_multi_load_faild);
                        finish();
                    }
                }
            }
        }.execute();
    }

    /**
     * 按所选模板显示各帧
     */
    private void showVideo(POMultiVideo po) {
        //有效判断...
        if (po == null || po.frames == null || po.frames.size() <= 0
                || multiObject == null || isFinishing()) {
            return;
        }

        // Rebuilds the preview for the chosen layout. Invalid input or a finishing activity
        // returns before anything is cleared; otherwise all frame views are detached and re-added
        // in frame order.
        previewLayout.removeAllViews();

        /** 当前所选择的有效数据帧 */
        int validFrameCount = 0;
        /** 模板的样式中帧数 */
        int frameCount = po.frames.size();
        // Frames are numbered 0, 1, 2… in list order, and that number is both the slot in the
        // multiObject arrays and the view's index.
        for (Frame frame : po.frames) {
            frame.index = validFrameCount;
            
            // Gesture views are created once per slot and kept in multiObject, so switching
            // layouts reuses a slot's view along with its crop and image.
            if (multiObject.mGestureImageView[frame.index] == null) {
                multiObject.mGestureImageView[frame.index] = new MultiVideoGestureView(this);
                //单击事件栏接口
                multiObject.mGestureImageView[frame.index]
                        .setSingleTapListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                // A tap records which slot is being edited, so onActivityResult
                                // later stores the returned media in that slot.
                                multiObject.mCurrentFrameIndex = frame.index;
                                showFrameMenu(frame, frame.index);
                            }
                        });
                
                //拖动或交换的接口
                multiObject.mGestureImageView[frame.index]
                        .setOnDragListener(new MultiVideoGestureView.DragListener() {

                            @Override
                            public void onDrag(MultiVideoGestureView dragView,
                                    MultiVideoGestureView dropView) {
                                // A drag swaps the two slots' templates as well as their views'
                                // templates and images.
                                VideoTemplate t1 = dragView.getVideoTemplate();
                                VideoTemplate t2 = dropView.getVideoTemplate();
                                
                                int index1 = dragView.getTemplateIndex();
                                int index2 = dropView.getTemplateIndex();
                                
                                //将视频模板进行交换
                                swapTemplates(t1, t2, index1, index2);
                            }
                        });
                
                //触摸事件
                multiObject.mGestureImageView[frame.index].setOnTouchListener(new View.OnTouchListener() {
                    
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideTips();
                        return false;
                    }
                });
            }
            
            // setup applies the size, gap, slot index and frame geometry to the reused view on
            // every layout change.
            MultiVideoGestureView view = multiObject.mGestureImageView[frame.index];
            //根据当前的模块状态对当前的模块view进行配置
            view.setup(bodyHeight, gap, frame.index, frame, frameShown);
            
            // A slot that already has an image keeps it, and the path is only set again when the
            // view shows a different one.
            if (multiObject.mVideoTemplates[frame.index] != null
                    && StringUtils.isNotEmpty(multiObject.mVideoTemplates[frame.index].imagePath)) {
                
                String imagePath = multiObject.mVideoTemplates[frame.index].imagePath;
                // Re-setting only on a change avoids reloading the same image on each layout
                // switch.
                if (StringUtils.isEmpty(view.getImagePath())
                        || !StringUtils.equals(imagePath, view.getImagePath())) {
                    view.setImagePath(imagePath);
                }
                
            } else {
                // 从模板帧数之后的位置取一个已有视频移到当前帧
                for (; frameCount < 4; frameCount++) {
                    
                    // An empty slot pulls in the first filled slot at or beyond the layout's frame
                    // count. For example, switching to a two-frame layout with slot 1 empty and
                    // slot 3 filled scans 2, then 3, and swaps slot 3 into 1. frameCount is not
                    // reset, so the next empty frame resumes the scan where this one stopped.
                    if (multiObject.mVideoTemplates[frameCount] != null
                            && StringUtils.isNotEmpty(multiObject.mVideoTemplates[frameCount].imagePath)) {
                        
                        swapTemplates(multiObject.mVideoTemplates[frameCount],
                                multiObject.mVideoTemplates[frame.index], frameCount, frame.index);
                        break;
                    }
                }
            }
            
            previewLayout.addView(view);

            // The loop ends after the frame numbered 4 has been added, whatever the list's length.
            if (validFrameCount >= 4) {
                break;
            }
            validFrameCount++;
        }
        
        // Stored after the views are built; buildSettings and export use it to pick the view mode
        // and frame count.
        multiObject.mCurrentTemplateIndex = po.index;
        frameShown = true;
    }

    /**
     * Exchanges two slots: the template array entries swap, and each existing view gets the other
     * template and its image path. A null template clears that view's image, so dragging onto an
     * empty frame moves the clip and leaves the source empty.
     */
    private void swapTemplates(VideoTemplate t1, VideoTemplate t2, int index1, int index2) {
        MultiVideoGestureView view1 = multiObject.mGestureImageView[index1];
        MultiVideoGestureView view2 = multiObject.mGestureImageView[index2];
        multiObject.mVideoTemplates[index2] = t1;
        multiObject.mVideoTemplates[index1] = t2;

        if (view1 != null ) {
            view1.setVideoTemplate(t2);
            if (t2 != null) {
                view1.setImagePath(t2.imagePath);
            } else {
                view1.setImagePath(null);
            }
        }

        if (view2 != null) {
            view2.setVideoTemplate(t1);
            if (t1 != null) {
                view2.setImagePath(t1.imagePath);
            } else {
                view2.setImagePath(null);
            }
        }
       
    }

    /**
     * Title buttons go back or export. Taps on the tips or the preview background dismiss the
     * current tip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft: {
                onBackPressed();
                break;
            }
            case R.id.titleRight: {
                exportVideo();
                break;
            }
            case R.id.multi_tips:
            case R.id.preview_layout: {
                hideTips();
                
                // After the move tip is dismissed and only the drag tip remains, it is shown at
                // once rather than waiting for the next refresh.
                if (!showFirstTip && !showMoveTip && showDragTip) {
                    refreshTips();
                }
                break;
            }
        }
    }

    /**
     * Request codes 100, 101 and 102 are the record, import-video and import-image screens started
     * from showFrameMenu. Each reports an image path, a video path, a child directory and a
     * duration.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 101:
                case 102: {
                    if (data != null && data.hasExtra("image")) {
                        String imagePath = data.getStringExtra("image");
                        String videoPath = data.getStringExtra("output");
                        String multiPath = data.getStringExtra("directory");
                        // Duration defaults to 3000 ms when the child screen sends none.
                        int duration = data.getIntExtra("duration", 3000);
                        
                        // All three paths must exist and addTemplate must accept the current slot
                        // before the slot's image, video and duration are updated; otherwise the
                        // result is silently ignored.
                        if (FileUtils.exists(imagePath) && FileUtils.exists(videoPath)
                                && FileUtils.exists(multiPath) && addTemplate(multiPath)) {
                            multiObject.updateImagePath(multiObject.mCurrentFrameIndex, imagePath, videoPath, duration);
                            refreshTips();
                        }                        
                    }
                    break;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Leaving with any content asks for confirmation. The negative button, which carries the
     * confirm label, deletes the whole working directory and finishes; the positive button only
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        
        if (multiObject != null && !multiObject.isEmpty()) {
            
            new AlertDialog.Builder(this).setTitle(R.string.hint)
            .setMessage(R.string.record_multi_exit)
            .setNegativeButton(R.string.record_camera_cancel_dialog_yes, 
                    new DialogInterface.OnClickListener() {
                
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FileUtils.deleteDir(targetPath);
                            finish();
                        }
                }).setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                .setCancelable(false)
                .show();
            
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Creates a template for the slot being edited when it is empty and links it to that slot's
     * view. It returns true for any slot index 0 to 3, even when a template already existed and
     * was kept.
     */
    private boolean addTemplate(String path) {
        //当前所获得的数据有用后，则添加模板
        if (multiObject != null && multiObject.mCurrentFrameIndex >= 0
                && multiObject.mCurrentFrameIndex < 4) {
   
            //当前刷新的模块数据有效
            if (multiObject.mVideoTemplates[multiObject.mCurrentFrameIndex] == null) {
                
                VideoTemplate template = new VideoTemplate(multiObject.mCurrentFrameIndex, path);
                multiObject.mVideoTemplates[multiObject.mCurrentFrameIndex] = template;
                
                if (multiObject.mGestureImageView[multiObject.mCurrentFrameIndex] != null) { 
                    multiObject.mGestureImageView[multiObject.mCurrentFrameIndex].setVideoTemplate(template);
                }   
            }

            // An existing template is left as is; the caller's updateImagePath then refreshes its
            // media paths.
            return true;
        }

        return false;
    }

    /**
     * Sets up multiObject for targetPath and reports success. An existing folder restores from its
     * saved .obj when present; a missing folder is created, and either case otherwise starts a
     * fresh object.
     */
    private boolean initMultiObject() {
        
        //目标路径初始化
        if (StringUtils.isEmpty(targetPath)) {
            // The default folder name is the current time in milliseconds under the app's video
            // directory.
            targetPath = RecordPaths.getVideoDir() + System.currentTimeMillis();
        }
        
        File file = new File(targetPath);
        if (file.exists()) {

            //获取多视频列表的对象
            String objPath = targetPath + File.separator + file.getName() + ".obj";
            
            // An existing directory with a non-empty saved object must restore from it. If reading
            // fails, init fails instead of starting over.
            if (new File(objPath).length() > 0) {
                //获得pictureMultiObj对象
                multiObject = BitrateCalculator.readObject(RecordMultiObject.class, objPath);
               
                return multiObject != null;
            } else {
                // An empty leftover .obj is deleted so the fresh object starts without it.
                FileUtils.deleteFile(objPath);
            }
            
        } else {
            // If the folder can't be created, there is nothing to store media in, so init fails.
            if (!file.mkdirs()) {//创建目录失败
                return false;
            }
        }
        
        // The folder's own name is passed as the object's directory name, which also forms the
        // .obj file name used above.
        multiObject = new RecordMultiObject(targetPath, file.getName());
        
        return true;
    }
    
    /** 添加初始模版的情况 */
    private void addInitialTemplate() {
        // Seeds slot 0 with the clip passed by the caller, and only when url, scid, picPath and a
        // positive duration are all present.
        int duration = getIntent().getIntExtra("duration", 0);
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(scid)
                && StringUtils.isNotEmpty(picPath) && duration > 0) {
            // The template gets a fresh child directory and keeps scid, which prepareVideoFiles
            // and the delete menu test for.
            VideoTemplate template = new VideoTemplate(0, multiObject.generationChildDirectory());
            template.scid = scid;
            multiObject.mVideoTemplates[0] = template;
            
            // The remote url is stored as slot 0's video path; export later swaps it for a local
            // cached copy.
            multiObject.updateImagePath(0, picPath, url, duration);
            if (multiObject.mGestureImageView[0] != null) {
                multiObject.mGestureImageView[0].setVideoTemplate(template);
            }
        }
    }
    
    /**
     * 判断是否存在有效的视频文件
     * @return
     */
    private boolean prepareVideoFiles() {
        
        // Makes sure a remote clip is on disk before merging. It goes through the slots and, for
        // the first template with an scid, reuses or downloads the file into the cache directory.
        // On success it points the template's videoPath at the local file and returns true;
        // otherwise it returns false.
        if (multiObject == null || multiObject.mVideoTemplates == null) {
            return false;
        } 

        // The return inside the loop means only the first template that caches successfully is
        // handled; a failed one lets the loop move on to the next.
        for (VideoTemplate template : multiObject.mVideoTemplates) {
            if (template != null && StringUtils.isNotEmpty(template.scid)) {
                // This local url shadows the field and holds the scid, which keys the PODownload
                // row.
                String url = template.scid;
                //获取一个文件 （目录）
                File cacheDir = VideoApplication.getInstance().getCacheVideoDir();
                //根据url，获取该个文件
                File cacheFile = new File(cacheDir, FileUtils.getFileName(template.videoPath));

                // A cache directory that is missing and can't be created makes the whole
                // preparation fail.
                if (cacheDir != null && !cacheDir.exists() && !cacheDir.mkdirs()) {
                    return false;
                }
                
                boolean success = false;
                Logger.debug("[MultiVideoActivity]prepareUrl...videoPath:" + template.videoPath);
                Logger.debug("[MultiVideoActivity]prepareUrl...cacheFile:" + cacheFile); 


                PODownload download = null;
                //otm数据操作类
                DatabaseHelper otmHelper = new DatabaseHelper();
                try {
                    // A database error is logged and treated like a missing row, which forces a
                    // fresh length lookup and download.
                    download = (PODownload) otmHelper.query(PODownload.class, "scid", template.scid);
                } catch (Exception e) {
                    Logger.error(e);
                }
           
                //缓存文件已完整下载
                if (cacheDir.exists() && cacheFile.exists() && cacheFile.length() > 0
                        && download != null && cacheFile.length() >= download.length) {
                    // The cache counts as complete only when a download row exists and the file is
                    // at least its recorded length.
                    success = true;
                }

                HttpDownloader downloader = null;
                if (!success) {
                    
                    // The downloader is built from the remote video path stored in the template.
                    downloader = HttpDownloader.get(template.videoPath);
                    try {
                        // Without a row, the content length is fetched first and saved as a new or
                        // updated row, so a later run can tell whether the cache is complete.
                        if (download == null) { //之前没有下载过，或者没有下载完成.
                            
                            //获取该文件的长度
                            int fileLength = downloader.contentLength();

                            Logger.debug("[MultiVideoActivity]prepareUrl...fileLength:" + fileLength);
                            if (downloader != null && fileLength > 0) {
                                // A non-positive length stores no row, and the download below
                                // still runs.
                                download = new PODownload(url, fileLength);
                                
                                //数据库中没有该元素，则插入..
                                if (otmHelper.query(PODownload.class, "scid", url) == null) {
                                    // The row is queried again by the same scid before choosing
                                    // create or update.
                                    otmHelper.create(download);
                                } else {
                                    otmHelper.update(download);
                                }
                                
                            }
                        } else {
                            Logger.debug("[MultiVideoActivity]prepareUrl...fileLength:" + download.length);
                        }
                        
                        //已有部分缓存则续传
                        if (cacheFile.exists() && cacheFile.length() > 0) {
                            //文件未下载完成。
                            int start = (int) cacheFile.length();
                            
                            //开始位置
                            downloader.setStartPosition(start);
                            //调试信息：开始位置
                            Logger.debug("[MultiVideoActivity]prepareUrl...startPosition:" + start);
                            //请求下载
                            downloader.connectTimeout(5000).readTimeout(5000).resumeDownload(cacheFile, null, start);
                            
                        } else {    //文件之前没有下载
                            // A partial cache file resumes from its current byte length; otherwise
                            // the download starts from zero. Both use 5-second connect and read
                            // timeouts.
                            downloader.connectTimeout(5000).readTimeout(5000).download(cacheFile, null);
                        }
                        
                        // Success needs the downloader to report success and a non-empty file; any
                        // exception leaves success false.
                        success = downloader.isSuccess() && cacheFile.exists() && cacheFile.length() > 0;

                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    
                }
                
                // A null path fails the existence check, so a failed download falls through to the
                // next template.
                String imagePath = success ? cacheFile.getPath() : null;
                if (FileUtils.exists(imagePath)) {
                    //使用本地缓存文件替换视频地址
                    template.videoPath = imagePath;
                    // Returns at the first cached clip, leaving later scid templates unchecked.
                    return true;
                }
            }
        }

        
        // Reached when no template had an scid or none could be cached.
        return false;
    }
    
    /**
     * Stops with a toast when there is nothing to merge; otherwise runs the merge off the UI
     * thread with a progress display.
     */
    private void exportVideo() {
        /** 获取用户选择模式，分析是否有数据 */
        if (multiObject == null || multiObject.isEmpty() || multiObject.mVideoTemplates == null) {
            ToastUtils.showLong(R.string.record_multi_check_nothing);
            return;
        }

        // The theme directory supplies the Common/source path in the settings string, and the
        // output MP4 path comes from multiObject.
        final File tempDir = VideoApplication.getInstance().getThemeDir();
        final String outputPath = multiObject.getOutputMP4();
        
        
        // Progress codes: -1 means preparing (an indeterminate loader), positive values are merge
        // percentages, and null results signal failure to onPostExecute.
        new AsyncTaskCompat<Void, Integer, MediaObject>() {

            @Override
            protected void onProgressUpdate(Object[] values) {
                // publishProgress is always given an Integer array, so this cast holds.
                updateProgress((Integer[]) values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            
            // Only a single value is accepted, and updates stop once the activity is finishing.
            protected void updateProgress(Integer... values)
            {
                //确认 进度是否有效，有效则刷新进度
                if (values != null && values.length == 1 && !isFinishing()) {
                    int progress = values[0].intValue();

                    // -1 resets the bar and starts its loading animation while the remote clip
                    // downloads; 0 is ignored.
                    if (progress == -1) {
                        if (encodingProgress != null) {
                            encodingProgress.setProgressEx(progress);
                        }

                        if (encodingProgress != null) {
                            encodingProgress.clearProgress();
                            encodingProgress.startLoading();
                        }
                    } else if (progress > 0) {
                        if (encodingProgress != null) {
                            encodingProgress.setProgressEx(progress);
                        }

                        if (encodingProgress != null) {
                           encodingProgress.setProgressEx(progress);
                        }
                    }
                }
            }   
            
            // Order matters: wait for AssertService, check the layout index, fetch any remote
            // clip, set up the parser on the UI thread, then poll until done.
            @Override
            protected MediaObject doInBackground(Void[] params) {
                
                //等待资源服务处理完成
                while (AssertService.isRunning()) {
                    // Polls every 500 ms with no timeout, the same as in template loading.
                    SystemClock.sleep(500);
                }
                
                /** 目前的压缩只处理合法的视频 */
                if (multiObject == null || multiObject.mVideoTemplates == null
                        || multiObject.mCurrentTemplateIndex < 0
                        || multiObject.mCurrentTemplateIndex >= multiVideos.size())
                        {
                    
                    // Fails when the current layout index isn't a valid position in multiVideos.
                    return null;
                }
                
                /** 如果存在合法的url2视频，先请求URL2的视频 */
                if (StringUtils.isNotEmpty(scid) && StringUtils.isNotEmpty(picPath)) {
                    // Remote clip handling runs only when the scid and picPath fields are still
                    // set; deleting that frame clears them and skips it.
                    publishProgress(new Integer[] { -1 });
                    
                    //判断是否存在有效的视频文件
                    if (!prepareVideoFiles()) {
                        return null;
                    }
                }
                
                // The filter parser is freed and re-initialised on the UI thread. The loop below
                // then polls it from this background thread once that has finished.
                final CountDownLatch parserReady = new CountDownLatch(1);
                // The parser is freed and re-initialised with the settings string; countDown sits
                // in finally so the worker is released even if init throws.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            //进行ffileter对象的初始化
                            UtilityAdapter.FilterParserFree();
                            UtilityAdapter.FilterParserInit(buildSettings(tempDir, outputPath), null);
                        } finally {
                            parserReady.countDown();
                        }
                    }
                });
                try {
                    // Blocks this worker until the UI-thread setup has run, so polling never
                    // starts against an uninitialised parser.
                    parserReady.await();
                } catch (InterruptedException e) {
                    // An interrupted wait counts as failure.
                    return null;
                }
                
                
                /** 等待合成完成 */
                for (int progress = 0; progress < 100;) {
                
                    /** 获取当前的进度 */
                    progress = UtilityAdapter.FilterParserInfo(4);
                    
                    // Polls FilterParserInfo(4) every 200 ms; -1 aborts, and any value of 100 or
                    // more ends the loop after it is published.
                    if (progress == -1) {
                        return null;
                    }
                    
                    publishProgress(new Integer[] { progress });
                    SystemClock.sleep(200);
                }
                
                // Describes the merged result as a single finished part so the preview screen can
                // treat it like a normal recording.
                MediaObject mMedia = new MediaObject();
                mMedia.mVideoBitrate = BitrateCalculator.getVideoBitrate();
                // The object file sits in targetPath and is named after multiObject's directory
                // name with a .obj suffix.
                mMedia.mOutputObjectPath = FileUtils.concatPath(new String[] { targetPath,
                        multiObject.getDirectoryName()}) + ".obj";
                mMedia.mOutputDirectory = targetPath;
                mMedia.mediaList = new LinkedList<MediaPart>(); 
                 
                /** 文件片断对象的操作*/
                MediaPart part = mMedia.buildMediaPart(-1, ".mp4");
              
                part.mediaPath = outputPath;
                // The part lasts as long as the longest clip among the frames, the same value
                // written to the settings string.
                part.duration = multiObject.getMaxDuration();
                part.recording = false;

                /** 编码文件 */
                MediaObject.writeFile(mMedia);
                
                return mMedia;
            }


            /** 完成合成 */
            @Override
            protected void onPostExecute(MediaObject result) {
                super.onPostExecute(result);
                hideProgress();
                // The parser is freed on every outcome, including failure.
                UtilityAdapter.FilterParserFree();
                
                if (!isFinishing()) {
                    if (result != null) {
                        Intent intent = new Intent(VideoMultiActivity.this, VideoPreviewActivity2.class);
                        // The original intent extras are forwarded, with the media object, output
                        // path and a flag marking a multi-video result added.
                        Bundle bundle = getIntent().getExtras();
                        
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        
                        bundle.putSerializable("extra_media_object", result);
                        bundle.putString("output", outputPath);
                        bundle.putBoolean("extra_media_video_multi", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                        
                    } else {
                        // Any null result, whether from a bad index, a failed download, an
                        // interrupt or a parser error, gives the same toast and error report.
                        ToastUtils.show(R.string.record_multi_faild);
                        Analytics.onError(VideoMultiActivity.this, "VideoMultiActivity");
                    }
                }
            }
        }.execute(new Void[0]);
    }
    
    /** 
     * 组建合成命令
     * */
    private String buildSettings(File tempDir, String outputPath) {
        
        // Builds the semicolon-separated key=value string read by FilterParserInit; keys are
        // written in a fixed order and Locale.US keeps decimal points as dots.
        StringBuilder builder = new StringBuilder();
        builder.append("filterpath=");
        builder.append("; ");
        builder.append("commonpath=");

        builder.append(new File(tempDir, "Common/source").getAbsolutePath());
        // After the common path comes the length in seconds to two decimals, for example a 6500 ms
        // maximum duration gives "length=6.50; ".
        builder.append("; ");

        /** 合成的持续时间 */
        builder.append(String.format(Locale.US, "length=%.2f; ", multiObject.getMaxDuration() / 1000f));

        builder.append("viewmode=");
        // An out-of-range layout index leaves viewmode empty rather than failing.
        if (multiObject.mCurrentTemplateIndex >= 0 && multiObject.mCurrentTemplateIndex < viewModes.length) {
            builder.append(viewModes[multiObject.mCurrentTemplateIndex]);
        } 
        builder.append("; ");

        // The entry count defaults to 4 and otherwise equals the selected layout's frame count.
        int videoCount = 4;
        /** 用户选择的帧数 */
        if (multiVideos != null && multiObject.mCurrentTemplateIndex >= 0
                && multiObject.mCurrentTemplateIndex < multiVideos.size() )
        {
            ArrayList<Frame> frames = multiVideos.get(multiObject.mCurrentTemplateIndex).frames;
            
            if (frames != null) {
                videoCount = frames.size();
            }
        }
            
        // Only slots that have a gesture view produce an entry, so slots never shown on screen add
        // nothing.
        for (int i = 0; i < videoCount; i++) {
            /** 获取每一帧所对应的有效数据 */
            VideoTemplate template = multiObject.mVideoTemplates[i];
            //图片相关的配置项
            MultiVideoGestureView gestureView = multiObject.mGestureImageView[i];

            /** 判断当前的是背景图片，还是颜色 */
            if (gestureView != null) {

                // A slot with an image sends its video path plus a crop control; an empty slot
                // sends its fixed background colour instead.
                if (template != null && StringUtils.isNotEmpty(template.imagePath)) { //选择图片的形式
                    builder.append("inputv").append(i).append("=");
                    builder.append(template.videoPath).append("; ");

                    // The control is cropX, cropY and the inverse scale written twice to three
                    // decimals; for example, a view at scale 2 gives 0.500 for both.
                    builder.append("ctrl").append(i).append("=");
                    builder.append(String.format(Locale.US, "%.3f", gestureView.getCropX()));
                    builder.append(',');
                    builder.append(String.format(Locale.US, "%.3f", gestureView.getCropY()));
                    builder.append(',');
                    builder.append(String.format(Locale.US, "%.3f", 1.0f / gestureView.getScale()));
                    builder.append(',');
                    builder.append(String.format(Locale.US, "%.3f", 1.0f / gestureView.getScale()));
                    builder.append("; ");
                } else { //背景颜色
                    // Colours come from the view's BG_COLORS table, looked up by slot number.
                    builder.append("bgcolor").append(i).append("=");
                    builder.append(MultiVideoGestureView.BG_COLORS[i]);

                    builder.append("; ");
                }
            }
        }

        // The bitrate is the same one recorded on the MediaObject after the merge.
        builder.append("bitrate=");
        builder.append(BitrateCalculator.getVideoBitrate());
        builder.append("; ");
        builder.append("randomfactor=");
        // randomfactor is the current time in whole seconds.
        builder.append(System.currentTimeMillis() / 1000);
        builder.append("; ");
        builder.append("fps=").append("25.0").append("; ");
        // Only the output path is wrapped in quotes.
        builder.append("outputv=").append("\"").append(outputPath).append("\"; ");

        Logger.debug("[VideoMultiActivity]getSettings:" + builder.toString());
        return builder.toString();
    }

    /**
     * 根据所选择的帧，弹出相应的菜单项
     */
    private void showFrameMenu(final Frame frame, final int index) {
        // Opens a bottom-sheet menu for the tapped frame. A frame that already has a template only
        // offers delete, while an empty one offers record, import video and import image. Each
        // option starts a child screen for a new child directory, and every choice, including
        // cancel, closes the dialog.
        if (multiObject != null && frame != null && !isFinishing()) {
            //隐藏tips
            hideTips();
            // The template read here decides which menu items are shown.
            final VideoTemplate template = multiObject.getVideoTemplate(index);

            /** 对话框的构建 */
            final Dialog dialog = new Dialog(this, R.style.ListDialog);
            //监听器的构造...
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    switch (v.getId()) {
                        case R.id.record_multi_menu_recording: {
                            // Request codes 100, 101 and 102 match the cases handled in
                            // onActivityResult.
                            startActivityForResult(
                                    new Intent(VideoMultiActivity.this,
                                            VideoRecorderActivity.class)
                                            .putExtra("fromMulti", true)
                                            .putExtra("suffix", ".ts")
                                            .putExtra("target",
                                                    multiObject.generationChildDirectory()), 100);
                            
                            break;
                        }
                        case R.id.record_multi_menu_import_video: {
                            startActivityForResult(
                                    new Intent(VideoMultiActivity.this,
                                            ImportVideoFolderActivity.class)
                                            .putExtra("fromMulti", true)
                                            .putExtra("target",
                                                    multiObject.generationChildDirectory()), 101);
                            
                            break;
                        }
                        
                        case R.id.record_multi_menu_import_image: {
                            // The image clip is 3000 ms by default and 2000 ms once the longest
                            // clip reaches 3000 ms; for example, a 2500 ms maximum keeps 3000.
                            int duration = 3000;

                            /** 视频最大时长不小于3s，则选择图片的时长为2s */
                            if( multiObject.getMaxDuration() >= 3000 ){
                                    duration = 2000;
                            }
                            

                            startActivityForResult(new Intent(VideoMultiActivity.this,
                                    MyImportImageFoderActivity.class)
                                    .putExtra("fromMulti", true)
                                    .putExtra("minDuration", duration)
                                    .putExtra("target", multiObject.generationChildDirectory()),
                                    102);
                            
                            break;
                        }
                        case R.id.record_multi_menu_delete: {
                            // Clears the slot through multiObject and gets the removed template
                            // back.
                            VideoTemplate t = multiObject.clearVideoTemplate(index);
                            //不为空 ，且合法
                            if (t != null && StringUtils.isNotEmpty(t.scid)) {
                                // Removing the clip that came from the caller clears its fields,
                                // so export no longer tries to download it.
                                scid = null;
                                url = null;
                                picPath = null;
                            }
                            break;
                        }
                    }
                    
                    
                    // Dismissed after any button, including cancel, which has no case of its own.
                    dialog.dismiss();
                }
            };

            //dialog的布局
            dialog.setContentView(R.layout.dialog_video_multi_menu);
            
            // The add options are hidden as a group and only delete is wired up.
            if (template != null) { // 该帧已有视频，只显示删除
                dialog.findViewById(R.id.record_multi_menu_layout).setVisibility(View.GONE);
                
                dialog.findViewById(R.id.record_multi_menu_delete).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.record_multi_menu_delete).setOnClickListener(listener);
                
            } else { //该帧为空，显示添加选项
                // For an empty frame delete keeps its layout default and gets no listener.
                dialog.findViewById(R.id.record_multi_menu_recording).setOnClickListener(listener);
                dialog.findViewById(R.id.record_multi_menu_import_image).setOnClickListener(listener);
                dialog.findViewById(R.id.record_multi_menu_import_video).setOnClickListener(listener);
            }

            //取消
            dialog.findViewById(R.id.record_multi_menu_cancel).setOnClickListener(listener);

            //布局参数
            Window window = dialog.getWindow();
            // Full width at the bottom of the screen, as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            
            dialog.show();
        }
    }
    
    /**
     * 刷新当前tips的显示状态
     */
    private void refreshTips() {
        // Shows the first tip still pending, in order first, move, drag. The first tip sits at a
        // fixed spot, and the later ones are placed over a frame with an image or hidden when no
        // such frame exists.
        if (tipsView != null) {
            // Margins set on the layout params are used at the view's next layout pass.
            if (showFirstTip) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.record_multi_tips_first);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                params.leftMargin = DensityUtils.dp2px(this, 30.0F);
                params.topMargin = DensityUtils.dp2px(this, 60.0F);
                ViewAnimator.startTipsAnimation(this, tipsView);

            } else if (showMoveTip) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.record_multi_tips_move);

                // The move tip also stops its animation when hidden; the drag tip is only hidden.
                if (!showTipsOnFrame()) {
                    tipsView.clearAnimation();
                    tipsView.setVisibility(View.GONE);
                }
                
            } else if (showDragTip) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.record_multi_tips_drag);

                if (!showTipsOnFrame()) {
                    tipsView.setVisibility(View.GONE);
                }
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 显示tips在第一张存在的图片中
     * @return
     */
    private boolean showTipsOnFrame() {

        // Centres the tip over the first of the four slots whose view has an image and starts its
        // animation, returning false when no slot qualifies.
        if (multiObject == null || tipsView == null) {
            return false;
        }

        boolean showed = false;
        //四个选区的内容显示
        for (int i = 0; i < 4; i++) {
            MultiVideoGestureView gestureImage = multiObject.mGestureImageView[i];
            
            //非空，有效显示位置
            if (gestureImage != null && StringUtils.isNotEmpty(gestureImage.getImagePath())) {
              
                // Measures the tip up front, so its width is known before centring.
                tipsView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int width = tipsView.getMeasuredWidth();
                // Centre of the frame minus half the tip width; for example, a frame at left 200
                // and width 300 with a 180-wide tip gives 200 + 150 - 90 = 260.
                int left = gestureImage.getLeft() + gestureImage.getWidth() / 2 - width / 2;
                // Clamped to the square body, which is screen-width wide, first on the right and
                // then at 0 on the left, so a tip wider than the body sticks to the left edge.
                if (left + width > bodyHeight) {
                    left = bodyHeight - width;
                }
                if (left < 0) {
                    left = 0;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                // The tip's top margin is half the frame's height.
                params.topMargin = gestureImage.getHeight() / 2;
                params.leftMargin = left;

                ViewAnimator.startTipsAnimation(this, tipsView);
                showed = true;
                break;
            }
        }

        return showed;
    }
    
    /**
     * Only a visible tip counts as dismissed: the first pending flag, in order first, move, drag,
     * is cleared in memory and in SharedPrefs, so each tip is dismissed once for good.
     */
    private void hideTips() {

        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            if (showFirstTip) {
                showFirstTip = false;
                SharedPrefs.putBoolean("video_multi_tips_first", false);
                
            } else if (showMoveTip) {
                showMoveTip = false;
                SharedPrefs.putBoolean("video_multi_tips_move", false);
                
            } else if (showDragTip) {
                showDragTip = false;
                SharedPrefs.putBoolean("video_multi_tips_drag", false);
            }
            
            // The animation is stopped before hiding, so the view stays hidden.
            tipsView.clearAnimation();
            tipsView.setVisibility(View.GONE);
        }

    }
}
