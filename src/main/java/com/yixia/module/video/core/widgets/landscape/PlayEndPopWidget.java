/*
 * Shows a dimmed end-of-playback overlay with the author's avatar, name, verification icon and
 * follow button, plus replay, praise, favorites and share buttons. setMedia fills these views from
 * the media bean. Each button click goes through onButtonClick, which tells the ReplayListener on
 * replay or opens a share overlay in the same container, then dismisses this overlay. The overlay
 * fades in on attach and takes every touch while shown.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserRelationBean;
import com.yixia.module.common.bean.UserTalentBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import tv.garvoza.base.util.DensityUtil;

public class PlayEndPopWidget extends PopComponent {

    public final SimpleDraweeView avatarView;
    public final SimpleDraweeView vipIconView;
    public final TextView followView;
    public final TextView nameView;
    public final TextView praiseView;
    public final TextView favoritesView;
    public final int padding;

    public PlayEndPopWidget(@NonNull Context context) {
        this(context, null);
    }

    public PlayEndPopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayEndPopWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 0xCC000000 is ARGB black with alpha 0xCC (204 of 255), about 80% opaque, dimming the
        // video behind.
        setBackgroundColor(0xCC000000);
        // 20dp in pixels, used as the decode size for the avatar image.
        padding = DensityUtil.dip2px(context, 20);
        View.inflate(context, R.layout.m_video_widget_control_landscape_pop_play_end, this);
        avatarView = findViewById(R.id.iv_avatar);
        vipIconView = findViewById(R.id.iv_v);
        followView = findViewById(R.id.btn_follow);
        nameView = findViewById(R.id.tv_name);
        praiseView = findViewById(R.id.btn_praise);
        favoritesView = findViewById(R.id.btn_favorites);
        View.OnClickListener buttonClickListener = this::onButtonClick;
        findViewById(R.id.btn_replay).setOnClickListener(buttonClickListener);
        praiseView.setOnClickListener(buttonClickListener);
        favoritesView.setOnClickListener(buttonClickListener);
        findViewById(R.id.btn_share).setOnClickListener(buttonClickListener);
    }

    @Override
    public void onAttached() {
        // Fades the whole overlay from alpha 0 to 1 over 250 ms.
        AnimationUtils2.ofAlpha(this, 250, 0, 1).start();
    }

    @Override
    public void animateOut(Animator.AnimatorListener listener) {
        Animator animator = AnimationUtils2.translate(this, 250, 1, 0);
        animator.addListener(listener);
        animator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taking every touch keeps taps from reaching views below the overlay.
        return true;
    }

    public final void onButtonClick(View view) {
        int id = view.getId();
        // The praise and favorites branches have no action of their own; every branch, those
        // included, ends in dismiss.
        if (id == R.id.btn_replay) {
            if (callback != null) {
                callback.onReplay();
            }
        } else if (id == R.id.btn_praise) {

        } else if (id == R.id.btn_favorites) {

        } else if (id == R.id.btn_share) {
            showSharePopup();
        }
        dismiss();
    }

    public final void showSharePopup() {
        PlayEndSharePopWidget pop = new PlayEndSharePopWidget(getContext());
        // The share overlay is attached to the same container this overlay uses, before this one
        // is dismissed.
        pop.attachTo(container);
    }

    public ReplayListener callback;

    public void setCallback(ReplayListener callback) {
        this.callback = callback;
    }

    public void setMedia(ContentMediaVideoBean media) {
        UserBean userBean = media.getUser();
        if (userBean != null) {
            if (userBean.getAvatar() != null) {
                // The avatar is decoded at padding by padding pixels (20dp square); passing the
                // old controller lets Fresco reuse it for this view.
                ImageRequest avatarRequest = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(userBean.getAvatar().getUrl())).setResizeOptions(new ResizeOptions(padding, padding)).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(avatarView.getController())
                        .setImageRequest(avatarRequest)
                        .build();
                avatarView.setController(controller);
            }

            UserTalentBean talent = userBean.getTalentInfo();
            // The icon shows only when talent info exists, verified is above zero and the icon
            // string is non-empty; otherwise it is removed from the layout.
            if (talent != null && userBean.getTalentInfo().getVerified() > 0 && !TextUtils.isEmpty(userBean.getTalentInfo().getIcon())) {
                vipIconView.setImageURI(userBean.getTalentInfo().getIcon());
                vipIconView.setVisibility(VISIBLE);
            } else {
                vipIconView.setVisibility(GONE);
            }

            nameView.setText(userBean.getNickName());

            UserRelationBean relationBean = userBean.getRelation();
            // Follow is shown when there is no relation or the viewer does not follow the author;
            // a null user leaves all author views untouched.
            followView.setVisibility(relationBean == null || !relationBean.isFollowing() ? VISIBLE : GONE);
        }
        // A missing media relation counts as not liked and not a favorite.
        praiseView.setSelected(media.getRelation() != null && media.getRelation().isLiked());
        favoritesView.setSelected(media.getRelation() != null && media.getRelation().isFavorite());
    }

    public interface ReplayListener {

        void onReplay();

    }

}
