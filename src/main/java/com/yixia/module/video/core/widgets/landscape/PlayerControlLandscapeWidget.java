/*
 * Implements the landscape full-screen control overlay for a video player: it inflates the control
 * layout, turns taps, drags, long presses and button clicks into calls on a VideoControl, and
 * turns player and interaction events back into view state. The host supplies the controller,
 * media, volume and brightness tools and action model through setters, and registers the listener
 * returned by getStateListener. The shared state is the visibility of controllerMain plus one
 * pending two-second auto-hide timer held in disposable: showing, hiding, dragging the seek bar
 * and detaching all dispose that timer first. Settings menus are pop widgets attached to this view
 * whose callbacks feed back into playControl.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.remote.ButtonClickProvider;
import com.yixia.module.remote.ButtonDisplayProvider;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.cache.CacheServer;
import com.yixia.module.video.core.view.VideoGestureLayout;
import com.yixia.module.video.core.widgets.BatteryWidget;
import com.yixia.module.video.core.widgets.GestureLightnessWidget;
import com.yixia.module.video.core.widgets.GestureSpeedBigWidget;
import com.yixia.module.video.core.widgets.GestureVideoProgressWidget;
import com.yixia.module.video.core.widgets.GestureVolumeWidget;

import app.actions.ActionViewModel;
import app.actions.InteractListener;
import app.gallery.BrightnessController;
import app.gallery.VideoSourceUtils;
import app.gallery.VolumeController;
import app.player.PlayerHost;
import app.player.PlayerStateListener;
import app.player.VideoControl;
import app.share3.CountFormatter;

import util.CollectionUtils;
import util.TimeFormatter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import event.ClarityState;
import event.CommentChangedEvent;
import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;

import com.alibaba.android.arouter.launcher.ARouter;

import app.share2.ErrorConsumer;

import anim.AnimationUtils2;

public class PlayerControlLandscapeWidget extends VideoGestureLayout implements PlayerHost, InteractListener {
    @Nullable
    public Disposable disposable;
    /**
     * The container whose VISIBLE or INVISIBLE state is read everywhere as "controls are shown";
     * taps, gestures and timers all branch on it.
     */
    public final View controllerMain;
    public final TextView timeText;
    public final BatteryWidget batteryWidget;
    public final TextView titleText;

    public final UserInfoWidget userInfoWidget;
    public final ImageView playButton;
    public final SeekBar progressBar;
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    public final TextView subtitleText;
    public final TextView speedText;
    public final TextView clarityText;
    public final SubmitButton likeButton;
    public final SubmitButton favoriteButton;
    public final GestureVideoProgressWidget videoProgressWidget;
    public final GestureVolumeWidget volumeWidget;
    public final GestureLightnessWidget lightnessWidget;
    public final GestureSpeedBigWidget speedWidget;

    /**
     * Built once in the constructor and handed out by getStateListener, so player events reach
     * this widget only after the host registers it.
     */
    public final PlayerStateListener stateListener;
    public ActionViewModel interactModel;
    public ContentMediaVideoBean mediaBean;

    /**
     * Null until setControlCallback; the play-button click, togglePlay, a long press and the end
     * of a seek gesture call it without a check, so it must be set before those inputs can arrive.
     */
    public VideoControl playControl;
    public BrightnessController lightnessTool;
    public VolumeController volumeTool;


    public PlayerControlLandscapeWidget(@NonNull Context context) {
        this(context, null);
    }

    public PlayerControlLandscapeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlLandscapeWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root adds the layout's views as children of this widget,
        // which is why the findViewById calls below can resolve them; they must come after this
        // line.
        View.inflate(context, R.layout.m_video_widget_control_landscape, this);
        controllerMain = findViewById(R.id.layout_controller_main);
        timeText = findViewById(R.id.tv_time);
        batteryWidget = findViewById(R.id.widget_battery);
        titleText = findViewById(R.id.tv_title);
        userInfoWidget = findViewById(R.id.widget_user_info);
        playButton = findViewById(R.id.btn_play);
        progressBar = findViewById(R.id.progress_bar);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_sum_time);
        subtitleText = findViewById(R.id.btn_subtitle);
        speedText = findViewById(R.id.btn_speed);
        clarityText = findViewById(R.id.btn_clarity);
        likeButton = findViewById(R.id.btn_like);
        favoriteButton = findViewById(R.id.btn_favorites);
        videoProgressWidget = findViewById(R.id.widget_gesture_video);
        volumeWidget = findViewById(R.id.widget_gesture_volume);
        lightnessWidget = findViewById(R.id.widget_gesture_lightness);
        speedWidget = findViewById(R.id.widget_gesture_speed);

        stateListener = new PlayerStateListener() {
            @Override
            public void onPlayEnded() {
                // A selected play button marks the ended state, which togglePlay reads to choose
                // between onFullscreen and onPlayPause.
                playButton.setSelected(true);
                showController(true);
                if (playControl == null) {
                    return;
                }
                // SeekBar ranges are int, so the duration is narrowed; a negative value leaves the
                // bar, the total label and the speed label untouched, e.g. 95000 ms sets max 95000
                // and the seek bar then counts milliseconds.
                int du = (int) playControl.getDurationMs();
                if (du < 0) {
                    return;
                }
                progressBar.setMax(du);
                totalTimeText.setText(TimeFormatter.formatDuration(du));
                setSpeedText(playControl.getSpeed());
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                playButton.setSelected(false);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Resets the speed label to the default text on every loading change, whatever
                // isLoading is.
                speedText.setText("倍速");
            }

            @Override
            public void onRenderedFirstFrame() {
                playButton.setSelected(false);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

            }

            @Override
            public void onPlayStarted() {
                playButton.setSelected(false);
                // showController(false) disposes any pending timer and schedules none, so at play
                // start the controls stay up until a tap or gesture hides them.
                showController(false);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }
        };

        // Progress values are milliseconds because onPlayEnded sets the bar's max to the duration
        // in milliseconds.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playControl != null) {
                    playControl.onSeekBarChanged(seekBar, progress, fromUser);
                }
                // Runs for programmatic changes too, so setProgress calls from the host keep the
                // current-time label following playback.
                currentTimeText.setText(TimeFormatter.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (playControl != null) {
                    playControl.bindSeekBar(seekBar);
                }
                // Cancels auto-hide so the bar does not fade away mid-drag; onStopTrackingTouch
                // schedules nothing, so the controls stay until the next tap.
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playControl != null) {
                    playControl.onSeekBarStop(seekBar);
                }
            }
        });


        setEnableGesture(true);
        setEnableSides(true);
        setEnableLongPress(true);
        // Gesture event types: 1 lightness, 2 video progress, 3 volume, 4 long press
        setGestureCallback(new GestureCallback() {

            @Override
            public void onDoubleTap(int sides) {
                if (playControl == null) {
                    return;
                }
                if (playControl.isPlaying()) {
                    playControl.onFullscreen();
                } else {
                    playControl.onPlayPause();
                }
            }

            // Lives in the gesture callback object so onGestureEnd can restore the speed that a
            // long press replaced; it starts at normal speed.
            private float speedBeforeBoost = 1.0f;

            @Override
            public void onLongPress(int sides) {
                if (!playControl.isPlaying()) {
                    return;
                }
                // Read before setSpeed(3f); reading after would store 3 and the release would
                // never slow back down. Example: at 1.5x the press plays at 3x and the release
                // restores 1.5x.
                speedBeforeBoost = playControl.getSpeed();
                if (controllerMain.getVisibility() == View.VISIBLE) {
                    hideController();
                }
                if (!speedWidget.isWidgetVisible()) {
                    speedWidget.show();
                }
                playControl.setSpeed(3f);
            }

            @Override
            public void onGestureEnd(int sides) {
                if (lightnessWidget.isWidgetVisible()) {
                    lightnessWidget.hide();
                }
                if (videoProgressWidget.isWidgetVisible()) {
                    videoProgressWidget.hide();
                    // The seek gesture changes only the overlay while dragging; the position is
                    // applied once here, from the overlay's last value, after it is hidden.
                    playControl.setProgress(videoProgressWidget.getProgress());
                }
                if (volumeWidget.isWidgetVisible()) {
                    volumeWidget.hide();
                }
                // Only a long-press end that boosted restores the speed, whether or not playback
                // is still running.
                if (sides == 4 && speedWidget.isWidgetVisible()) {
                    playControl.setSpeed(speedBeforeBoost);
                    if (speedWidget.isWidgetVisible()) {
                        speedWidget.hide();
                    }
                }
            }

            @Override
            public void onSingleTap(int sides) {
                if (controllerMain.getVisibility() == View.VISIBLE) {
                    hideController();
                } else {
                    showController(true);
                }
            }

            @Override
            public void onGestureStart(int sides) {
                // Any drag first hides the bars, then opens only the overlay matching the gesture
                // code; the visibility checks stop a repeated start from re-showing one.
                hideController();
                if (sides == 1 && !lightnessWidget.isWidgetVisible()) {
                    lightnessWidget.show();
                }
                if (sides == 2 && !videoProgressWidget.isWidgetVisible()) {
                    if (playControl != null) {
                        // The seek overlay starts from the current position and duration; without
                        // a controller it stays hidden, so onGestureEnd applies no seek.
                        videoProgressWidget.show(playControl.getProgress(), playControl.getDurationMs());
                    }
                }
                if (sides == 3 && !volumeWidget.isWidgetVisible()) {
                    volumeWidget.show();
                }
            }

            @Override
            public void onLightnessMove(int move) {
                if (lightnessTool != null) {
                    // The tool returns the new brightness level, which becomes the overlay's
                    // progress; without a tool the move is ignored.
                    lightnessWidget.setProgress(lightnessTool.adjustBrightness(move));
                }
            }

            @Override
            public void onVolumeMove(int move) {
                if (volumeTool != null) {
                    volumeWidget.setProgress(volumeTool.adjustVolume(move));
                }
            }

            @Override
            public void onProgressMove(final float time) {
                videoProgressWidget.setProgress(time);
            }
        });


        // One listener for every control button, with one shared 500 ms debounce: clicks at 1000
        // and 1600 ms run, one at 1300 ms is dropped, and a dropped click does not move
        // lastClickTime.
        View.OnClickListener clickListener = new View.OnClickListener() {
            private long lastClickTime = 0;
            private static final long clickInterval = 500;

            @Override
            public void onClick(final View v) {
                final long now = System.currentTimeMillis();
                if ((now - lastClickTime) < clickInterval) {
                    return;
                }
                lastClickTime = now;
                if (v.getId() == R.id.btn_play) {
                    if (playControl.isPlaying()) {
                        playControl.onFullscreen();
                    } else {
                        playControl.onPlayPause();
                    }
                } else if (v.getId() == R.id.btn_back) {
                    if (playControl != null) {
                        playControl.onPlayResume();
                    }
                } else if (v.getId() == R.id.btn_lock) {
                    // The lock button's selected state is the lock flag; locking hides the top
                    // bar, bottom bar and play button, and the call to showController then starts
                    // a fresh two-second auto-hide.
                    boolean isLock = !v.isSelected();
                    v.setSelected(isLock);
                    if (isLock) {
                        findViewById(R.id.layout_top).setVisibility(View.GONE);
                        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }
                    setLock(isLock);
                    showController(true);
                } else if (v.getId() == R.id.btn_share) {
                    showSharePop();
                } else if (v.getId() == R.id.btn_more) {
                    showMorePop();
                } else if (v.getId() == R.id.btn_speed) {
                    showSpeedPop();
                } else if (v.getId() == R.id.btn_subtitle) {
                    showSubtitlePop();
                } else if (v.getId() == R.id.btn_clarity) {
                    showClarityPop();
                }
            }
        };
        // Initial clock text; showController refreshes it each time the controls appear.
        timeText.setText(TimeFormatter.formatDate(System.currentTimeMillis(), "HH:mm"));
        // A marquee scrolls only on a single-line, selected, focusable TextView, so all four
        // settings are needed for long titles to scroll.
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.setSingleLine(true);
        titleText.setSelected(true);
        // These buttons are looked up by id here and not kept in fields; all share the debounced
        // listener.
        findViewById(R.id.btn_lock).setOnClickListener(clickListener);
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_share).setOnClickListener(clickListener);
        findViewById(R.id.btn_more).setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        subtitleText.setOnClickListener(clickListener);
        speedText.setOnClickListener(clickListener);
        clarityText.setOnClickListener(clickListener);
    }

    public void setSpeedText(final float speed) {
        // Exactly 1 shows the default label; any other speed prints the float with an x, e.g. 1.5
        // gives "1.5x" and 2 gives "2.0x".
        speedText.setText(speed == 1 ? "倍速" : (String.format(Locale.CHINA, "%sx", speed)));
    }

    @Override
    public void setControlCallback(VideoControl playController) {
        playControl = playController;
    }

    @Override
    public PlayerStateListener getStateListener() {
        return stateListener;
    }

    /**
     * Dereferences mediaBean, so setMedia must have run; the controls are hidden so the pop widget
     * is not covered by them.
     */
    public void showClarityPop() {
        hideController();
        final ClarityPopWidget popWidget = new ClarityPopWidget(getContext());
        popWidget.setMediaBean(mediaBean.getVideoInfo());
        popWidget.setCallback(PlayerControlLandscapeWidget.this::onClaritySelected);
        popWidget.attachTo(this);
    }

    public final void onClaritySelected(final int clarity, final VideoSourceBean source) {
        // A null source or missing controller changes nothing; otherwise the clarity goes to the
        // controller and the label shows the source's name.
        if (playControl != null && source != null) {
            playControl.setVolumeLevel(clarity);
            clarityText.setText(source.name);
        }
    }

    // 倍速
    public void showSpeedPop() {
        hideController();
        // The speed menu needs the current speed to mark its choice, so it is not opened without a
        // controller, though the controls are still hidden.
        if (playControl == null) {
            return;
        }
        final SpeedPopWidget popWidget = new SpeedPopWidget(getContext());
        popWidget.setNowSpeed(playControl.getSpeed());
        popWidget.setCallback(PlayerControlLandscapeWidget.this::onSpeedSelected);
        popWidget.attachTo(this);
    }

    public final void onSpeedSelected(final float speed) {
        if (playControl != null) {
            playControl.setSpeed(speed);
        }
    }

    public void showSubtitlePop() {
        hideController();
        SubtitlePopWidget popWidget = new SubtitlePopWidget(getContext());
        popWidget.setMediaBean(mediaBean.getVideoInfo());
        popWidget.setCallback(lang -> onLanguageSelected(lang));
        popWidget.attachTo(this);
    }

    public final void onLanguageSelected(final String lang) {
        if (playControl != null) {
            playControl.setLanguage(lang);
        }
    }

    public void showSharePop() {
        // The provider is looked up through ARouter on every click; when its isClickEnabled
        // returns true the share menu is not opened and the controls stay as they are.
        if (ARouter.getInstance().navigation(ButtonClickProvider.class).isClickEnabled()) {
            return;
        }
        hideController();
        SharePopWidget popWidget = new SharePopWidget(getContext());
        popWidget.setMediaBean(mediaBean);
        popWidget.attachTo(this);
    }

    public void showMorePop() {
        if (ARouter.getInstance().navigation(ButtonClickProvider.class).isClickEnabled()) {
            return;
        }
        hideController();
        final MorePopWidget popWidget = new MorePopWidget(getContext());
        popWidget.setMediaBean(mediaBean);
        popWidget.setLightnessTool(lightnessTool);
        popWidget.setVolumeTool(volumeTool);
        popWidget.setInteractViewModel(interactModel);
        popWidget.setCallback(new MorePopWidget.MorePopCallback() {
            @Override
            public void cache() {
                // Caching and saving share one clarity picker, told apart by type 2 and type 1,
                // which come back unchanged in onSaveClaritySelected.
                showSaveClarityPop(2);
            }

            @Override
            public void onSave() {
                showSaveClarityPop(1);
            }

            @Override
            public void onDislike() {
                // Attached to the outer widget by qualified this, since inside the callback the
                // local popWidget names this new pop.
                ShareDislikePop popWidget = new ShareDislikePop(getContext());
                popWidget.setMediaBean(mediaBean);
                popWidget.attachTo(PlayerControlLandscapeWidget.this);
            }

            @Override
            public void onFeedback() {
                ShareExposePop popWidget = new ShareExposePop(getContext());
                popWidget.setMediaBean(mediaBean);
                popWidget.attachTo(PlayerControlLandscapeWidget.this);
            }
        });
        popWidget.attachTo(PlayerControlLandscapeWidget.this);
    }

    public final void showSaveClarityPop(final int type) {
        PlayerControlLandscapeWidget.this.hideController();
        final SaveClarityPopWidget popWidget = new SaveClarityPopWidget(getContext());
        popWidget.setData(type, mediaBean.getVideoInfo());
        popWidget.setCallback(PlayerControlLandscapeWidget.this::onSaveClaritySelected);
        popWidget.attachTo(PlayerControlLandscapeWidget.this);
    }

    /**
     * Type 1 opens the save-to-album pop for the chosen clarity; type 2 starts caching through the
     * CacheServer singleton with the application context, which does not hold this view's
     * Activity. Other types and a null source do nothing.
     */
    public final void onSaveClaritySelected(final int TYPE, final int clarity, final VideoSourceBean source) {
        if (source == null) {
            return;
        }
        if (TYPE == 1) {
            showSaveToAlbum(clarity);
        } else if (TYPE == 2) {
            CacheServer.Companion.getInstance().cacheMediaAsync(getContext().getApplicationContext(), clarity, mediaBean);
        }
    }

    public void showSaveToAlbum(final int clarity) {
        hideController();
        SaveToAlbumWidget popWidget = new SaveToAlbumWidget(getContext());
        // Reads getMediaInfo without the null check that setMedia makes.
        popWidget.setData(clarity, mediaBean.getMediaInfo().getTitle(), mediaBean.getVideoInfo());
        popWidget.attachTo(this);
    }

    public void showController(final boolean autoHide) {
        // The old timer is disposed first so it cannot hide controls that are shown again now.
        if (disposable != null) {
            disposable.dispose();
        }
        batteryWidget.update();
        timeText.setText(TimeFormatter.formatDate(System.currentTimeMillis(), "HH:mm"));
        if (controllerMain.getVisibility() != View.VISIBLE) {
            // The fade-in runs only when the controls are hidden; the view is made VISIBLE as the
            // animation starts so its alpha rises from zero. When already visible, only the timer
            // is refreshed.
            Animator animator = AnimationUtils2.ofAlpha(controllerMain, 250L, 0f, 1f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    controllerMain.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
        if (autoHide) {
            scheduleAutoHide();
        }
    }

    // Hides the controller after two seconds
    public final void scheduleAutoHide() {
        if (disposable != null) {
            disposable.dispose();
        }
        // Fires once after two seconds; Observable.timer emits off the main thread, so observeOn
        // moves hideController onto the UI thread, and errors go to ErrorConsumer.
        disposable = Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> hideController(), new ErrorConsumer(0), Functions.EMPTY_ACTION);
    }

    public void hideController() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (controllerMain.getVisibility() == View.VISIBLE) {
            // Fades out over 250 ms, and INVISIBLE is set only when the animation ends so the fade
            // stays visible; INVISIBLE keeps the view's layout space.
            Animator animator = AnimationUtils2.ofAlpha(controllerMain, 250L, 1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    controllerMain.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops a pending timer from calling hideController on a view that has left the window.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public final void onAutoHideTick(Long aLong) throws Throwable {
        hideController();
    }

    public void setInteractiveAction(final ActionViewModel model) {
        this.interactModel = model;
        // The three buttons get click listeners from the model's controllers; model must be
        // non-null, and it is also kept for the More menu.
        likeButton.setOnClickListener(model.getNotifyController().getClickListener());
        favoriteButton.setOnClickListener(model.getLikeController().getClickListener());
        userInfoWidget.setOnClick(model.getFollowController().getClickListener());
    }

    @Override
    public void setVolumeTool(final VolumeController volumeController) {
        this.volumeTool = volumeController;
    }

    @Override
    public void setLightnessTool(final BrightnessController lightnessTool) {
        this.lightnessTool = lightnessTool;
    }

    public void setProgress(final int progress) {
        // Triggers onProgressChanged with fromUser false, which updates the current-time label and
        // forwards the value to playControl.
        progressBar.setProgress(progress);
    }

    @Override
    public void setMedia(final ContentMediaVideoBean mediaBean) {
        // getVideoInfo is dereferenced without a check, so it must be non-null; getMediaInfo may
        // be null and then the title is left as it was.
        this.mediaBean = mediaBean;
        if (mediaBean.getMediaInfo() != null) {
            titleText.setText(mediaBean.getMediaInfo().getTitle());
        }
        userInfoWidget.setMedia(mediaBean);
        if (!CollectionUtils.isEmpty(mediaBean.getVideoInfo().sources)) {
            // The clarity label is set from the source VideoSourceUtils selects, and only when
            // there are sources and the selection is non-null.
            VideoSourceBean selectedSource = VideoSourceUtils.selectVideoSource(mediaBean.getVideoInfo());
            if (selectedSource != null) {
                clarityText.setText(selectedSource.name);
            }
        }

        findViewById(R.id.btn_share).setVisibility(buttonDisplayProvider.showShareButton() ? View.VISIBLE : View.GONE);

        likeButton.setVisibility(buttonDisplayProvider.showLikeButton(mediaBean) ? View.VISIBLE : View.GONE);
        favoriteButton.setVisibility(buttonDisplayProvider.showLikeButton(mediaBean) ? View.VISIBLE : View.GONE);
        // Subtitles are offered only when the video has at least one subtitle track.
        subtitleText.setVisibility(!CollectionUtils.isEmpty(mediaBean.getVideoInfo().subtitles) ? View.VISIBLE : View.GONE);
        // The clarity button appears only with more than one source: one source hides it, since
        // there is nothing to switch to.
        clarityText.setVisibility(mediaBean.getVideoInfo().sources != null && mediaBean.getVideoInfo().sources.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Though declared here, this initializer runs right after super() and before the constructor
     * body, so the provider is ready whenever setMedia runs.
     */
    public final ButtonDisplayProvider buttonDisplayProvider = ARouter.getInstance().navigation(ButtonDisplayProvider.class);

    /** A tap on the video: hides the controls when shown, else shows them for two seconds. */
    public void toggleController() {
        if (controllerMain.getVisibility() == View.VISIBLE) {
            hideController();
        } else {
            showController(true);
        }
    }

    /**
     * Uses the play button's selected state, set when playback ends, to choose the controller
     * call; playControl must be set.
     */
    public void togglePlay() {
        if (playButton.isSelected()) {
            playControl.onFullscreen();
        } else {
            playControl.onPlayPause();
        }
    }

    @Nullable
    @Override
    public Observer<ClarityState> getClarityObserver() {
        // No observer is offered for clarity state changes.
        return null;
    }

    @Nullable
    @Override
    public Observer<FollowChangedEvent> getFollowChangedObserver() {
        // Each call returns a new method-reference observer bound to this widget.
        return this::onFollowChanged;
    }

    @Nullable
    @Override
    public Observer<FavoriteState> getFavoriteObserver() {
        return this::onFavoriteChanged;
    }

    @Nullable
    @Override
    public Observer<CommentChangedEvent> getCommentChangedObserver() {
        return null;
    }

    @Nullable
    @Override
    public Observer<FollowState> getFollowObserver() {
        // Follow state is left to the user info widget, which creates its own observer.
        return userInfoWidget.createObserver();
    }

    public final void onFollowChanged(final FollowChangedEvent event) {
        likeButton.setSelected(event.isChecked());
        // Shows the checked state, and the count formatted by CountFormatter when it is above
        // zero, else the default label; a count of 0 shows the text label.
        likeButton.setText(event.getCount() > 0 ? CountFormatter.format(event.getCount()) : "点赞");
    }

    public final void onFavoriteChanged(final FavoriteState event) {
        // Only the selected state changes; the favorite button shows no count.
        favoriteButton.setSelected(event.isChecked());
    }

}
