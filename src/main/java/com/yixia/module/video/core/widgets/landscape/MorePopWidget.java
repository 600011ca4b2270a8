/*
 * Builds a landscape pop-up panel for one video, with brightness and volume sliders and a set of
 * action buttons. The caller supplies the brightness and volume controllers, the callback and the
 * media bean through setters. attachTo then copies the current levels into the sliders, and slider
 * moves write back through those controllers. Button clicks go by view id through one listener,
 * are checked against routed providers, and are forwarded to MorePopCallback before the panel
 * dismisses. setMediaBean also runs a local database lookup off the main thread to mark the cache
 * button, and EventBus events for the same media id update the watch-later button while the view
 * is attached.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.remote.ButtonClickProvider;
import com.yixia.module.remote.ButtonDisplayProvider;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.dao.VideoDatabase;
import com.yixia.module.video.core.widgets.PopComponent;

import app.actions.ActionViewModel;
import app.actions.MediaDigPresenter;
import anim.AnimationUtils2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.ClarityState;
import app.gallery.BrightnessController;
import app.gallery.VideoSourceUtils;
import app.gallery.VolumeController;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.network.ApiClient;
import app.network.RequestCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.share2.ErrorConsumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import app.store.SettingsHub;
import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;
import userapi.BlockUserRequest;
import util.AppExecutors;
import tv.garvoza.base.util.DensityUtil;

import org.greenrobot.eventbus.ThreadMode;

public class MorePopWidget extends PopComponent {

    public final ViewGroup layoutController;
    /**
     * Offset in pixels (250dp for this screen density) that the controller layout travels when
     * sliding in and out.
     */
    public final int slideDistance;
    public final SeekBar lightnessSeekBar;
    public final LottieAnimationView lightnessView;
    public final SeekBar volumeSeekBar;
    public final LottieAnimationView volumeView;
    /**
     * May be null; every click branch checks it before forwarding.
     */
    public MorePopCallback callback;
    /**
     * Must be set before attachTo and before any slider move, since both use it without a null
     * check.
     */
    public BrightnessController lightnessTool;
    public VolumeController volumeTool;
    /**
     * Read by the cache and block branches and by the event handler; the click branches use it
     * without a null check, so it must be set before clicks.
     */
    public ContentMediaVideoBean mediaBean;
    public final TextView cacheButton;

    public MorePopWidget(@NonNull Context context) {
        this(context, null);
    }

    public MorePopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MorePopWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.m_video_widget_control_landscape_pop_more, this);
        layoutController = findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);

        lightnessView = findViewById(R.id.lottie_lightness);
        volumeView = findViewById(R.id.lottie_volume);
        lightnessSeekBar = findViewById(R.id.progress_bar_lightness);
        volumeSeekBar = findViewById(R.id.progress_bar_volume);
        cacheButton = findViewById(R.id.btn_cache);

        // The handler always returns true, so every touch on the controller layout is consumed and
        // does not fall through; it does not dismiss the panel.
        layoutController.setOnTouchListener(MorePopWidget::dismissOnTouch);

        // 当亮度改变的时候
        lightnessSeekBar.setMax(100);
        lightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs from 0 to 100 because of setMax(100), so dividing by 100 gives the
                // 0 to 1 fraction used by both the animation frame and the brightness tool; for
                // example, 37 gives 0.37. The listener ignores fromUser, so a setProgress call
                // from code also writes back to the tool.
                lightnessView.setProgress(progress / 100F);
                lightnessTool.setBrightness(progress / 100F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 当音量改变的时候
        volumeSeekBar.setMax(100);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // getMax() is 100 here, so the animation gets the same 0 to 1 fraction the volume
                // tool receives.
                volumeView.setProgress((float) progress / (float) seekBar.getMax());
                volumeTool.setVolume((float) progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 各种操作
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_save) {
                    if (callback != null) {
                        callback.onSave();
                    }
                    dismiss();
                } else if (id == R.id.btn_cache) {
                    // Continues only when the routed ButtonClickProvider's shouldShowShare accepts
                    // this media; otherwise the click is ignored and the panel stays open.
                    if (!ARouter.getInstance().navigation(ButtonClickProvider.class).shouldShowShare(mediaBean))
                        return;
                    // updateWatchLaterState marks this button selected when a matching local
                    // record exists, so a video already in that state only shows a toast.
                    if (view.isSelected()) {
                        ToastUtils.show(getContext(), "已缓存");
                        return;
                    }
                    if (callback != null) {
                        callback.cache();
                    }
                    dismiss();
                } else if (id == R.id.btn_dislike) {
                    if (callback != null) {
                        callback.onDislike();
                    }
                    dismiss();
                } else if (id == R.id.btn_black_author) {
                    // Stops without feedback if the provider refuses to block this user.
                    if (!ARouter.getInstance().navigation(ButtonClickProvider.class).canBlockUser(mediaBean.getUser())) {
                        return;
                    }
                    // The clicked view is cast to SubmitButton, so this branch assumes it is one.
                    SubmitButton submitButton = (SubmitButton) view;
                    submitButton.startLoading();
                    BlockUserRequest blockRequest = new BlockUserRequest(0);
                    // The user id falls back to "0" when the media has no user.
                    blockRequest.addParams(
                            mediaBean.getUser() == null ? "0" : mediaBean.getUser().getUserId(),
                            "1");
                    ApiClient.execute(blockRequest, new RequestCallback() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onAfterResult(int code) {
                            // Dismissal and the toast happen in onAfterResult; onSuccess and
                            // onFailure do nothing.
                            submitButton.startLoading();
                            dismiss();
                            ToastUtils.show(view.getContext(), "已提交");
                        }

                        @Override
                        public void onBeforeResult(int code) {

                        }

                        @Override
                        public void onFailure(int code, String reason) {

                        }
                    });
                } else if (id == R.id.btn_feedback) {
                    // Feedback proceeds only when the provider's canDownloadMedia returns true.
                    if (!ARouter.getInstance().navigation(ButtonClickProvider.class).canDownloadMedia())
                        return;
                    if (callback != null) {
                        callback.onFeedback();
                    }
                    dismiss();
                }
            }
        };


        // Visibility is decided once, at construction, so buttons hidden here stay hidden for this
        // instance; setMediaBean may hide more.
        ButtonDisplayProvider buttonDisplayProvider = ARouter.getInstance().navigation(ButtonDisplayProvider.class);
        if (!buttonDisplayProvider.showDownloadButton()) {
            findViewById(R.id.btn_save).setVisibility(GONE);
        }
        if (!buttonDisplayProvider.showReportButton()) {
            findViewById(R.id.btn_feedback).setVisibility(GONE);
        }
        // Listeners are attached even to hidden buttons; btn_watch_later is wired separately in
        // setInteractViewModel.
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
        findViewById(R.id.btn_cache).setOnClickListener(clickListener);
        findViewById(R.id.btn_dislike).setOnClickListener(clickListener);
        findViewById(R.id.btn_feedback).setOnClickListener(clickListener);
    }


    @Override
    public void onAttached() {
        // Slides the controller in from slideDistance to its resting position over 250 ms.
        AnimationUtils2.translate(layoutController, 250, slideDistance, 0).start();
    }

    @Override
    public void animateOut(Animator.AnimatorListener listener) {
        // Reverse slide; the caller's listener is added before start so it learns when the exit
        // animation ends.
        Animator animator = AnimationUtils2.translate(layoutController, 250, 0, slideDistance);
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void attachTo(FrameLayout parent) {
        // 显示进度条
        lightnessSeekBar.setProgress((int) (lightnessTool.getBrightness() * 100));
        lightnessView.setProgress(lightnessTool.getBrightness());
        volumeSeekBar.setProgress((int) (volumeTool.getVolume() * 100));
        volumeView.setProgress(volumeTool.getVolume());

        super.attachTo(parent);
    }

    public static boolean dismissOnTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public static boolean blockTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public void setCallback(MorePopCallback onSwitchClarityCallback) {
        this.callback = onSwitchClarityCallback;
    }

    /**
     * Clicks on btn_watch_later go to the presenter's listener; its selected state is set
     * separately by setMediaBean and ClarityState events.
     */
    public void setInteractViewModel(ActionViewModel viewModel) {
        View vFavor = findViewById(R.id.btn_watch_later);
        MediaDigPresenter presenter = viewModel.getPlayController();
        vFavor.setOnClickListener(presenter.getClickListener());
    }

    public void setLightnessTool(BrightnessController lightnessTool) {
        this.lightnessTool = lightnessTool;
    }

    public void setVolumeTool(VolumeController volumeTool) {
        this.volumeTool = volumeTool;
    }

    public void setMediaBean(ContentMediaVideoBean mediaBean) {
        this.mediaBean = mediaBean;
        // When a logged-in user views their own media, the watch-later, dislike and feedback
        // buttons are hidden; this needs the media to have a user.
        if (SettingsHub.getMemberStore().isLoggedIn() && this.mediaBean.getUser() != null && SettingsHub.getMemberStore().getUser().getUserId().equals(this.mediaBean.getUser().getUserId())) {
            findViewById(R.id.btn_watch_later).setVisibility(GONE);
            findViewById(R.id.btn_dislike).setVisibility(GONE);
            findViewById(R.id.btn_feedback).setVisibility(GONE);
        }
        findViewById(R.id.btn_watch_later).setSelected(mediaBean.getRelation().isLaterRead());
        // The lookup opens the database, so it runs on the large pool; the result comes back on
        // the main thread before the view is touched, and errors go to ErrorConsumer.
        Observable.just(mediaBean)
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(this::isWatchLater)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateWatchLaterState, new ErrorConsumer(0));
    }

    public final Boolean isWatchLater(ContentMediaVideoBean data) throws Throwable {
        // Returns true only when a source with a URL exists and at least one DAO row matches the
        // media id and that URL; otherwise it returns FALSE.
        VideoSourceBean videoSourceBean = VideoSourceUtils.selectVideoSource(mediaBean.getVideoInfo());
        if (videoSourceBean != null && videoSourceBean.url != null) {
            // try-with-resources closes the database after the count.
            try (VideoDatabase db = VideoDatabase.getDatabase(getContext())) {
                return db.getAuxiliaryDao().count(data.getMediaId(), videoSourceBean.url) > 0;
            }
        }
        return Boolean.FALSE;
    }

    public final void updateWatchLaterState(Boolean watchLater) throws Throwable {
        // Only ever sets the selected state; a false result leaves the button as it was.
        if (watchLater) {
            cacheButton.setSelected(true);
        }
    }

    public interface MorePopCallback {

        void onSave();

        void onDislike();

        void onFeedback();

        void cache();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attach and is removed on detach, so events arrive only while
        // the panel is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread, so the selected-state update runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHappen(ClarityState qualityEvent) {
        // Events for other media ids are ignored, and nothing happens before setMediaBean.
        if (mediaBean != null && mediaBean.getMediaId().equals(qualityEvent.mediaId)) {
            findViewById(R.id.btn_watch_later).setSelected(qualityEvent.dig);
        }
    }

}
