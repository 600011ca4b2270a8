/*
 * Landscape share popup built on PopComponent. It inflates a row of share buttons and gives all of
 * them one click handler, which fetches the share provider through ARouter and passes the clicked
 * view and the current media bean to a ShareMenuHandler. The panel slides in over slideDistance
 * when attached and slides back out the same distance before dismissal.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.remote.VideoShareProvider;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;
import tv.garvoza.base.util.DensityUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import app.gallery.ShareMenuHandler;
import ui.ClickListener;

public class SharePopWidget extends PopComponent {

    /**
     * The panel that slides in and out; it is found by id inside the inflated layout.
     */
    private final ViewGroup container2;
    /**
     * 250 dp in pixels; both the in and out animations use it, so they travel the same distance.
     */
    private final int slideDistance;
    /**
     * Read when a button is clicked, not when the widget is built, so setMediaBean must be called
     * before the user can tap a share button.
     */
    private ContentMediaVideoBean media;

    public void setMediaBean(ContentMediaVideoBean media) {
        this.media = media;
    }

    public SharePopWidget(@NonNull Context context) {
        this(context, null);
    }

    public SharePopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePopWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.m_video_widget_control_landscape_pop_share, this);

        container2 = (ViewGroup) findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);

        // One shared listener serves every share button; it passes the clicked view to the handler
        // rather than branching on ids here.
        ClickListener shareClickListener = new ClickListener() {

            @Override
            public void onViewClick(View v) {
                VideoShareProvider share = ARouter.getInstance().navigation(VideoShareProvider.class);
                // The provider comes from ARouter at click time and may be null; in that case the
                // click does nothing.
                if (share != null) {
                    // A new handler is built for each click, and the share bean is made from
                    // whatever media is set at that moment.
                    new ShareMenuHandler(0).onShareItemClick(v, share.toShareBean(media));
                }
            }
        };

        findViewById(R.id.btn_wechat).setOnClickListener(shareClickListener);
        findViewById(R.id.btn_group).setOnClickListener(shareClickListener);
        findViewById(R.id.btn_qq).setOnClickListener(shareClickListener);
        findViewById(R.id.btn_qz).setOnClickListener(shareClickListener);
        findViewById(R.id.btn_weibo).setOnClickListener(shareClickListener);
        findViewById(R.id.btn_link).setOnClickListener(shareClickListener);
        findViewById(R.id.btn_system).setOnClickListener(shareClickListener);

        VideoShareProvider share = ARouter.getInstance().navigation(VideoShareProvider.class);
        // The link and system buttons keep their layout visibility; these five stay wired to the
        // listener but are hidden.
        findViewById(R.id.btn_wechat).setVisibility(GONE);
        findViewById(R.id.btn_group).setVisibility(GONE);
        findViewById(R.id.btn_qq).setVisibility(GONE);
        findViewById(R.id.btn_qz).setVisibility(GONE);
        findViewById(R.id.btn_weibo).setVisibility(GONE);

    }

    @Override
    public void onAttached() {
        // Slides the panel from slideDistance back to 0 when the widget is attached.
        AnimationUtils2.slide(container2, 250, slideDistance, 0).start();
    }

    @Override
    public void animateOut(@NonNull Animator.AnimatorListener listener) {
        // Runs the reverse slide, from 0 to slideDistance. The caller's listener is added before
        // start() so it gets this animator's callbacks.
        Animator animator = AnimationUtils2.slide(container2, 250, 0, slideDistance);
        animator.addListener(listener);
        animator.start();
    }
}
