/*
 * Plays one recorded clip over the project's background audio. A temporary MediaPlayer reads the
 * clip's length, then an MVVideoPlayer is set up with a single segment covering the whole clip and
 * the music file from the AUDIOPATH extra. Taps on the surface or the pause button toggle between
 * play and pause, and onPlayStop shows the pause button when the player reports a stop. onPause
 * releases the player and onDestroy uninitialises it.
 */
package com.lorleria.muse.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorleria.muse.R;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.mvpowerlibrary.Interface.VideoPlayerListener;
import com.lorleria.mvpowerlibrary.MVVideoPlayer;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutResultSegment;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 播放单个视频的界面处理
 */
public class MakeVideoPlayActivity extends BaseActivity implements View.OnClickListener , VideoPlayerListener {


    ImageButtonView btnclose,btnpause; //界面的关闭按钮，暂停按钮

    MVVideoPlayer mvVideoPlayer; //播放器接口的调用
    SurfaceHolder holder; //播放显示的层
    String strPlayVideoPath,strAudioPath; //视频路径和音频路径
    SurfaceView mSurfaceView;
    int ipausetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makemv_item_play_layout);
        ipausetime = 0 ;
        // MakeVideoMVActivity sends both extras: VIDEOPATH is the clip file and AUDIOPATH the
        // background music file.
        strPlayVideoPath = getIntent().getStringExtra("VIDEOPATH");
        strAudioPath = getIntent().getStringExtra("AUDIOPATH");
        InitView();
        InitObject();
    }

    private void InitView() {
        btnclose = (ImageButtonView) findViewById(R.id.makemv_item_play_close_btn);
        btnpause = (ImageButtonView) findViewById(R.id.makemv_item_play_pause_btn);
        mSurfaceView = (SurfaceView) findViewById(R.id.makemv_item_play_surfaceview);
        btnclose.setOnClickListener(this);
        btnpause.setOnClickListener(this);
        mSurfaceView.setOnClickListener(this);
        // The pause button starts hidden and is shown whenever playback is paused or stopped.
        btnpause.setVisibility(View.GONE);
    }

    private void InitObject(){

        // This MediaPlayer only measures the clip. prepare() is synchronous and may throw
        // IOException; in that case the player is released, no MVVideoPlayer is created, and
        // mvVideoPlayer stays null.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(strPlayVideoPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The duration is read before the measuring player is released, and 0 and that
                    // value become the bounds of the single segment; for example, a duration of
                    // 12000 gives segment (path, 0, 12000).
                    int lengthtime = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    ArrayList<VideoSmartCutResultSegment> Splicetimelist = new ArrayList<>();
                    VideoSmartCutResultSegment item = new VideoSmartCutResultSegment(strPlayVideoPath,0,lengthtime);
                    Splicetimelist.add(item);
                    mvVideoPlayer = new MVVideoPlayer();
                    mvVideoPlayer.Init(mSurfaceView,MakeVideoPlayActivity.this,Splicetimelist,"","");
                    mvVideoPlayer.SetBMG(strAudioPath);
                    mvVideoPlayer.setPlayerListener(MakeVideoPlayActivity.this);
                }

            });
        } catch (IOException e) {
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.makemv_item_play_surfaceview:
                handleClick(); break;
            case R.id.makemv_item_play_close_btn:
                finish(); break;
            case R.id.makemv_item_play_pause_btn:
                handleClick(); break;
        }
    }

    @Override
    public void onPlayStop() {
        btnpause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPlaying() {

    }

    /**
     * Chooses the action from isPlaying. mvVideoPlayer must already exist, and it is created only
     * in the prepared callback.
     */
    public void handleClick() {
        if (mvVideoPlayer.isPlaying()) {
            mvVideoPlayer.doPlayerPause();
            btnpause.setVisibility(View.VISIBLE);
        } else {
            mvVideoPlayer.doPlayerPlay();
            btnpause.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the screen leaves the foreground the surface is hidden and the player released; the
        // null check covers a clip that failed to load.
        if(mvVideoPlayer != null) {
            mSurfaceView.setVisibility(View.GONE);
            mvVideoPlayer.releasePlayer();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mvVideoPlayer != null){
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same null guard as onPause, for a player that was never created.
        if(mvVideoPlayer != null){
            mvVideoPlayer.unInit();
        }
    }
}
