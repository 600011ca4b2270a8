/*
 * Lays out a video detail page whose player sits at index 0 of a cache group inside a shrinkable
 * play area, above a recommendation list. showView records where the player comes from and runs
 * one of two entrance animations; a source width of -1 selects the slide-from-a-point path, and
 * handleBack and dismissView later pick the matching exit from the same value. While the list is
 * at its top, vertical drags on it resize the play area and a release snaps it to its smallest or
 * largest size. Every removal path takes out child 0 and reports it to deleteListener.
 */
package com.yixia.videoeditor.detail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.base.common.ui.WrapContentLinearLayoutManager;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.widget.load.LoadStatusView;
import com.yixia.widget.recyclerview.ObserveMotionEventRecyclerView;
import com.yixia.widget.slideview.SlideFrameLayout;
import com.yixia.widget.viewgroup.ShrinkViewGroup;

public class VideoDetialViewGroup extends RelativeLayout {
    private RelativeLayout detailContainer;
    private ShrinkViewGroup videoPlayGroup;
    private RelativeLayout videoCacheGroup;
    private RelativeLayout recommendLayout;
    private RelativeLayout commentLayout;
    private ObserveMotionEventRecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private ImageView closeButton;
    private ImageView moreButton;

    /**
     * Touch state for the resizing drag: lastTouchY is the raw Y of the previous event, and
     * totalMoveDistance sums the absolute per-move deltas since the last down, so a release counts
     * as a drag only after more than 10 px of travel in either direction.
     */
    private float lastTouchY;
    private float currentTouchY;
    private float totalMoveDistance;
    private SlideFrameLayout slideFrame;
    /**
     * Offsets the player slides in from, kept by showView so animateOutToPoint can return to the
     * same spot.
     */
    private float startX = 0;
    private float startY = 0;
    /**
     * A sourceWidth of -1 marks the point-animation mode; any other value means the player was
     * scaled in from a source of that size.
     */
    private int sourceWidth;
    private int sourceHeight;
    public Context context;
    public LoadStatusView loadStatusView;
    /**
     * Set false when either point animation starts and true only when animateInFromPoint's
     * translation ends, so in point mode handleBack and dismissView do nothing while the player is
     * still moving in.
     */
    public boolean playerVisible = false;
    /**
     * Direction of the last move of more than 5 px in one event; moves of 5 px or less leave it
     * unchanged. It decides whether a release snaps the player to its smallest or its largest
     * size.
     */
    private boolean isSwipedUp = false;

    public VideoDetialViewGroup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VideoDetialViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VideoDetialViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public OnDetailViewDeleteListener deleteListener;

    public interface OnDetailViewDeleteListener {
        void onVideoViewDeleted();
    }

    /**
     * Runs on each change of the play area's size: the slide frame is given the current player
     * height, and the player at child 0 is rescaled to it, but only while no tiny window is
     * showing and shrinking is enabled.
     */
    ShrinkViewGroup.ShrinkCoefficientListener shrinkListener = new ShrinkViewGroup.ShrinkCoefficientListener() {
        @Override
        public void onCoefficientChanged(float coefficient, int currentHeight) {
            if (slideFrame != null) {
                slideFrame.setIgnoreTopHeight(currentHeight);
            }
            if (!TinyWindowManager.isTinyWindowShowing) {
                if (videoCacheGroup != null && videoCacheGroup.getChildCount() > 0 && videoCacheGroup.getChildAt(0) != null) {
                    if (videoCacheGroup.getChildAt(0) instanceof MPVideoPlayer && videoPlayGroup.isShrinkEnable()) {
                        ((MPVideoPlayer) videoCacheGroup.getChildAt(0)).adjustAspectRatio(currentHeight, coefficient);
                    }
                }
            }
        }
    };

    public void setOnDetialViewDeleteVideoViewListener(OnDetailViewDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Inflates into this view (attachToRoot is true, so contentView is this group) and wires the
     * shrink listener and the list's touch handler. The context is cast to Activity for
     * LoadStatusView, so this view must be created with an Activity context or a
     * ClassCastException is thrown.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.detail_view_layout, this, true);
        detailContainer = (RelativeLayout) contentView.findViewById(R.id.detialview);
        videoPlayGroup = (ShrinkViewGroup) contentView.findViewById(R.id.video_play_group);
        videoCacheGroup = (RelativeLayout) contentView.findViewById(R.id.video_cache_group);
        recommendLayout = (RelativeLayout) contentView.findViewById(R.id.recomend);
        commentLayout = (RelativeLayout) contentView.findViewById(R.id.detail_comment);
        recyclerView = (ObserveMotionEventRecyclerView) contentView.findViewById(R.id.mRecyclerView);
        closeButton = (ImageView) contentView.findViewById(R.id.video_close);
        moreButton = (ImageView) contentView.findViewById(R.id.video_more);
        videoPlayGroup.setShrinkCoefficientListener(shrinkListener);
        loadStatusView = new LoadStatusView((Activity) context, (ViewGroup) findViewById(R.id.mRecyclerViewParent));
        this.loadStatusView.setFailedText(R.string.detail_failed_tips);
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Sees every event the list dispatches. Before any resizing it stops the player's
        // countdown, sets a loading player to state 11, and stops the countdown of a held
        // full-screen player that is loading. It returns 0 when it resized the player, 4 when a
        // release started a snap animation, and 2 in every other case.
        recyclerView.setDisPatchTouchEventListener(new ObserveMotionEventRecyclerView.TouchDispatchListener() {
            @Override
            public int handleEvent(MotionEvent ev) {

                if (videoCacheGroup != null) {
                    if (videoCacheGroup.getChildCount() > 0 && videoCacheGroup.getChildAt(0) != null) {
                        if (videoCacheGroup.getChildAt(0) instanceof MPVideoPlayer) {
                            MPVideoPlayer player = (MPVideoPlayer) videoCacheGroup.getChildAt(0);
                            player.stopCountDown();
                            if (player.isStateLoading()) {
                                player.setState(11);
                            }
                            if (PlayerHolder.getPlayer() != null) {
                                if (PlayerHolder.getPlayer().isFullScreenMode()) {
                                    if (PlayerHolder.getPlayer().isStateLoading()) {
                                        PlayerHolder.getPlayer().stopCountDown();
                                    }
                                }
                            }
                        }
                    }
                }
                // With shrinking disabled the touch fields are not updated and every event returns
                // 2.
                if (!videoPlayGroup.isShrinkEnable()) {
                    return 2;
                } else {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A down resets the travel total; its Y is recorded, and a running
                            // snap animation cancelled, only when the first list item is fully
                            // visible, that is, when the list is at its top.
                            totalMoveDistance = 0;
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                lastTouchY = ev.getRawY();
                                if (videoPlayGroup.isAnimating()) {
                                    videoPlayGroup.cancelAnimation();
                                }
                            }
                            return 2;
                        case MotionEvent.ACTION_MOVE:
                            // Raw Y is in screen coordinates, so the delta does not shift as the
                            // resized player moves the list under the finger.
                            currentTouchY = ev.getRawY();
                            float dY = currentTouchY - lastTouchY;
                            lastTouchY = currentTouchY;
                            totalMoveDistance += Math.abs(dY);

                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                if (dY < 0) {
                                    if (dY < -5) {
                                        isSwipedUp = true;
                                    }
                                    if (videoPlayGroup.isFullyShrunk()) {
                                        return 2;
                                    }

                                    // The new size is the current height moved by dY, as a
                                    // fraction of the range above the minimum height: with current
                                    // 400, minimum 200, range 300 and dY -20, (-20 + 400 - 200) /
                                    // 300 = 0.6. Once fully shrunk, upward moves return 2 and
                                    // leave the size alone.
                                    float coefficient = (dY + videoPlayGroup.getCurrentHeight() - videoPlayGroup.getMinAspectHeight()) / videoPlayGroup.getHeightDiff();
                                    videoPlayGroup.setCoefficient(coefficient);

                                    return 0;
                                } else if (dY > 0) {
                                    if (dY > 5) {
                                        isSwipedUp = false;
                                    }
                                    // Downward moves mirror the upward case: at full size they
                                    // return 2, otherwise the same formula grows the player, e.g.
                                    // dY 20 from 400 gives (20 + 400 - 200) / 300 ≈ 0.73.
                                    if (videoPlayGroup.isFullyExpanded()) {
                                        return 2;
                                    }

                                    float coefficient = (dY + videoPlayGroup.getCurrentHeight() - videoPlayGroup.getMinAspectHeight()) / videoPlayGroup.getHeightDiff();

                                    videoPlayGroup.setCoefficient(coefficient);

                                    return 0;
                                }

                            }
                            return 2;
                        case MotionEvent.ACTION_CANCEL:
                            return 2;
                        case MotionEvent.ACTION_UP:
                            // A release snaps only at the list top and after more than 10 px of
                            // total travel. Three moves of -4 px give 12 px, enough to snap, yet
                            // none passes -5, so the direction comes from isSwipedUp's earlier
                            // value.
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && totalMoveDistance > 10) {
                                if (isSwipedUp) {
                                    videoPlayGroup.animateToMin(true);
                                } else {
                                    videoPlayGroup.animateToMax(true);
                                }

                                return 4;
                            }
                            return 2;
                        default:
                            return 2;
                    }
                }
            }
        });

    }

    /**
     * Hands the listener to the same setter initViews used for shrinkListener.
     */
    public void setDhrinkCoefficientListener(ShrinkViewGroup.ShrinkCoefficientListener listener) {
        if (videoPlayGroup != null) {
            videoPlayGroup.setShrinkCoefficientListener(listener);
        }
    }

    public void setLoadingRefreshLisenter(LoadStatusView.LoadingRefreshListener listener) {
        loadStatusView.setOnRetryListener(listener);
    }

    public void setmSlideFrameLayout(SlideFrameLayout slideFrame) {
        this.slideFrame = slideFrame;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Inserts at index 0, the position every other method reads or removes, after dropping any
     * filled-after animation left on the play area and the list.
     */
    public void addCacheView(View view) {
        videoPlayGroup.clearAnimation();
        recommendLayout.clearAnimation();
        videoCacheGroup.addView(view, 0);

    }

    /**
     * Stores the size and start offsets for the exit paths; a width of -1 picks the point
     * animation, any other width the scaled one.
     */
    public void showView(View view, int videoWidth, int videoHeight, float x, float y) {
        sourceWidth = videoWidth;
        sourceHeight = videoHeight;
        startX = x;
        startY = y;
        if (sourceWidth == -1) {
            animateInFromPoint(view, startX, startY);
        } else {
            animateInWithScale(view, sourceWidth, sourceHeight, startX, startY);
        }
    }

    /**
     * In point mode the exit animation runs only once the entrance has finished; otherwise the
     * held player is released and the view removed at once, with no animation.
     */
    public void handleBack() {
        if (sourceWidth == -1) {
            if (playerVisible) {
                animateOutToPoint();
            }
        } else {
            PlayerHolder.releasePlayer();
            removeCacheView();
        }
    }

    /**
     * Translates the play area from offset x,y to its place while scaling it from the source size
     * to full width at a 16:9 height, pivoting on its top-left corner. With a 1080 px screen and a
     * 540×303 source, the start scales are 540/1080 = 0.5 and 303/607 ≈ 0.5, since 1080×9/16
     * truncates to 607.
     */
    public void animateInWithScale(View view, int videoWidth, int videoHeight, float x, float y) {
        videoPlayGroup.clearAnimation();
        recommendLayout.clearAnimation();
        videoCacheGroup.addView(view, 0);
        TranslateAnimation translateAnimation = new TranslateAnimation(x, 0, y, 0);
        float startScaleX = videoWidth * 1f / DeviceUtils.getScreenWidth(getContext());
        float startScaleY = videoHeight * 1f / (DeviceUtils.getScreenWidth(getContext()) * 9 / 16);
        ScaleAnimation scaleAnimation = new ScaleAnimation(startScaleX,1,startScaleY,1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);
        videoPlayGroup.startAnimation(animationSet);

        // The list fades in over the same 500 ms; both animations are cleared when the set ends,
        // leaving the views at their laid-out positions.
        AlphaAnimation appearAnimation = new AlphaAnimation(0, 1);
        appearAnimation.setFillAfter(true);
        appearAnimation.setDuration(500);
        recommendLayout.startAnimation(appearAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoPlayGroup.clearAnimation();
                recommendLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setPlayerShrinkEnable(boolean enable) {
        if (videoPlayGroup != null) {
            videoPlayGroup.setShrinkEnable(enable);
        }
    }

    public void setPlayerShrinkMinAspect(float widthRatio, float heightRatio) {
        if (videoPlayGroup != null) {
            videoPlayGroup.setMinAspect(widthRatio, heightRatio);
        }
    }

    public void setPlayerShrinkMaxAspect(float widthRatio, float heightRatio) {
        if (videoPlayGroup != null) {
            videoPlayGroup.setMaxAspect(widthRatio, heightRatio);
        }
    }

    public void setPlayerShrinkInitAspect(float widthRatio, float heightRatio) {
        if (videoPlayGroup != null) {
            videoPlayGroup.setInitAspect(widthRatio, heightRatio);
        }
    }

    public void resetShrink() {
        if (videoPlayGroup != null) {
            videoPlayGroup.reset();
        }
    }

    public void expandPlayer(boolean animated) {
        if (videoPlayGroup != null) {
            videoPlayGroup.animateToMax(animated);
        }
    }

    /**
     * Hides the close and more buttons and keeps playerVisible false until the 300 ms translation
     * ends.
     */
    public void animateInFromPoint(View view, float x, float y) {
        playerVisible = false;
        // Slide the player in from x,y while the rest of the page settles into place
        videoPlayGroup.clearAnimation();
        recommendLayout.clearAnimation();
        closeButton.setVisibility(GONE);
        moreButton.setVisibility(GONE);
        videoCacheGroup.addView(view, 0);
        TranslateAnimation translateAnimation = new TranslateAnimation(x, 0, y, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        videoPlayGroup.startAnimation(translateAnimation);
        AnimationSet animationSet = new AnimationSet(true);
        // The list grows from 90% to full height around its centre; the 1-to-1 alpha keeps it
        // fully opaque while the set runs.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation appearAnimation = new AlphaAnimation(1, 1);
        appearAnimation.setFillAfter(true);
        appearAnimation.setDuration(300);
        animationSet.addAnimation(appearAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        recommendLayout.startAnimation(animationSet);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoPlayGroup.clearAnimation();
                closeButton.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                playerVisible = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Does nothing unless a delete listener is set, and then expects the cache group to hold a
     * child at index 0.
     */
    public void removeCacheView() {
        videoPlayGroup.clearAnimation();
        recommendLayout.clearAnimation();
        if (videoCacheGroup != null) {
            if (deleteListener != null) {
                videoCacheGroup.removeViewAt(0);
                deleteListener.onVideoViewDeleted();
                MPVideoPlayer.isCachedPlayerActive();
            }
        }
    }

    /**
     * The play area moves back to startX,startY over 300 ms and shrinks to its minimum at the same
     * time, while the list fades and flattens over 200 ms; the view is removed only when the
     * translation ends.
     */
    public void animateOutToPoint() {
        playerVisible = false;
        // Move the player back to its start point while the rest of the page fades out
        videoPlayGroup.clearAnimation();
        recommendLayout.clearAnimation();
        closeButton.setVisibility(GONE);
        moreButton.setVisibility(GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, startX, 0, startY);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        recommendLayout.startAnimation(animationSet);
        videoPlayGroup.startAnimation(translateAnimation);
        videoPlayGroup.animateToMin(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeVideoView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Makes the same choice as handleBack, but in point mode the view is removed at once instead
     * of being animated out.
     */
    public void dismissView() {
        if (sourceWidth == -1) {
            if (playerVisible) {
                removeVideoView();
            }
        } else {
            PlayerHolder.releasePlayer();
            removeCacheView();
        }
    }

    /**
     * Unlike removeCacheView it checks nothing: a child at index 0 and a delete listener must both
     * exist.
     */
    public void removeVideoView() {
        videoCacheGroup.removeViewAt(0);
        deleteListener.onVideoViewDeleted();
        MPVideoPlayer.isCachedPlayerActive();
        videoPlayGroup.clearAnimation();
        recommendLayout.clearAnimation();
    }

    /**
     * Slides the whole container right by one screen width over 300 ms; only when it ends, and
     * only if the cache group still has a child, is child 0 removed and reported. Without a delete
     * listener nothing runs.
     */
    public void slideOutDetail() {
        if (videoCacheGroup != null) {
            if (deleteListener != null) {
                detailContainer.clearAnimation();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, DeviceUtils.getScreenWidth(getContext()), 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(300);
                detailContainer.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        detailContainer.clearAnimation();
                        if (videoCacheGroup.getChildCount() > 0) {
                            videoCacheGroup.removeViewAt(0);
                            deleteListener.onVideoViewDeleted();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }
}
