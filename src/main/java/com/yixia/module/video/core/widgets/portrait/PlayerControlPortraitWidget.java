/*
 * Portrait player overlay that inflates its layout, keeps the play button, both progress bars, the
 * seek-time text and the interaction buttons, and reacts to three inputs: player events through
 * stateListener, touches through the seek bar and click listeners, and like, favorite, comment and
 * follow state through the Observer getters. A host has to call setControlCallback and setMedia
 * before taps arrive, because the tap, comment and share handlers read controlCallback or media.
 * Dragging the seek bar switches the overlay into a scrub mode that hides the thin progress bar,
 * info block and bottom bar and shows a formatted time, and releasing it restores them. The info
 * widget's expand callback and the scrub mode both set the overlay's background tint.
 */
package com.yixia.module.video.core.widgets.portrait;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.ui.view.CenterButton;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.interaction.ui.CommentFragment;
import com.yixia.module.remote.ButtonClickProvider;
import com.yixia.module.remote.ButtonDisplayProvider;
import com.yixia.module.video.core.R;

import app.actions.ActionViewModel;
import app.actions.InteractListener;
import app.actions.MediaUpPresenter;
import app.actions.UserFollowController;
import app.actions.VideoLikeController;
import anim.AnimatorUtils;
import app.share3.CountFormatter;
import app.player.PlayerHost;
import app.player.PlayerStateListener;
import app.player.VideoControl;
import com.alibaba.android.arouter.launcher.ARouter;
import app.share2.ShareDialog;
import app.gallery.BrightnessController;
import app.gallery.VolumeController;

import io.reactivex.rxjava3.disposables.Disposable;

import ui.ClickListener;
import util.TimeFormatter;

import java.util.Locale;

import event.ClarityState;
import event.CommentChangedEvent;
import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;

/**
 * 视频播放界面控制层
 */
public class PlayerControlPortraitWidget extends ConstraintLayout
        implements PlayerHost, InteractListener {

    /**
     * Looked up once per instance through ARouter; setMedia asks it which share, like, favorite
     * and comment controls to show for the current video.
     */
    public final ButtonDisplayProvider displayProvider = ARouter.getInstance()
            .navigation(ButtonDisplayProvider.class);

    /**
     * Disposed before each play-button fade, when a seek drag starts and on detach; no code in
     * this class assigns it, so it holds whatever the owner stores here.
     */
    @Nullable
    public Disposable disposable;
    /**
     * Set by setMedia and read by the comment and share click handlers, so those taps rely on
     * setMedia having run.
     */
    public ContentMediaVideoBean media;
    /**
     * Null until setControlCallback; the seek, back and play-ended paths check for null, while the
     * background tap in togglePlayback does not.
     */
    public VideoControl controlCallback;
    public final ImageView playButton;
    public final ImageButton horizontalScreenButton;
    public final PortraitControlInfoWidget infoWidget;
    /**
     * Thin bar visible during normal playback; the draggable seekBar replaces it only while the
     * user scrubs, and both get the same max.
     */
    public final SeekBar progressBar;
    public final SeekBar seekBar;
    public final TextView seekTimeText;
    public final View bottomLayout;
    public final SubmitButton likeButton;
    public final SubmitButton favoriteButton;
    public final CenterButton commentButton;
    /**
     * Handed to the player through getStateListener so playback events reach the play button and
     * the bar maxima.
     */
    public final PlayerStateListener stateListener;

    public PlayerControlPortraitWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public PlayerControlPortraitWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlPortraitWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view first, since every findViewById below looks
        // up its children.
        inflate(context, R.layout.m_video_widget_control_portrait, this);
        playButton = findViewById(R.id.btn_play);
        horizontalScreenButton = findViewById(R.id.btn_horizontal_screen);
        infoWidget = findViewById(R.id.widget_video_info);
        progressBar = findViewById(R.id.progress_bar);
        seekBar = findViewById(R.id.seek_bar);
        seekTimeText = findViewById(R.id.tv_seek);
        bottomLayout = findViewById(R.id.layout_fragment_bottom);

        likeButton = findViewById(R.id.btn_like);
        favoriteButton = findViewById(R.id.btn_favorites);
        commentButton = findViewById(R.id.btn_comment);

        stateListener = new PlayerStateListener() {

            @Override
            public void onPlayEnded() {
                // The play button's selected state is set true only here and cleared on play
                // start, error and first frame.
                playButton.setSelected(true);
                fadeOutPlayButton();
                if (controlCallback == null) {
                    return;
                }
                // The duration is cast to int milliseconds; a negative value leaves both bar
                // maxima unchanged.
                int duration = (int) controlCallback.getDurationMs();
                if (duration < 0) {
                    return;
                }
                progressBar.setMax(duration);
                seekBar.setMax(duration);
            }

            @Override
            public void onLoadingChanged(boolean l) {

            }

            @Override
            public void onPlayStarted() {
                playButton.setSelected(false);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                playButton.setSelected(false);
            }

            @Override
            public void onRenderedFirstFrame() {
                playButton.setSelected(false);
                // Fades the play button in after the first frame is drawn, through the same path a
                // caller of showPlayButton uses.
                showPlayButton(false);
            }

            @Override
            public void onPlayerStateChanged(boolean r, int loopIndex) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

            }
        };

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (controlCallback != null) {
                    // Forwarded before the label is built so the player sees every change,
                    // including programmatic ones where fromUser is false.
                    controlCallback.onSeekBarChanged(seekBar, progress, fromUser);
                }
                String current = TimeFormatter.formatDuration(progress);
                String max = TimeFormatter.formatDuration(seekBar.getMax());
                // The label reads current/max; for a five-character current time the white colour
                // covers characters 0 to 4 and the 18dp size covers 0 to 5, so the slash is
                // enlarged but not recoloured.
                SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "%s/%s", current, max));
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
                        0, current.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                        0, current.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                seekTimeText.setText(spannableString);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (controlCallback != null) {
                    // Binds the bar to the player before the overlay switches to scrub mode, and
                    // cancels any pending work held in disposable.
                    controlCallback.bindSeekBar(seekBar);
                }
                if (disposable != null) {
                    disposable.dispose();
                }
                // The outer field is named explicitly because the seekBar parameter shadows it.
                PlayerControlPortraitWidget.this.seekBar.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                infoWidget.setVisibility(INVISIBLE);
                seekTimeText.setVisibility(VISIBLE);
                bottomLayout.setVisibility(INVISIBLE);
                // About 30% opaque black dims the video while scrubbing; onStopTrackingTouch
                // resets it to transparent.
                setBackgroundColor(0x4D000000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (controlCallback != null) {
                    controlCallback.onSeekBarStop(seekBar);
                }
                // Runs after onSeekBarStop so the thin bar starts at the released position instead
                // of jumping back to its old value.
                progressBar.setProgress(seekBar.getProgress());

                infoWidget.setVisibility(VISIBLE);
                seekTimeText.setVisibility(INVISIBLE);
                // Clearing the text means the next drag shows only times produced by its own
                // progress changes.
                seekTimeText.setText(null);
                PlayerControlPortraitWidget.this.seekBar.setVisibility(INVISIBLE);

                progressBar.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // The info widget reports expand and collapse here so the overlay shades the video while
        // the description is open.
        infoWidget.setCallback(this::applyShade);
        View.OnClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both comment views share this listener; the show flag is true only when the
                // tv_comment text is tapped, false for the comment button.
                ARouter.getInstance().build("/interaction/comment")
                        .withString(CommentFragment.ARG_ID_KEY, media.getMediaId())
                        .withBoolean(CommentFragment.ARG_SHOW_KEY, v.getId() == R.id.tv_comment)
                        .navigation();
            }
        };
        findViewById(R.id.tv_comment).setOnClickListener(clickListener);
        findViewById(R.id.btn_comment).setOnClickListener(clickListener);
        findViewById(R.id.btn_share).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // isClickEnabled() returning true means the click was consumed, for example to ask for
                // a login. No dialog is shown then.
                boolean isNotLogged = ARouter.getInstance()
                        .navigation(ButtonClickProvider.class)
                        .isClickEnabled();
                if (isNotLogged) {
                    return;
                }
                // The dialog gets the current media, night styling and controlCallback as its
                // speedCallback.
                ShareDialog.Builder builder = new ShareDialog.Builder(getContext());
                builder.mediaBean = media;
                builder.night = true;
                builder.speedCallback = controlCallback;
                builder.build().show();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (controlCallback != null) {
                    // The back button only asks the player to resume; with no callback set the tap
                    // does nothing.
                    controlCallback.onPlayResume();
                }
            }
        });
        // A tap on the overlay's own background, outside the child views, goes to togglePlayback.
        setOnClickListener(this::togglePlayback);
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposed before super so pending work does not touch the view after it leaves the
        // window.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setControlCallback(VideoControl callback) {
        controlCallback = callback;
    }

    @Override
    public void setVolumeTool(VolumeController volumeTool) {

    }

    @Override
    public void setLightnessTool(BrightnessController lightnessTool) {

    }

    @Nullable
    @Override
    public Observer<ClarityState> getClarityObserver() {
        // Returning null means this overlay receives no clarity updates; the volume and brightness
        // setters above also ignore their tools.
        return null;
    }

    @Override
    public PlayerStateListener getStateListener() {
        return stateListener;
    }

    @Override
    public void setMedia(ContentMediaVideoBean video) {
        media = video;
        infoWidget.setMedia(video);
        // Each control is shown or removed from layout per video according to the provider; GONE
        // frees its space for the others.
        findViewById(R.id.btn_share).setVisibility(displayProvider.showShareButton() ? VISIBLE : GONE);
        likeButton.setVisibility(displayProvider.showLikeButton(video) ? VISIBLE : GONE);
        favoriteButton.setVisibility(displayProvider.showLikeButton(video) ? VISIBLE : GONE);
        commentButton.setVisibility(displayProvider.showCommentButton(video) ? VISIBLE : GONE);
        findViewById(R.id.tv_comment).setVisibility(displayProvider.showCommentButton(video) ? VISIBLE : GONE);
    }

    /**
     * Until this is called the like and favorite buttons and the info widget's follow button have
     * no click handlers from the controller.
     */
    public void setInteractiveAction(ActionViewModel controller) {
        likeButton.setOnClickListener(controller.getNotifyController().getClickListener());
        favoriteButton.setOnClickListener(controller.getLikeController().getClickListener());
        infoWidget.setFollowAction(controller.getFollowController().getClickListener());
    }

    @Override
    public Observer<FollowChangedEvent> getFollowChangedObserver() {
        // Follow-changed events are routed to updateLike, which drives the like button.
        return this::updateLike;
    }

    @Override
    public Observer<CommentChangedEvent> getCommentChangedObserver() {
        return this::updateComment;
    }

    @Override
    public Observer<FavoriteState> getFavoriteObserver() {
        return this::updateFavorite;
    }

    @Override
    public Observer<FollowState> getFollowObserver() {
        return infoWidget.followObserver();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Fades the play button in over 250 ms from alpha 0 to 1, only when it is not already visible;
     * the argument is not read.
     */
    public void showPlayButton(boolean isPlayed) {
        if (disposable != null) {
            disposable.dispose();
        }
        if (playButton.getVisibility() != VISIBLE) {
            Animator animator = AnimatorUtils.createAlphaAnimator(playButton, 250, 0, 1);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at animation start so the fade from alpha 0 is actually seen.
                    playButton.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    private void fadeOutPlayButton() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (playButton.getVisibility() == VISIBLE) {
            // A 10 ms fade to alpha 0, after which the button becomes INVISIBLE and keeps its
            // layout space.
            Animator animator = AnimatorUtils.createAlphaAnimator(playButton, 10, 1, 0);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    playButton.setVisibility(INVISIBLE);
                }
            });
            animator.start();
        }
    }

    public final void updateComment(CommentChangedEvent event) {
        // Counts above zero are shown through CountFormatter; zero or negative counts show the
        // fixed comment label.
        commentButton.getSubmitButton().setText(event.getCount() > 0 ? CountFormatter.format(event.getCount()) : "评论");
    }

    public final void updateFavorite(FavoriteState config) {
        favoriteButton.setSelected(config.isChecked());
        favoriteButton.setText(config.getCount() > 0 ? CountFormatter.format(config.getCount()) : "收藏");
    }

    public final void updateLike(FollowChangedEvent config) {
        likeButton.setSelected(config.isChecked());
        likeButton.setText(config.getCount() > 0 ? CountFormatter.format(config.getCount()) : "点赞");
    }

    /**
     * Expanded description gets roughly 55% opaque black; collapsing clears it to transparent.
     */
    public final void applyShade(boolean isExpand) {
        if (isExpand) {
            setBackgroundColor(0x8D000000);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void togglePlayback(View view) {
        // Reads controlCallback without a null check, so setControlCallback must precede any tap
        // on the overlay; while playing the tap calls onFullscreen, otherwise onPlayPause.
        if (controlCallback.isPlaying()) {
            controlCallback.onFullscreen();
        } else {
            controlCallback.onPlayPause();
        }
    }
}
