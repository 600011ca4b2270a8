/*
 * Landscape header showing the uploader's avatar, verification badge and nickname for one media
 * item. setMedia stores the media and loads the avatar and badge; a click on the avatar or name
 * opens the user's home page through ARouter; an Observer from createObserver fills in the
 * nickname and shows or hides the follow button and divider for each FollowState it receives. The
 * media field is shared by all three paths and is dereferenced without a null check, so setMedia
 * must run before any click or follow-state update. What the follow button does is left to the
 * caller through setOnClick.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.video.core.R;

import app.store.SettingsHub;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import event.FollowState;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import tv.garvoza.base.util.DensityUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;

import java.util.Locale;

public class UserInfoWidget extends ConstraintLayout {

    private ContentMediaVideoBean media;
    private final SimpleDraweeView avatarView;
    private final SimpleDraweeView verifiedView;
    private final TextView nameView;
    private final View dividerView;
    private final TextView followButton;
    /**
     * 20 dp in pixels; the avatar image request is resized to this width and height.
     */
    private final int avatarSize;

    public UserInfoWidget(Context context) {
        this(context, null);
    }

    public UserInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        avatarSize = DensityUtil.dip2px(context, 20);
        inflate(context, R.layout.m_video_widget_control_landscape_user_info, this);

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        verifiedView = (SimpleDraweeView) findViewById(R.id.iv_v);
        nameView = (TextView) findViewById(R.id.tv_name);
        dividerView = findViewById(R.id.line_dividing);
        followButton = (TextView) findViewById(R.id.btn_follow);


        // 点击头像或昵称进入用户主页
        ClickListener userClickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Shows a toast and stops when the media has no user or the user id is empty, so
                // the route is never built without a uid.
                if (media.getUser() == null || TextUtils.isEmpty(media.getUser().getUserId())) {
                    ToastUtils.show(getContext(), "数据错误");
                    return;
                }
                // Passes both the uid string and the whole user object to the user home route.
                ARouter.getInstance().build("/home/user")
                        .withString("uid", media.getUser().getUserId())
                        .withParcelable("user", media.getUser())
                        .navigation();
            }
        };
        avatarView.setOnClickListener(userClickListener);
        nameView.setOnClickListener(userClickListener);
    }

    /**
     * Each call returns a new Observer; all of them read the media set at the time a state
     * arrives, not when the observer was created.
     */
    public Observer<FollowState> createObserver() {
        return state -> {
            // Ignores null states, states without a user id, and media without a user.
            if (state == null || state.getUserId() == null || media.getUser() == null) {
                return;
            }
            // True only when someone is logged in and the state's user id equals the logged-in
            // user's id; then the follow controls are hidden even if not followed.
            boolean isMine = SettingsHub.getMemberStore().isLoggedIn() &&
                    state.getUserId() != null &&
                    state.getUserId().equals(SettingsHub.getMemberStore().getUser().getUserId());
            // The nickname is set here, on each follow-state update, not in setMedia.
            nameView.setText(String.format(Locale.CHINA, "%s", media.getUser().getNickName()));
            // The follow button and divider are shown or hidden together: hidden when already
            // followed or when the user is the viewer themselves, shown otherwise.
            followButton.setVisibility(state.isFollowed() || isMine ? GONE : VISIBLE);
            dividerView.setVisibility(state.isFollowed() || isMine ? GONE : VISIBLE);
        };
    }

    public void setMedia(ContentMediaVideoBean media) {
        this.media = media;
        UserBean bean = media.getUser();
        // Media without a user hides this whole widget and skips the avatar and badge setup.
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        // The avatar loads only when the user has one; otherwise avatarView is left as it was.
        if (bean.getAvatar() != null) {
            ImageRequest headRequest = ImageRequestBuilder
                    .newBuilderWithSource(ImageUrlUtils.getUri(bean.getAvatar().getUrl()))
                    .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                    .build();
            // Passing the old controller lets Fresco reuse the view's existing controller for the
            // new request.
            avatarView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(avatarView.getController())
                    .setImageRequest(headRequest).build());
        }

        // The badge shows only when talent info exists, verified is above 0 and the icon URL is
        // not empty; otherwise it is hidden.
        if (bean.getTalentInfo() != null && bean.getTalentInfo().getVerified() > 0 && !TextUtils.isEmpty(bean.getTalentInfo().getIcon())) {
            verifiedView.setImageURI(bean.getTalentInfo().getIcon());
            verifiedView.setVisibility(VISIBLE);
        } else {
            verifiedView.setVisibility(GONE);
        }
    }

    /**
     * Only the follow button gets this listener; the avatar and name keep the listener set in the
     * constructor.
     */
    public void setOnClick(OnClickListener clickListener) {
        followButton.setOnClickListener(clickListener);
    }
}
