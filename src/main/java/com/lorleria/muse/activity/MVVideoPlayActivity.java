/*
 * Previews a music video assembled from the clips passed in the VIDEOLIST extra, and lets the user
 * pick a theme, reshuffle the cut and export the result. Startup runs in a fixed order: music cue
 * times are read from the package's music.cmb file, the clips are measured and spliced against
 * those cues into a random segment list, the player is built on that list, and the theme list is
 * requested. The first onReady callback then applies either the music's bound theme, downloading
 * it if needed, or the blank theme. Theme picks, refreshes and saves each rebuild the player, or
 * create a producer, from the shared segment list and the current theme index.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.solvebex.common.downloadlibrary.DownloadListener;
import com.solvebex.common.downloadlibrary.DownloadManager;
import com.solvebex.common.downloadlibrary.entity.DownloadParam;
import com.lorleria.muse.R;
import com.lorleria.muse.adpater.ThemeAdapter;
import com.lorleria.muse.cache.SpacesItemDecoration;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.data.VideoModel;
import com.lorleria.muse.dialog.RoundProgressDialog;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.net.data.ThemeParam;
import com.lorleria.muse.net.data.VideoThemeItem;
import com.lorleria.muse.net.data.VideoThemeRes;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.mvpowerlibrary.Interface.OnProducerProgressListener;
import com.lorleria.mvpowerlibrary.Interface.VideoPlayerListener;
import com.lorleria.mvpowerlibrary.MVVideoPlayer;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.media.AMVEEnigne;
import com.lorleria.mvpowerlibrary.media.PowerMvProducer;
import com.lorleria.mvpowerlibrary.media.PowerMvRecord;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutRandomSelector;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutResultSegment;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutSrcInfo;
import com.lorleria.mvpowerlibrary.videosplice.VideoSplice;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class MVVideoPlayActivity extends BaseActivity implements View.OnClickListener, ThemeAdapter.ThemeItemClickListener{

    SurfaceView mSurfaceView;
    RecyclerView mRecyclerView;
    ImageButtonView mbtnback;
    ImageButtonView mbtnsave;
    ImageButtonView mbtnrefresh;
    ImageButtonView mbtnvideoplay;
    ThemeAdapter mAdapter;

    MVVideoPlayer mvVideoPlayer;
    /**
     * Clips from the launching intent; the first entry must exist, because its music JSON is
     * parsed at startup.
     */
    ArrayList<VideoModel> videoModelslist;
    /**
     * Segments currently shown; replaced on each refresh and handed to both the player and the
     * export producer.
     */
    ArrayList<VideoSmartCutResultSegment> Splicetimelist;
    /**
     * Built once from the spliced clips and reused by refresh to draw new random selections.
     */
    VideoSmartCutRandomSelector selector;
    MusicListItem musiciteminfo;
    String strRecordPath;
    /**
     * Cue times in milliseconds read from music.cmb; left null when the path passed to
     * readFileToArray is empty.
     */
    private ArrayList<Integer> musicSpliceTimelist;
    /**
     * Theme choices backing the adapter: index 0 is a blank placeholder meaning no theme, and
     * network results are appended after it.
     */
    private ArrayList<VideoThemeItem> strlist;
    /**
     * Cleared by the first onReady that applies a theme, so later ready callbacks leave the chosen
     * theme alone.
     */
    Boolean bflagfrist = true;
    /**
     * Index into strlist of the applied theme: 0 means no theme, and -1 means the bound theme was
     * not found in strlist and is read from musiciteminfo instead.
     */
    int ipostiontheme = 0;
    /**
     * Value sent with save statistics: 1 by default, 0 when the first selection gives a single
     * segment, and 2 once refresh has been pressed.
     */
    int imvsave = 1;

    PowerMvProducer producer;
    RoundProgressDialog roundProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo_layout);
        videoModelslist = (ArrayList<VideoModel>) this.getIntent().getSerializableExtra("VIDEOLIST");
        musiciteminfo = new Gson().fromJson(videoModelslist.get(0).getStrmusicjson(),MusicListItem.class);
        // Cue times must be loaded before SpliceVideoList, which hands musicSpliceTimelist to
        // VideoSplice.
        readFileToArray(Constants.FILEPATH_APPRES+"bgmusic//"+musiciteminfo.getPackagemd5()+"/music.cmb");
        SpliceVideoList();
        // InitView needs Splicetimelist for the player and the refresh button, creates
        // mvVideoPlayer used just below, and creates strlist before RequestNetData appends to it.
        InitView();
        RequestNetData();

        //第一次进入打点播放调用
        mvVideoPlayer.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void onReady() {
                // With no bound theme, the blank entry 0 is applied once, which switches the
                // player to the null.xml scene.
                if(musiciteminfo.getTheme_info() == null){
                    if(bflagfrist){
                        bflagfrist = false;
                        setThemeMethod(0,"");
                    }
                }else{
                    String strurl = Constants.URLDecode(musiciteminfo.getTheme_info().getThemeurl());
                    String strname =  musiciteminfo.getTheme_info().getThememd5();
                    // The bound theme is applied only when its decoded URL is non-empty; otherwise
                    // bflagfrist stays set and no theme is applied here.
                    if(strurl !=null && !strurl.isEmpty()){
                        if(bflagfrist){
                            downloadBindTheme(strurl, strname);
                            bflagfrist = false;
                        }
                    }
                }
            }

            @Override
            public void onPlaying() {
                if(musiciteminfo.getTheme_info() == null){
                }
            }

            @Override
            public void onPlayStop() {
                // Shows the play button again so playback can be restarted after it stops.
                mbtnvideoplay.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the bound theme by md5 in strlist and keeps -1 when it is absent, for example when
     * the theme request has not returned yet. It then applies the theme from disk if its folder
     * exists, or downloads it first.
     */
    private void downloadBindTheme(String strurl, String strname){
        String  strpath = Constants.FILEPATH_APPRES+"theme/"+strname;
        int iscenepos = -1;
        int isize = strlist.size();
        for(int i = 0; i < isize; i++){
            if(strlist.get(i).getThememd5().equals(strname)){
                iscenepos = i;
                break;
            }
        }
        final int finalPos = iscenepos;

        File filepath = new File(strpath);
        // An existing theme/<md5> folder counts as already available, so no download is started.
        if(filepath.isDirectory()){
            setThemeMethod(finalPos,Constants.FILEPATH_APPRES+"theme/"+strname+"/scene.xml");
        }else{
            // Playback pauses while the download dialog is up, and the play button is shown so the
            // user can resume.
            mvVideoPlayer.doPlayerPause();
            mbtnvideoplay.setVisibility(View.VISIBLE);
            final RoundProgressDialog dialog = new RoundProgressDialog(MVVideoPlayActivity.this, R.style.dialogstyleDimEnabled);
            dialog.show();
            dialog.setCommontext(getString(R.string.loadingtheme));
            // Unzip is switched on before the task is added, because the theme is fetched as
            // <md5>.zip under theme/ but read from theme/<md5>/scene.xml.
            DownloadManager.getInstance().setUnzipflag(true);
            DownloadParam param = DownloadManager.getInstance().AddTask(strurl, strname, Constants.FILEPATH_APPRES+"theme/", strname+".zip", new DownloadListener() {
                @Override
                public void OnSuccess(String strUrl, String strName) {
                    dialog.dismiss();

                    // The scene is applied through runOnUiThread, because setThemeMethod touches
                    // both the player and the adapter.
                    MVVideoPlayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setThemeMethod(finalPos,Constants.FILEPATH_APPRES+"theme/"+strname+"/scene.xml");
                        }
                    });
                }

                @Override
                public void OnFailed(String s) {
                }

                @Override
                public void OnProgressSize(long ioffset, long icount, String strUrl) {
                    // Sizes are divided by 1000 before the int cast, so a 5,000,000-byte archive
                    // at 2,500,000 bytes shows max 5000 and progress 2500; updates stop once the
                    // offset reaches the total.
                    if(ioffset < icount){
                        Log.e("1234567891", String.valueOf(icount));
                        dialog.setRoundProgressBarMax((int)(icount/1000));
                        Log.e("1234567890", String.valueOf(ioffset));
                        dialog.setRoundProgressBar((int)(ioffset/1000));
                    }
                }
            });
            dialog.setCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the queued task through the param returned by AddTask, so
                    // no theme is applied.
                    DownloadManager.getInstance().CancleTask(param);
                    dialog.dismiss();
                }
            });
        }


    }

    /**
     * Reads each clip's duration with a temporary MediaPlayer that is prepared and then released
     * per clip. It pairs that duration with the lists the VideoModel carries, splices all sources
     * against the music cues, and takes a first random segment selection.
     */
    private void SpliceVideoList() {
        ArrayList<VideoSmartCutSrcInfo> Sources=new ArrayList<VideoSmartCutSrcInfo>();
        MediaPlayer mMediaPlayer;
        for(VideoModel vinfo : videoModelslist){
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(vinfo.getStrVideoPath());
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            VideoSmartCutSrcInfo srcInfo = new VideoSmartCutSrcInfo(vinfo.getStrVideoPath(),mMediaPlayer.getDuration(),vinfo.getIframelist(),vinfo.getFacelist());
            mMediaPlayer.release();
            Sources.add(srcInfo);
        }

        final VideoSplice splice = new VideoSplice(Sources,musicSpliceTimelist);
        splice.process();
        selector = new VideoSmartCutRandomSelector(splice);

        Splicetimelist = selector.randomSelect();
        // A single segment leaves nothing to reshuffle, so imvsave becomes 0 and InitView later
        // hides the refresh button.
        if(Splicetimelist.size() == 1){
            imvsave = 0;
        }

    }

    /**
     * Fills musicSpliceTimelist with one millisecond value per cue line. An empty path returns
     * before the list is created.
     */
    private void readFileToArray(String strSplicePath){
        if(strSplicePath.isEmpty()){
            return;
        }

        File mSpliceFile =  new File(strSplicePath);
        musicSpliceTimelist = new ArrayList<Integer>();

        try {
            FileReader mfileReader = new FileReader(mSpliceFile);
            BufferedReader mbufferedReader = new BufferedReader(mfileReader);
            String linetext;

            while(( linetext = mbufferedReader.readLine()) != null){
                // Blank lines and lines with '[' at position 0 or 1 are skipped; every other line
                // must parse in timeConvert.
                if(linetext.indexOf("[") == 1 ||  linetext.indexOf("[") == 0 || linetext.isEmpty()) {
                    continue;
                }
                musicSpliceTimelist.add(timeConvert(linetext));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.toString();
        }

    }

    /**
     * Parses a minutes:seconds.millis cue: '.' becomes ':' so "01:02.345" splits into 1, 2 and 345
     * and yields 60000 + 2000 + 345 = 62345. The third field is added as written, so "01:02.5"
     * gives 62005, and a line with fewer than three fields throws.
     */
    private int timeConvert(String s) {
        String [] split=s.trim().replace('.',':').split(":");
        return Integer.valueOf(split[0])*60*1000 + Integer.valueOf(split[1])*1000 + Integer.valueOf(split[2]);
    }

    private void InitView() {
        mSurfaceView = (SurfaceView) this.findViewById(R.id.surfaceview_videoplay);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerview_videoplay_theme);
        mbtnback = (ImageButtonView) this.findViewById(R.id.btn_videoplay_back);
        mbtnsave = (ImageButtonView) this.findViewById(R.id.btn_videoplay_save);
        mbtnvideoplay = (ImageButtonView) this.findViewById(R.id.btn_videoplay_play);
        mbtnrefresh = (ImageButtonView) this.findViewById(R.id.btn_videoplay_refresh);

        // The placeholder is added before any network themes, so position 0 always stands for no
        // theme.
        strlist = new ArrayList<VideoThemeItem>();
        VideoThemeItem itemnull = new VideoThemeItem();
        itemnull.setIconurl("");
        itemnull.setName("");
        itemnull.setThememd5("");
        strlist.add(itemnull);

        // Fixed record path passed to the player; it is separate from the export path used on
        // save.
        strRecordPath = Constants.FILEPATH_APPRES+"123456789.mp4";
        mvVideoPlayer = new MVVideoPlayer();
        if(musiciteminfo.getCovermd5().isEmpty()){
            mvVideoPlayer.Init(mSurfaceView, this, Splicetimelist, strRecordPath,"");
        }else{
            mvVideoPlayer.Init(mSurfaceView, this, Splicetimelist, strRecordPath,Constants.FILEPATH_APPRES+"cover//"+musiciteminfo.getCovermd5()+"/cover.xml");
        }
        mvVideoPlayer.Init(mSurfaceView, this, Splicetimelist, strRecordPath,Constants.FILEPATH_APPRES+"cover//"+musiciteminfo.getCovermd5()+"/cover.xml");
        mvVideoPlayer.SetBMG(Constants.FILEPATH_APPRES+"bgmusic//"+musiciteminfo.getPackagemd5()+"/music.aac");

        // A one-span GridLayoutManager set to horizontal lays the themes out in a single scrolling
        // row, spaced 12dp apart.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,1);
        linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DimenUtils.dip2px(this,12)));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Refresh is offered only when the first selection has more than one segment.
        if(Splicetimelist.size()>1) {
            mbtnrefresh.setVisibility(View.VISIBLE);
        }else{
            mbtnrefresh.setVisibility(View.GONE);
        }
        mAdapter = new ThemeAdapter(this,strlist,this);
        mRecyclerView.setAdapter(mAdapter);

        mSurfaceView.setOnClickListener(this);
        mbtnback.setOnClickListener(this);
        mbtnsave.setOnClickListener(this);
        mbtnvideoplay.setOnClickListener(this);
        mbtnrefresh.setOnClickListener(this);

        // The play button starts hidden; playback visibility is then driven by handleClick and the
        // player callbacks.
        mbtnvideoplay.setVisibility(View.GONE);
    }

    /**
     * Toggles playback: the play button is shown when the player pauses and hidden when it starts
     * playing.
     */
    public void handleClick() {
        if(mvVideoPlayer.isPlaying())
        {
            mvVideoPlayer.doPlayerPause();
            mbtnvideoplay.setVisibility(View.VISIBLE);
        }else {
            mvVideoPlayer.doPlayerPlay();
            mbtnvideoplay.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the theme list and appends every returned item after the placeholder, then
     * refreshes the adapter on the UI thread; a null result leaves the list unchanged.
     */
    private void RequestNetData() {
        ThemeParam param = new ThemeParam(this);
        RequestManager.getInstance().getThemeList(param, new RequestCallBack() {
            @Override
            protected void onRequest(int status, int requestType, int reason, Object object) {
                 if(object != null){
                     final VideoThemeRes videoThemeRes = (VideoThemeRes)object;
                     int isize = videoThemeRes.getData().size();
                     for(int i = 0; i < isize; i++) {
                         strlist.add(videoThemeRes.getData().get(i));
                     }
                     MVVideoPlayActivity.this.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             mAdapter.notifyDataSetChanged();
                         }
                     });
                 }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An export in progress is cancelled and its dialog closed when the activity leaves the
        // foreground.
        if(null != roundProgressDialog && roundProgressDialog.isShowing()){

            mbtnvideoplay.setVisibility(View.VISIBLE);
            producer.cancelProducer();
            roundProgressDialog.dismiss();
        }
        if(null != mvVideoPlayer){

            if(mbtnvideoplay.getVisibility() != View.VISIBLE){
                mbtnvideoplay.setVisibility(View.VISIBLE);
            }
            // The player is released and the surface hidden; onResume only makes the surface
            // visible again.
            mSurfaceView.setVisibility(View.GONE);
            mvVideoPlayer.releasePlayer();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != mvVideoPlayer){
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the player created in InitView once the activity is finished.
        if(null != mvVideoPlayer){
            mvVideoPlayer.unInit();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_videoplay_back:
                this.finish();
                break;
            case R.id.surfaceview_videoplay:
                handleClick();
                break;
            case R.id.btn_videoplay_save:
            {
                // Statistics are sent first, from the current theme index, segment count and
                // imvsave.
                mvSaveStatistics();
                mvVideoPlayer.doPlayerStop();
                mvVideoPlayer.releasePlayer();
                if(mvVideoPlayer.isPlaying()){
                    mbtnvideoplay.setVisibility(View.VISIBLE);
                }

                // The export goes to a fixed file, and that same path is passed to the share
                // screen when recording stops.
                String strProcucerPath = Constants.FILEPATH_APPRES+"recodevideo/musetemp.mp4";
                // A value of -1 from an unmatched bound theme takes the md5 from the bound theme.
                String strthememd5 = ipostiontheme == -1 ? musiciteminfo.getTheme_info().getThememd5() : strlist.get(ipostiontheme).getThememd5();
                // Uses the same theme/<md5>/scene.xml layout as the preview.
                String strscenepath = Constants.FILEPATH_APPRES+"theme/"+strthememd5+"/scene.xml";
                String strcoverpath = Constants.FILEPATH_APPRES+"cover/"+musiciteminfo.getCovermd5()+"/cover.xml";
                producer = new PowerMvProducer();
                // The producer renders the current segments with the background music, logo, cover
                // and theme scene into strProcucerPath.
                producer.Init(AMVEEnigne.GetInstance(), mSurfaceView, strProcucerPath, Splicetimelist, this, Constants.FILEPATH_APPRES+"bgmusic//"+musiciteminfo.getPackagemd5()+"/music.aac", R.drawable.mvlogo,strcoverpath,strscenepath);
                roundProgressDialog = new RoundProgressDialog(this, R.style.dialogstyleDimEnabled);
                roundProgressDialog.show();
                roundProgressDialog.setCommontext(getString(R.string.exportvideoing));
                mbtnvideoplay.setVisibility(View.GONE);

                producer.setOnProducerProgress(new OnProducerProgressListener() {
                    @Override
                    public void OnProducerProgress(int mDuration, int mCurTime) {
                        // A zero duration keeps the previous maximum, so the bar is only rescaled
                        // once the producer reports a length.
                        if(mDuration !=0) {
                            roundProgressDialog.setRoundProgressBarMax(mDuration);
                        }
                        roundProgressDialog.setRoundProgressBar(mCurTime);
                    }
                });

                producer.setOnRecordListener((new PowerMvRecord.OnRecordListener() {
                    @Override
                    public void onStop() {
                        // When recording stops, the dialog closes and the exported file and music
                        // info are passed to MVVideoShareActivity.
                        mbtnvideoplay.setVisibility(View.VISIBLE);
                        roundProgressDialog.dismiss();
                        Intent mMvShareintent = new Intent(MVVideoPlayActivity.this, MVVideoShareActivity.class);
                        mMvShareintent.putExtra("VIDEOPATH", strProcucerPath);
                        mMvShareintent.putExtra("MUSICITEMINFO", musiciteminfo);
                        startActivity(mMvShareintent);
                    }
                }));

                // Cancel stops the producer and brings back the play button; no share screen
                // opens.
                roundProgressDialog.setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mbtnvideoplay.setVisibility(View.VISIBLE);
                        producer.cancelProducer();
                        roundProgressDialog.dismiss();
                    }
                });

            }
            break;
            case R.id.btn_videoplay_refresh:
                // Set before the check, so a press marks the session as refreshed even when no new
                // selection can be drawn.
                imvsave = 2;
                if (selector != null && selector.canRandomSelect()) {
                    Splicetimelist = selector.randomSelect();
                    mvVideoPlayer.releasePlayer();
                    mvVideoPlayer.setSplicetimelist(Splicetimelist);
                    // With -1 the scene path stays as the bound theme set earlier. Otherwise the
                    // current theme's scene, or null.xml for the placeholder, is set again before
                    // the player is rebuilt.
                    if(ipostiontheme != -1) {
                        VideoThemeItem item = strlist.get(ipostiontheme);
                        String strscenepath = Constants.FILEPATH_APPRES+"theme/"+item.getThememd5()+"/scene.xml";
                        if(ipostiontheme == 0){
                            mvVideoPlayer.setScenePath(Constants.FILEPATH_APPRES+"null.xml");
                        }else{
                            mvVideoPlayer.setScenePath(strscenepath);
                        }

                    }
                    mvVideoPlayer.createPlayer();
                    mvVideoPlayer.setMvStoryboard();
                    handleClick();
                }
                break;
            case R.id.btn_videoplay_play:
                handleClick();
                break;
        }
    }

    private void mvSaveStatistics() {
        // Index -1 reads the bound theme from musiciteminfo, matching the choice made in the save
        // path.
        VideoThemeItem item = ipostiontheme == -1 ? musiciteminfo.getTheme_info() : strlist.get(ipostiontheme);
        TrackManager.traceEditMVSave(this, String.valueOf(item.getMusicthemeid()), String.valueOf(Splicetimelist.size()), String.valueOf(imvsave),String.valueOf(musiciteminfo.getMusicid()));
    };

    /**
     * Records which theme was picked; it is called only from onDownloadSuccess.
     */
    private void clickThemeStatistics(int postion) {
        VideoThemeItem item = strlist.get(postion);
        TrackManager.traceEditMVSaveClick(this,String.valueOf(item.getMusicthemeid()));
    }

    @Override
    public void onItemClick(View view, int postion) {
        VideoThemeItem item = strlist.get(postion);
        String strscenepath = Constants.FILEPATH_APPRES+"theme/"+item.getThememd5()+"/scene.xml";
        mbtnvideoplay.setVisibility(View.VISIBLE);
        setThemeMethod(postion,strscenepath);
    }

    @Override
    public void onDownloadSuccess(int postion) {
        clickThemeStatistics(postion);
        VideoThemeItem item = strlist.get(postion);
        String strscenepath = Constants.FILEPATH_APPRES+"theme/"+item.getThememd5()+"/scene.xml";
        mbtnvideoplay.setVisibility(View.VISIBLE);
        setThemeMethod(postion,strscenepath);;
    }

    /**
     * Stores the index and points the player at null.xml for position 0, or at the given scene
     * otherwise. It then releases and recreates the player, rebuilds the storyboard, toggles
     * playback through handleClick, and marks the position in the adapter. For -1 from
     * downloadBindTheme, the given scene is used and the adapter receives -1.
     */
    private void setThemeMethod(int postion,String strscenepath) {
        ipostiontheme = postion;
        if(postion == 0){
            mvVideoPlayer.setScenePath(Constants.FILEPATH_APPRES+"null.xml");
        }else{
            mvVideoPlayer.setScenePath(strscenepath);
        }
        mvVideoPlayer.releasePlayer();
        mvVideoPlayer.createPlayer();
        mvVideoPlayer.setMvStoryboard();
        handleClick();
        mAdapter.setClickpos(postion);
        mAdapter.notifyDataSetChanged();
    }
}
