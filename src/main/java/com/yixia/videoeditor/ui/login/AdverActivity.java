/*
 * Shows a cached startup ad, either an image or a video, for a limited time and then closes,
 * setting RESULT_OK when the user tapped the ad and RESULT_CANCELED when it was skipped, timed out
 * or could not be shown. onCreate reads the ad's target type, target data and duration from the
 * "adver" preferences, picks the image or video branch from POAds, wires the click handler that
 * routes to the target screen, and schedules an auto-close Runnable on a Handler. Video goes
 * through prepareVideoSurface, whose surface callback calls playVideo once the surface is ready.
 * releasePlayer is shared by the skip, timeout, click, back and destroy paths, and finish() is
 * overridden to delegate to exitAdver.
 */
package com.yixia.videoeditor.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.AdStatistics;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.ui.helper.AdActionHelper;
import com.yixia.videoeditor.ui.base.AdverBaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.utils.AdTimer;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 启动时的广告显示
 */
public class AdverActivity extends AdverBaseActivity {

    /**
     * Made visible only in the video branch; releasePlayer sets it to null, so it must not be used
     * after the ad has been released.
     */
    private SurfaceView surfaceView;
    /**
     * Created lazily in playVideo on the first surfaceChanged; null both before playback starts
     * and after releasePlayer.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Event labels passed to AdStatistics.sendAdEvent on background tasks, separate from the
     * numeric type codes posted by the sendXxxStat methods.
     */
    public final String clickType = "click";//广告点击的表示
    public final String playType = "play";//广告播放的表示
    public final String showType = "show";//广告显示的表示

    /**
     * Closed in onDestroy together with the timer; no code here assigns it, so it is closed only
     * if set elsewhere.
     */
    private CloseableReference<CloseableImage> imageRef;
    private String adShowType;
    /**
     * Display time in milliseconds: the stored seconds value times 1000, with 2000 used when
     * nothing or 0 is stored.
     */
    private int showDuration;
    private AdTimer adTimer;

    /**
     * Cached once so the image and the video surface get the same size.
     */
    private int screenWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class already has the ad views
        // inflated when it runs.
        setContentView(R.layout.adver_activity);
        super.onCreate(savedInstanceState);

        final Handler handler = new Handler();
        // The target type chooses where a click leads ("category", "stpid", "suid", "scid",
        // "in_url", "out_url"); adData holds the matching id or URL.
        adShowType = PreferenceUtils.getString(this, "adver", "adver_show_type");
        final String adData = PreferenceUtils.getString(this, "adver", "adver_show_data");
        adTimer = new AdTimer();

        // For example a stored 5 gives 5000 ms; a missing or zero value gives 0 and falls back to
        // 2 seconds below.
        showDuration = PreferenceUtils.getInt(this, "adver", "adver_show_time")*1000;
        if(showDuration == 0){
            showDuration = 2000;
        }

        // The ad description comes from POAds; its isShowAd, pic and mp4Url fields decide which
        // branch below runs.
        final POAds poAds = new POAds(0);
        final ImageView adverPic = (ImageView) findViewById(R.id.adver_imageview);
        surfaceView = (SurfaceView) findViewById(R.id.adver_surfaceview);
        screenWidth = ScreenUtils.getScreenWidth((Context) this);
        // Auto-close after showDuration: stops the video if any and closes as not engaged. The
        // skip button removes this callback so it cannot fire a second time.
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                releasePlayer();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
        // Skip button: posts the skip statistic (type 2), notifies AdActionHelper, cancels the
        // pending auto-close, then closes with RESULT_CANCELED.
        findViewById(R.id.textview).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.info("AdverActivity click ignore");
                sendSkipStat();
                AdActionHelper.onAdSkip(AdverActivity.this);
                if (hideRunnable != null && handler != null) {
                    handler.removeCallbacks(hideRunnable);
                }
                releasePlayer();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        // When isShowAd is false nothing is shown or closed here and only onAdverCreated runs.
        if (poAds.isShowAd) {
            // The image branch is taken only when there is no video URL and a picture URL is
            // present; a video URL always takes priority.
            if(!StringUtils.isNotEmpty(poAds.mp4Url) && StringUtils.isNotEmpty(poAds.pic)){
                //显示图片
                Logger.log(this, "图片地址存在adverPic" + poAds.pic);
                // The ad is shown only from a file already downloaded into the "adver" cache
                // directory, named by FileUtils.toFileName of the URL; nothing is fetched here.
                final File dir = FileUtils.getCacheDir(this, "adver");
                if (dir != null && dir.exists()) {
                    File file = new File(dir, FileUtils.toFileName(poAds.pic));
                    // A zero-length file counts as missing, so a partial download is never
                    // displayed.
                    if (file != null && file.exists() && file.length() > 0) {
                        adverPic.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adverPic.getLayoutParams();
                        // The ad keeps a 360:576 aspect ratio at full screen width; for example a
                        // width of 1080 gives a height of 1080 * 576 / 360 = 1728.
                        params.height = screenWidth * 576 / 360;
                        params.width = screenWidth;
                        adverPic.setImageURI(Uri.fromFile(file));
                        // The show event goes out on a background task so the UI thread is not
                        // blocked by the request.
                        new ThreadTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                AdStatistics.sendAdEvent(AdverActivity.this, showType);
                                return null;
                            }
                        }.execute();
                        Logger.log(context, "图片 ok");
                        try {
                            // Records when an ad was last shown, in epoch milliseconds, under
                            // "adver_time".
                            long currentTime = new Date().getTime();
                            PreferenceUtils.putLong(context, "adver", "adver_time", currentTime);
                            // Click: sends the click event, opens the screen that adShowType names
                            // with adData as its argument, then closes with RESULT_OK. An unknown
                            // or empty type skips navigation but still records the click and
                            // closes.
                            adverPic.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    new ThreadTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            AdStatistics.sendAdEvent(AdverActivity.this, clickType);
                                            return null;
                                        }
                                    }.execute();
                                    if (StringUtils.isNotEmpty(adShowType)) {
                                        Intent intent = new Intent();
                                        // "category" only closes with RESULT_OK; the caller is
                                        // left to act on that result.
                                        if (adShowType.equalsIgnoreCase("category")) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        } else if (adShowType.equalsIgnoreCase("stpid")) {
                                            intent.setClass(v.getContext(), TopicActivity.class);
                                            intent.putExtra("stpId", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("suid")) {
                                            intent.setClass(v.getContext(), MyPage.class);
                                            intent.putExtra("suid", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("scid")) {
                                            intent.setClass(v.getContext(), VideoDetailActivity1.class);
                                            intent.putExtra("scid", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("in_url")) {
                                            intent.setClass(v.getContext(), InternalBrowserActivity.class);
                                            intent.putExtra("url", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("out_url")) {
                                            Intent webIntent;
                                            if (UrlUtils.isOnlineUrl(adData)) {
                                                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adData));
                                            } else {
                                                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.miaopai_web_url)));
                                            }
                                            startActivity(webIntent);
                                        }
                                    }
                                    // Posts the numeric click statistic (type 1) in addition to
                                    // the sendAdEvent click event above.
                                    sendClickStat();
                                    AdActionHelper.onAdClick(AdverActivity.this);
                                    setResult(Activity.RESULT_OK);
                                    closeAdver();
                                }
                            });
                            // Runs only when the whole setup above succeeded; any exception is
                            // logged and the ad still stays up until the timer closes it.
                            sendShowStat();
                            AdActionHelper.onAdShow(this);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                        // Posted outside the try, so the auto-close is scheduled even if the click
                        // wiring threw.
                        handler.postDelayed(hideRunnable, showDuration);
                    } else {
                        // No usable cached image: the URL is saved under "adver_image" and the
                        // activity closes at once without showing anything.
                        Logger.log(context, "网络加载图片");
                        PreferenceUtils.putString(context, "adver", "adver_image", poAds.pic);
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            }else if(StringUtils.isNotEmpty(poAds.mp4Url)){
                //显示视频
                Logger.debug("[AdverActivity]poAds.mp4Url = "+poAds.mp4Url);
                // Unlike the image branch, there is no else here: if the directory or file is
                // missing, nothing is shown and no auto-close is scheduled.
                final File dir = FileUtils.getCacheDir(this, "adver");
                if(dir != null && dir.exists()){
                    // Video files are cached under the same derived name as images, with ".mp4"
                    // appended.
                    File file = new File(dir, FileUtils.toFileName(poAds.mp4Url)+".mp4");
                    Logger.debug("[AdverActivity]file.getPath() = "+file.getPath());
                    if(file != null && file.exists()){
                        // Playback does not start here; it waits for the surface callback
                        // registered by prepareVideoSurface.
                        prepareVideoSurface(file.getPath());
                        new ThreadTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                AdStatistics.sendAdEvent(AdverActivity.this, showType);
                                return null;
                            }
                        }.execute();
                        try {
                            long currentTime = new Date().getTime();
                            PreferenceUtils.putLong(context, "adver", "adver_time", currentTime);
                            surfaceView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    new ThreadTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            AdStatistics.sendAdEvent(AdverActivity.this, clickType);
                                            return null;
                                        }
                                    }.execute();
                                    if (StringUtils.isNotEmpty(adShowType)) {
                                        Intent intent = new Intent();
                                        if (adShowType.equalsIgnoreCase("category")) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        } else if (adShowType.equalsIgnoreCase("stpid")) {
                                            intent.setClass(v.getContext(), TopicActivity.class);
                                            intent.putExtra("stpId", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("suid")) {
                                            intent.setClass(v.getContext(), MyPage.class);
                                            intent.putExtra("suid", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("scid")) {
                                            intent.setClass(v.getContext(), VideoDetailActivity1.class);
                                            intent.putExtra("scid", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("in_url")) {
                                            intent.setClass(v.getContext(), InternalBrowserActivity.class);
                                            intent.putExtra("url", adData);
                                            startActivity(intent);
                                        } else if (adShowType.equalsIgnoreCase("out_url")) {
                                            Intent webIntent;
                                            if (UrlUtils.isOnlineUrl(adData)) {
                                                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adData));
                                            } else {
                                                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.miaopai_web_url)));
                                            }
                                            startActivity(webIntent);
                                        }
                                    }
                                    sendClickStat();
                                    AdActionHelper.onAdClick(AdverActivity.this);
                                    // The video branch also stops the player before closing, which
                                    // the image branch does not need.
                                    releasePlayer();
                                    setResult(Activity.RESULT_OK);
                                    closeAdver();
                                }
                            });
                            sendShowStat();
                            AdActionHelper.onAdShow(this);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                        // The video may also end earlier through its completion listener;
                        // whichever happens first closes the ad.
                        handler.postDelayed(hideRunnable, showDuration);
                    }
                }
            } else {
                // Neither a video URL nor a picture URL: close immediately as not shown.
                setResult(Activity.RESULT_CANCELED);
                exitAdver();
            }

        }
        // Called on every path, including the ones that have already closed the activity.
        onAdverCreated();
    }

    /**
     * 准备视频Surface
     * @param path 视频地址
     */
    private void prepareVideoSurface(final String path){
        // The surface stays hidden in the image branch, so making it visible here is what creates
        // the surface and triggers the callback below.
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // The first surfaceChanged starts playback; later ones, such as after the surface
                // is recreated, only attach the new holder to the existing player.
                if (mediaPlayer == null) {
                    playVideo(path);
                } else {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        // Same 360:576 sizing as the image; requestLayout makes the changed params take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.height = screenWidth * 576 / 360;
        params.width = screenWidth;
        surfaceView.requestLayout();
    }

    /**
     * 播放视频
     * @param path 视频地址
     */
    private void playVideo(String path){
        // An empty path is ignored and no player is created.
        if (StringUtils.isNotEmpty(path)){
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setDataSource(path);
                // prepareAsync below returns at once; playback starts here once preparation
                // finishes.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                // Returning false marks the error as unhandled, so MediaPlayer then calls the
                // completion listener, which closes the ad.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });
                // Reaching the end of the video, or an error, closes the ad as not engaged.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        setResult(Activity.RESULT_CANCELED);
                        closeAdver();
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Bound to the current holder directly, since this runs from surfaceChanged when
                // the surface already exists.
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // A bad or unreadable file is only logged; the timer scheduled in onCreate still
                // closes the ad.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image reference is closed only when the timer exists, which onCreate always creates.
        if (adTimer != null) {
            adTimer.cancel();
            CloseableReference.closeSafely(imageRef);
        }
        // Safe to repeat after the skip, click or timeout paths because releasePlayer checks for
        // null.
        releasePlayer();
    }

    /**
     * 释放播放器资源
     */
    private void releasePlayer(){
        // Each reference is set to null after use, so repeated calls from the skip, timeout, back
        // and destroy paths do nothing the second time.
        if (surfaceView != null) {
            surfaceView = null;
        }

        if (mediaPlayer != null) {
            // The player is stopped before release, and the field is then cleared so a late
            // surface callback or another call cannot use a released player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Show, click and skip statistics all post to the same init_ad_stat.json endpoint and differ
     * only in "type": 0 show, 1 click, 2 skip; each posts on its own new thread so the network
     * call stays off the UI thread.
     */
    private void sendShowStat() {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Integer> params = new HashMap<String, Integer>();
                params.put("type", 0);
                AdStatistics.post(AdStatistics.getApiBase() + "init_ad_stat.json", params);
            };
        }.start();
    }

    private void sendClickStat() {
        final HashMap<String, Integer> params = new HashMap<String, Integer>();
        params.put("type", 1);
        new Thread() {
            @Override
            public void run() {
                AdStatistics.post(AdStatistics.getApiBase() + "init_ad_stat.json", params);
            };
        }.start();
    }

    private void sendSkipStat() {
        final HashMap<String, Integer> params = new HashMap<String, Integer>();
        params.put("type", 2);
        new Thread() {
            @Override
            public void run() {
                AdStatistics.post(AdStatistics.getApiBase() + "init_ad_stat.json", params);
            };
        }.start();
    }

    /**
     * The player is released after the base back handling; the pending auto-close is not removed
     * on this path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releasePlayer();
    }

    /**
     * Every finish() call in this class, from the timer, the skip button, the click handler and
     * the error branches, ends up in exitAdver instead of the default Activity behavior.
     */
    @Override
    public void finish() {
        exitAdver();
    }
}
