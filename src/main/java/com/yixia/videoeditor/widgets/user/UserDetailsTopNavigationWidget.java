/*
 * A collapsing top bar for the user page with a back button, a small avatar, a follow button and a
 * share button. It pads itself below the status bar and listens to an AppBarLayout's scroll
 * offset. As the bar scrolls, the avatar and follow button fade in together. A wrapper listener
 * drops follow clicks while the button is fully transparent. setUser loads the avatar and decides
 * whether the share button shows, based on login ownership and the user's share setting.
 */
package com.yixia.videoeditor.widgets.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.videoeditor.R;

import tv.garvoza.base.util.DensityUtil;

import com.yixia.videoeditor.utils.ImageUrlUtils;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

import app.store.SettingsHub;

public class UserDetailsTopNavigationWidget extends ConstraintLayout implements AppBarLayout.OnOffsetChangedListener {

    public final ImageView backButton;
    public final SimpleDraweeView avatar;
    public final SubmitButton followButton;

    public final int avatarSize;
    public final float fadeStartPx;
    public final float fadeRangePx;

    public UserDetailsTopNavigationWidget(@NonNull Context context) {
        this(context, null);
    }

    public UserDetailsTopNavigationWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDetailsTopNavigationWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarSize = DensityUtil.dip2px(context, 50);

        int paddingTop;
        // The status bar height is looked up from the platform's own dimen resource. If the lookup
        // fails or returns 0, the app's page_padding_top is used instead.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        paddingTop = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
        if (paddingTop == 0) {
            paddingTop = getResources().getDimensionPixelSize(R.dimen.page_padding_top);
        }
        setPadding(0, paddingTop, 0, 0);
        // The minimum height is the top padding plus the header height, so the bar never collapses
        // over the status bar area.
        setMinimumHeight(paddingTop + getResources().getDimensionPixelSize(R.dimen.page_header_height));
        inflate(context, R.layout.widget_user_details_top_navigation, this);
        fadeRangePx = DensityUtil.dip2px(context, 50f);
        fadeStartPx = DensityUtil.dip2px(context, 73f);

        backButton = findViewById(R.id.btn_back);
        avatar = findViewById(R.id.iv_avatar);
        followButton = findViewById(R.id.btn_follow);
    }

    // fades the avatar and follow button in as the app bar scrolls away
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Maps scroll distance past fadeStartPx onto a 0..1 alpha over fadeRangePx. For example,
        // if these come to 146 px and 100 px, an offset of -196 gives (196 - 146) / 100 = 0.5. An
        // offset of -100 clamps to 0, and -300 clamps to 1.
        float target = (-verticalOffset - fadeStartPx) / fadeRangePx;
        if (target < 0) target = 0;
        else if (target >= 1) target = 1;

        // Only the avatar's alpha is compared, and both views are set together, so the follow
        // button always tracks the avatar's alpha.
        if (avatar.getAlpha() != target) {
            avatar.setAlpha(target);

            followButton.setAlpha(target);
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public SubmitButton getFollowBtn() {
        return followButton;
    }

    public void setFollowClickListener(@Nullable View.OnClickListener listener) {
        // Wrapping the listener means taps on the invisible button, at alpha 0, are swallowed.
        followButton.setOnClickListener(new AlphaGuardClickListener(listener));
    }

    public void setUser(UserBean user) {
        if (user.getAvatar() != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(user.getAvatar().getUrl()))
                    .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                    .build();
            avatar.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(avatar.getController())
                    .setImageRequest(request)
                    .build());
        }
        // my profile, and logged in
        boolean isOwn =
                SettingsHub.getMemberStore().isLoggedIn() && SettingsHub.getMemberStore().getUser().getUserId().equals(user.getUserId());

        // The share button is hidden on the viewer's own profile.
        findViewById(R.id.btn_share).setVisibility(isOwn ? View.GONE : View.VISIBLE);
        // A share setting whose canShare is anything other than 1 hides the button for any user. A
        // null setting leaves the earlier choice in place.
        if (user.getShareSetting() != null && user.getShareSetting().canShare != 1) {
            // 不可分享
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }
    }

    // ignores clicks while the button is fully transparent
    public static class AlphaGuardClickListener implements OnClickListener {

        public OnClickListener delegate;

        public AlphaGuardClickListener(OnClickListener listener) {
            delegate = listener;
        }

        @Override
        public void onClick(View v) {
            // Only an alpha of exactly 0 blocks the click; a partly faded button still forwards
            // clicks. A null delegate is also ignored.
            if (v.getAlpha() == 0 || delegate == null) {
                return;
            }
            delegate.onClick(v);
        }
    }
}
