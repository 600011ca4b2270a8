/*
 * Hosts the vertical video pager. It reads its launch options from intent extras, then takes a
 * video list from MediaCache under the page_key extra, or else fetches a single video by mid and
 * smid, and installs a FastSwitchFragment with those options. It drives a process-wide MediaPlayer
 * around its own lifecycle: paused on stop, restarted on restart, released on exit unless
 * keep_play was set. Orientation changes toggle the fullscreen flags and are published through
 * OrientationViewModel. A back press in landscape only rotates to portrait; a portrait back press
 * reports the current page to the caller and closes.
 */
package com.yixia.module.video.core.page.portrait;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.video.core.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media2.GetMediaInfoRequest;
import event.BusEvent;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.result.ResultCallback;
import util.ToastUtils;

import app.download.CallbackRegistry;
import app.download.MediaCache;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

import app.gallery.VolumeController;
import app.gallery.BrightnessController;

@Route(path = "/video/detail/portrait")
public class FastSwitchActivity extends BaseMvcActivity {

    /**
     * Set only by showFragment, so it stays null until the cached list is shown or the network
     * request succeeds; prepareExit checks for that.
     */
    public FastSwitchFragment fastSwitchFragment;

    /**
     * Process-wide player obtained from Companion.getInstance; this activity pauses, restarts and
     * releases it around its own lifecycle.
     */
    public com.yixia.module.video.core.media.MediaPlayer player;

    /**
     * Activity-scoped ViewModel; onConfigurationChanged pushes each new orientation into it.
     */
    public OrientationViewModel orientationViewModel;

    /**
     * These five are copied from intent extras in initParams, each defaulting to false or 0 when
     * the extra is absent; keepPlay and originalPosition also decide what prepareExit does.
     */
    public boolean keepPlay;
    public int originalPosition;
    public boolean showComment;
    public boolean autoResume;
    public boolean autoController;

    @Override
    public int getLayoutId() {
        return R.layout.m_video_activity_fast_switch;
    }

    /**
     * Always returns true. initViews calls it, and initData relies on the fields it fills when
     * building the fragment.
     */
    public boolean initParams() {
        orientationViewModel = new ViewModelProvider(this).get(OrientationViewModel.class);
        player = com.yixia.module.video.core.media.MediaPlayer.Companion.getInstance(getApplicationContext());
        keepPlay = getIntent().getBooleanExtra("keep_play", false);
        originalPosition = getIntent().getIntExtra("position", 0);
        showComment = getIntent().getBooleanExtra("show_comment", false);
        autoResume = getIntent().getBooleanExtra("auto_resume", false);
        autoController = getIntent().getBooleanExtra("auto_controller", false);
        return true;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initViews() {
        initParams();
        // Starts with the system bars shown; fullscreen is applied later, by onResume or
        // onConfigurationChanged, when in landscape.
        initStatusBar();
    }

    @Override
    public void initData() {
        // A list stored under page_key wins. Example: a caller that cached ten videos and passed
        // position 4 opens the pager on the fifth video, with no network call.
        List<ContentMediaVideoBean> videos = MediaCache.getInstance().get(getIntent().getStringExtra("page_key"));
        if (videos != null) {
            showFragment(originalPosition, videos);
        } else {
            // Without a cached list the page falls back to one video loaded by id, shown at index
            // 0.
            loadMediaById(getIntent().getStringExtra("mid"), getIntent().getStringExtra("smid"));
        }
    }

    /**
     * 添加视频列表Fragment
     *
     * @param position 列表中当前播放视频对应的Position
     * @param videos   视频列表
     */
    public final void showFragment(int position, List<ContentMediaVideoBean> videos) {
        // All options travel in the fragment's argument bundle. page_key becomes the fragment's
        // fromPage, which it later uses to find the caller's load-more callback.
        fastSwitchFragment = new FastSwitchFragment.Builder()
                .setFromPage(getIntent().getStringExtra("page_key"))
                .setPosition(position)
                .setVideos(videos)
                .setKeepPlay(keepPlay)
                .setShowComment(showComment)
                .setReportSource(getIntent().getParcelableExtra("report_source"))
                .setResumePosition(autoResume)
                .setShowController(autoController)
                .build();
        // The controllers are handed over as plain references rather than as arguments, so the
        // fragment must receive them before its pages are created.
        VolumeController volumeController = new VolumeController(this);
        BrightnessController brightnessController = new BrightnessController(this);
        fastSwitchFragment.setVolumeTool(volumeController);
        fastSwitchFragment.setLightnessTool(brightnessController);
        // replace keeps a single pager in the container. commitAllowingStateLoss lets this run
        // from the network callback even if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, fastSwitchFragment)
                .commitAllowingStateLoss();
    }

    public final void loadMediaById(String mediaId, String smId) {
        GetMediaInfoRequest request = new GetMediaInfoRequest(0);
        request.addParam("mediaId", mediaId);
        request.addParam("smId", smId);
        disposables.add(ApiClient.execute(request, new RequestCallback<ContentMediaVideoBean>() {
            @Override
            public void onBeforeResult(int startStatus) {
            }

            @Override
            public void onSuccess(ContentMediaVideoBean media) {
                // A successful but empty response is routed to onFailure, so the user sees the
                // message and the activity closes instead of showing an empty pager.
                if (media == null) {
                    onFailure(4004, "视频不存在");
                    return;
                }
                List<ContentMediaVideoBean> videos = new ArrayList<>();
                videos.add(media);
                showFragment(0, videos);
            }

            @Override
            public void onAfterResult(int endStatus) {
            }

            @Override
            public void onFailure(int code, String message) {
                // Any failure, including the missing-video case above, shows the message and
                // finishes, since there is nothing to play.
                ToastUtils.show(FastSwitchActivity.this.activity, message);
                FastSwitchActivity.this.finish();
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the immersive flags whenever the activity comes back while not in portrait, so
        // the bars are hidden again over the video.
        int currentOrientation = getResources().getConfiguration().orientation;
        // 横屏
        if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void initStatusBar() {
        clearFullscreenFlags();
    }

    @Override
    public void initView() {
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Counterpart of the autoPause in onStop; resumes playback when the user comes back.
        player.autoStart();
    }

    /**
     * 退出Activity<br>
     * 退出前回调播放器当前的状态
     */
    public final boolean prepareExit() {
        // In landscape the first back press only rotates to portrait and returns false, so
        // onBackPressed stops there. Example: back in landscape rotates the screen, and a second
        // back in portrait exits.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        // With keepPlay the player is left running so the caller can continue playback.
        if (!keepPlay) {
            player.release();
        }
        // getCurrentPosition returns -1 before the pager view exists, so no result is sent in that
        // case or while the fragment is null.
        if (fastSwitchFragment != null && fastSwitchFragment.getCurrentPosition() >= 0) {
            Intent intent = new Intent();
            intent.putExtra("original_position", originalPosition);
            intent.putExtra("isPlaying", player.isPlaying());
            intent.putExtra("now_position", fastSwitchFragment.getCurrentPosition());
            // The same result goes both to a callback registered under page_key and through
            // setResult for a startActivityForResult caller.
            ResultCallback callback = CallbackRegistry.getInstance().get(getIntent().getStringExtra("page_key"));
            if (callback != null) {
                callback.onActivityResult(RESULT_OK, intent);
            }
            setResult(RESULT_OK, intent);
        }
        return true;
    }

    /**
     * 隐藏顶部状态栏，底部导航栏
     */
    public final void setFullscreenFlags() {
        Window window = getWindow();
        // Clearing FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and setting the sticky immersive flags hides
        // both bars; a swipe from the edge shows them briefly before they hide again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示顶部状态栏，底部导航栏
     */
    public final void clearFullscreenFlags() {
        Window window = getWindow();
        // Reverses setFullscreenFlags: drops the fullscreen and translucent status flags, resets
        // the UI flags to visible and lets the window draw the bar backgrounds again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onBackPressed() {
        // prepareExit decides whether the default back handling may run.
        if (!prepareExit()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = getResources().getConfiguration().orientation;
        // Portrait shows the system bars and any other orientation hides them; the value is then
        // published so observers of the view model see the change.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            clearFullscreenFlags();
        } else {
            setFullscreenFlags();
        }
        orientationViewModel.getOrientation().setValue(currentOrientation);
    }

    @Override
    public void onStop() {
        // When finishing, the pause is skipped, because exit is handled by prepareExit, which
        // either releases or keeps the player.
        if (!isFinishing()) {
            player.autoPause();
        }
        super.onStop();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(BusEvent event) {
        // Only events with code 2 release the player here; every event still goes on to the base
        // handler.
        if (event.code == 2) {
            player.release();
        }
        super.onReceivedEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Entering is held back until the fragment's first layout, which then starts the
        // transition after a short delay. requestFeature must come before a content view is set,
        // so these window calls precede super.onCreate. The Drawee transitions keep shared images
        // center-cropped while they animate.
        supportPostponeEnterTransition();
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
        getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, null, null));
        super.onCreate(savedInstanceState);
    }
}
