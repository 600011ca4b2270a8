/*
 * Shows a collapsible music chooser. Row 0 of the list is a fixed "no music" header, and the rows
 * after it are tracks. Tracks come first from the database, kept only where the stored file still
 * exists, then from the server with names already present skipped. Tapping a downloaded track
 * selects it and passes its file path to the edit callback. Tapping an online track queues a zip
 * download. Download callbacks update the track's status and progress; on completion the archive
 * is unzipped, the .mp3 path is recorded, and the track is saved to the database. Track indexes in
 * the adapter's item list are always one less than adapter positions because of the header row.
 */
package com.yixia.mprecord.editvideo.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.mprecord.po.MpRecordMusic;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.download.DownloadError;
import com.yixia.videoeditor.commom.download.DownloadInfo;
import com.yixia.videoeditor.commom.download.DownloadListener;
import com.yixia.videoeditor.commom.download.DownloadQueue;
import com.yixia.videoeditor.commom.net.service.ApiServiceFactory;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ZipUtils;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MpRecordEditVideoMusicListView extends LinearLayout implements View.OnClickListener, DownloadListener {
    private static final String TAG = MpRecordEditVideoMusicListView.class.getName();
    /**
     * Expanded list height in pixels. show animates up to it and hide animates down from it.
     */
    private static final int collapsedHeight = DensityUtils.dipToPx(200);
    /**
     * Set only while a hide animation runs, so that a second hide is ignored.
     */
    private boolean animating;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MusicAdapter musicAdapter;
    private List<MpRecordMusic> localMusics;
    private DownloadQueue downloader;
    /**
     * A tap on this view triggers onBackClick. Its height is forced to 256dp in setMarginButton.
     */
    private View clickView;
    private EditCallBack callBack;
    private Context context;
    /**
     * Name of the selected track. Rows compare against it by name. Null or empty means no music is
     * selected.
     */
    private String selectedName;
    private long lastClickTime = 0;
    /**
     * Item index of the last selected track, not its adapter position, or -1 if none. Adding 1
     * converts it to an adapter position.
     */
    private int selectedPosition = -1;
    private MusicListCallback listViewCallBack;
    private com.yixia.mprecord.editvideo.api.MpRecordEditVideoApi musicApi;


    public MpRecordEditVideoMusicListView(Context context) {
        super(context);
        init(context);
    }

    public MpRecordEditVideoMusicListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == clickView.getId() && listViewCallBack != null) {
            listViewCallBack.onBackClick();
        }
    }

    public void setCallBack(EditCallBack callBack) {
        this.callBack = callBack;
    }

    public void setListViewCallBack(MusicListCallback listViewCallBack) {
        this.listViewCallBack = listViewCallBack;
    }

    protected void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.mprecord_editvideo_music_list_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.mprecord_music_list);
        clickView = findViewById(R.id.mprecord_music_click_view);
        musicAdapter = new MusicAdapter(context);
        recyclerView.setAdapter(musicAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Database tracks load before the network request, so mergeMusicList can skip server
        // entries whose names are already present locally.
        localMusics = getDataFromDB();
        musicAdapter.addItems(localMusics);
        clickView.setOnClickListener(this);
        getDataFormNet();
        setMarginButton();
    }

    public void setMarginButton() {
        // The click view's layout params must be RelativeLayout.LayoutParams, otherwise this cast
        // throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clickView.getLayoutParams();
        layoutParams.height = DensityUtils.dipToPx(256);
        clickView.setLayoutParams(layoutParams);
    }


    private void getDataFormNet() {
        musicApi = ApiServiceFactory.getInstance().create(com.yixia.mprecord.editvideo.api.MpRecordEditVideoApi.class);
        String token = UserManager.getInstance().getToken();
        musicApi.getMusics(token, 36).subscribe(new com.yixia.videoeditor.commom.net.callback.NetCallback<List<MpRecordMusic>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<MpRecordMusic> netMusics) {
                mergeMusicList(netMusics);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 融合本地以及网络音乐数据
     *
     * @param netMusics
     */
    private void mergeMusicList(List<MpRecordMusic> netMusics) {
        // Despite its name, this list collects only server tracks whose names are new. Duplicates
        // within the server list itself are dropped too.
        List<MpRecordMusic> localMusicList = new ArrayList<>();
        HashMap<String, MpRecordMusic> tempMap = new HashMap<>();
        if (localMusics != null) {
            for (MpRecordMusic music : localMusics) {
                tempMap.put(music.name, music);
            }
        }
        for (MpRecordMusic music : netMusics) {
            if (!tempMap.containsKey(music.name)) {
                tempMap.put(music.name, music);
                localMusicList.add(music);
            }
        }
        // New tracks are appended, so the indexes of existing tracks, which in-flight downloads
        // use, stay valid.
        musicAdapter.addItems(localMusicList);
    }

    public void show() {
        // Expands the list height from 0 to collapsedHeight over 500 ms. The panel becomes visible
        // when the animation starts. Unlike hide, there is no guard against repeated calls.
        final ValueAnimator animator = ValueAnimator.ofInt(0, collapsedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MpRecordEditVideoMusicListView.this.recyclerView.getLayoutParams().height = value;
                MpRecordEditVideoMusicListView.this.recyclerView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MpRecordEditVideoMusicListView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    public void hide() {
        // Ignored when the panel is already hidden or a hide is already running.
        if (getVisibility() != VISIBLE || animating) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MpRecordEditVideoMusicListView.this.recyclerView.getLayoutParams().height = value;
                MpRecordEditVideoMusicListView.this.recyclerView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MpRecordEditVideoMusicListView.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel becomes GONE only after it has shrunk to zero height.
                MpRecordEditVideoMusicListView.this.setVisibility(GONE);
                MpRecordEditVideoMusicListView.this.animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only when hosted by MpRecordEditVideoActivity, a touch above the top edge of the click
        // view counts as a back action. Returning false leaves the event unconsumed.
        if (context instanceof MpRecordEditVideoActivity) {
            if (event.getY() < clickView.getY() && listViewCallBack != null) {
                listViewCallBack.onBackClick();
            }
        }
        return false;
    }

    /**
     * Returns false and stores the time when more than 500 ms have passed since the last accepted
     * click. Otherwise it returns true and keeps the old time. For example, clicks at 1000 and
     * 1600 ms are accepted, while one at 1300 ms is rejected.
     */
    private boolean isClickTooFast() {
        boolean flag = true;
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if (currentClickTime - lastClickTime > 500) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    private void selectMusic(MpRecordMusic music, int position) {
        // Redraws the header so its icon reflects that a track is chosen. The rebind happens on
        // the next layout pass, after selectedName below has been set.
        musicAdapter.notifyItemChanged(0);
        if (listViewCallBack != null) {
            listViewCallBack.onSelectionChanged(true);
        }
        selectedName = music.name;
        if (selectedPosition != -1) {
            // Redraws the previously selected row to clear its check mark, then redraws the new
            // row.
            musicAdapter.notifyItemChanged(selectedPosition + 1);
        }
        selectedPosition = position;
        musicAdapter.notifyItemChanged(position + 1);
        // The edit callback is told only when the track's file exists on disk.
        if (callBack != null && FileUtils.exists(music.localPath)) {
            callBack.onMusicSelected(music.localPath);
        }

    }

    private void startDownload(MpRecordMusic music, int position) {
        // The queue is created on first use. It runs up to 4 tasks at once and reports back to
        // this view.
        if (downloader == null) {
            downloader = new DownloadQueue(context);
            downloader.setDownloadListener(this);
            downloader.setMaxTask(4);
        }
        String basePath = ProxyApplication.getInstance().getThemeDir() + File.separator
                + "MusicDownloads";
        // The target file is named folderName_name, both trimmed. For example, folder " rock" and
        // name "Song " give "rock_Song".
        String name = music.folderName.trim() + "_" + music.name.trim();
        // The item index travels in the DownloadInfo, so every download callback can find its
        // track again through getPostion().
        DownloadInfo info = new DownloadInfo(position, music.name, music.downurl, basePath + File.separator + name, name);
        info.setPostion(position);
        downloader.addDownloadInfo(info);
    }

    private void updateItemProgress(int position) {
        // Looks up the row at item index + 1, because of the header. Off-screen rows have no
        // holder and are skipped.
        MusicHolder holder = (MusicHolder) recyclerView.findViewHolderForAdapterPosition(position + 1);
        if (holder != null) {
            MpRecordMusic music = musicAdapter.getItems().get(position);
            if (music != null) {
                if (music.isDownloadingMusic()) {
                    holder.progressIcon.setEnabled(true);
                    holder.progressIcon.setVisibility(View.VISIBLE);
                    holder.progressIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(music.percent);
                } else if (music.isDownloadedMusic()) {
                    holder.progressIcon.setEnabled(false);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressBar.setProgress(100);
                    holder.progressIcon.setVisibility(View.GONE);
                    holder.typeText.setText(music.typeName);
                    holder.typeText.setVisibility(View.VISIBLE);
                } else if (music.isOnlineMusic()) {
                    holder.progressIcon.setEnabled(true);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressIcon.setVisibility(View.VISIBLE);
                    holder.progressIcon.setBackgroundResource(R.drawable.mprecord_music_download_selector);
                } else {
                    holder.progressIcon.setEnabled(true);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressIcon.setVisibility(View.VISIBLE);
                    holder.progressIcon.setBackgroundResource(R.drawable.mprecord_music_download_selector);
                }
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadInfo downloadInfo) {

    }

    @Override
    public void onDownloadProgress(DownloadInfo downloadInfo, long downloadSize, long totalSize) {
        MpRecordMusic music = musicAdapter.getItems().get(downloadInfo.getPostion());
        // Whole-number percentage of the download. For example, 512 of 2048 bytes gives 25. Across
        // the callbacks, status is set to 1 during progress, 0 on completion and 3 on stop, cancel
        // or error.
        music.percent = (int) ((downloadSize * 1.0f) / totalSize * 100.0f);
        music.status = 1;
        updateItemProgress(downloadInfo.getPostion());
    }

    @Override
    public void onDownloadStop(DownloadInfo downloadInfo) {
        handleDownloadError(downloadInfo);
    }

    @Override
    public void onDownloadComplete(DownloadInfo downloadInfo) {
        MpRecordMusic music = musicAdapter.getItems().get(downloadInfo.getPostion());
        // Status becomes 0 before unzipping. localPath is filled in only after onDownloadFinished
        // succeeds.
        music.status = 0;
        updateItemProgress(downloadInfo.getPostion());
        onDownloadFinished(music, downloadInfo);
    }

    @Override
    public void onDownloadCancel(DownloadInfo downloadInfo) {
        handleDownloadError(downloadInfo);
    }

    @Override
    public void onDownloadError(DownloadInfo downloadInfo, DownloadError error) {
        handleDownloadError(downloadInfo);
    }

    @Override
    public void onDownloadRemoved(DownloadInfo downloadInfo) {

    }

    private void handleDownloadError(DownloadInfo downloadInfo) {
        // The task is stopped and removed from the queue. Its track is marked with status 3 and
        // its row redrawn.
        downloader.stopTask(downloadInfo);
        downloader.removeTask(downloadInfo);
        musicAdapter.getItems().get(downloadInfo.getPostion()).status = 3;
        musicAdapter.notifyItemChanged(downloadInfo.getPostion() + 1);
    }


    /**
     * Unzips the archive into its own directory and deletes the zip. The track path is then built
     * as parent/folderName/folderName.mp3 and saved to the database. For example,
     * .../MusicDownloads/rock_Song with folder "rock" gives .../MusicDownloads/rock/rock.mp3. Any
     * failure is only logged.
     */
    private void onDownloadFinished(MpRecordMusic music, DownloadInfo downloadInfo) {
        try {
            File downloadedFile = new File(downloadInfo.getPath());
            FileUtils.checkFile(downloadedFile);
            ZipUtils.unzip(downloadedFile.getPath(), downloadedFile.getParent());
            //删除压缩包
            FileUtils.delete(downloadedFile);
            music.localPath = downloadedFile.getParent() + "/" + music.folderName + "/" + music.folderName + ".mp3";
            saveMusic(music);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Database tracks whose file is gone are left out. The kept tracks have their status reset to
     * 0.
     */
    private List<MpRecordMusic> getDataFromDB() {
        List<MpRecordMusic> dbMusics = new DbHelper<MpRecordMusic>().queryForAll(MpRecordMusic.class);
        List<MpRecordMusic> tempMusics = new ArrayList<>();
        if (dbMusics != null && dbMusics.size() > 0) {
            for (MpRecordMusic music : dbMusics) {
                if (FileUtils.exists(music.localPath)) {
                    music.status = 0;
                    tempMusics.add(music);
                }
            }
        }
        return tempMusics;
    }

    private void saveMusic(MpRecordMusic music) {
        // createOrUpdate inserts a track the first time and overwrites it on later saves.
        new DbHelper<MpRecordMusic>().createOrUpdate(music);
    }

    /**
     * Adapter position 0 is the header, and positions 1..n map to items 0..n-1. The count is
     * always size + 1, so the header shows even with no tracks.
     */
    public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<MpRecordMusic> items;

        public MusicAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        /**
         * Appends and refreshes the whole list. Null or empty input is ignored.
         */
        public void addItems(List<MpRecordMusic> items) {
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public List<MpRecordMusic> getItems() {
            return this.items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                holder = new NoMusicHolder(LayoutInflater.from(context).inflate(R.layout.mprecord_editvideo_music_list_headview, parent, false));
            } else {
                holder = new MusicHolder(LayoutInflater.from(context).inflate(R.layout.mprecord_editvideo_list_item_music, parent, false));
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                ((NoMusicHolder) holder).bind();
            } else {
                ((MusicHolder) holder).bind(this.items.get(position - 1), position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size() + 1;
        }

    }

    public class MusicHolder extends RecyclerView.ViewHolder {
        public ImageView progressIcon;
        public ImageView checkIcon;
        public TextView nameText;
        public TextView typeText;
        public TextView indexText;
        private CircularProgressBar progressBar;

        public MusicHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.item_check);
            progressIcon = (ImageView) itemView.findViewById(R.id.imgProgress);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
            nameText = (TextView) itemView.findViewById(R.id.name);
            typeText = (TextView) itemView.findViewById(R.id.type);
            progressBar = (CircularProgressBar) itemView.findViewById(R.id.pressBar);
        }

        public void bind(final MpRecordMusic music, final int position) {
            nameText.setText(music.name);
            typeText.setText(music.typeName);
            // Records the track's current item index on the model each time it is bound.
            music.position = position;
            // Downloaded tracks show their type label, tracks in progress show the progress ring,
            // and any other track shows the download icon.
            if (music.isNestMusic() || music.isDownloadedMusic()) {
                progressIcon.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                typeText.setVisibility(VISIBLE);
            } else if (music.isDownloadingMusic()) {
                progressIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                typeText.setVisibility(GONE);
            } else {
                progressIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                typeText.setVisibility(GONE);
            }

            if (selectedName != null && selectedName.equals(music.name)) {
                checkIcon.setVisibility(VISIBLE);
                // The check icon's background must be an AnimationDrawable. It starts playing on
                // the selected row.
                AnimationDrawable drawable = (AnimationDrawable) checkIcon.getBackground();
                drawable.start();
                indexText.setVisibility(GONE);
            } else {
                checkIcon.setSelected(false);
                checkIcon.setVisibility(GONE);
                indexText.setVisibility(VISIBLE);

                // Shows a 1-based, italic number, zero-padded below 10. Index 0 shows "01", index
                // 8 shows "09" and index 9 shows "10".
                if (position < 9) {
                    String content = "0" + (position + 1);
                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    indexText.setText(ss);
                } else {
                    String content = "" + (position + 1);
                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    indexText.setText(ss);
                }

            }

            // The listener is set again on every bind, so it always holds this row's current track
            // and index.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickTooFast()) {
                        return;
                    }
                    // A downloaded track is selected. An online track that is not already
                    // downloading starts a download, but only with a network connection. Taps on a
                    // track in progress do nothing.
                    if (music.isNestMusic() || music.isDownloadedMusic()) {
                        selectMusic(music, position);
                    } else if (!music.isDownloadingMusic() && music.isOnlineMusic()) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            ToastUtils.show(R.string.mprecord_record_net_error);
                        } else {
                            startDownload(music, position);
                            // Switches the row to the progress ring at 0 right away, before the
                            // first progress callback arrives.
                            progressIcon.setEnabled(true);
                            progressIcon.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(0);
                            typeText.setVisibility(View.GONE);
                        }

                    }
                }
            });
        }
    }

    public class NoMusicHolder extends RecyclerView.ViewHolder {
        public TextView noMusicText;
        public ImageView checkIcon;

        public NoMusicHolder(View itemView) {
            super(itemView);
            noMusicText = (TextView) itemView.findViewById(R.id.name);
            checkIcon = (ImageView) itemView.findViewById(R.id.item_check);
        }

        public void bind() {
            noMusicText.setText(context.getString(R.string.mprecord_editvideo_music_no));
            // The header icon depends on whether any track name is selected.
            if (StringUtils.isEmpty(selectedName)) {
                checkIcon.setImageResource(R.drawable.mprecord_music_list_nomusic_n);
            } else {
                checkIcon.setImageResource(R.drawable.mprecord_music_list_nomusic_p);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header always reports no selection and tells the edit callback
                    // music was cleared. The previous row is redrawn only if a track was selected
                    // earlier. selectedPosition is not reset here.
                    if (listViewCallBack != null) {
                        listViewCallBack.onSelectionChanged(false);
                    }
                    checkIcon.setImageResource(R.drawable.mprecord_music_list_nomusic_n);
                    if (selectedPosition != -1) {
                        selectedName = "";
                        musicAdapter.notifyItemChanged(selectedPosition + 1);
                    }
                    if (callBack != null) {
                        callBack.onMusicCleared();
                    }
                }
            });
        }
    }

    /**
     * Lets the host react to selection changes and to back actions from the click view or the area
     * above it.
     */
    public interface MusicListCallback {
        void onSelectionChanged(boolean isSelected);

        void onBackClick();
    }

}
