/*
 * A full-screen panel that lists the device's MP4 and 3GP videos in a three-column grid, with a
 * collapsing header that holds camera and yizhibo buttons. Construction inflates the layout, wires
 * the listeners and starts a background thread. That thread walks the MediaStore cursor newest
 * first, filters out unusable files and posts each kept video to a UI-thread handler, which
 * appends it to the list the adapter shows. Picks, camera taps and back taps are passed out
 * through LocalVideoViewCallback. The owner calls animateIn, animateOut and showContent to move
 * the panel on and off screen, and release to stop loading.
 */
package com.yixia.mprecord.record.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.mprecord.R;
import com.yixia.mprecord.util.BitmapLoader;
import com.yixia.mprecord.base.LiveService;
import com.yixia.mprecord.common.ConfirmDialog;
import com.yixia.mprecord.editvideo.thumb.LocalThumbLoader;
import com.yixia.plugin.RService;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The constructor must receive an AppCompatActivity, because findViews casts the context to one,
 * and onClick and the adapter also cast it to Activity.
 */
public class MpRecordLocalVideoView extends LinearLayout implements View.OnClickListener {

    private static final String logTag = MpRecordLocalVideoView.class.getName();

    /**
     * Columns asked of MediaStore; loadLocalVideos looks up each one's index by name, so the order
     * here does not matter.
     */
    private static final String[] videoColumns = new String[] {MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATA};

    private Handler uiHandler;

    /**
     * Message codes on uiHandler: one per kept video, and one sent only when the scan kept
     * nothing.
     */
    private static final int LOAD_LOCAL_VIDEO = 1101;
    private static final int LOAD_NO_LOCAL_VIDEO = 1102;

    private Context context;
    /**
     * Shared between the loader thread and release(); every read, move and close is done while
     * holding this view's lock.
     */
    private Cursor cursor;
    /**
     * Cache folder handed to the thumbnail loader for each cell; it is created in setupList if it
     * is missing.
     */
    private File thumbCacheDir;
    /**
     * Side length in pixels of a square grid cell, fixed once in setupList and applied to every
     * bound row.
     */
    private int itemSize;
    private Thread loadThread;

    private RecyclerView recyclerView;
    private LocalVideoAdapter adapter;
    private ArrayList<LocalVideoItem> videoList;
    private LocalVideoViewCallback callback;
    private View noLocalVideoView;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ImageView cameraIv;
    private ImageView yizhiboIv;
    private ImageButton gobackIb;
    private View headLayout;
    private ImageView cameraTopIv;
    private ImageView yizhiboTopIv;
    private View gobackView;
    private View topAnimView;
    private View centerView, centerViewText;
    private View centerView4;
    private View rootView;
    /**
     * Set by the loader thread as soon as one video passes every filter; the show and animate
     * methods read it to choose between the grid and the empty view.
     */
    private boolean hasLocalVideo;
    /**
     * Built on the first launch-app prompt and reused afterwards, so repeat taps never stack
     * dialogs.
     */
    private ConfirmDialog dialog;

    /**
     * Loads cell thumbnails into the cache folder; release() releases it.
     */
    private LocalThumbLoader thumbLoader = new LocalThumbLoader();

    public MpRecordLocalVideoView(Context context) {
        super(context);
        init(context);
    }

    public MpRecordLocalVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MpRecordLocalVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Can be set at any time; every callback use checks for null, so events before this call are
     * simply dropped.
     */
    public void setLocalVideoViewCallBack(LocalVideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * The order matters: views must be found before listeners are bound, and setupList starts the
     * loader thread, so the views and handler it posts to must already exist.
     */
    private void init(Context context) {
        this.context = context;
        // Each instance has its own handler; it is built with the calling thread's looper, so
        // the view must be constructed on the UI thread.
        uiHandler = new Handler(messageCallback);
        // Attached to this LinearLayout, so the layout's views become its children and
        // findViewById below can find them.
        rootView = LayoutInflater.from(this.context)
                .inflate(R.layout.mprecord_record_view_localvideo, this, true);
        findViews();
        bindListeners();
        setupList();
    }

    /**
     * Looks up every child view once; it also sets the toolbar as the activity's action bar, which
     * requires the context to be an AppCompatActivity.
     */
    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.localRecyclerView);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        cameraIv = (ImageView) findViewById(R.id.cameraIv);
        yizhiboIv = (ImageView) findViewById(R.id.yizhiboIv);
        cameraTopIv = (ImageView) findViewById(R.id.cameraTopIv);
        yizhiboTopIv = (ImageView) findViewById(R.id.yizhiboTopIv);
        headLayout = findViewById(R.id.head_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        gobackIb = (ImageButton) findViewById(R.id.gobackIb);
        gobackView = findViewById(R.id.gobackView);
        topAnimView = findViewById(R.id.topAnimView);
        centerView = findViewById(R.id.centerView);
        centerViewText = findViewById(R.id.centerViewText);
        centerView4 = findViewById(R.id.centerView_4);
        noLocalVideoView = findViewById(R.id.noLocalvideoView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ((AppCompatActivity)context).setSupportActionBar(toolbar);
    }

    /**
     * Routes button clicks to onClick and swaps the header buttons as the app bar collapses.
     */
    private void bindListeners() {
        cameraIv.setOnClickListener(this);
        yizhiboIv.setOnClickListener(this);
        cameraTopIv.setOnClickListener(this);
        yizhiboTopIv.setOnClickListener(this);
        gobackIb.setOnClickListener(this);
        // Touches on the toolbar are handed to the header layout beneath it, so its controls still
        // respond where the two overlap.
        toolbar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return headLayout.dispatchTouchEvent(event);
            }
        });
        // verticalOffset is zero when fully expanded and grows more negative as the bar collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed once the visible header height is no more than the toolbar: with a 600
                // px header and a 150 px toolbar, an offset of -450 leaves 150 and shows the small
                // top icons instead of the back button.
                if (headLayout.getHeight() + verticalOffset <= toolbar.getHeight()) {
                    cameraTopIv.setVisibility(View.VISIBLE);
                    yizhiboTopIv.setVisibility(View.VISIBLE);
                    gobackIb.setVisibility(View.GONE);
                } else {
                    cameraTopIv.setVisibility(View.GONE);
                    yizhiboTopIv.setVisibility(View.GONE);
                    gobackIb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Prepares the grid and starts the background scan; the adapter is given the same list the
     * handler appends to, so new items show without copying.
     */
    private void setupList() {
        thumbCacheDir = ProxyApplication.getThumbCacheDirectory();
        videoList = new ArrayList<>();
        adapter = new LocalVideoAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setVideos(videoList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Screen width minus two 2 dp gaps, split in three: on a 1080 px screen at density 3 this
        // is (1080 - 2 * 6) / 3 = 356 px.
        itemSize = (DeviceUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 2.0F) * 2) / 3;
        recyclerView.addItemDecoration(
                new GridDividerDecoration(
                        context, R.drawable.mprecord_localvideo_divider_grid));

        if (thumbCacheDir != null && !thumbCacheDir.exists()) {
            thumbCacheDir.mkdirs();
        }

        // The MediaStore query and metadata reads are slow, so they run off the UI thread; results
        // come back only through uiHandler.
        loadThread = new Thread() {
            @Override
            public void run() {
                loadLocalVideos();
            }
        };
        loadThread.start();
    }

    /**
     * Runs on the thread that built uiHandler, so the list and adapter are only ever changed on
     * the UI thread.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_LOCAL_VIDEO:
                    recyclerView.setVisibility(View.VISIBLE);
                    noLocalVideoView.setVisibility(View.GONE);
                    // obj is the item the loader just kept; it is appended here and only that
                    // cell is announced instead of the whole grid.
                    videoList.add((LocalVideoItem) msg.obj);
                    adapter.notifyItemInserted(videoList.size() - 1);
                    break;
                // Only shows the empty view; the grid's visibility is left as it is.
                case LOAD_NO_LOCAL_VIDEO:
                    noLocalVideoView.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    };

    /**
     * Stops loading when the panel goes away: queued items are dropped, the cursor is closed, the
     * thread is interrupted and the thumbnail loader is released.
     */
    public void release() {
        uiHandler.removeMessages(LOAD_LOCAL_VIDEO);
        // The same lock guards the loader's cursor reads, so the close can't land mid-row; the
        // loader's isClosed check then ends its loop on the next pass.
        synchronized (this) {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        thumbLoader.release();
    }

    /**
     * Slides the panel out: the header pieces disappear at once, the centre views fade and the
     * list or empty view slides down, and the whole view is hidden when that slide ends.
     */
    public void animateOut() {
        appBarLayout.setVisibility(GONE);
        centerView4.setVisibility(GONE);
        // The top icons are gone only while the header is expanded (see the offset listener), so
        // the top exit animation plays only in that state.
        if (cameraTopIv.getVisibility() == GONE) {
            Animation topAnim = AnimationUtils.loadAnimation(context,
                    R.anim.mprecord_record_view_top_out);
            topAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    topAnimView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topAnimView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            topAnimView.startAnimation(topAnim);
        }

        // One 200 ms fade from opaque to clear is shared by both centre views; its end listener
        // hides both.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                centerView.setVisibility(GONE);
                centerViewText.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        centerView.startAnimation(alphaAnimation);
        centerViewText.startAnimation(alphaAnimation);

        //底部动画
        Animation bottomAnim = AnimationUtils.loadAnimation(context,
                R.anim.mprecord_record_view_bottom_out);
        // Whichever view carries this slide decides when the whole panel becomes GONE.
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Slides whichever body is on show: the grid when a video was found, otherwise the empty
        // view.
        if (hasLocalVideo) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.startAnimation(bottomAnim);
        } else {
            recyclerView.setVisibility(View.GONE);
            noLocalVideoView.startAnimation(bottomAnim);
        }
    }

    /**
     * Shows the panel, then after 200 ms settles the grid or empty view from what the scan has
     * found so far.
     */
    public void showContent() {
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasLocalVideo) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noLocalVideoView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noLocalVideoView.setVisibility(View.VISIBLE);
                    // With no videos, the coordinator eats every touch, so the header can't be
                    // dragged or scrolled; the listener stays after it is set.
                    coordinatorLayout.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * Reverse of animateOut, run after 200 ms: the app bar is expanded first so the panel always
     * starts from the full header.
     */
    public void animateIn() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(true);
                setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps each view's space in the layout while the slide
                // runs, so nothing jumps when they reappear at the end.
                appBarLayout.setVisibility(INVISIBLE);
                centerView4.setVisibility(INVISIBLE);
                centerViewText.setVisibility(INVISIBLE);
                centerView.setVisibility(INVISIBLE);
                gobackView.setVisibility(INVISIBLE);

                //顶部动画
                Animation topAnim = AnimationUtils.loadAnimation(context,
                        R.anim.mprecord_record_view_top_in);
                topAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        topAnimView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                topAnimView.startAnimation(topAnim);

                //底部动画
                Animation bottomAnim = AnimationUtils.loadAnimation(context,
                        R.anim.mprecord_record_view_bottom_in);
                // The header pieces are made visible only when this bottom slide ends, so they
                // appear after the body has arrived.
                bottomAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.VISIBLE);
                        gobackView.setVisibility(View.VISIBLE);
                        centerView.setVisibility(View.VISIBLE);
                        centerViewText.setVisibility(View.VISIBLE);
                        centerView4.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                if (hasLocalVideo) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.startAnimation(bottomAnim);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noLocalVideoView.startAnimation(bottomAnim);
                    // With no videos the app bar is disabled, matching the touch block set in
                    // showContent.
                    appBarLayout.setEnabled(false);
                }
            }
        }, 200);
    }

    /**
     * Runs on the loader thread. Each row goes through the filters below, and each survivor
     * becomes a LocalVideoItem sent to the UI one message at a time, newest first.
     */
    private void loadLocalVideos() {
        int idIndex, modifiedIndex, durationIndex, pathIndex;
        // Sorted by modification date with the newest first, so the grid fills from the most
        // recent video.
        cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");

        if (cursor != null) {
            idIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
            modifiedIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED);
            durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            pathIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);

            // Counts only kept videos: for rows A (mp4), B (mkv) and C (3gp), A gets 0, B is
            // skipped and C gets 1.
            int position = 0;
            while (true) {
                int duration;
                long id, modifiedDate;
                String path;
                // The cursor is advanced and read under the lock, so release() can close it
                // between rows but not during one; the checks after the block run without the
                // lock.
                synchronized (this) {
                    if (cursor.isClosed() || !cursor.moveToNext()) {
                        break;
                    }
                    duration = cursor.getInt(durationIndex);
                    id = cursor.getLong(idIndex);
                    modifiedDate = cursor.getLong(modifiedIndex);
                    path = cursor.getString(pathIndex);
                }
                // Rows whose duration comes back as 0 are dropped before any file access.
                if (duration == 0) {
                    //跳过时长为 0 的视频
                    continue;
                }
                if (!StringUtils.isNotEmpty(path)) {
                    continue;
                }
                // The extension test is case-insensitive, so both clip.mp4 and CLIP.MP4 pass.
                if (!path.toUpperCase().endsWith(".MP4") &&
                        !path.toUpperCase().endsWith(".3GP")) {
                    //只保留 MP4 和 3GP 格式的视频
                    continue;
                }
                File file = new File(path);
                if (!file.exists() || !file.canRead()) {
                    //文件不存在、不可读则过滤掉
                    continue;
                }

                // hasLocalVideo is set before the first item is posted, so the final empty check
                // below is skipped whenever anything was sent.
                Log.i(logTag, "loading local video position: " + position);
                hasLocalVideo = true;
                LocalVideoItem item = buildItem(id, path, modifiedDate, duration);

                Message message = new Message();
                message.what = LOAD_LOCAL_VIDEO;
                message.arg1 = position;
                message.obj = item;
                uiHandler.sendMessage(message);
                position++;
            }
            // Closed under the lock here as well, since release() may be closing it at the same
            // moment.
            synchronized (this) {
                cursor.close();
            }
        }
        // Also reached when the query returned no cursor, so the empty view still appears.
        if (!hasLocalVideo) {
            Message message = new Message();
            message.what = LOAD_NO_LOCAL_VIDEO;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Reused across every buildItem call on the loader thread rather than made per video.
     */
    MediaMetadataRetriever retriever;

    /**
     * Reads rotation and frame size from the file and works out the size as displayed; any failure
     * leaves rotation, width and height at 0.
     */
    private LocalVideoItem buildItem(long id, String path, long modifiedDate, int duration) {
        int rotation = 0, width = 0, height = 0;
        // The rotation metadata key is only read on API 17 and above; older devices keep all three
        // values at 0.
        if (DeviceUtils.hasJellyBeanMr1()) {
            try {
                if (retriever == null) {
                    retriever = new MediaMetadataRetriever();
                }
                retriever.setDataSource(path);
                rotation = DensityUtils.parseInt((retriever.extractMetadata
                        (MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)), 0);// 视频旋转方向
                width = DensityUtils.parseInt((retriever.extractMetadata(MediaMetadataRetriever
                                .METADATA_KEY_VIDEO_WIDTH)),
                        0);
                height = DensityUtils.parseInt((retriever.extractMetadata
                        (MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), 0);
            } catch (Exception e) {
                // Read errors are only logged, so the item is still built with zero size and no
                // rotation.
                Log.i("getVideo", "get width error ,path = " + path);
            }
        }
        LocalVideoItem item = new LocalVideoItem(path, modifiedDate, duration);
        item.id = id;
        item.rotation = rotation;

        // Any positive rotation swaps the two sides: a 1920x1080 file tagged 90 gives a 1080 wide
        // by 1920 high item.
        if (rotation > 0) {
            item.displayWidth = height;
            item.displayHeight = width;
        } else {
            item.displayWidth = width;
            item.displayHeight = height;
        }
        return item;
    }

    /**
     * Camera taps animate the panel out before telling the callback; back taps only tell the
     * callback.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.gobackIb) {
            if (callback != null) {
                callback.onGobackClick();
            }
        } else if (vId == R.id.cameraIv || vId == R.id.cameraTopIv) {
            animateOut();
            if (callback != null) {
                callback.onCameraClick();
            }
        } else if (vId == R.id.yizhiboIv || vId == R.id.yizhiboTopIv) {
            // onClick casts the view's context to Activity here, as the dialog and launch need
            // one.
            openYizhibo((Activity) context);
        }
    }

    /**
     * Offers to open another installed app; if its package has no launch intent, the LiveService
     * plugin opens the live flow instead.
     */
    private void openYizhibo(final Activity context) {
        Intent launchIntent = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // Returns null when the package is not installed or has no launcher activity, which
            // picks the fallback branch below.
            launchIntent = packageManager.getLaunchIntentForPackage(
                    "tv.garvoza.live");
        }
        if (launchIntent != null) {
            // The dialog and the launch intent it captures are made only once; later calls reuse
            // them.
            if (dialog == null) {
                final Intent finalLaunchIntent = launchIntent;
                dialog = new ConfirmDialog.ConfirmDialogBuilder(context).setTitle(
                        context.getString(R.string.mprecord_record_hint))
                        .setMessage(context.getString(R.string.mprecord_record_open_yizhibo))
                        .setNegativeButton(context.getString(
                                R.string.mprecord_record_camera_cancel_dialog_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(context.getString(
                                R.string.mprecord_record_camera_cancel_dialog_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        context.startActivity(finalLaunchIntent);
                                        dialog.dismiss();
                                    }
                                }).create();
            }
            // Guards against showing the same dialog again while it is already open.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            // The service is looked up through the plugin registry each time this branch runs.
            RService.get().getService(LiveService.class).openLive(context);
        }
    }

    /**
     * Passes on the size as displayed, after the rotation swap, not the raw frame size.
     */
    private void notifyVideoSelected(LocalVideoItem item) {
        if (callback != null) {
            callback.onVideoSelected(item.path, item.displayWidth, item.displayHeight);
        }
    }

    /**
     * Time of the last accepted click in milliseconds; 0 lets the first click always pass.
     */
    private long lastClickTime = 0L;

    /**
     * Accepts a click only if more than 500 ms have passed since the last accepted one; a rejected
     * click does not reset the timer.
     */
    private boolean isClickTooFast() {
        long time = Calendar.getInstance().getTimeInMillis();
        // With lastClickTime at 1000, a click at 1300 (gap 300) is rejected and one at 1600 (gap
        // 600) is accepted and becomes the new mark.
        if ((time - lastClickTime) > 500) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Inner class, so it reads the view's itemSize, thumbCacheDir, thumbLoader and click guard
     * directly.
     */
    public class LocalVideoAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<LocalVideoItem> videos;

        public LocalVideoAdapter(Context context) {
            this.context = context;
            videos = new ArrayList<>();
        }

        /**
         * Keeps the caller's list itself, so later additions to it show once the adapter is
         * notified.
         */
        public void setVideos(List<LocalVideoItem> videos) {
            this.videos = videos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LocalVideoHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public LocalVideoHolder createHolder(ViewGroup parent, int viewType) {
            return new LocalVideoHolder(
                    LayoutInflater.from(context).inflate(R.layout
                            .mprecord_record_list_item_localvideo, parent, false));
        }

        /**
         * Each bind sets up one square cell: size, placeholder, thumbnail request, duration label
         * and click rules.
         */
        public void bindHolder(LocalVideoHolder holder, final int position) {
            final LocalVideoItem item = videos.get(position);
            // The layout height is forced to itemSize so rows match the column width and cells
            // come out square.
            ViewGroup.LayoutParams rootLp = holder.rootView.getLayoutParams();
            rootLp.height = itemSize;
            holder.rootView.setLayoutParams(rootLp);
            // The default image is set first, so a recycled cell does not keep an earlier video's
            // thumbnail while the new one loads.
            ImageLoader.display(holder.thumbView,
                    ImageLoader.getResourceUri(R.drawable.mprecord_localvideo_image_default),
                    itemSize, itemSize);
            thumbLoader.loadThumbnail(
                    (Activity) context, thumbCacheDir, holder.thumbView, item, itemSize, itemSize);
            // Duration is in milliseconds and is formatted in whole seconds: 65432 ms becomes 65.
            holder.sizeText.setText(TimeUtils.formatDuration(item.duration / 1000));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order, and the first failure ends the click: debounce,
                    // file still exists, format supported, then length.
                    if (isClickTooFast()) {
                        return;
                    }
                    if (!FileUtils.exists(item.path)) {
                        ToastUtils.show(R.string.mprecord_record_has_delete);
                        return;
                    }
                    if (!BitmapLoader.isSupported(item.path)) {
                        ToastUtils.show(R.string.mprecord_record_no_support);
                        return;
                    }
                    if (item.duration >= 3000) {//视频时长3秒及以上
                        notifyVideoSelected(item);
                    } else {
                        ToastUtils.show(R.string.mprecord_record_duration_too_short);
                    }
                }
            });
        }
    }

    /**
     * Events the panel reports to its host; every call is skipped while no callback is set.
     */
    public interface LocalVideoViewCallback {

        void onCameraClick();

        void onGobackClick();

        void onVideoSelected(String path, int displayWidth, int displayHeight);
    }

    /**
     * Holds the cell's thumbnail, duration text and root view, which bindHolder resizes.
     */
    public class LocalVideoHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbView;
        public TextView sizeText;
        public View rootView;

        public LocalVideoHolder(View itemView) {
            super(itemView);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.iconIv);
            sizeText = (TextView) itemView.findViewById(R.id.sizeTv);
            rootView = itemView.findViewById(R.id.rootview);
        }
    }

    /**
     * One kept video; path and the thumbnail fields come from LocalThumbLoader.VideoInfo, and this
     * adds date, duration in milliseconds and rotation.
     */
    public static final class LocalVideoItem extends LocalThumbLoader.VideoInfo {
        public long dateModified;
        public int duration;
        /**
         * Size after the rotation swap in buildItem; this is what onVideoSelected receives.
         */
        int displayWidth;
        int displayHeight;
        public int rotation;

        public LocalVideoItem(String path, long dateModified, int duration) {
            this.path = path;
            this.dateModified = dateModified;
            this.duration = duration;
        }
    }
}
