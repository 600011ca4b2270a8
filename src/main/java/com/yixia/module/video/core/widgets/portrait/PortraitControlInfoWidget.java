/*
 * Author and description block of the portrait overlay: setMedia fills avatar, verified badge,
 * name, description and a publish-date line, then may start a network lookup that inserts a
 * province into that line. Tapping the description or info button switches between a one-line
 * collapsed view and a ten-line expanded view and reports the new state through ExpandCallback,
 * which the parent uses for its background shade. Follow button clicks are supplied from outside
 * through setFollowAction, while its look follows FollowState events from followObserver. Avatar
 * and name taps open the user page and rely on setMedia having run.
 */
package com.yixia.module.video.core.widgets.portrait;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.video.core.R;

import app.http.BaseRequest;
import app.media2.GetIpEntityRequest;
import app.store.SettingsHub;

import tv.garvoza.base.util.DensityUtil;
import util.TimeFormatter;

import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.Locale;

import location.area.AreaBean;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;

import app.network.ApiClient;
import app.network.RequestCallback;

import event.FollowState;

import com.alibaba.android.arouter.launcher.ARouter;

public class PortraitControlInfoWidget extends ConstraintLayout {

    /**
     * 20 dp converted to pixels once; used as the square decode size for the avatar image.
     */
    public final int avatarSize;
    public final SimpleDraweeView avatarView;
    public final SimpleDraweeView verifiedBadge;
    public final TextView followButton;
    public final TextView nameText;
    public final TextView descText;
    public final TextView createTimeText;
    public final TextView infoButton;

    public ContentMediaVideoBean media;
    /**
     * Told the new expanded state after each toggle; may be null, in which case toggling only
     * changes this widget.
     */
    public ExpandCallback callback;

    public PortraitControlInfoWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public PortraitControlInfoWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitControlInfoWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarSize = DensityUtil.dip2px(context, 20);
        inflate(context, R.layout.m_video_widget_control_portrait_info, this);
        avatarView = findViewById(R.id.iv_avatar);
        verifiedBadge = findViewById(R.id.iv_v);
        followButton = findViewById(R.id.btn_follow);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_des);
        createTimeText = findViewById(R.id.tv_create_time);
        infoButton = findViewById(R.id.btn_info);
        ClickListener listener = new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The info button's selected state is the expanded flag: selected means expanded,
                // so this branch collapses.
                if (infoButton.isSelected()) {
                    descText.setMaxLines(1);
                    createTimeText.setVisibility(GONE);
                    infoButton.setText("展开");
                } else {
                    descText.setMaxLines(10);
                    createTimeText.setVisibility(VISIBLE);
                    infoButton.setText("收起");
                }
                // Flipped after the views change so the callback below receives the new state,
                // true right after expanding.
                infoButton.setSelected(!infoButton.isSelected());
                if (callback != null) {
                    callback.onExpandChanged(infoButton.isSelected());
                }
            }
        };
        infoButton.setOnClickListener(listener);
        descText.setOnClickListener(listener);
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Reads media directly, so setMedia must run first; a missing user or empty user
                // id shows an error toast instead of navigating.
                if (media.getUser() == null ||
                        TextUtils.isEmpty(media.getUser().getUserId())) {
                    ToastUtils.show(getContext(), "数据错误");
                } else {
                    ARouter.getInstance().build("/home/user")
                            .withString("uid", media.getUser().getUserId())
                            .withParcelable("user", media.getUser())
                            .navigation();
                }
            }
        };
        avatarView.setOnClickListener(clickListener);
        nameText.setOnClickListener(clickListener);
    }

    public void setCallback(ExpandCallback callback) {
        this.callback = callback;
    }

    public void setMedia(ContentMediaVideoBean media) {
        this.media = media;

        UserBean user = media.getUser();
        // With a null user the avatar, badge and name views keep what they showed before.
        if (user != null) {
            if (user.getAvatar() != null) {
                // The avatar is decoded at avatarSize by avatarSize pixels rather than at its full
                // size.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(user.getAvatar().getUrl()))
                        .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                        .build();
                // Passing the old controller lets Fresco reuse it when the view is rebound to a
                // new media.
                avatarView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(avatarView.getController())
                        .setImageRequest(request)
                        .build());
            }
            // The badge appears only when talent info exists, verified is above zero and the icon
            // URL is non-empty; otherwise it is removed from layout.
            if (user.getTalentInfo() != null && user.getTalentInfo().getVerified() > 0
                    && !TextUtils.isEmpty(user.getTalentInfo().getIcon())) {
                verifiedBadge.setImageURI(user.getTalentInfo().getIcon());
                verifiedBadge.setVisibility(VISIBLE);
            } else {
                verifiedBadge.setVisibility(GONE);
            }
            nameText.setText(user.getNickName());
        }
        MediaInfoBean mediaInfo = media.getMediaInfo();
        // Without a description the create-time text is not updated, and no location lookup
        // starts.
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getDescription())) {
            descText.setVisibility(GONE);
        } else {
            descText.setText(mediaInfo.getDescription());
            descText.setVisibility(VISIBLE);
            createTimeText.setText(String.format(Locale.CHINA,
                    "%s 发布",
                    TimeFormatter.formatDate(mediaInfo.getCreateTime(), "yyyy-MM-dd")));
            // The location lookup runs only for a non-empty IP; otherwise the line stays as date
            // plus the publish word.
            if (mediaInfo.getIp() != null && !mediaInfo.getIp().isEmpty()) {
                loadIpLocation(mediaInfo.getCreateTime(), mediaInfo.getIp());
            }
        }
    }

    public void setFollowAction(View.OnClickListener action) {
        followButton.setOnClickListener(action);
    }

    public Observer<FollowState> followObserver() {
        return this::updateFollowState;
    }

    /**
     * Hides the follow button when the event's uid is the logged-in user, since a user cannot
     * follow themselves. For any other uid it is shown again with the event's follow state.
     */
    private void updateFollowState(FollowState event) {
        if (SettingsHub.getMemberStore().isLoggedIn() &&
                event.getUserId() != null &&
                event.getUserId().equals(SettingsHub.getMemberStore().getUser().getUserId())) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
            followButton.setSelected(event.isFollowed());
            // Followed state uses the regular typeface and no icon; the unfollowed state is bold
            // with the follow icon on the left.
            if (event.isFollowed()) {
                followButton.setText("已关注");
                followButton.getPaint().setTypeface(Typeface.DEFAULT);
                followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                followButton.setText("关注");
                followButton.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m_video_portrait_icon_follow, 0, 0, 0);
            }
        }
    }

    /**
     * Asynchronous: the date-only line set by setMedia stays until a response arrives, and the
     * request takes the IP under the reqIp parameter.
     */
    public final void loadIpLocation(final long createTime, String ip) {
        GetIpEntityRequest request = new GetIpEntityRequest(0);
        request.addParam("reqIp", ip);
        ApiClient.execute(request, new RequestCallback<AreaBean>() {

            @Override
            public void onSuccess(AreaBean data) {
                // Only a non-empty province rewrites the line, placing it between the date and the
                // publish word; the failure and other callbacks are empty, so errors keep the
                // date-only text.
                if (data != null && data.getProvince() != null && !data.getProvince().isEmpty()) {
                    createTimeText.setText(String.format(Locale.CHINA,
                            "%s %s发布",
                            TimeFormatter.formatDate(createTime, "yyyy-MM-dd"),
                            data.getProvince()));
                }
            }

            @Override
            public void onBeforeResult(int statusCode) {

            }

            @Override
            public void onAfterResult(int requestId) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Implemented by the parent overlay; receives true after expanding and false after collapsing.
     */
    public interface ExpandCallback {
        void onExpandChanged(boolean isExpand);
    }
}
