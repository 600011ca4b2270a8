/*
 * Shows one video in a full-screen page. It reads its media, log data, position and controller
 * flag from the arguments that the nested Builder writes, picks a video source, and drives the
 * DefaultPlayer that the constructor creates and ties to the fragment lifecycle. findViews must
 * fill the view fields before initViews and initListeners use them. initListeners links the player
 * to the subtitle view, texture surface, control widget and playerListener, and controlCallback
 * lets the widget drive the player back. startPlayback starts or resumes play, a 250 ms RxJava
 * timer feeds progress to the widget, and reportPlay flushes play reports on loading changes,
 * errors and destruction.
 */
package com.yixia.module.video.core.page.full;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import app.actions.ActionViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ItemCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.remote.PlayActionIProvider;
import com.yixia.module.remote.RemoteWidgetProvider;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.media.DefaultPlayer;
import com.yixia.module.video.core.page.portrait.OrientationViewModel;
import com.yixia.module.video.core.view.SubtitleView;
import com.yixia.module.video.core.view.VideoDisplayView;
import com.yixia.module.video.core.view.VideoLoadingView;
import com.yixia.module.video.core.widgets.card.RemotePlayerWidget;
import com.yixia.module.video.core.widgets.landscape.PlayerControlLandscapeWidget;

import app.common.BaseFragment;

import event.FollowState;

import app.gallery.BrightnessController;
import app.gallery.DataTrafficTip;
import app.gallery.VideoSourceUtils;
import app.gallery.VolumeController;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observable;
import app.predicate.ItemIdPredicate;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

import app.download.PlaybackState;

import app.player.PlayerStateListener;
import app.player.VideoControl;

import app.report2.ChannelReportParams;
import app.report2.PlayReport;

import app.share2.ErrorConsumer;

import app.report.EventReporter;

import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;

import tv.garvoza.base.util.DensityUtil;
import util.TimeFormatter;

import org.greenrobot.eventbus.Subscribe;

public class FullScreenVideoFragment extends BaseFragment {

    /**
     * Bundle keys that Builder writes and onCreate reads; changing a key on only one side makes
     * onCreate fall back to null, zero or false.
     */
    public static final String POSITION_KEY = "position";
    public static final String VIDEOS_KEY = "videos";
    public static final String REPORT_INFO_KEY = "report_info";
    public static final String SHOW_CONTROLLER_ON_START_KEY = "show_controller_on_start";

    /**
     * Index of this page's item, read from the arguments; it is passed to PlaybackState, the item
     * callback and the error widget.
     */
    public int position;
    public ContentMediaVideoBean media;

    /**
     * Set through setVolumeTool and handed to controlWidget once in initListeners, so a value set
     * after that does not reach the widget.
     */
    public VolumeController volumeTool;
    public BrightnessController lightnessTool;

    /**
     * 日志信息
     */
    public LogData logData;

    /**
     * 播放报告
     */
    public PlayReport playReporter;

    /**
     * Read in onCreate with a default of false; findViews uses it to show the main controller
     * layout at once.
     */
    public boolean showControllerOnStart;

    /**
     * Copied straight onto the instance by Builder.build, not stored in the arguments bundle, so
     * only that instance has it.
     */
    public ItemCallback itemCallback;

    /**
     * Created in initListeners; onEventHappen relies on it, so follow events must not arrive
     * before initListeners has run.
     */
    public ActionViewModel viewModel;
    /**
     * 控制播放进度
     */
    @Nullable
    public Disposable progressDisposable;

    /**
     * 续播提示
     */
    @Nullable
    public Disposable promptDisposable;

    /**
     * 视频数据
     */
    public MediaVideoBean mediaVideo;

    /**
     * 默认播放的视频流
     */
    public VideoSourceBean videoSource;

    /**
     * 媒体播放器
     */
    public final DefaultPlayer player;

    /* ------------------------- 控件引用 ----------------------------*/

    public SimpleDraweeView coverView;

    public TextView resumeText;

    public VideoDisplayView videoDisplayView;

    public PlayerControlLandscapeWidget controlWidget;

    public VideoLoadingView loadingView;

    /**
     * Registered on the player in initListeners; it keeps the timers, overlays, spinner, aspect
     * ratio and play report in step with player events.
     */
    @NonNull
    public final PlayerStateListener playerListener = new PlayerStateListener() {

        // On a loading change, both timers are stopped and the pending play stretch is reported at
        // the current position. The resume text is hidden and any end overlay is removed so the
        // next load starts on a clean page.
        @Override
        public void onLoadingChanged(boolean isSame) {
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            if (promptDisposable != null) {
                promptDisposable.dispose();
            }

            if (playReporter != null) {
                reportPlay(null, player.getPlaybackInfo().getPosition());
            }

            resumeText.setVisibility(View.GONE);
            // 先清除结束覆盖层
            ViewGroup viewGroup = (ViewGroup) getView();
            if (viewGroup != null) {
                @Nullable final View overlay = viewGroup.findViewById(R.id.layout_play_end);
                if (overlay != null) {
                    viewGroup.removeView(overlay);
                }
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The spinner is shown only while the state is buffering; every other state hides it.
            loadingView.setLoading(playbackState == Player.STATE_BUFFERING);
        }

        @Override
        public void onPlayStarted() {
            // 若周期性定时器正在运行，下面的调用会终止定时器
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
        }

        // On error, the timer is stopped, the end overlay is removed and the failure is reported
        // with the current position. An error widget is then requested from the routed
        // RemoteWidgetProvider, keyed by this class's simple name and "error".
        @Override
        public void onPlayerError(ExoPlaybackException exception) {
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            ViewGroup viewGroup = (ViewGroup) getView();
            if (viewGroup != null) {
                @Nullable final View overlay = viewGroup.findViewById(R.id.layout_play_end);
                if (overlay != null) {
                    viewGroup.removeView(overlay);
                }
            }

            if (playReporter != null) {
                reportPlay(exception, player.getPlaybackInfo().getPosition());
            }

            // If a widget comes back, it is added as the topmost child at full size and listens to
            // player state. Its bind lambda removes that listener again, and it receives the error
            // type, timestamp and renderer name in a Bundle.
            RemotePlayerWidget widget = ARouter.getInstance().navigation(RemoteWidgetProvider.class)
                    .createWidget(requireContext(), FullScreenVideoFragment.this.getClass().getSimpleName(), "error");
            if (widget != null) {
                widget.bind(controlCallback, i -> {
                    player.removeStateListener(i.getStateListener());
                    return null;
                });
                if (viewGroup != null) {
                    viewGroup.addView(widget, viewGroup.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                player.addStateListener(widget.getStateListener());

                Bundle bundle = new Bundle();
                bundle.putInt("type", exception.type);
                bundle.putLong("timestamp", exception.timestampMs);
                bundle.putString("name", exception.rendererName);

                widget.setData(FullScreenVideoFragment.this.position, media, logData, bundle);
            }
        }


        @Override
        public void onPlayEnded() {
            // When the player reports a negative duration, the cover and the timer are left as
            // they are.
            if (player.getPlaybackInfo().getDuration() < 0L) {
                return;
            }
            // The cover is hidden and the 250 ms progress timer starts. startPlayback also calls
            // this path to reset the page when it restarts a suspended or playing item.
            coverView.setVisibility(View.INVISIBLE);
            startProgressTimer();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, float ratio) {
            // The width is scaled by the pixel ratio and divided by the height, so 1920x1080 at
            // ratio 1 gives about 1.78. A zero dimension falls back to 1 instead of a zero or
            // infinite ratio.
            videoDisplayView.setAspectRatio(width == 0 || height == 0 ? 1 : width * ratio / height);
        }

        // The timer is stopped, then the item callback gets the root view. That root is cast to
        // ConstraintLayout, so the layout's root must be one.
        @Override
        public void onRenderedFirstFrame() {
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            if (itemCallback != null) {
                itemCallback.onItemRendered(position, (ConstraintLayout) getView(), controlCallback);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, media, mediaVideo, videoSource and playReporter all stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt(POSITION_KEY);
            media = arguments.getParcelable(VIDEOS_KEY);
            logData = arguments.getParcelable(REPORT_INFO_KEY);
            showControllerOnStart = arguments.getBoolean(SHOW_CONTROLLER_ON_START_KEY, false);
            if (media != null) {
                mediaVideo = media.getVideoInfo();
                // The stream to play is chosen from the video info here.
                // controlCallback.setVolumeLevel chooses again the same way when it switches
                // streams.
                videoSource = VideoSourceUtils.selectVideoSource(media.getVideoInfo());
                // startPlayback calls playReporter without a null check, so it needs media to be
                // present in the arguments.
                playReporter = new PlayReport(media, logData, 3);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_video_fragment_full_screen_item;
    }

    @Override
    public void initViews(@NonNull View view) {

        // The black background is applied only on API 28 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            view.setBackgroundColor(Color.BLACK);
        }

        if (media != null && media.getCover() != null) {
            // 300 dp converted to pixels is used as both limits of the decode size, so the cover
            // is decoded to fit a 300 dp square, about 900 px at density 3.
            final int cornerRadius = DensityUtil.dip2px(view.getContext(), 300);
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(media.getCover().getUrl()))
                    .setResizeOptions(new ResizeOptions(cornerRadius, cornerRadius))
                    .build();

            // Passing the old controller lets Fresco reuse it instead of building a fresh one for
            // the view.
            coverView.setController(Fresco.newDraweeControllerBuilder().setOldController(coverView.getController())
                    .setImageRequest(request)
                    .build());
        }

        if (media != null) {
            controlWidget.setMedia(media);
            // The transition name joins the prefix and the media id, for example "share_video_42"
            // for id 42.
            ViewCompat.setTransitionName(videoDisplayView, "share_video_" + media.getMediaId());
        }

        // 默认播放的视频流
        if (videoSource != null) {
            // The aspect ratio is first set from the source's declared size, for example 1280/720
            // ≈ 1.78, until onVideoSizeChanged reports the decoded size.
            videoDisplayView.setAspectRatio(videoSource.height == 0 || videoSource.width == 0 ? 1f : (float) videoSource.width / videoSource.height);
        }
    }

    @Override
    public void findViews(@NonNull View view) {
        coverView = view.findViewById(R.id.iv_cover);
        resumeText = view.findViewById(R.id.tv_resume);
        videoDisplayView = view.findViewById(R.id.zoom_video_view);
        controlWidget = view.findViewById(R.id.widget_control_landscape);
        loadingView = view.findViewById(R.id.widget_anim_loading);

        // The main controller layout is made visible from the start, as the Builder flag requests.
        if (showControllerOnStart) {
            controlWidget.findViewById(R.id.layout_controller_main).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroy; onEventHappen receives events only between
        // these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners(@NonNull final View view) {
        // media must be non-null here, since its id and video info are read without a check.
        final SubtitleView subtitleView = videoDisplayView.getSubtitleView();
        subtitleView.setStyle(new CaptionStyleCompat(
                0xffffffff,
                0xcc161823,
                0,
                2,
                0xff000000,
                null));
        subtitleView.setTextSize(2, 16);

        // The player receives its subtitle view, data source, both state listeners and output
        // surface before any startPlayback call can play.
        player.setSubtitleView(subtitleView);
        // 设置视频数据
        player.setDataSource(media.getMediaId(), media.getVideoInfo());

        // 添加监听
        player.addStateListener(playerListener);
        // 控制器监听
        player.addStateListener(controlWidget.getStateListener());
        // 播放视图绑定
        player.setSurface(videoDisplayView.getTextureView());

        // Tapping the video toggles the controller only while the configuration is portrait; in
        // other orientations the tap does nothing here.
        view.findViewById(R.id.zoom_video_view).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    controlWidget.toggleController();
                }
            }
        });

        // controlWidget gets the callback and the current volume and lightness tools; these must
        // already be set through the setters at this point.
        controlWidget.setControlCallback(controlCallback);
        controlWidget.setVolumeTool(volumeTool);
        controlWidget.setLightnessTool(lightnessTool);

        // The built fragment library gives no default factory, so the application's is named.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(ActionViewModel.class);
        // This fragment is the lifecycle owner for the model's observers, which update
        // controlWidget.
        viewModel.bindObservers(this, controlWidget);
        // 设置数据
        viewModel.setMedia(media, logData);
        controlWidget.setInteractiveAction(viewModel);

        if (getActivity() != null) {
            // The orientation LiveData lives in an activity-scoped model, so every page in the
            // activity sees the same value. Each change reapplies the resize mode.
            new ViewModelProvider(getActivity()).get(OrientationViewModel.class).getOrientation().observe(FullScreenVideoFragment.this, FullScreenVideoFragment.this::applyResizeMode);
        }
    }

    /**
     * The value 1 matches Configuration.ORIENTATION_PORTRAIT. A source whose height/width is above
     * 1.2 gets mode 4, otherwise mode 1: 1080x1920 gives 1.78, so mode 4, and 1280x720 gives 0.56,
     * so mode 1. Any other orientation gets mode 0. In portrait with no source, the mode stays
     * unchanged.
     */
    public final void applyResizeMode(Integer orientation) {
        if (orientation == 1) {
            if (videoSource != null) {
                videoDisplayView.setResizeMode((float) videoSource.height / videoSource.width > 1.2 ? 4 : 1);
            }
        } else {
            videoDisplayView.setResizeMode(0);
        }

        videoDisplayView.requestFocus();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        // The last play stretch is reported before the player is released, because reportPlay
        // reads the position from the player.
        EventBus.getDefault().unregister(this);
        reportPlay(null, player.getPlaybackInfo().getPosition());
        player.release();
        player.removeStateListener(controlWidget.getStateListener());
        // The progress timer ends with the page; it ticked on, every 250 ms, after the page was gone.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        super.onDestroy();
    }

    public void startPlayback() {
        // Without a source or URL nothing starts, and PlaybackState and the report timing are left
        // untouched.
        if (videoSource == null || videoSource.url == null) {
            // 无视频流
            return;
        }
        // The suspended flag is read before setContext and the listener calls below, which could
        // change the player state.
        final boolean hasSuspended = player.getPlaybackInfo().isSuspended();
        // The shared PlaybackState now points at this page's item and source.
        PlaybackState.getInstance().update(position, mediaVideo, videoSource);
        player.setContext(getContext());
        // A suspended or already playing item goes through both listeners' play-ended handling
        // first: the cover is hidden and the progress timer is restarted.
        if (hasSuspended || player.getPlaybackInfo().isPlaying()) {
            playerListener.onPlayEnded();
            controlWidget.getStateListener().onPlayEnded();
        }

        playReporter.startPlayTiming();

        final PlayActionIProvider playActionIProvider = ARouter.getInstance().navigation(PlayActionIProvider.class);
        // The resume path runs only for an item that was not suspended, when the routed provider
        // exists and enables resume. Along that path this method does not call play itself. The
        // saved progress is filtered, shown as a hint and hidden 3000 ms later.
        if (!hasSuspended && playActionIProvider != null && playActionIProvider.isResumeEnabled()) {
            promptDisposable = player.getSavedProgress(getContext())
                    // 已观看超过1秒才提示续播
                    .filter(new ItemIdPredicate()::test)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(this::showResumeHint)
                    // 定时隐藏
                    .delay(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::hideResumeHint, new ErrorConsumer(0), Functions.EMPTY_ACTION);
        } else {
            player.play();
        }

        // The non-Wi-Fi warning is requested on every start, including replays and stream
        // switches.
        DataTrafficTip.showNonWifiWarning(getContext());
    }


    /**
     * 重新播放
     */
    public void replay() {
        // A replay is counted before playback restarts, so the next report includes it.
        if (playReporter != null) {
            playReporter.incrementReplayTimes();
        }

        // 重播先清除结束覆盖层
        final ViewGroup viewGroup = (ViewGroup) getView();
        if (viewGroup != null) {
            @Nullable final View overlay = viewGroup.findViewById(R.id.layout_play_end);
            if (overlay != null) {
                viewGroup.removeView(overlay);
            }
        }

        startPlayback();
    }

    /**
     * Sends a user-click pause event with the reporter's source and channel id; it does nothing
     * when no reporter exists.
     */
    public final void reportPausePlay() {
        if (null == playReporter) {
            return;
        }
        EventReporter.report(1,
                "user_click_pause_play",
                new ChannelReportParams(
                        4,
                        playReporter.getSource(),
                        playReporter.getChannelId()));
    }

    /** The resume prompt is offered only past one second of saved progress. */
    public static boolean testLongerThanSecond(Long progress) {
        // Strictly greater: 1000 gives false and 1001 gives true.
        return progress > 1000L;
    }

    /**
     * Hint text is shown only from 1000 ms up, because 999 / 1000 is 0. The value is returned in
     * every case, so hideResumeHint still runs after the delay.
     */
    public final Long showResumeHint(Long playedMs) throws Throwable {
        final long second = playedMs / 1000L;
        if (second > 0) {
            String text = TimeFormatter.formatDuration(playedMs);
            SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "上次观看至%s已自动为您续播", text));
            // The span starts at index 5, which is the length of the fixed prefix, so only the
            // formatted time is colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB33C")), 5, 5 + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            resumeText.setText(spannableString);
            resumeText.setVisibility(View.VISIBLE);
        }
        return playedMs;
    }

    /**
     * Runs 3000 ms after showResumeHint, on the main thread; the value passed in is not used.
     */
    public final void hideResumeHint(Long playedMs) throws Throwable {
        resumeText.setVisibility(View.GONE);
    }

    /**
     * The interval tick is not used; each tick subscribes to the player's saveCacheEntryAsync, and
     * the Longs it emits become progress values.
     */
    public final ObservableSource<Long> createSeekSource(Long interval) throws Throwable {
        return player.saveCacheEntryAsync(getContext());
    }

    /**
     * The long is narrowed to int, so values above Integer.MAX_VALUE milliseconds would wrap.
     */
    public final void updateProgress(Long progress) throws Throwable {
        controlWidget.setProgress(progress.intValue());
    }

    /**
     * 开始一个周期性定时器用于更新播放进度
     */
    public final void startProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable =
                Observable.interval(0L, 250L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(this::createSeekSource)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::updateProgress, new ErrorConsumer(0), Functions.EMPTY_ACTION);
    }

    /**
     * The control widget's handle on the player: seeks, speed, subtitles, stream switching and
     * play controls all go through it.
     */
    public final VideoControl controlCallback = new VideoControl() {
        @Override
        public void setVolume(float value) {

        }

        @Override
        public void setVolumeLevel(int position) {
            // The source is re-selected from the media rather than taken from the position
            // argument and handed to the player. The player is then stopped, as the shared player
            // keeps a loaded item of the same media id unless it is stopped or ended.
            // Playback then restarts via startPlayback, at the position and speed it had.
            final VideoSourceBean selectedVideoSource = VideoSourceUtils.selectVideoSource(media.getVideoInfo());
            if (null == selectedVideoSource) {
                return;
            }
            // The position and speed are read while the old stream is still loaded; startPlayback
            // then runs with the new videoSource before they are applied again.
            final long at = player.getPlaybackInfo().getPosition();
            final float speed = player.getPlaybackInfo().getSpeed();
            // videoSource is replaced before startPlayback, which uses it for its URL check and
            // for PlaybackState.
            videoSource = selectedVideoSource;
            player.setDataSource(media.getMediaId(), media.getVideoInfo());
            player.stop();
            // 显示清晰度
            ToastUtils.show(getContext(), String.format(Locale.CHINA, "已切换%s", selectedVideoSource.name));
            // 重播
            startPlayback();
            player.seekTo(at);
            player.setSpeed(speed);
        }

        @Override
        public void setLanguage(@Nullable String language) {
            // The language is passed on as it is, including null.
            player.setSubtitleLanguage(language);
        }

        @Override
        public void setSpeed(float speed) {
            // The widget label, the player and a toast all receive the speed; the toast shows two
            // decimals, so 1.5 appears as 1.50.
            controlWidget.setSpeedText(speed);
            player.setSpeed(speed);

            ToastUtils.show(getContext(), String.format(Locale.CHINA, "已为您切到%.2f倍速播放", speed));
        }

        @Override
        public float getSpeed() {
            return player.getPlaybackInfo().getSpeed();
        }

        @Override
        public void setProgress(long time) {
            player.seekTo(time);
        }

        @Override
        public long getProgress() {
            return player.getPlaybackInfo().getPosition();
        }

        @Override
        public boolean isPlaying() {
            return player.getPlaybackInfo().isPlaying();
        }

        @Override
        public void onPlayPause() {
            startPlayback();
        }

        @Override
        public void onPlayResume() {
            // Hands control to the activity's back handling; nothing happens when the fragment is
            // detached.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 滑动SeekBar
        }

        @Override
        public void onSeekBarStop(SeekBar seekBar) {
            // 滑动完成
            player.seekTo(seekBar.getProgress());
            if (player.getPlaybackInfo().isPlaying()) {
                startProgressTimer();
            }
        }

        @Override
        public void bindSeekBar(SeekBar seekBar) {
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
        }

        @Override
        public void onFullscreen() {
            // 暂停播放
            player.pause();
            reportPausePlay();
        }

        @Override
        public long getDurationMs() {
            return player.getPlaybackInfo().getDuration();
        }
    };

    /**
     * Delivered on a background thread, so the LiveData is updated with postValue. Only an event
     * whose user id equals the media author's id is forwarded, and media must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState event) {
        if (event.getUserId() != null && media.getUser() != null && event.getUserId().equals(media.getUser().getUserId())) {
            viewModel.getFollowController().getFollowState().postValue(event);
        }
    }

    public final void reportPlay(ExoPlaybackException e, long progress) {
        // A report is sent only after play has started, and only with a nonzero position or an
        // error: position 0 with no error sends nothing. A copy is sent and the counters are then
        // reset, so the same stretch is not reported twice.
        if (playReporter != null && playReporter.hasPlayStarted() && (progress != 0 || e != null)) {
            playReporter.recordPlayEnd(e, progress);
            EventReporter.report(1, "play", playReporter.copy());
            playReporter.resetCounters();
        }
    }

    /**
     * Must be called before initListeners for controlWidget to receive it.
     */
    public void setLightnessTool(BrightnessController lightnessTool) {
        this.lightnessTool = lightnessTool;
    }

    public void setVolumeTool(VolumeController volumeTool) {
        this.volumeTool = volumeTool;
    }

    /**
     * Collects the arguments for a new page; only itemCallback is set on the instance rather than
     * stored in the bundle.
     */
    public static final class Builder {

        public final Bundle arguments = new Bundle();
        public ItemCallback itemCallback;

        /**
         * The arguments are attached before the fragment is returned, so onCreate can read them.
         */
        public FullScreenVideoFragment build() {
            final FullScreenVideoFragment fragment = new FullScreenVideoFragment();
            fragment.setArguments(arguments);
            fragment.itemCallback = itemCallback;
            return fragment;
        }

        public Builder setMedia(ContentMediaVideoBean media) {
            arguments.putParcelable(VIDEOS_KEY, media);
            return this;
        }

        public Builder setItemCallback(ItemCallback itemCallback) {
            this.itemCallback = itemCallback;
            return this;
        }

        public Builder setLogData(LogData logData) {
            arguments.putParcelable(REPORT_INFO_KEY, logData);
            return this;
        }

        /**
         * 设置位置
         *
         * @param position 位置
         */
        public Builder setPosition(int position) {
            arguments.putInt(POSITION_KEY, position);
            return this;
        }

        /**
         * 启动时是否显示控制栏
         *
         * @param show true：显示  false：隐藏
         */
        public Builder setShowControllerOnStart(boolean show) {
            arguments.putBoolean(SHOW_CONTROLLER_ON_START_KEY, show);
            return this;
        }
    }

    /**
     * Reads the player's live state, the same way controlCallback.isPlaying does.
     */
    public boolean isPlaying() {
        return player.getPlaybackInfo().isPlaying();
    }

    public FullScreenVideoFragment() {
        // A new fragment is not yet attached, so getContext() returns null here; startPlayback
        // supplies the context later through setContext. The player is added as a lifecycle
        // observer, so it receives the fragment's lifecycle events.
        player = new DefaultPlayer(getContext());
        getLifecycle().addObserver(player);
    }
}
