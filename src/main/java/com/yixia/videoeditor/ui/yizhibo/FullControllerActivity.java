/*
 * Plays a panoramic video full screen and runs its on-screen controls. onCreate binds the views,
 * reads the video address from the intent, and builds a PanoramaPlayer with a sphere model and two
 * renderers. It then registers the player callbacks and only after that hands the player its
 * source. Clicks and player callbacks coordinate through shared flags (paused, stopped,
 * errorOccurred, firstPlay, seeking, resumeOnPlay), and these flags decide which of the paused,
 * playing, play-again or error overlays shows. Position updates schedule a handler message that
 * dims the control bar after three seconds, and touches, projection changes and playback end send
 * the message that restores it.
 */
package com.yixia.videoeditor.ui.yizhibo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.sdk.render.c.PanoramaPlayer;
import com.melsatra.insta360.sdk.render.c.projection.FisheyeProjection;
import com.melsatra.insta360.sdk.render.c.projection.NormalProjection;
import com.melsatra.insta360.sdk.render.c.projection.SmallStarProjection;
import com.melsatra.insta360.sdk.render.renderer.SecondaryRenderer;
import com.melsatra.insta360.sdk.render.renderer.VideoRenderer;
import com.melsatra.insta360.sdk.render.view.PanoramaView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.po.POFullViewBean;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

public class FullControllerActivity extends LoginBaseActivity {
    /**
     * Prefix for stream addresses; readIntentExtras appends a scid and ".mp4" to it.
     */
    private String baseStreamUrl = "http://gslb.videohost.example/stream/";
    private PanoramaPlayer player;
    private PanoramaView panoramaView;
    /**
     * Set true when the prepared media is played, or when the mask or seek bar starts playback;
     * pausePlayback pauses the video player itself only after this is set.
     */
    private boolean playStarted = false;
    /**
     * Starts true so the first onResume runs resumePlayback's body and resumes the renderer;
     * pausePlayback and resumePlayback each act only when this flag holds the opposite state, so
     * repeated calls do nothing.
     */
    private boolean paused = true;
    private RelativeLayout seekBarLayout;
    private ImageView pauseButton;
    private TextView presentTimeText;
    private SeekBar seekBar;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, position updates leave
     * the seek bar alone and onProgressChanged seeks the player.
     */
    private boolean seeking = false;
    private TextView totalTimeText;
    private ImageView fullScreenButton;
    private ImageView playPicView;
    private ImageView onlineLoadingView;
    private RelativeLayout playErrorLayout;
    private RelativeLayout loadingLayout;
    private VideoRenderer videoRenderer;
    private SecondaryRenderer secondaryRenderer;
    private String videoUrl;
    /**
     * Set when a seek-bar drag starts while the video is not playing; onStopTrackingTouch calls
     * play(), and onPlaying then pauses again, so seeking from a paused state leaves the video
     * paused.
     */
    private boolean resumeOnPlay = false;
    private TextView lookTextView, normalTextView, smallStarTextView, fisheyeTextView;
    /**
     * Marks that playback ended or halted. onStopped sets it, and so does a position update seen
     * while not playing; restarts, seeks before the end and source loads clear it. While set,
     * buffering-start info shows no loading overlay and the pause button replays from 0.
     */
    private boolean stopped = false;
    private RelativeLayout playAgainLayout, maskedLayout;
    /**
     * Set by player and source errors; while set, the pause and play-again buttons reload the
     * source instead of controlling playback.
     */
    private boolean errorOccurred;
    private ImageView fullScreenImage;
    /**
     * Decides whether buffering-progress info (what == 3) shows or hides the loading overlay;
     * showPausedUi makes it false.
     */
    private boolean loadingEnabled = true;
    /**
     * Read from CacheStore in initRenderer; while true, the first source load, or the first
     * position past 50, pauses the video so the user has to start it.
     */
    private boolean firstPlay = true;
    private boolean unusedFlag = false;
    private POFullViewBean.ResultBean.ListBean listItem;
    /**
     * Time of the last ACTION_DOWN on the panorama, used on ACTION_UP to measure how long the
     * press lasted.
     */
    private long touchDownTime =0;

    private ImageView backIcon, sharedIcon;
    /**
     * Gates the auto-dim timer. onPositionChanged schedules a dim only while this is true and then
     * clears it, so only one dim is pending at a time; the end of the restore animation sets it
     * back.
     */
    private boolean controlsVisibleFlag = true;
    private boolean seekBarFadeFlag = true;//true 表示进度条全亮

    /**
     * False while the paused UI is up; then message 0 skips the dim and onPositionChanged
     * schedules none, so the controls stay bright while paused.
     */
    private boolean notHideSeekBar = true;
    private final VideoShareManager shareManager = new VideoShareManager();
    private LinearLayout playTypeLayout;
    private View topBackView;

    /**
     * Message 0 plays fadeInAnimation, and its end listener leaves the control bar at alpha 0.3
     * (dimmed). Message 1 plays fadeOutAnimation, and its end listener puts the alpha back to 1.
     * Those end listeners set alpha only on the seek bar layout; the other views just run the
     * animation.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //进度条淡变
                    if (notHideSeekBar) {
                        seekBarLayout.startAnimation(fadeInAnimation);
                        backIcon.startAnimation(fadeInAnimation);
                        sharedIcon.startAnimation(fadeInAnimation);
                        playTypeLayout.startAnimation(fadeInAnimation);
                        topBackView.startAnimation(fadeInAnimation);
                    }
                    break;

                case 1:
                    seekBarLayout.startAnimation(fadeOutAnimation);
                    backIcon.startAnimation(fadeOutAnimation);
                    sharedIcon.startAnimation(fadeOutAnimation);
                    playTypeLayout.startAnimation(fadeOutAnimation);
                    topBackView.startAnimation(fadeOutAnimation);
                    break;
            }

        }
    };
    private Animation fadeInAnimation, fadeOutAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init view
        setContentView(R.layout.activity_controller);

        // Init data and config
        initialize();
    }

    /**
     * The super call and pausePlayback share one try, so an exception from either is logged and
     * goes no further.
     */
    @Override
    public void onPause() {
        Log.i("FullControllerActivity", "onPause");
        try {
            super.onPause();
            pausePlayback();
        }catch (Exception e1){
            Log.i("FullControllerActivity", "360insta  onPause: ");
        }

    }

    @Override
    public void onResume() {
        Log.i("FullControllerActivity", "onResume");
        super.onResume();
        resumePlayback();
    }

    /**
     * Releases the player and clears the field before the base class teardown; exceptions are only
     * logged.
     */
    @Override
    protected void onDestroy() {
        try {
            Log.i("FullControllerActivity", "onDestroy");
            if(player!=null){
                // Notify renderer to destroy
                player.release();
                player = null;
            }
            super.onDestroy();
        }catch (Exception e1){
            Log.i("FullControllerActivity", "360insta onDestroy: ");
        }

    }

    /**
     * Runs only while paused is true. It resumes the renderer if a player exists and then clears
     * the flag. It never calls play() on the video player, so a video paused by pausePlayback
     * stays paused until the user starts it.
     */
    private void resumePlayback() {
        if (paused) {
            if (player != null) {
                if (playStarted && player.getPlayers().getVideoPlayer() != null) {
                }

                // Notify renderer to resume
                player.resume();
            }
            paused = false;
        }
    }

    /**
     * Runs only when not already paused. It pauses the renderer, and once playback has started it
     * pauses the video player too. It then shows the paused UI unless an error is showing. After a
     * stop it does this only while play-again is hidden, so an ended video keeps its play-again
     * prompt.
     */
    private void pausePlayback() {
        if (!paused) {
            if (player != null) {
                // Notify renderer to pause
                player.pause();

                // Pause player
                if (playStarted) {
                    if (player.getPlayers().getVideoPlayer() != null) {
                        player.getPlayers().getVideoPlayer().pause();
                        if (stopped) {
                            if (!errorOccurred && playAgainLayout.getVisibility() == View.GONE) {
                                hideLoading();
                                showPausedUi();
                            }
                        } else {
                            if (!errorOccurred) {
                                showPausedUi();
                                playAgainLayout.setVisibility(View.GONE);

                            }
                        }
                    }
                }
            }
            paused = true;
        }
    }

    /**
     * Order matters here. Views are bound before the intent is read, because readIntentExtras may
     * hide the share icon. The renderer must exist before bindListeners, which reaches into
     * player. The source is set last, once the source listener is in place.
     */
    private void initialize() {
        // Init views
        bindViews();

        // Read intent extras
        readIntentExtras();

        // Init renderer
        try {
            // If renderer setup throws, finish() is requested and the rest of the setup is
            // skipped.
            initRenderer();
        } catch (Exception e) {
            ToastUtils.show("该手机不支持全景视频播放");
            // Returning here skips bindListeners and setSource, both of which need a working
            // player.
            finish();
            return;
        }

        // Bind listeners
        bindListeners();

        // Prepare source
        player.getSourceManager().setSource(SourceFactory.create(videoUrl));

        // Listen seek bar
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    }

    /**
     * A non-empty fullScid builds the URL from baseStreamUrl, hides sharing and leaves listItem
     * null; otherwise both the list item and the full URL come from extras. Example: fullScid
     * "abc" gives baseStreamUrl + "abc.mp4".
     */
    private void readIntentExtras() {
        String fullScid = getIntent().getStringExtra("fullScid");
        if (StringUtils.isNotEmpty(fullScid)){
            sharedIcon.setVisibility(View.GONE);
            videoUrl = baseStreamUrl + fullScid + ".mp4";

        } else {
            listItem = (POFullViewBean.ResultBean.ListBean) getIntent().getSerializableExtra("listBean");
            videoUrl = getIntent().getStringExtra("FULL_VIEW_URL");

        }
    }

    /**
     * Looks up every view, starts the spinner drawable and loads the two alpha animations. It also
     * highlights the normal label, which matches the NormalProjection that initRenderer installs.
     */
    private void bindViews() {
        panoramaView = (PanoramaView) findViewById(R.id.surfaceView);

        topBackView = findViewById(R.id.top_back_view);
        seekBarLayout = (RelativeLayout) findViewById(R.id.video_seek_bar_layout);
        //播放/暂停按钮
        pauseButton = (ImageView) findViewById(R.id.video_toolbar_pause);
        presentTimeText = (TextView) findViewById(R.id.seekbar_present_time);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        totalTimeText = (TextView) findViewById(R.id.seekbar_total_time);
        fullScreenButton = (ImageView) findViewById(R.id.full_screen);
        playPicView = (ImageView) findViewById(R.id.play_pic_iv);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        lookTextView = (TextView) findViewById(R.id.direct_play_look_tv);
        normalTextView = (TextView) findViewById(R.id.direct_play_normal_tv);
        smallStarTextView = (TextView) findViewById(R.id.direct_play_small_star_tv);
        fisheyeTextView = (TextView) findViewById(R.id.direct_play_fisheye_tv);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        sharedIcon = (ImageView) findViewById(R.id.qj_shared_iv);
        playAgainLayout = (RelativeLayout) findViewById(R.id.play_again_rl);
        maskedLayout = (RelativeLayout) findViewById(R.id.qj_masked_rl);
        // Same view id as fullScreenButton, so both fields hold one view, and that view is hidden
        // here.
        fullScreenImage = (ImageView) findViewById(R.id.full_screen);
        onlineLoadingView = (ImageView) findViewById(R.id.online_loading);
        playErrorLayout = (RelativeLayout) findViewById(R.id.play_error_rl);
        playTypeLayout = (LinearLayout) findViewById(R.id.play_type_ll);
        fullScreenImage.setVisibility(View.GONE);
        normalTextView.setOnClickListener(normalModeListener);
        smallStarTextView.setOnClickListener(smallStarModeListener);
        fisheyeTextView.setOnClickListener(fisheyeModeListener);

        seekBarLayout.setVisibility(View.VISIBLE);

        // The cast assumes the spinner's drawable is an AnimationDrawable; a null drawable is
        // skipped.
        AnimationDrawable animationDrawable = (AnimationDrawable) onlineLoadingView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_full_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_full_out);

        normalTextView.setTextColor(getResources().getColor(R.color.title_text_color_selected));
        smallStarTextView.setTextColor(getResources().getColor(R.color.white_trans_40));
        fisheyeTextView.setTextColor(getResources().getColor(R.color.white_trans_40));


    }

    /**
     * Must run after initRenderer, because the info, error, source and playback listeners are set
     * on the player's own objects. The two animation end listeners are the only places
     * seekBarLayout's alpha is set.
     */
    private void bindListeners() {
        maskedLayout.setOnClickListener(maskClickListener);
        playErrorLayout.setOnClickListener(errorRetryListener);
        playAgainLayout.setOnClickListener(playAgainListener);
        playPicView.setOnClickListener(playPicClickListener);
        backIcon.setOnClickListener(backClickListener);
        sharedIcon.setOnClickListener(shareClickListener);
        pauseButton.setOnClickListener(pauseClickListener);
        panoramaView.setOnTouchListener(touchListener);

        // Media info listener
        player.getPlayers().getVideoPlayer().setOnInfoListener(infoListener);
        // Media player error listener
        player.getPlayers().getVideoPlayer().setOnErrorListener(errorListener);

        // Source load listener
        player.getSourceManager().setSourceListener(sourceListener);

        // Playback listener
        player.getPlayers().getVideoPlayer().setPlaybackListener(playbackListener);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The touch listener compares against exactly 0.3f to tell that the bar is dimmed.
                seekBarLayout.setAlpha(0.3f);
                controlsVisibleFlag = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                seekBarLayout.setAlpha(1f);
                controlsVisibleFlag = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * Reads the first-run flag and stores false at once, so the instruction mask appears on one
     * launch only. It then builds the player from a normal projection, a glass lens, a sphere
     * model and a texture loader, and sets it as the view's renderer.
     */
    protected void initRenderer() {
        firstPlay = CacheStore.getBoolean("qjFirstPlay", true);
        if (firstPlay) {
            maskedLayout.setVisibility(View.VISIBLE);
            CacheStore.putBoolean("qjFirstPlay", false);
        } else {
            maskedLayout.setVisibility(View.GONE);
        }

        // Init panorama view
        panoramaView.setFrameRate(60.0);
        panoramaView.setRenderMode(0);

        // Init panorama renderer
        com.melsatra.insta360.sdk.render.b.LensSettings.Lens glassLens = new com.melsatra.insta360.sdk.render.b.LensSettings.Lens(com.melsatra.insta360.sdk.render.b.LensSettings.Lens.GLASS);
        NormalProjection normalProjection = new NormalProjection();
        com.melsatra.insta360.sdk.render.c.model.ModelManager modelManager = new com.melsatra.insta360.sdk.render.c.model.SphereModel();
        com.melsatra.insta360.sdk.render.c.texture.TextureLoader textureLoader = new com.melsatra.insta360.sdk.render.c.texture.TextureLoader();
        player = new PanoramaPlayer(this.getApplicationContext(), normalProjection, glassLens, modelManager, textureLoader);
        panoramaView.setRenderer(player);

       // Failures in renderer setup are logged and swallowed, so the player and view stay in place
       // without these renderers. Exceptions thrown before this block reach initialize, which
       // finishes the activity.
       try {
           // Init renderer and set it to panorama view
           videoRenderer = new VideoRenderer(this);
           videoRenderer.setObjects(new org.rajawali3d.Object3D[]{modelManager});
           videoRenderer.setFitView(true);
           // Renderers are stored under their class simple names.
           player.getRenderers().add(VideoRenderer.class.getSimpleName(), videoRenderer);

           // Shares the model with the video renderer but draws only model part 0.
           secondaryRenderer = new SecondaryRenderer(this, modelManager.getModel());
           secondaryRenderer.setObjects(new org.rajawali3d.Object3D[]{modelManager.getModelPart(0)});
           secondaryRenderer.setFitView(true);
           secondaryRenderer.b(false);
           secondaryRenderer.a(true);

           player.getRenderers().add(SecondaryRenderer.class.getSimpleName(), secondaryRenderer);
       }catch (Exception e){
           Log.i("FullControllerActivity", "360insta init error: ");
       }


        // Listen media prepared event
        final com.melsatra.insta360.sdk.render.b.VideoPlayer videoPlayer = player.getPlayers().getVideoPlayer();
        // Playback starts as soon as the media is prepared; the firstPlay handling in the source
        // and position callbacks pauses it again on a first run.
        videoPlayer.setOnPreparedListener(new org.rajawali3d.i.d.IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(org.rajawali3d.i.d.IMediaPlayer mediaPlayer) {
                videoPlayer.play();
                playStarted = true;
            }
        });
    }

    /**
     * Left empty, so user changes reported by the base activity leave this screen as it is.
     */
    @Override
    protected void onUserUpdated(POUser user) {
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the play icon and the big play image. It stops the auto-dim through notHideSeekBar and
     * its scheduling through controlsVisibleFlag, and turns off buffering-progress loading so the
     * overlay stays hidden while paused.
     */
    private void showPausedUi() {
        pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_seekbar_play_untransparent));
        playPicView.setVisibility(View.VISIBLE);
        notHideSeekBar = false;
        controlsVisibleFlag = false;

        loadingEnabled = false;
        hideLoading();
    }

    /**
     * Undoes showPausedUi: pause icon, play image hidden, auto-dim and buffering overlay enabled
     * again. It does not start playback, so callers call play() themselves.
     */
    private void showPlayingUi() {
        pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_pause_untransparent));
        playPicView.setVisibility(View.GONE);
        notHideSeekBar = true;
        controlsVisibleFlag = true;
        loadingEnabled = true;
    }


    /**
     * Needs the network. It restores the controls with message 1, gives the player a fresh
     * projection instance and highlights only its own label; the small-star and fisheye listeners
     * below follow the same steps.
     */
    private View.OnClickListener normalModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetwork()) {
                uiHandler.sendEmptyMessage(1);
                player.setProjection(new NormalProjection());
                normalTextView.setTextColor(getResources().getColor(R.color.title_text_color_selected));
                smallStarTextView.setTextColor(getResources().getColor(R.color.white_trans_40));
                fisheyeTextView.setTextColor(getResources().getColor(R.color.white_trans_40));

            }
        }
    };
    private View.OnClickListener smallStarModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetwork()) {
                uiHandler.sendEmptyMessage(1);
                player.setProjection(new SmallStarProjection());
                smallStarTextView.setTextColor(getResources().getColor(R.color.title_text_color_selected));
                normalTextView.setTextColor(getResources().getColor(R.color.white_trans_40));
                fisheyeTextView.setTextColor(getResources().getColor(R.color.white_trans_40));

            }
        }
    };
    private View.OnClickListener fisheyeModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetwork()) {
                uiHandler.sendEmptyMessage(1);
                player.setProjection(new FisheyeProjection());
                fisheyeTextView.setTextColor(getResources().getColor(R.color.title_text_color_selected));
                normalTextView.setTextColor(getResources().getColor(R.color.white_trans_40));
                smallStarTextView.setTextColor(getResources().getColor(R.color.white_trans_40));

            }
        }
    };
    /********************************************************************************************
     * Listeners
     ********************************************************************************************/
    private View.OnClickListener maskClickListener = new View.OnClickListener() {
        // Dismisses the first-run mask, stores that it was seen and starts playback directly.
        // firstPlay is cleared so the load and position handlers do not pause it again.
        @Override
        public void onClick(View v) {
            CacheStore.putBoolean("qjFirstPlay", false);

            maskedLayout.setVisibility(View.GONE);
            player.getPlayers().getVideoPlayer().play();
            showPlayingUi();
            playStarted = true;
            firstPlay = false;
        }
    };
    private View.OnClickListener errorRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetwork()) {
                // Setting the current source again reloads it; the error overlay and flag are
                // cleared at once, before the reload reports back.
                player.getSourceManager().setSource(player.getSourceManager().getSource());
                playErrorLayout.setVisibility(View.GONE);
                showPlayingUi();
                errorOccurred = false;
            }
        }
    };
    /**
     * After an error it reloads the source if the network is up and leaves the overlays and flags
     * to the source callbacks; otherwise it replays from position 0.
     */
    private View.OnClickListener playAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (errorOccurred) {
                if (checkNetwork()) {
                    player.getSourceManager().setSource(player.getSourceManager().getSource());
                }
            } else {
                player.getPlayers().getVideoPlayer().seekTo(0);
                player.getPlayers().getVideoPlayer().play();
                showPlayingUi();
                stopped = false;
                stopped = false;
                playAgainLayout.setVisibility(View.GONE);
            }
        }

    };
    /**
     * The big play image starts playback and hides both start prompts, but only when the network
     * is up.
     */
    private View.OnClickListener playPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetwork()) {
                player.getPlayers().getVideoPlayer().play();
                showPlayingUi();
                playAgainLayout.setVisibility(View.GONE);
                playPicView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FullControllerActivity.this.finish();
        }
    };

    /**
     * Sharing needs listItem, which is set only when the intent had no fullScid; when fullScid was
     * given, readIntentExtras hides this icon. A running video is paused first. paused is set
     * false so the next onPause still runs pausePlayback's body.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("FullControllerActivity", "onClick: 分享-------------");
            paused = false;

            if (player.getPlayers().getVideoPlayer().isPlaying()) {
                player.getPlayers().getVideoPlayer().pause();
                showPausedUi();
            }

            // The share page address is built from the channel scid with a v360 query suffix.
            String didUrl = "http://www.videohost.example/show/" + listItem.getChannel().getScid() + ".htm?v360";

            shareManager.share(FullControllerActivity.this, VideoApplication.getUser(), listItem.getChannel().getScid(), listItem.getPic(), listItem.getDesc(),
                        listItem.getDesc(), didUrl, listItem.getChannel().getExt().getOwner().getNick(),
                        listItem.getDesc(), null, null,  new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                        }
                }
            );
        }
    };

    /**
     * Checks four cases in order. After an error it reloads the source and clears error and
     * stopped; after a stop it replays from 0; while playing it pauses; otherwise it plays.
     * Example: a video that ended (stopped true, no error) restarts at 0 instead of resuming at
     * its end.
     */
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (errorOccurred) {
                if (checkNetwork()) {
                    player.getSourceManager().setSource(player.getSourceManager().getSource());
                    errorOccurred = false;
                    stopped = false;
                    playErrorLayout.setVisibility(View.GONE);
                    showPlayingUi();
                }
            } else if (stopped) {
                player.getPlayers().getVideoPlayer().seekTo(0);
                player.getPlayers().getVideoPlayer().play();
                showPlayingUi();
                stopped = false;
                playAgainLayout.setVisibility(View.GONE);
                playErrorLayout.setVisibility(View.GONE);

            } else if (player.getPlayers().getVideoPlayer().isPlaying()) {
                player.getPlayers().getVideoPlayer().pause();
                showPausedUi();

            } else {
                showPlayingUi();
                player.getPlayers().getVideoPlayer().play();
                playErrorLayout.setVisibility(View.GONE);

            }
        }
    };

    /**
     * Always returns false, so the panorama view's own touch handling still gets the event. A
     * release while the bar is dimmed (alpha 0.3) only restores the controls. Otherwise it hides
     * the error overlay, and a press shorter than 60 ms toggles playback: down at 1000 and up at
     * 1040 gives 40 and toggles, while up at 1080 gives 80 and does nothing.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownTime = System.currentTimeMillis();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    long touchUpTime = System.currentTimeMillis();
                    if (seekBarLayout.getAlpha() == 0.3f) {

                        uiHandler.sendEmptyMessage(1);
                        seekBarFadeFlag = false;
                        return false;
                    } else {
                        playErrorLayout.setVisibility(View.GONE);
                        // A press of zero length does not count, because the difference must be
                        // strictly positive.
                        if (touchUpTime - touchDownTime > 0 && touchUpTime - touchDownTime < 60) {
                            if (player.getPlayers().getVideoPlayer().isPlaying()) {
                                player.getPlayers().getVideoPlayer().pause();
                                showPausedUi();
                            } else {
                                player.getPlayers().getVideoPlayer().play();
                                showPlayingUi();
                                playAgainLayout.setVisibility(View.GONE);
                            }
                            Log.i("touch1", "onTouch: upTime - downTime ==" + (touchUpTime - touchDownTime));
                            return false;
                        }

                    }
                    break;
                }

            }
            Log.i("touch1", "onTouch:  return false; ");

            return false;

        }
    };

    /**
     * Codes follow the log labels: 1 is buffering start, 2 is buffering end and 3 is progress.
     * Buffering start shows loading unless playback is stopped, and progress shows or hides it
     * according to loadingEnabled.
     */
    private org.rajawali3d.i.d.IMediaPlayer.OnInfoListener infoListener = new org.rajawali3d.i.d.IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(org.rajawali3d.i.d.IMediaPlayer mediaPlayer, int what, int extra) {
            switch (what) {
                case 1:
                    if (!stopped) {
                        showLoading();
                    }
                    Log.i("xym", "onInfo start" + " what:" + what + " AR_PLAYER_MEDIA_INFO_BUFFERING_START " +
                            "                  extra:" + extra);
                    break;
                case 2:
                    hideLoading();
                    Log.i("xym", "onInfo end" + " what:" + what + " AR_PLAYER_MEDIA_INFO_BUFFERING_END " +
                            "      extra:" + extra);
                    break;
                case 3:
                    if (loadingEnabled) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                    Log.i("xym", "onInfo progress" + " what:" + what + " extra:" + extra);
                    break;
                default:
                    Log.i("xym", "onInfo" + " what:" + what + " extra:" + extra);
                    break;
            }
            return false;
        }
    };

    private org.rajawali3d.i.d.IMediaPlayer.OnBufferingUpdateListener bufferingListener = new org.rajawali3d.i.d.IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(org.rajawali3d.i.d.IMediaPlayer mediaPlayer, int percent) {
            // Logs the reported percent plus one and does nothing else.
            Log.i("xym", "onBufferingUpdate    onBufferingUpdate:" + (percent + 1));
        }

    };

    /**
     * Shows the error overlay in place of play-again and hides loading. It also sets
     * errorOccurred, which turns the pause and play-again buttons into source reloads.
     */
    private org.rajawali3d.i.d.IMediaPlayer.OnErrorListener errorListener = new org.rajawali3d.i.d.IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(org.rajawali3d.i.d.IMediaPlayer mediaPlayer, int what, int extra) {
            ToastUtils.show("错误了");
            playErrorLayout.setVisibility(View.VISIBLE);
            playAgainLayout.setVisibility(View.GONE);
            hideLoading();
            errorOccurred = true;
            return false;
        }
    };

    /**
     * A successful load clears the error and stopped flags. On a first run it pauses at once and
     * shows the paused UI, then clears firstPlay so this happens only once.
     */
    private com.melsatra.insta360.sdk.render.listener.SourceListener sourceListener = new com.melsatra.insta360.sdk.render.listener.SourceListener() {
        @Override
        public void onSourceLoaded(com.melsatra.insta360.arutils.source.MediaSource source) {
            hideLoading();
            errorOccurred = false;
            stopped = false;
            if (firstPlay) {

                player.getPlayers().getVideoPlayer().pause();

                playErrorLayout.setVisibility(View.GONE);
                showPausedUi();
                firstPlay = false;
            }
        }

        @Override
        public void onSourceLoadError(com.melsatra.insta360.arutils.error.SourceLoadError sourceError) {
            ToastUtils.show("错误了");
            playErrorLayout.setVisibility(View.VISIBLE);
            playAgainLayout.setVisibility(View.GONE);
            hideLoading();
            errorOccurred = true;
            Log.i("FullControllerActivity", "loadSourceError");
        }
    };

    private org.rajawali3d.i.d.IMediaPlayer.PlaybackListener playbackListener = new org.rajawali3d.i.d.IMediaPlayer.PlaybackListener() {
        // Records the stop and hides play-again; the position update that finds the player not
        // playing is what shows it.
        @Override
        public void onStopped() {
                playAgainLayout.setVisibility(View.GONE);
            Log.i("FullControllerActivity", "onStopped: --------------------375-----------------------------");
            stopped = true;

        }

        @Override
        public void onPlaying() {
            Log.i("FullControllerActivity", "先走            onPlaying: ");
            // Applies only after a seek that began while not playing. It pauses right after
            // onStopTrackingTouch's play() and clears the flag so it acts once.
            if (resumeOnPlay) {
                player.getPlayers().getVideoPlayer().pause();
                showPausedUi();
                resumeOnPlay = false;
                playErrorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPaused() {
            Log.i("FullControllerActivity", "onPaused: getCurrentPosition = " + player.getPlayers().getVideoPlayer().getCurrentPosition() + "           getDuration=" + player.getPlayers().getVideoPlayer().getDuration());
            if (player.getPlayers().getVideoPlayer().getCurrentPosition() == 0 && player.getPlayers().getVideoPlayer().getDuration() > 0) {
               Log.i("FullControllerActivity", "onPaused: -------------------------------------------------");
            }

        }

        @Override
        public void onPositionChanged(long currentPosition, long duration) {
            Log.i("onPositionChanged nohi", "onPositionChanged: notHideSeekBar" + notHideSeekBar);

            // Schedules the dim 3000 ms later only when the bar is fully bright, no dim is pending
            // and the paused UI is not up. Clearing controlsVisibleFlag stops later updates from
            // queueing more until the restore animation ends.
            if (seekBarLayout.getAlpha() == 1f && controlsVisibleFlag && notHideSeekBar) {

                //3秒后主动隐藏播放进度条
                uiHandler.sendEmptyMessageDelayed(0, 3000);
                controlsVisibleFlag = false;

            }
            // Skipped during a drag so the thumb stays where the finger puts it. Position and
            // duration go through a string and Integer.valueOf, so each must fit in an int or a
            // NumberFormatException is thrown.
            if (!seeking) {
                seekBar.setProgress((int) currentPosition);
                player.getPlayers().getVideoPlayer().getCurrentPosition();
                seekBar.setMax((int) duration);
                String durationText = "" + duration;
                String totalTime = LoginUtils.formatTime(Integer.valueOf(durationText), false);
                totalTimeText.setText(totalTime);
                String positionText = "" + currentPosition;
                String presentTime = LoginUtils.formatTime(Integer.valueOf(positionText), false);
                presentTimeText.setText(presentTime);
            }
            if (currentPosition == duration && currentPosition != 0) {

                Log.i("FullControllerActivity", "onPositionChanged: 结束           position == length");

            }

            Log.i("FullControllerActivity", "isPlayt     : " + player.getPlayers().getVideoPlayer().isPlaying());
            // Any update that arrives while the player is not playing counts as the end. The
            // paused UI and play-again show, the controls are restored, and the big play image is
            // hidden so play-again is the only prompt.
            if (player.getPlayers().getVideoPlayer().isPlaying()) {
                Log.i("FullControllerActivity", "onPositionChanged: 388行");
            } else {
               stopped = true;
                Log.i("FullControllerActivity", "onPositionChanged: 392行");
                showPausedUi();
                playAgainLayout.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessage(1);
                playPicView.setVisibility(View.GONE);

            }

            // On a first run, once the position passes 50 the video is paused and the paused UI
            // shown; clearing firstPlay limits this to one time.
            if (firstPlay && currentPosition > 50L) {

                player.getPlayers().getVideoPlayer().pause();
                hideLoading();
                firstPlay = false;
                showPausedUi();
                Log.i("FullControllerActivity", "onPositionChanged: 200-----------------------------------"+currentPosition);
            }
        }
    };

    /**
     * Returns whether the network is available and shows the no-network toast when it is not.
     */
    private boolean checkNetwork() {
        boolean flag;
        if (NetworkUtils.isNetworkAvailable(this)) {
            flag = true;
        } else {
            ToastUtils2.showNoNetwork();
            flag = false;
        }
        return flag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the panorama view whenever the configuration changes.
        adjustLayoutForOrientation();
    }

    /**
     * Both orientations resize the panorama view to the current display size. Only the fullscreen
     * window flags differ between them, and both renderers get setFitView(true) again afterwards.
     */
    public void adjustLayoutForOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("xym", "SCREEN_ORIENTATION_PRO");
            clearFullscreenFlags();
            int width = (int) getScreenWidth(this);
            int height = (int) getScreenHeight(this);
            // The cast requires a RelativeLayout parent; width and height come from the current
            // display metrics, which follow the orientation.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panoramaView.getLayoutParams();
            params.width = width;
            params.height = height;
            panoramaView.setLayoutParams(params);
            secondaryRenderer.setFitView(true);
            videoRenderer.setFitView(true);

        } else {
            Log.i("xym", "SCREEN_ORIENTATION_LANDSCAPE");
            setFullscreenFlags();
            int width = (int) getScreenWidth(this);
            int height = (int) getScreenHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panoramaView.getLayoutParams();
            params.width = width;
            params.height = height;
            panoramaView.setLayoutParams(params);
            secondaryRenderer.setFitView(true);
            videoRenderer.setFitView(true);
        }
    }

    public void setFullscreenFlags() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears FLAG_FULLSCREEN by editing the window attributes and also clears
     * FLAG_LAYOUT_NO_LIMITS, undoing setFullscreenFlags for portrait.
     */
    public void clearFullscreenFlags() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * Returns the display height in pixels as a float; callers cast it back to int.
     */
    public float getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public float getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Turns seek-bar drags into player seeks. onStartTrackingTouch sets seeking, every progress
     * change during the drag seeks the player, and onStopTrackingTouch resumes playback;
     * resumeOnPlay lets onPlaying pause again if the video was not playing when the drag began.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {


            System.out.println("onPositionChanged onStopTrackingTouch" + seekBar.getProgress());

            if (player.getPlayers().getVideoPlayer() != null) {
                player.getPlayers().getVideoPlayer().play();
                playStarted = true;
            }
            seeking = false;
            // At the very end, where position equals duration, the play-again overlay is left as
            // it is.
            if (player.getPlayers().getVideoPlayer().getCurrentPosition() != player.getPlayers().getVideoPlayer().getDuration()) {
                playAgainLayout.setVisibility(View.GONE);

            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seeking) {
                if (player.getPlayers().getVideoPlayer() != null) {

                    // Seeks on every progress step during the drag, not only on release. Any point
                    // before the end clears stopped, so the pause button no longer replays from 0.
                    player.getPlayers().getVideoPlayer().seekTo(seekBar.getProgress());
                    if (player.getPlayers().getVideoPlayer().getCurrentPosition() != player.getPlayers().getVideoPlayer().getDuration()) {

                        stopped = false;
                    }

                }
            }
            // The time label tracks the thumb, including changes made by position updates.
            String presentTime = LoginUtils.formatTime(seekBar.getProgress(), false);
            presentTimeText.setText(presentTime);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Checked at drag start: if the video is not playing now, onPlaying will pause it
            // again after the drag's play().
            seeking = true;
            if (!player.getPlayers().getVideoPlayer().isPlaying()) {
                resumeOnPlay = true;
            }
        }
    }
}
